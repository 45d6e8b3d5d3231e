/*
 * Binds the voice-card screen layout to typed view fields. The constructor maps the inflated views
 * into a five-slot array, keeps the included title bar as a nested binding, and marks everything
 * dirty. Rebinding state lives in mDirtyFlags under the instance lock. Each pass clears the flags
 * and then runs the title bar's own pending bindings, so both bindings settle together.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.lispon.view.voicecard.LisponStackCardLayout;
import com.voice.live.lispon.R;

public class ActivityLisponMyCardVoiceBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so the binding counts as pending until its first executeBindings
     * pass clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    public final LinearLayout llErrorTip;
    private final LinearLayout rootLayout;

    public final LisponStackCardLayout stackCardLayout;
    public final Titlebar2Binding viewTitlebar;
    public final TextView tvRefresh;

    static {
        // Five slots: 0 is the root, 1 is the included title bar, and 2 to 4 are the views with
        // ids. setIncludes says the include inside slot 0 fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"view_titlebar2"},
            new int[] {1},
            new int[] {R.layout.view_titlebar2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_error_tip, 2);
        sViewsWithIds.put(R.id.tv_refresh, 3);
        sViewsWithIds.put(R.id.stack_card_layout, 4);
    }
    public ActivityLisponMyCardVoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.llErrorTip = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stackCardLayout = (LisponStackCardLayout) bindings[4];
        this.viewTitlebar = (Titlebar2Binding) bindings[1];
        // Makes the title bar route its rebind requests through this binding.
        setContainedBinding(viewTitlebar);
        this.tvRefresh = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation. The title bar is invalidated too, so
                // hasPendingBindings and the next pass cover it.
                mDirtyFlags = 0x2L;
        }
        viewTitlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if either this binding or the included title bar still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewTitlebar.hasPendingBindings()) {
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
        executeBindingsOn(viewTitlebar);
    }

    public static ActivityLisponMyCardVoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_lispon_my_card_voice_0. Any other tag, or
        // null, throws before any field is read.
        if (!"layout/activity_lispon_my_card_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLisponMyCardVoiceBinding(bindingComponent, view);
    }
}
