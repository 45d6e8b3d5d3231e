/*
 * Gives typed access to the item_official_alarm_0 row: a cover frame with a GIF image, a title, a
 * nickname, a set button inside a frame, and a progress bar. The constructor casts the 8 mapped
 * slots into fields. The rebind methods only track one dirty flag, because the layout binds no
 * data.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alredor.lispon.view.RoundGifImageView;
import com.voice.live.lispon.R;

public class OfficialAlarmBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout coverFl;
    public final RoundGifImageView coverIv;
    public final ProgressBar loading;
    public final TextView nickname;
    public final TextView setBn;
    public final FrameLayout setFl;
    public final TextView title;
    private final LinearLayout rootLayout;
    /**
     * All bits set until the constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover_fl, 1);
        sViewsWithIds.put(R.id.cover_iv, 2);
        // The title's id comes from the support library's R class rather than the app's, so slot 3
        // is only filled when the layout's title carries that id.
        sViewsWithIds.put(android.support.v4.R.id.title, 3);
        sViewsWithIds.put(R.id.nickname, 4);
        sViewsWithIds.put(R.id.set_fl, 5);
        sViewsWithIds.put(R.id.set_bn, 6);
        sViewsWithIds.put(R.id.loading, 7);
    }

    public OfficialAlarmBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Returns 8 slots; each cast assumes the view type at that id and throws
        // ClassCastException on a mismatch.
        Object[] views = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        coverFl = (FrameLayout) views[1];
        coverIv = (RoundGifImageView) views[2];
        loading = (ProgressBar) views[7];
        rootLayout = (LinearLayout) views[0];
        // Clears the root's mapping tag.
        rootLayout.setTag((Object) null);
        nickname = (TextView) views[4];
        setBn = (TextView) views[6];
        setFl = (FrameLayout) views[5];
        title = (TextView) views[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single flag bit marks a pending rebind; requestRebind then leads to
            // executeBindings.
            mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id as handled and drops the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, since nothing is bound.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static OfficialAlarmBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tag that is not this layout's tag, or is null, makes bind throw.
        if (!"layout/item_official_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OfficialAlarmBinding(bindingComponent, view);
    }
}
