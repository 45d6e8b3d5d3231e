/*
 * Gives typed access to the alarm setting screen: hour and minute pickers, a week row, a portrait
 * and nickname, a save button and a title. It also nests a Titlebar2Binding for the included
 * view_titlebar2 layout. This binding has no variables of its own. invalidateAll,
 * hasPendingBindings and executeBindings forward to the title bar binding, so the title bar
 * refreshes together with the screen.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.ui.alarm.PickerView;
import com.voice.live.lispon.R;

public class UiAlarmSetBinding extends ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // 13 slots. Inside contentLayout (slot 1), the view_titlebar2 include is bound into slot 2
        // as a child binding, and the remaining ids fill slots 3 to 12.
        includes = new IncludedLayouts(13);
        includes.setIncludes(1, new String[]{"view_titlebar2"}, new int[]{2}, new int[]{R.layout.view_titlebar2});
        viewsWithIds = new SparseIntArray();

        viewsWithIds.put(R.id.save, 3);
        viewsWithIds.put(R.id.cover, 4);
        // The title id comes from the support library's R class, not the app's. The layout's view
        // must use that same id to land in slot 5.
        viewsWithIds.put(android.support.v4.R.id.title, 5);
        viewsWithIds.put(R.id.user_ll, 6);
        viewsWithIds.put(R.id.portrait, 7);
        viewsWithIds.put(R.id.nickname, 8);
        viewsWithIds.put(R.id.picker_view_hour, 9);
        viewsWithIds.put(R.id.picker_view_min, 10);
        viewsWithIds.put(R.id.week, 11);
        viewsWithIds.put(R.id.week_set, 12);

    }

    public final ImageView cover;
    public final TextView nickname;
    public final PickerView pickerHour;
    public final PickerView pickerMin;
    public final RoundImageView portrait;
    public final Button save;
    public final TextView title;
    public final Titlebar2Binding titleBar;
    public final LinearLayout userLayout;
    public final RelativeLayout week;
    public final TextView weekSet;
    private final LinearLayout rootLayout;
    private final RelativeLayout contentLayout;
    private long dirtyFlags = -1;


    public UiAlarmSetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
        this.cover = (ImageView) bindings[4];

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.nickname = (TextView) bindings[8];
        this.pickerHour = (PickerView) bindings[9];
        this.pickerMin = (PickerView) bindings[10];
        this.portrait = (RoundImageView) bindings[7];
        this.save = (Button) bindings[3];
        this.title = (TextView) bindings[5];
        this.titleBar = (Titlebar2Binding) bindings[2];
        // Registering the child routes its rebind requests through this binding.
        setContainedBinding(this.titleBar);
        this.userLayout = (LinearLayout) bindings[6];
        this.week = (RelativeLayout) bindings[11];
        this.weekSet = (TextView) bindings[12];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 only marks the parent as pending; the title bar's own refresh comes from the
            // invalidateAll call below.
            dirtyFlags = 0x2L;
        }
        this.titleBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the title bar has some.
        if (this.titleBar.hasPendingBindings()) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The title bar is run here because this layout binds nothing itself.
        executeBindingsOn(titleBar);
    }

    public static UiAlarmSetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, null included.
        if ("layout/ui_alarm_set_0".equals(view.getTag())) {
            return new UiAlarmSetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
