/*
 * Gives typed access to the alarm home screen and nests two child bindings for included layouts: a
 * separate line and an alarm category tab. The parent has no variables of its own, so its job is
 * to keep the children in step. invalidateAll invalidates both children, hasPendingBindings
 * reports pending work in either, and executeBindings runs both after clearing its own flags. All
 * other views are found by id and exposed for callers to set up directly.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.voice.live.lispon.R;

public class UiAlarmHomeBinding extends ViewDataBinding {


    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // 16 slots. At slot 1 (content), the included separate_line layout is bound into slot 4.
        // At slot 2 (tabStrip), the item_alarm_category_tab include is bound into slot 3. That is
        // why slots 3 and 4 are cast to binding classes instead of views.
        includes = new IncludedLayouts(16);
        includes.setIncludes(1, new String[]{"separate_line"}, new int[]{4}, new int[]{R.layout.separate_line});
        includes.setIncludes(2, new String[]{"item_alarm_category_tab"}, new int[]{3}, new int[]{R.layout.item_alarm_category_tab});
        viewsWithIds = new SparseIntArray();

        viewsWithIds.put(R.id.rl_title, 5);
        viewsWithIds.put(R.id.go_back, 6);
        viewsWithIds.put(R.id.alarm_setting, 7);
        // This id names a plain view in slot 8 (separateLineView), which is separate from the
        // included separateLine binding in slot 4.
        viewsWithIds.put(R.id.separate_line, 8);
        viewsWithIds.put(R.id.alarm_setting_fragment, 9);
        viewsWithIds.put(R.id.tab_layout, 10);
        viewsWithIds.put(R.id.pop_open_mark, 11);
        viewsWithIds.put(R.id.view_gradient, 12);
        viewsWithIds.put(R.id.view_match, 13);
        viewsWithIds.put(R.id.tag_more_bn, 14);
        viewsWithIds.put(R.id.user_vp, 15);

    }

    public final TextView alarmSetting;
    public final TextView alarmSettingFragment;
    public final TextView goBack;
    public final ColorfulTabStrip tabStrip;
    public final TextView popOpenMark;
    public final RelativeLayout titleBar;
    public final View separateLineView;
    public final RelativeLayout content;
    public final HorizontalScrollView tabLayout;
    public final ImageButton tagMoreBn;
    public final ViewPagerFixed userViewPager;
    public final View viewGradient;
    public final View viewMatch;
    private final SeparateLineBinding separateLine;
    private final ItemAlarmCategoryTabBinding alarmCategoryTab;
    private final LinearLayout root;
    private long dirtyFlags = -1;


    public UiAlarmHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewsWithIds);
        this.alarmSetting = (TextView) bindings[7];
        this.alarmSettingFragment = (TextView) bindings[9];
        this.goBack = (TextView) bindings[6];

        this.tabStrip = (ColorfulTabStrip) bindings[2];

        this.tabStrip.setTag(null);

        this.separateLine = (SeparateLineBinding) bindings[4];
        // Registering the child routes any rebind it requests through this parent.
        setContainedBinding(this.separateLine);

        this.alarmCategoryTab = (ItemAlarmCategoryTabBinding) bindings[3];
        setContainedBinding(this.alarmCategoryTab);

        this.popOpenMark = (TextView) bindings[11];
        this.titleBar = (RelativeLayout) bindings[5];
        this.separateLineView = (View) bindings[8];
        this.content = (RelativeLayout) bindings[1];
        this.content.setTag(null);

        this.tabLayout = (HorizontalScrollView) bindings[10];
        this.tagMoreBn = (ImageButton) bindings[14];
        // this.root is the LinearLayout in slot 0. In this constructor, the bare name root still
        // means the View parameter, which is what setRootTag below receives.
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        this.userViewPager = (ViewPagerFixed) bindings[15];
        this.viewGradient = (View) bindings[12];
        this.viewMatch = (View) bindings[13];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // The children are invalidated too, so a full refresh of the screen also rewrites whatever
        // the included layouts bind.
        this.alarmCategoryTab.invalidateAll();
        this.separateLine.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The parent's own flags are checked first; the children are asked only when the parent
        // itself is clean.
        if (this.alarmCategoryTab.hasPendingBindings()) {
            return true;
        }
        if (this.separateLine.hasPendingBindings()) {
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
        // Runs the tab binding before the separate line, and each child does work only if it has
        // something pending.
        executeBindingsOn(alarmCategoryTab);
        executeBindingsOn(separateLine);
    }

    public static UiAlarmHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, null included.
        if ("layout/ui_alarm_home_0".equals(view.getTag())) {
            return new UiAlarmHomeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
