/*
 * Keeps typed references to the views of the publish-voice screen so callers can use them without
 * lookups. The constructor has the data binding library walk the root view and fill an 11-slot
 * array, then casts each slot into a field. Slot 0 is the root frame, and slots 1 to 10 come from
 * the id table in the static block. No variables are bound, so the dirty word only tracks whether
 * a pass is pending: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.ui.settings.recorder.RecorderComponent;
import com.alredor.lispon.view.NavHeadView;
import com.alredor.lispon.view.TopicEditText;
import com.voice.live.lispon.R;

public class ActivityPublishVoiceBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its slot in the array returned by mapBindings, so the numbers
     * here must match the indexes cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TopicEditText etContext;
    public final GridView gridView;
    /**
     * A nonzero value means a pass is pending. It starts at -1 so every bit reads as dirty, and it
     * is only touched under this object's lock.
     */
    private long mDirtyFlags;
    private final FrameLayout mboundView0;
    public final RelativeLayout mainContent;
    public final NavHeadView navHead;
    public final RecorderComponent recordComponent;
    public final View separateLine;
    public final LinearLayout tagLayout;
    public final TextView topicMark;
    public final RecyclerView topicRv;
    public final TextView typeText;

    public ActivityPublishVoiceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The array holds 11 slots: the root at index 0 plus the ten id-mapped views. The includes
        // argument is null because this layout pulls in no other bound layout.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.etContext = (TopicEditText) bindings[4];
        this.gridView = (GridView) bindings[5];
        this.mainContent = (RelativeLayout) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navHead = (NavHeadView) bindings[2];
        this.recordComponent = (RecorderComponent) bindings[9];
        this.separateLine = (View) bindings[3];
        this.tagLayout = (LinearLayout) bindings[6];
        this.topicMark = (TextView) bindings[8];
        this.topicRv = (RecyclerView) bindings[10];
        this.typeText = (TextView) bindings[7];
        // Stores this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Schedules the first pass. It does nothing visible here beyond clearing the dirty word.
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_content, 1);
        sViewsWithIds.put(R.id.nav_head, 2);
        sViewsWithIds.put(R.id.separate_line, 3);
        sViewsWithIds.put(R.id.et_context, 4);
        sViewsWithIds.put(R.id.gridView, 5);
        sViewsWithIds.put(R.id.tag_layout, 6);
        sViewsWithIds.put(R.id.type_text, 7);
        sViewsWithIds.put(R.id.topic_mark, 8);
        sViewsWithIds.put(R.id.record_component, 9);
        sViewsWithIds.put(R.id.topic_rv, 10);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            // The read is locked so that a value written by invalidateAll on another thread is
            // seen.
            if (this.mDirtyFlags != 0) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so the id and value are both ignored whatever they
        // are.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityPublishVoiceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The equals call is made on the literal, so a null tag yields false instead of throwing.
        // Any mismatch ends in a RuntimeException that shows the tag it found.
        if ("layout/activity_publish_voice_0".equals(view.getTag())) {
            return new ActivityPublishVoiceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
