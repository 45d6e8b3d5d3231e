/*
 * Gives typed access to the views of a live call-list row, including a Chronometer for the call
 * time and a status image, and binds no values. The constructor maps eight slots: the root at 0
 * through its layout tag and seven views by id. It then clears the root's tag and invalidates
 * itself. Setting values on the views is left to callers of the public fields; the binding pass
 * only clears the single dirty bit.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemLiveCallListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps ids to slots 1 to 7; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * The code here does not start, stop or set this Chronometer; the caller has to do that.
     */
    public final Chronometer callTime;

    public final ImageView commentAuth;

    private long mDirtyFlags;

    private final LinearLayout rootLayout;

    public final RoundImageView portrait;

    /**
     * A plain View found by id, unlike ItemLiveBanListBinding, where the separator is an included
     * layout with its own binding.
     */
    public final View separateLine;

    public final TextView startValue;

    public final ImageView statusImg;

    public final TextView userNick;

    static {
        sViewsWithIds.put(R.id.portrait, 1);
        sViewsWithIds.put(R.id.userNick, 2);
        sViewsWithIds.put(R.id.comment_auth, 3);
        sViewsWithIds.put(R.id.start_value, 4);
        sViewsWithIds.put(R.id.call_time, 5);
        sViewsWithIds.put(R.id.status_img, 6);
        sViewsWithIds.put(R.id.separate_line, 7);
    }

    public ItemLiveCallListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Array of length 8 holds the root plus the seven views mapped by id.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.callTime = (Chronometer) bindings[5];
        this.commentAuth = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag was used only for lookup and is cleared after mapping.
        this.rootLayout.setTag(null);
        this.portrait = (RoundImageView) bindings[1];
        this.separateLine = (View) bindings[7];
        this.startValue = (TextView) bindings[4];
        this.statusImg = (ImageView) bindings[6];
        this.userNick = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // One flag bit; the pass it schedules has nothing to apply.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and keeps nothing, since the row has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroes the flags and returns.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Accepts only a root tagged with this layout's marker; any other tag, including null, throws
     * a RuntimeException naming it.
     */
    public static ItemLiveCallListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_live_call_list_0".equals(view.getTag())) {
            return new ItemLiveCallListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
