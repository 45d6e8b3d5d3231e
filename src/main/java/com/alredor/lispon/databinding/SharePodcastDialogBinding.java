/*
 * Binds the share-podcast dialog layout to references for its title, cancel and share text views
 * and a guideline under a ConstraintLayout root. Unlike the other dialog bindings here, the root
 * is exposed as a public field. The constructor maps five slots and keeps each view. No data is
 * bound: invalidateAll marks a rebind and executeBindings only clears the mark. bind checks the
 * layout tag first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class SharePodcastDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView cancelTv;
    public final Guideline guideline;
    /**
     * Public, so callers can reach the ConstraintLayout root directly from the binding.
     */
    public final ConstraintLayout rootLayout;
    public final TextView shareTv;
    public final TextView titleTv;
    private long dirtyFlags = -1;

    static {
        // The four ids fill slots 1 to 4; slot 0 is the root.
        viewIdMap.put(R.id.title_tv, 1);
        viewIdMap.put(R.id.guideline, 2);
        viewIdMap.put(R.id.cancel_tv, 3);
        viewIdMap.put(R.id.share_tv, 4);
    }

    public SharePodcastDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A missing id leaves its slot null, and the matching field stays null.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.cancelTv = (TextView) bindings[3];
        this.guideline = (Guideline) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Removes the marker tag from the root; setRootTag then ties the view to this binding.
        this.rootLayout.setTag(null);
        this.shareTv = (TextView) bindings[4];
        this.titleTv = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id and reports success, though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Resets the pending flag; no view changes.
            this.dirtyFlags = 0;
        }
    }

    public static SharePodcastDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_share_podcast_0".equals(view.getTag())) {
            return new SharePodcastDialogBinding(bindingComponent, view);
        }
        // A root from another layout, or one without a tag, is rejected here.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
