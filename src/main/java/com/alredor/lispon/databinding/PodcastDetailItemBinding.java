/*
 * Binds the layout marked "layout/podcast_detail_item_0" and drives one value, mNew, onto the left
 * drawable of the newTag TextView. setNew, or setVariable with id 24, stores the flag, sets dirty
 * bit 0x1 and schedules a rebind; invalidateAll sets bit 0x2 instead. executeBindings takes and
 * clears the flags under the lock. When either bit was set, it shows the podcast_new drawable on
 * newTag if mNew is true and removes it otherwise. The remaining TextViews and the separator are
 * only exposed for callers to fill.
 */
package com.alredor.lispon.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class PodcastDetailItemBinding extends ViewDataBinding {
    public final TextView duration;
    public final TextView forPay;
    public final TextView forShare;
    public final RelativeLayout root;
    public final TextView listenCount;
    public final TextView position;
    public final View separateLine;
    public final TextView time;
    public final TextView newTag;

    static {
        // Ids take slots 2 to 8. Slot 1 has no id entry because newTag is found by its binding tag
        // instead.
        sViewsWithIds = new SparseIntArray();
        PodcastDetailItemBinding.sViewsWithIds.put(R.id.position, 2);
        PodcastDetailItemBinding.sViewsWithIds.put(R.id.listen_count, 3);
        PodcastDetailItemBinding.sViewsWithIds.put(R.id.duration, 4);
        PodcastDetailItemBinding.sViewsWithIds.put(R.id.for_share, 5);
        PodcastDetailItemBinding.sViewsWithIds.put(R.id.for_pay, 6);
        PodcastDetailItemBinding.sViewsWithIds.put(android.support.v4.R.id.time, 7);
        PodcastDetailItemBinding.sViewsWithIds.put(R.id.separate_line, 8);
    }

    public PodcastDetailItemBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Returns 9 slots: the root at 0, newTag at 1 and the id-mapped views at 2 to 8.
        final Object[] mapBindings = mapBindings(bindingComponent, view, 9, PodcastDetailItemBinding.sIncludes, PodcastDetailItemBinding.sViewsWithIds);
        this.duration = (TextView)mapBindings[4];
        this.forPay = (TextView)mapBindings[6];
        this.forShare = (TextView)mapBindings[5];
        this.root = (RelativeLayout)mapBindings[0];
        this.root.setTag((Object)null);
        this.listenCount = (TextView)mapBindings[3];
        this.position = (TextView)mapBindings[2];
        this.separateLine = (View)mapBindings[8];
        this.time = (TextView)mapBindings[7];
        (this.newTag = (TextView)mapBindings[1]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit. Together with the setNew bit 0x1 it makes up the 0x3
            // mask that executeBindings tests.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        boolean handled = true;
        // 24 is this layout's id for the new variable. The cast unboxes, so a null value throws
        // NullPointerException and a non-Boolean value throws ClassCastException; any other id
        // returns false.
        if (24 == variableId) {
            this.setNew((boolean)value);
            return handled;
        }
        handled = false;
        return handled;
    }

    public void setNew(final boolean mNew) {
        // The field is written outside the lock; only the flag update is guarded.
        this.mNew = mNew;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that variable 24 changed, then schedules
        // executeBindings.
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and resets the flags in one locked step, so a setNew that arrives during the
            // pass marks a fresh rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final boolean mNew = this.mNew;
        Drawable drawableFromResource = null;
        // Runs after setNew (0x1) or invalidateAll (0x2). For example, setNew(true) on a bound
        // view leaves flags at 0x1, so the drawable is loaded and applied.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            if ((dirtyFlags & 0x3L) != 0x0L) {
                if (mNew) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (mNew) {
                // Loaded only when mNew is true; otherwise drawableFromResource stays null.
                drawableFromResource = this.getDrawableFromResource(this.newTag, R.drawable.podcast_new);
            }
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            // A null drawable removes the left drawable, so setting mNew back to false hides the
            // marker.
            TextViewBindingAdapter.setDrawableLeft(this.newTag, drawableFromResource);
        }
    }

    public static PodcastDetailItemBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/podcast_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PodcastDetailItemBinding(bindingComponent, view);
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private boolean mNew;
}
