/*
 * Gives typed access to the views of a live channel card: a cover image, marks, a portrait, a
 * nickname, tag containers and a title. It binds no values. The constructor maps twelve slots, the
 * root at 0 by its layout tag and eleven views by id, then clears the root's tag and invalidates
 * itself. Callers fill the views through the public fields, and the binding pass only clears the
 * single dirty bit.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.RoundGifImageView;
import com.voice.live.lispon.R;

public class ItemLiveChannelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids for slots 1 to 11; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView aniliveFlag;

    public final ImageView aniliveMark;

    /**
     * Slot 1, typed as the app's RoundGifImageView rather than a plain ImageView, so a layout that
     * puts another view type at that id fails the cast in the constructor.
     */
    public final RoundGifImageView coverIv;

    private long mDirtyFlags;

    private final LinearLayout rootLayout;

    public final RoundImageView portrait;

    public final ImageView recMark;

    public final TextView spImg;

    public final FrameLayout tag1;

    public final FrameLayout tag2;

    /**
     * Slot 8, the container that holds the two tag frames in slots 9 and 10.
     */
    public final LinearLayout tagLayout;

    public final TextView title;

    public final TextView userNick;

    static {
        sViewsWithIds.put(R.id.cover_iv, 1);
        sViewsWithIds.put(R.id.anilive_mark, 2);
        sViewsWithIds.put(R.id.rec_mark, 3);
        sViewsWithIds.put(R.id.portrait, 4);
        sViewsWithIds.put(R.id.userNick, 5);
        sViewsWithIds.put(R.id.anilive_flag, 6);
        sViewsWithIds.put(R.id.sp_img, 7);
        sViewsWithIds.put(R.id.tag_layout, 8);
        sViewsWithIds.put(R.id.tag1, 9);
        sViewsWithIds.put(R.id.tag2, 10);
        // The title id is taken from the support library's R class, not from the app's own R.
        sViewsWithIds.put(android.support.v4.R.id.title, 11);
    }

    public ItemLiveChannelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Array of length 12 covers slot indexes 0 to 11.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.aniliveFlag = (ImageView) bindings[6];
        this.aniliveMark = (ImageView) bindings[2];
        this.coverIv = (RoundGifImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's lookup tag is cleared once it has been mapped.
        this.rootLayout.setTag(null);
        this.portrait = (RoundImageView) bindings[4];
        this.recMark = (ImageView) bindings[3];
        this.spImg = (TextView) bindings[7];
        this.tag1 = (FrameLayout) bindings[9];
        this.tag2 = (FrameLayout) bindings[10];
        this.tagLayout = (LinearLayout) bindings[8];
        this.title = (TextView) bindings[11];
        this.userNick = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit keeps hasPendingBindings true until the next pass.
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
        // No variables exist; every id is reported as accepted and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; no view is changed.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Builds the binding only for a root carrying this layout's marker tag; any other tag throws a
     * RuntimeException that names the tag found.
     */
    public static ItemLiveChannelBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_live_channel_0".equals(view.getTag())) {
            return new ItemLiveChannelBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
