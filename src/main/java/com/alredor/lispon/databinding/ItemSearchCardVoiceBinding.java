/*
 * Binds a search result card containing a content area, a title and a subtitle, an arrow image and
 * three round avatar images. The constructor maps eight slots from an id table, tags the root with
 * this binding and requests a first pass. No variables or observed fields exist, so each pass only
 * resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemSearchCardVoiceBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivArrow;
    public final RoundImageView ivHeader;
    public final RoundImageView ivHeader2;
    public final RoundImageView ivHeader3;
    private final LinearLayout mRootView;
    public final RelativeLayout rlContent;
    public final TextView tvSecTitle;
    public final TextView tvTitle;
    /**
     * All bits set until invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchCardVoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 rlContent, 2 tvTitle, 3 tvSecTitle, 4 ivArrow, and 5 to 7 the three
        // avatar images in order.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivArrow = (ImageView)bindings[4];
        this.ivHeader = (RoundImageView)bindings[5];
        this.ivHeader2 = (RoundImageView)bindings[6];
        this.ivHeader3 = (RoundImageView)bindings[7];
        this.mRootView = (LinearLayout)bindings[0];
        // Clears the layout tag from the root after the lookup.
        this.mRootView.setTag(null);
        this.rlContent = (RelativeLayout)bindings[1];
        this.tvSecTitle = (TextView)bindings[3];
        this.tvTitle = (TextView)bindings[2];
        setRootTag(root);
        // Dirty flag goes to 1 and a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a rebind pass is still due.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns true and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that an observed field change needs no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Zeroing under the lock lets a later invalidateAll start a new pass.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchCardVoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this one, null included, throws with the tag found.
        if(!"layout/item_search_card_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchCardVoiceBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_sec_title, 3);
        sViewsWithIds.put(R.id.iv_arrow, 4);
        // The three avatar ids fill slots 5, 6 and 7, matching ivHeader, ivHeader2 and ivHeader3.
        sViewsWithIds.put(R.id.iv_header, 5);
        sViewsWithIds.put(R.id.iv_header2, 6);
        sViewsWithIds.put(R.id.iv_header3, 7);
    }
}
