/*
 * Binds the song-list screen layout to typed fields: a back button, a title, a create action, an
 * empty-state block with two images, and an expandable list. The constructor maps the root tree
 * once into an 8-slot array and casts each slot. With no variables, rebinding only clears a
 * pending flag, and bind() accepts only a root tagged for this layout.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class MySongListActivityBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView arrowImg;
    public final ImageView backImg;
    public final TextView createTv;
    public final RelativeLayout emptyLayout;
    public final ExpandableListView mySongListLv;
    public final TextView pageTitleTv;
    public final LinearLayout rootLayout;
    public final ImageView statusImg;
    /**
     * -1 marks the binding as pending until the constructor's invalidateAll sets it to 1;
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.back_img, 1);
        sViewsWithIds.put(R.id.page_title_tv, 2);
        sViewsWithIds.put(R.id.create_tv, 3);
        sViewsWithIds.put(R.id.empty_layout, 4);
        // The id arrorw_img fills slot 5, which becomes the arrowImg field.
        sViewsWithIds.put(R.id.arrorw_img, 5);
        sViewsWithIds.put(R.id.status_img, 6);
        sViewsWithIds.put(R.id.my_song_list_lv, 7);
    }

    public MySongListActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0 plus ids 1 to 7. Unlike the other screens, the root is also a
        // public field here.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.arrowImg = (ImageView) bindings[5];
        this.backImg = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the root's layout tag after mapping; setRootTag then ties the root view to this
        // binding.
        this.rootLayout.setTag(null);
        this.createTv = (TextView) bindings[3];
        this.emptyLayout = (RelativeLayout) bindings[4];
        this.mySongListLv = (ExpandableListView) bindings[7];
        this.pageTitleTv = (TextView) bindings[2];
        this.statusImg = (ImageView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // No variables exist in this layout, so any id and value are accepted without effect.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static MySongListActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this exact tag is accepted; any other value, or null, reaches the RuntimeException.
        if ("layout/activity_my_song_list_0".equals(view.getTag())) {
            return new MySongListActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
