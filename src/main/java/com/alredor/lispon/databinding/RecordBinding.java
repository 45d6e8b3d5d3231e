/*
 * Binds the record layout to typed fields for its back, save, tip, description, message, restart,
 * delete and progress views; it uses no included layouts and no variables. The constructor has
 * mapBindings fill an eleven-slot array, with slot 0 the root RelativeLayout and slots 1 to 10 the
 * views keyed in sViewsWithIds, then casts each slot into its field. mDirtyFlags is the only
 * shared state; invalidateAll sets it and executeBindings clears it, both under the object's lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.ui.settings.recorder.RecordProgressBar;
import com.voice.live.lispon.R;

public class RecordBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No layouts are included, so every slot other than the root comes from the id map below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 10 in order; together with the root at slot 0 they account for the size
        // 11 passed to mapBindings.
        sViewsWithIds.put(R.id.go_back, 1);
        sViewsWithIds.put(R.id.save, 2);
        sViewsWithIds.put(R.id.separate_line, 3);
        sViewsWithIds.put(R.id.iv_sample_voice_tip, 4);
        sViewsWithIds.put(R.id.record_description, 5);
        sViewsWithIds.put(R.id.record_msg, 6);
        sViewsWithIds.put(R.id.record_restart, 7);
        sViewsWithIds.put(R.id.record_delete, 8);
        sViewsWithIds.put(R.id.record_pb, 9);
        sViewsWithIds.put(R.id.progress, 10);
    }

    public final TextView goBack;
    public final ImageView sampleVoiceTip;
    public final ProgressBar progress;
    public final TextView recordDelete;
    public final TextView recordDescription;
    public final TextView recordMsg;
    public final RecordProgressBar recordProgressBar;
    public final TextView recordRestart;
    public final Button save;
    public final View separateLine;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    public RecordBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots, which is why invalidateAll uses bit 0 (0x1) as its flag.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.goBack = (TextView) bindings[1];
        this.sampleVoiceTip = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // mapBindings found the root by its tag; clearing the tag here leaves the root's own tag
        // null while setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        this.progress = (ProgressBar) bindings[10];
        this.recordDelete = (TextView) bindings[8];
        this.recordDescription = (TextView) bindings[5];
        this.recordMsg = (TextView) bindings[6];
        // The cast needs the view in slot 9 to be the app's RecordProgressBar; any other view type
        // throws ClassCastException here.
        this.recordProgressBar = (RecordProgressBar) bindings[9];
        this.recordRestart = (TextView) bindings[7];
        this.save = (Button) bindings[2];
        this.separateLine = (View) bindings[3];
        setRootTag(root);
        // Called last, once every field is assigned, so the rebind it schedules sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no included bindings, the result depends on mDirtyFlags alone: true from
        // construction until executeBindings clears it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and reports it as set; nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Only clears the flags, since no view in this layout has a bound expression to update.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Fails unless the root's tag equals the record layout's tag string, so a root inflated
        // from another layout is rejected before any cast runs.
        if (!"layout/ui_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecordBinding(bindingComponent, view);
    }
}
