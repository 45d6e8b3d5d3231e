/*
 * Holds the price setting screen's views: two switches, free and paid price labels with text
 * inputs, a save button, a rule text and four included layouts (title bar, placeholder line and
 * two separator lines). The constructor reads a sixteen-slot array that mapBindings fills from the
 * include and id tables, and it registers each include. invalidateAll, hasPendingBindings and
 * executeBindings all fan out to those four includes in the same order. The screen's own part has
 * nothing to bind beyond clearing mDirtyFlags.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class AnswerPriceSettingBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(16);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView freePriceSet;
    public final EditText freeQueryEt;
    public final LinearLayout freeLayout;
    public final LinearLayout priceSettingContent;
    public final TextView payPriceSet;
    public final EditText payQueryEt;
    public final Button saveButton;
    public final SwitchCompat switchFreeAnswer;
    public final SwitchCompat switchKey;
    public final Titlebar2Binding titlebar;
    public final TextView ruleText;
    /**
     * All bits are set at construction, so the binding reads as pending until the first pass
     * clears them.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final PlaceholderLineBinding placeholderLine;
    private final RelativeLayout containerLayout;
    private final SeparateLineBinding separateLine;
    private final SeparateLeftLineBinding separateLeftLine;

    static {
        // Include table. The titlebar lands in slot 3 inside the container at slot 1, and the
        // placeholder line in slot 4 inside the root. The separate and separate-left lines land in
        // slots 5 and 6 inside freeLayout at slot 2.
        sIncludes.setIncludes(1, new String[]{"view_titlebar2"}, new int[]{3}, new int[]{R.layout.view_titlebar2});
        sIncludes.setIncludes(0, new String[]{"placeholder_line"}, new int[]{4}, new int[]{R.layout.placeholder_line});
        sIncludes.setIncludes(2, new String[]{"separate_line", "separate_left_line"}, new int[]{5, 6}, new int[]{R.layout.separate_line, R.layout.separate_left_line});
        // Id entries fill slots 7 to 15; R.id.save becomes saveButton and
        // R.id.ll_price_setting_content becomes priceSettingContent.
        sViewsWithIds.put(R.id.save, 7);
        sViewsWithIds.put(R.id.switch_key, 8);
        sViewsWithIds.put(R.id.ll_price_setting_content, 9);
        sViewsWithIds.put(R.id.switch_free_answer, 10);
        sViewsWithIds.put(R.id.free_price_set, 11);
        sViewsWithIds.put(R.id.free_query_et, 12);
        sViewsWithIds.put(R.id.pay_price_set, 13);
        sViewsWithIds.put(R.id.pay_query_et, 14);
        sViewsWithIds.put(R.id.tv_rule, 15);
    }

    public AnswerPriceSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument sizes the local observable-field slots; onFieldChange always returns
        // false, so no such field triggers a rebind here.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.freePriceSet = (TextView) bindings[11];
        this.freeQueryEt = (EditText) bindings[12];
        this.freeLayout = (LinearLayout) bindings[2];
        // The tagged containers host the includes; their tags are cleared once mapping has located
        // them.
        this.freeLayout.setTag(null);
        this.priceSettingContent = (LinearLayout) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding) bindings[4];
        // Each include is registered as a child so it follows this binding's lifecycle.
        setContainedBinding(this.placeholderLine);
        this.containerLayout = (RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[5];
        setContainedBinding(this.separateLine);
        this.separateLeftLine = (SeparateLeftLineBinding) bindings[6];
        setContainedBinding(this.separateLeftLine);
        this.payPriceSet = (TextView) bindings[13];
        this.payQueryEt = (EditText) bindings[14];
        this.saveButton = (Button) bindings[7];
        this.switchFreeAnswer = (SwitchCompat) bindings[10];
        this.switchKey = (SwitchCompat) bindings[8];
        this.titlebar = (Titlebar2Binding) bindings[3];
        setContainedBinding(this.titlebar);
        this.ruleText = (TextView) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Bit 2 marks a full invalidation; the four includes are invalidated too so none keeps
        // stale state.
        this.titlebar.invalidateAll();
        this.placeholderLine.invalidateAll();
        this.separateLine.invalidateAll();
        this.separateLeftLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks own flags, then each include in turn, returning at the first one with work
        // pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titlebar.hasPendingBindings()) {
            return true;
        }
        if (this.placeholderLine.hasPendingBindings()) {
            return true;
        }
        if (this.separateLine.hasPendingBindings()) {
            return true;
        }
        if (this.separateLeftLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock; the snapshot is not consulted afterwards
        // because this layout binds no expressions of its own.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Includes are executed synchronously here, in the same order that invalidateAll uses.
        executeBindingsOn(this.titlebar);
        executeBindingsOn(this.placeholderLine);
        executeBindingsOn(this.separateLine);
        executeBindingsOn(this.separateLeftLine);
    }

    public static AnswerPriceSettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException names the tag it
        // found.
        if (!"layout/ui_answer_price_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnswerPriceSettingBinding(bindingComponent, view);
    }
}
