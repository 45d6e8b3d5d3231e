/*
 * Binds a ranking-style screen with a tab strip, a view pager, two image buttons and one included
 * separator layout that has its own child binding. The constructor maps views through mapBindings,
 * registers the separator binding as contained, and calls invalidateAll. Each rebind method covers
 * this binding and then the separator: invalidation is passed down, a pending check includes it,
 * and executeBindings runs it. No variables or expressions are bound here.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.voice.live.lispon.R;

public class UiVarankBinding extends ViewDataBinding {

    public final ImageView goBack;
    public final ImageView howToUse;
    public final ColorfulTabStrip mainTs;
    /**
     * Child binding for the included separator, private to this class.
     */
    private final SeparateLineBinding separateLine;
    private final LinearLayout rootLayout;
    public final ViewPagerFixed userVp;
    private long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 6 to match the bindings array length the constructor passes to mapBindings.
        sIncludes =  new ViewDataBinding.IncludedLayouts(6);
        // The separator layout is included in the root (slot 0), and its binding is placed in slot
        // 1.
        sIncludes.setIncludes(0 ,new String[] {"separate_line"},new int[] {1}, new int[] {R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 2);
        sViewsWithIds.put(R.id.main_ts, 3);
        sViewsWithIds.put(R.id.how_to_use, 4);
        sViewsWithIds.put(R.id.user_vp, 5);
    }


    public UiVarankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.goBack = (ImageView) bindings[2];
        this.howToUse = (ImageView) bindings[4];
        this.mainTs = (ColorfulTabStrip) bindings[3];
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Makes this binding the container of the separator, so the separator's rebinds run
        // through this one.
        setContainedBinding(this.separateLine);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userVp = (ViewPagerFixed) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(separateLine);
    }
    /**
     * Rejects a view whose tag differs from this layout's tag by throwing a RuntimeException.
     */
    public static UiVarankBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/ui_varank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiVarankBinding(bindingComponent, view);
    }
}
