/*
 * Resolves every view of an alarm list row once and keeps eleven of them as final fields. They
 * cover a cover image area with a new marker, a title, a nickname, a download count and a
 * duration, and a set-button area with a progress bar and a divider. bind confirms the root's
 * layout tag. The constructor fills twelve slots, casts each one, clears the root tag, attaches
 * the binding to the root and schedules a rebind. executeBindings only resets the flags, because
 * no variable drives these views.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class ItemAlarmListBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids take slots 1 to 11 in the order listed. For example, R.id.set_bn goes to slot 9
        // and is read back as bindings[9], cast to TextView.
        sViewsWithIds.put(R.id.cover_fl, 1);
        sViewsWithIds.put(R.id.cover_iv, 2);
        sViewsWithIds.put(R.id.is_new, 3);
        // This id comes from the support library's R class, not the app's, so the row's title view
        // must use that id for slot 4 to be filled.
        sViewsWithIds.put(android.support.v4.R.id.title, 4);
        sViewsWithIds.put(R.id.nickname, 5);
        sViewsWithIds.put(R.id.download_count, 6);
        sViewsWithIds.put(R.id.duration, 7);
        sViewsWithIds.put(R.id.set_fl, 8);
        sViewsWithIds.put(R.id.set_bn, 9);
        sViewsWithIds.put(R.id.loading, 10);
        sViewsWithIds.put(R.id.separate_line, 11);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.FrameLayout coverFl;
    public final com.alredor.lispon.view.RoundGifImageView coverIv;
    public final android.widget.TextView downloadCount;
    public final android.widget.TextView duration;
    public final android.widget.ImageView isNew;
    public final android.widget.ProgressBar loading;
    private final android.widget.RelativeLayout root;
    public final android.widget.TextView nickname;
    public final android.view.View separateLine;
    public final android.widget.TextView setBn;
    public final android.widget.FrameLayout setFl;
    public final android.widget.TextView title;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public ItemAlarmListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: the root at 0 and the eleven ids at 1 through 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.coverFl = (android.widget.FrameLayout) bindings[1];
        this.coverIv = (com.alredor.lispon.view.RoundGifImageView) bindings[2];
        this.downloadCount = (android.widget.TextView) bindings[6];
        this.duration = (android.widget.TextView) bindings[7];
        this.isNew = (android.widget.ImageView) bindings[3];
        this.loading = (android.widget.ProgressBar) bindings[10];
        this.root = (android.widget.RelativeLayout) bindings[0];
        // The root stays private. Its marker tag is cleared after it has been read from slot 0.
        this.root.setTag(null);
        this.nickname = (android.widget.TextView) bindings[5];
        this.separateLine = (android.view.View) bindings[11];
        this.setBn = (android.widget.TextView) bindings[9];
        this.setFl = (android.widget.FrameLayout) bindings[8];
        this.title = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }

    public static ItemAlarmListBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // This check runs before the constructor, so a view with the wrong tag never reaches
        // mapBindings.
        if (!"layout/item_alarm_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAlarmListBinding(bindingComponent, view);
    }

}
