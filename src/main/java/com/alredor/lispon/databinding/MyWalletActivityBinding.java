/*
 * Binds the wallet screen layout and drives one bound value, canWithdraw, which sets whether the
 * withdraw text is enabled and which color it uses. The layout includes separate_line, whose own
 * binding is held as a child. The child is invalidated, checked for pending work and executed
 * together with the parent. setCanWithdraw or setVariable sets a dirty bit and schedules a rebind;
 * executeBindings then reads the bits and applies the state to withdrawTv before running the
 * child.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class MyWalletActivityBinding extends ViewDataBinding {
    /**
     * 30 is the slot count, the same number passed to mapBindings below.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(30);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView cashTvTips;
    public final TextView coinTv;
    public final TextView coinValueTv;
    public final TextView currentPoint;
    public final TextView currentPointTitle;
    public final ConstraintLayout dataLayout;
    public final View dividerLine;
    public final TextView earningCoinTipsTv;
    public final TextView earningCoinTv;
    public final TextView earningHistoryTv;
    public final TextView earningLisponTipsTv;
    public final TextView earningLisponTv;
    public final View emptyView;
    public final TextView exchangeCashTv;
    public final ImageView explainCoin;
    public final ImageView explainDiamond;
    public final TextView goBack;
    public final View guideline1;
    public final Guideline guideline3;
    public final TextView lisponTv;
    public final TextView lisponValueTv;
    public final TextView loginBtn;
    public final TextView loginTipsTv;
    public final TextView tips;
    public final ConstraintLayout todayDataLayout;
    public final TextView todayEarningsTv;
    public final ConstraintLayout unloginLayout;
    public final TextView withdrawTv;
    /**
     * Bound value read by executeBindings; defaults to false, so the first pass shows withdrawTv
     * disabled and grey.
     */
    private boolean canWithdraw;
    /**
     * Bit 0 (value 1) is set by setCanWithdraw and bit 1 (value 2) by invalidateAll; -1 sets every
     * bit until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final SeparateLineBinding separateLine;

    static {
        // At parent index 0, the included separate_line layout takes slot 2, and that slot holds
        // its binding object rather than a plain view.
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{2}, new int[]{R.layout.separate_line});
        sViewsWithIds.put(R.id.go_back, 3);
        sViewsWithIds.put(R.id.earning_coin_tv, 4);
        sViewsWithIds.put(R.id.earning_coin_tips_tv, 5);
        sViewsWithIds.put(R.id.explain_coin, 6);
        sViewsWithIds.put(R.id.earning_lispon_tv, 7);
        sViewsWithIds.put(R.id.earning_lispon_tips_tv, 8);
        sViewsWithIds.put(R.id.explain_diamond, 9);
        sViewsWithIds.put(R.id.guideline1, 10);
        sViewsWithIds.put(R.id.guideline3, 11);
        sViewsWithIds.put(R.id.unlogin_layout, 12);
        sViewsWithIds.put(R.id.login_tips_tv, 13);
        sViewsWithIds.put(R.id.login_btn, 14);
        sViewsWithIds.put(R.id.data_layout, 15);
        sViewsWithIds.put(R.id.current_point_title, 16);
        sViewsWithIds.put(R.id.current_point, 17);
        sViewsWithIds.put(R.id.exchange_cash_tv, 18);
        sViewsWithIds.put(R.id.cash_tv_tips, 19);
        sViewsWithIds.put(R.id.empty_view, 20);
        sViewsWithIds.put(R.id.today_data_layout, 21);
        sViewsWithIds.put(R.id.today_earnings_tv, 22);
        sViewsWithIds.put(R.id.earning_history_tv, 23);
        sViewsWithIds.put(R.id.coin_tv, 24);
        sViewsWithIds.put(R.id.coin_value_tv, 25);
        sViewsWithIds.put(R.id.divider_line, 26);
        sViewsWithIds.put(R.id.lispon_tv, 27);
        sViewsWithIds.put(R.id.lispon_value_tv, 28);
        sViewsWithIds.put(R.id.tips, 29);
    }

    public MyWalletActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 1 is absent from sViewsWithIds; withdrawTv reaches it as a view tagged for binding,
        // and slot 2 is the include.
        Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.cashTvTips = (TextView) bindings[19];
        this.coinTv = (TextView) bindings[24];
        this.coinValueTv = (TextView) bindings[25];
        this.currentPoint = (TextView) bindings[17];
        this.currentPointTitle = (TextView) bindings[16];
        this.dataLayout = (ConstraintLayout) bindings[15];
        this.dividerLine = (View) bindings[26];
        this.earningCoinTipsTv = (TextView) bindings[5];
        this.earningCoinTv = (TextView) bindings[4];
        this.earningHistoryTv = (TextView) bindings[23];
        this.earningLisponTipsTv = (TextView) bindings[8];
        this.earningLisponTv = (TextView) bindings[7];
        this.emptyView = (View) bindings[20];
        this.exchangeCashTv = (TextView) bindings[18];
        this.explainCoin = (ImageView) bindings[6];
        this.explainDiamond = (ImageView) bindings[9];
        this.goBack = (TextView) bindings[3];
        this.guideline1 = (View) bindings[10];
        this.guideline3 = (Guideline) bindings[11];
        this.lisponTv = (TextView) bindings[27];
        this.lisponValueTv = (TextView) bindings[28];
        this.loginBtn = (TextView) bindings[14];
        this.loginTipsTv = (TextView) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[2];
        // Registers the include as a child so that the base class lifecycle reaches it along with
        // this binding.
        setContainedBinding(this.separateLine);
        this.tips = (TextView) bindings[29];
        this.todayDataLayout = (ConstraintLayout) bindings[21];
        this.todayEarningsTv = (TextView) bindings[22];
        this.unloginLayout = (ConstraintLayout) bindings[12];
        // Slot 1 holds the only view that executeBindings updates.
        this.withdrawTv = (TextView) bindings[1];
        // Removes the binding tag once the view has been captured.
        this.withdrawTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1 (value 2), replacing any pending bit 0; bit 1 alone still passes the
            // mask of 3 in executeBindings.
            this.mDirtyFlags = 2;
        }
        // The child has its own flags, so it must be invalidated separately.
        this.separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include alone is enough to report true.
        return this.separateLine.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 3 is handled as canWithdraw, the same id sent to notifyPropertyChanged. A
            // non-Boolean value throws ClassCastException, and null throws NullPointerException on
            // unboxing.
            case 3:
                setCanWithdraw(((Boolean) variable).booleanValue());
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
        synchronized (this) {
            // Sets bit 0 under the lock so a concurrent executeBindings cannot lose it.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The field is read after the flags are reset, so a value set during this pass triggers
        // another pass.
        boolean canWithdraw = this.canWithdraw;
        int colorFromResource = 0;
        // bit 0: canWithdraw changed, bit 1: full invalidation
        if ((dirtyFlags & 3) != 0) {
            if ((dirtyFlags & 3) != 0) {
                if (canWithdraw) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // Example: setCanWithdraw(true) sets flags to 1, 1 & 3 is nonzero, and the
            // text_green_color color is chosen. After invalidateAll with the default false, flags
            // are 2 and text_grey_common is chosen.
            if (canWithdraw) {
                colorFromResource = getColorFromResource(this.withdrawTv, R.color.text_green_color);
            } else {
                colorFromResource = getColorFromResource(this.withdrawTv, R.color.text_grey_common);
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Enabled state and text color move together, so a disabled view always shows the grey
            // color.
            this.withdrawTv.setEnabled(canWithdraw);
            this.withdrawTv.setTextColor(colorFromResource);
        }
        // Runs the include's own pending bindings after the parent has finished its work.
        executeBindingsOn(this.separateLine);
    }

    public static MyWalletActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_my_wallet_0".equals(view.getTag())) {
            return new MyWalletActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
