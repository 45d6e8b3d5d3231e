/*
 * Holds final references to the my-topic screen's views plus an included empty_recyclerview
 * layout, which becomes its own EmptyRecyclerViewBinding. This binding registers that child, then
 * invalidates, checks and rebinds it alongside itself, so one rebind pass covers both. No value is
 * pushed into any view; the passes only clear dirty flags.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.voice.live.lispon.R;

public class MyTopicBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Eight slots: root 0, the FrameLayout 1 that hosts the include, the include's binding 2
        // and the id views 3 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"empty_recyclerview"},
            new int[] {2},
            new int[] {R.layout.empty_recyclerview});
    }
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 3);
        sViewsWithIds.put(R.id.separate_line, 4);
        sViewsWithIds.put(R.id.no_topic_layout, 5);
        sViewsWithIds.put(R.id.topic_no_user, 6);
        sViewsWithIds.put(R.id.topic_invite, 7);
    }

    public final TextView goBack;

    private final FrameLayout frameLayout;

    public final LinearLayout noTopicLayout;

    public final EmptyRecyclerViewBinding emptyRecyclerview;

    public final View separateLine;

    public final TextView topicInviteText;

    public final TextView topicNoUserText;

    public final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public MyTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.goBack = (TextView) bindings[3];
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.noTopicLayout = (LinearLayout) bindings[5];
        this.emptyRecyclerview = (EmptyRecyclerViewBinding) bindings[2];
        // Makes this binding the child's container, so the child's rebind requests are handled
        // through this binding's pass.
        setContainedBinding(this.emptyRecyclerview);
        this.separateLine = (View) bindings[4];
        this.topicInviteText = (TextView) bindings[7];
        this.topicNoUserText = (TextView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidate; the child is invalidated before the rebind
                // request so both have work when the pass runs.
                mDirtyFlags = 0x2L;
        }
        emptyRecyclerview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Still pending when only the included layout has work, even with this binding's own flags
        // clear.
        if (emptyRecyclerview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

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
        // Runs the child's bindings inside this pass, after this binding's own flags are cleared.
        executeBindingsOn(emptyRecyclerview);
    }
    public static MyTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException for a null or foreign tag instead of building on the wrong
        // layout.
        if (!"layout/ui_my_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyTopicBinding(bindingComponent, view);
    }

}
