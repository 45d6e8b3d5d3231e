/*
 * Holds the views of the alarm ring screen for callers to fill and wire up: a background image,
 * time, day and title texts, a later button and a stop text. No variable or expression is bound.
 * executeBindings only clears the dirty flags that invalidateAll sets, so hasPendingBindings is
 * true from construction until that first pass.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class UiAlarmRingBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;

    /**
     * Slots 1 to 6 are found by id. Only the root in slot 0 comes from its layout tag, which the
     * constructor clears.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final TextView alarmStop;
    public final ImageView background;
    public final TextView ringDay;
    public final Button ringLater;
    public final TextView ringTime;
    public final TextView ringTitle;
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.bg, 1);
        viewsWithIds.put(R.id.ring_time, 2);
        viewsWithIds.put(R.id.ring_day, 3);
        viewsWithIds.put(R.id.ring_title, 4);
        viewsWithIds.put(R.id.ring_later, 5);
        viewsWithIds.put(R.id.alarm_stop, 6);
    }


    public UiAlarmRingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Seven slots. Every cast assumes the layout keeps that class at that slot and fails with
        // ClassCastException otherwise.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.alarmStop = (TextView) bindings[6];
        this.background = (ImageView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.ringDay = (TextView) bindings[3];
        this.ringLater = (Button) bindings[5];
        this.ringTime = (TextView) bindings[2];
        this.ringTitle = (TextView) bindings[4];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // executeBindings never tests these bits, so the value only makes the binding report
            // pending work until the next pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static UiAlarmRingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's name; any other tag, null included,
        // throws.
        if ("layout/ui_alarm_ring_0".equals(view.getTag())) {
            return new UiAlarmRingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
