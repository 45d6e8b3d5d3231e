/*
 * Binds the remark-setting layout, a text field with a counter and save button plus two included
 * layouts: a title bar and a placeholder line. The constructor has mapBindings fill seven slots:
 * slot 0 the root LinearLayout, slot 1 the search container, slots 2 and 3 the included bindings,
 * and slots 4 to 6 the id-mapped views. Every lifecycle method first handles mDirtyFlags under the
 * lock and then passes the same step to both included bindings, title bar first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class RemarkSettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(7);
        // Includes are grouped by parent slot: placeholder_line sits directly in the root (slot 0)
        // and goes to slot 3, while view_titlebar2 sits in the search container (slot 1) and goes
        // to slot 2.
        sIncludes.setIncludes(0, new String[]{"placeholder_line"}, new int[]{3}, new int[]{R.layout.placeholder_line});
        sIncludes.setIncludes(1, new String[]{"view_titlebar2"}, new int[]{2}, new int[]{R.layout.view_titlebar2});
        // Only three views are looked up by id, taking slots 4 to 6 after the include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.save, 4);
        sViewsWithIds.put(R.id.query_et, 5);
        sViewsWithIds.put(R.id.count, 6);
    }

    public final TextView count;
    public final Button save;
    private final LinearLayout rootLayout;
    private final RelativeLayout searchContainer;
    public final EditText queryEt;
    public final Titlebar2Binding titleBar;
    /**
     * Private, unlike titleBar, so callers cannot reach the placeholder line's binding directly.
     */
    private final PlaceholderLineBinding placeholderLine;
    private long mDirtyFlags = -1;

    public RemarkSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.count = (TextView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding) bindings[3];
        setContainedBinding(this.placeholderLine);
        this.searchContainer = (RelativeLayout) bindings[1];
        // The container holds the title-bar include, and its tag is cleared just as the root's is.
        this.searchContainer.setTag(null);
        this.queryEt = (EditText) bindings[5];
        this.save = (Button) bindings[4];
        this.titleBar = (Titlebar2Binding) bindings[2];
        // Both includes are registered as contained bindings before invalidateAll runs, because
        // invalidateAll calls into them and would otherwise hit null fields.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (0x2) sits just past the single slot passed to super.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        placeholderLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending for the whole screen, even after this
        // binding's own flags are zero.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (placeholderLine.hasPendingBindings()) {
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
        long dirtyFlags;
        // The local copy of the flags is taken and cleared atomically; then the includes rebind in
        // the same order used in invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(placeholderLine);
    }

    public static RemarkSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException naming the actual tag when it differs from the remark-setting
        // layout's tag.
        if (!"layout/ui_remark_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RemarkSettingBinding(bindingComponent, view);
    }
}
