/*
 * Binds a user-nickname setting screen that embeds two included layouts, a title bar and a
 * placeholder line, each with its own child binding. The constructor maps its own views and the
 * two children into fields, then registers each child as contained. invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding first and then on the title bar
 * and the placeholder line, in that order, so the parent drives all rebinds. No variables are
 * bound at this level.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class UiUsernickSettingBinding extends ViewDataBinding {

    public final ImageView clearIv;
    public final TextView count;
    private final LinearLayout rootLayout;
    /**
     * Child binding for the included placeholder line, kept private.
     */
    private final PlaceholderLineBinding placeholderLine;
    private final RelativeLayout searchLayout;
    public final EditText queryEt;
    public final Button save;
    public final Titlebar2Binding titlebar;
    private long mDirtyFlags = -1L;
    /**
     * Describes which included layouts sit inside which mapped view; it is filled in the static
     * block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 8 to match the bindings array length the constructor passes to mapBindings.
        sIncludes =  new ViewDataBinding.IncludedLayouts(8);
        // The placeholder line layout goes into the root (slot 0), and its binding is placed in
        // slot 3.
        sIncludes.setIncludes(0 ,new String[] {"placeholder_line"},new int[] {3}, new int[] {R.layout.placeholder_line});
        // The title bar layout goes into searchLayout (slot 1), and its binding is placed in slot
        // 2.
        sIncludes.setIncludes(1 ,new String[] {"view_titlebar2"},new int[] {2}, new int[] {R.layout.view_titlebar2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.save, 4);
        sViewsWithIds.put(R.id.query_et, 5);
        sViewsWithIds.put(R.id.clear_iv, 6);
        sViewsWithIds.put(R.id.count, 7);
    }


    public UiUsernickSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.clearIv = (ImageView) bindings[6];
        this.count = (TextView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding) bindings[3];
        // Registers the child with this binding so its rebinds run through executeBindings here.
        setContainedBinding(this.placeholderLine);
        this.searchLayout = (RelativeLayout) bindings[1];
        this.searchLayout.setTag(null);
        this.queryEt = (EditText) bindings[5];
        this.save = (Button) bindings[4];
        this.titlebar = (Titlebar2Binding) bindings[2];
        setContainedBinding(this.titlebar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidates the children as well before scheduling, so one pass refreshes all
                // three bindings.
                mDirtyFlags = 2L;
        }
        titlebar.invalidateAll();
        placeholderLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first and then each child, returning true as soon as any has work
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        if (placeholderLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declares no variables of its own, so every id is accepted and ignored.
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
        // Runs the children's pending bindings in order, title bar then placeholder line.
        executeBindingsOn(titlebar);
        executeBindingsOn(placeholderLine);
    }
    /**
     * Throws a RuntimeException unless the root's tag is exactly this layout's tag.
     */
    public static UiUsernickSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/ui_usernick_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiUsernickSettingBinding(bindingComponent, view);
    }
}
