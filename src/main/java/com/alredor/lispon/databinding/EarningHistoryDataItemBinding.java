/*
 * Binds one boolean, earning, to a row and owns the binding of an included separator layout. true
 * puts the earning_tips drawable at the start of amountTv, and false puts icon_diamond_16 there.
 * The included SeparateLineBinding is kept in step: invalidateAll invalidates it too,
 * hasPendingBindings reports its pending state, and executeBindings runs it after this row's own
 * work. setEarning and setVariable with id 20 share the store, flag 0x1, notify and rebind path,
 * and invalidateAll sets 0x2.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class EarningHistoryDataItemBinding extends ViewDataBinding {

    /**
     * Six slots cover the root (0), amountTv (1), the include (2) and the three id'd views (3 to
     * 5).
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Declares that the view in slot 0 includes the separate_line layout, whose binding
        // mapBindings places in slot 2.
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{2}, new int[]{R.layout.separate_line});
        sViewsWithIds.put(com.voice.live.lispon.R.id.avatar_Img, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.earning_detail_tv, 4);
        sViewsWithIds.put(com.voice.live.lispon.R.id.symbol, 5);
    }

    // views
    public final RoundImageView avatarImg;
    public final TextView earningDetailTv;
    public final TextView amountTv;
    private final ConstraintLayout rootLayout;
    private final SeparateLineBinding separateLineBinding;
    public final TextView symbol;
    // variables
    private boolean earning;

    /**
     * 0x1 marks an earning change, 0x2 a full rebind, and -1 everything before the first
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public EarningHistoryDataItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatarImg = (RoundImageView) bindings[3];
        this.earningDetailTv = (TextView) bindings[4];
        this.amountTv = (TextView) bindings[1];
        this.amountTv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separateLineBinding = (SeparateLineBinding) bindings[2];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.separateLineBinding);
        this.symbol = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also rebinds the separator.
        separateLineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean row still reports pending work while the separator has any.
        if (separateLineBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            // The cast unboxes, so a null variable throws NullPointerException.
            setEarning((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEarning(boolean earning) {
        this.earning = earning;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean earning = this.earning;
        Drawable amountTvAndroidDrawableStartIconDiamond16AmountTvAndroidDrawableStartEarningTips = null;
        // For example, setEarning(false) gives 0x1, which passes 0x3, and amountTv gets
        // icon_diamond_16. Unlike the auth rows, neither branch yields null, so a start drawable
        // is always set.
        if ((dirtyFlags & 0x3L) != 0) {



                if ((dirtyFlags & 0x3L) != 0) {
                    if(earning) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


            // Both branches load a resource through amountTv, so every pass that reaches here
            // loads a drawable.
            amountTvAndroidDrawableStartIconDiamond16AmountTvAndroidDrawableStartEarningTips = earning ? getDrawableFromResource(amountTv, R.drawable.earning_tips) : getDrawableFromResource(amountTv, R.drawable.icon_diamond_16);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setDrawableStart(this.amountTv, amountTvAndroidDrawableStartIconDiamond16AmountTvAndroidDrawableStartEarningTips);
        }
        // Runs the separator's pending bindings after the row's own, whether or not this row's
        // flags were set.
        executeBindingsOn(separateLineBinding);
    }

    public static EarningHistoryDataItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws instead of building the binding and its included child.
        if (!"layout/item_earning_history_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EarningHistoryDataItemBinding(bindingComponent, view);
    }
}
