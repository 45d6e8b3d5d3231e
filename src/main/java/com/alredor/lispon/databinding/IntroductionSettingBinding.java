/*
 * Binds the introduction setting screen, which nests two included layouts: a title bar inside the
 * container view and a placeholder line directly under the root. The static tables put the include
 * bindings at slots 2 and 3 and the plain views at slots 4 to 6, and the constructor registers
 * both child bindings. invalidateAll, hasPendingBindings and executeBindings each handle this
 * binding's own flag and then forward to the title bar and the placeholder line, in that order.
 * bind checks the root's layout tag first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class IntroductionSettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // IncludedLayouts(7) covers the same 7 slots that mapBindings fills. setIncludes(1, ...)
        // states that the view at slot 1 (the container) holds an include of view_titlebar2 whose
        // binding goes to slot 2. setIncludes(0, ...) puts the root's placeholder_line include at
        // slot 3.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"view_titlebar2"}, new int[]{2}, new int[]{R.layout.view_titlebar2});
        sIncludes.setIncludes(0, new String[]{"placeholder_line"}, new int[]{3}, new int[]{R.layout.placeholder_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.save, 4);
        sViewsWithIds.put(R.id.query_et, 5);
        sViewsWithIds.put(R.id.count, 6);
    }

    public final TextView count;

    public final EditText queryEt;

    public final android.widget.Button save;

    public final Titlebar2Binding titleBar;

    private final LinearLayout rootLayout;

    private final PlaceholderLineBinding placeholderLine;

    private final RelativeLayout container;

    private long dirtyFlags = -1;

    public IntroductionSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);



        this.count = (TextView) bindings[6];


        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 holds a child binding object, not a view, because it was declared as an include.
        // setContainedBinding links it to this binding as its parent.
        this.placeholderLine = (PlaceholderLineBinding) bindings[3];
        setContainedBinding(this.placeholderLine);
        this.container = (RelativeLayout) bindings[1];
        // The container has no entry in the id table; it is found through its binding tag, which
        // is cleared here after mapping.
        this.container.setTag(null);


        this.queryEt = (EditText) bindings[5];


        this.save = (android.widget.Button) bindings[4];


        this.titleBar = (Titlebar2Binding) bindings[2];
        setContainedBinding(this.titleBar);



        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This binding's own bit is 0x2. Each child is invalidated separately so that the
                // whole tree is marked.
                dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        placeholderLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending if any of three things has work, checked in order: its own
        // flag, the title bar, then the placeholder line.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The children's bindings run inside this pass, so nested views update together with the
        // parent.
        executeBindingsOn(titleBar);
        executeBindingsOn(placeholderLine);
    }

    public static IntroductionSettingBinding bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        if (!"layout/ui_introduction_setting_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new IntroductionSettingBinding(bindingComponent, view);
    }
}
