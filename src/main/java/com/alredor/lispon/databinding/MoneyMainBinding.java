/*
 * Binds the money screen: a back text, a help icon, coin and lispon value and tip texts, two
 * guidelines and a recycler view, with one separate_line include directly under the root.
 * mapBindings fills 11 slots, and the included separator's child binding takes slot 1. Each
 * lifecycle method handles this binding's single dirty flag and then forwards to the separator.
 * bind validates the layout tag first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class MoneyMainBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(11);
        // setIncludes(0, ...) attaches the include to the root itself rather than to a nested
        // container, and its binding fills slot 1.
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 2);
        sViewsWithIds.put(R.id.howtouse, 3);
        sViewsWithIds.put(R.id.coin_tv, 4);
        sViewsWithIds.put(R.id.coin_tips_tv, 5);
        sViewsWithIds.put(R.id.lispon_tv, 6);
        sViewsWithIds.put(R.id.lispon_tips_tv, 7);
        sViewsWithIds.put(R.id.guideline1, 8);
        sViewsWithIds.put(R.id.guideline3, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
    }

    public final TextView coinTipsTv;

    public final TextView coinTv;

    public final TextView goBack;

    /**
     * guideline1 is typed as a plain View while guideline3 is a Guideline; the cast to View
     * accepts whatever view the id resolves to.
     */
    public final View guideline1;

    public final Guideline guideline3;

    public final ImageView howtouse;

    public final TextView lisponTipsTv;

    public final TextView lisponTv;

    public final RecyclerView recyclerView;

    private final LinearLayout rootLayout;

    private final SeparateLineBinding separateLine;

    private long dirtyFlags = -1;

    public MoneyMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots: the root at 0, the separator binding at 1, and the nine mapped ids at 2 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);


        this.coinTipsTv = (TextView) bindings[5];


        this.coinTv = (TextView) bindings[4];


        this.goBack = (TextView) bindings[2];


        this.guideline1 = (View) bindings[8];


        this.guideline3 = (Guideline) bindings[9];


        this.howtouse = (ImageView) bindings[3];


        this.lisponTipsTv = (TextView) bindings[7];


        this.lisponTv = (TextView) bindings[6];
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Linking the separator as a child lets the invalidate, pending and execute calls reach
        // it.
        setContainedBinding(this.separateLine);


        this.rootLayout = (LinearLayout) bindings[0];
        // The root is found by its layout tag, which is cleared once the lookup is done.
        this.rootLayout.setTag(null);


        this.recyclerView = (RecyclerView) bindings[10];



        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // This binding's bit (0x1) is set first, then the separator is marked, so both refresh on
        // the queued pass.
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending while either this binding's flag or the separator's has work.
        if (separateLine.hasPendingBindings()) {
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
        // The separator's pass runs after this binding's flag is cleared, so a separator with work
        // is refreshed here.
        executeBindingsOn(separateLine);
    }

    public static MoneyMainBinding bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        // bind throws unless the root carries "layout/ui_money_main_0"; a null tag fails the same
        // way.
        if (!"layout/ui_money_main_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new MoneyMainBinding(bindingComponent, view);
    }
}
