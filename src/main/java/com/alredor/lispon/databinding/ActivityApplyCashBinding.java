/*
 * Holds direct references to the views of the cash-application screen and drives one bound value,
 * an enabled flag, onto the apply button. The constructor locates every view once through
 * mapBindings, then calls invalidateAll, which schedules a first binding pass. Callers change the
 * flag through setEnabled or setVariable; each sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears those bits under the instance lock and repaints the
 * button. The dirty-flag field is the state shared by these paths, and the lock keeps a setter and
 * a running pass from losing a bit.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ActivityApplyCashBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings has no child bindings to build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout view ids to slots 2 to 31 of the bindings array; slots 0 and 1 hold the root and
     * the apply button, which are found through their layout tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Last value passed to setEnabled; it starts false, so the first pass shows the grey, disabled
     * button.
     */
    private boolean enabled;

    /**
     * Bit 1 marks a change to enabled and bit 2 a full invalidate; executeBindings acts when
     * either bit of mask 3 is set. Read and written only inside synchronized(this).
     */
    private long mDirtyFlags;

    public final TextView ageAuthenticationStatus;

    public final TextView allApply;

    public final TextView applyButton;

    public final ConstraintLayout applyLayout;

    public final ConstraintLayout authenticationLayout;

    public final TextView authenticationTipsTv;

    public final TextView authenticationTv;

    public final ConstraintLayout bankInfoLayout;

    public final TextView bankStatusTv;

    public final TextView bankTipsTv;

    public final TextView bankTv;

    public final TextView cashHistory;

    public final TextView doneTv;

    public final ImageView dot1;

    public final ImageView dot2;

    public final TextView exchangeSymbol;

    public final EditText exchangeValueEt;

    public final TextView exchangeValueTips;

    public final TextView exchangeValueTv;

    public final ImageView headBack;

    public final TextView headTitle;

    public final View line;

    public final View line1;

    public final View line2;

    public final View line3;

    private final RelativeLayout mboundView0;

    public final RelativeLayout resultLayout;

    public final TextView tips;

    public final TextView tips2;

    public final TextView tipsTitle;

    public final LinearLayout titleBar;

    public final TextView valueTips;

    static {
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.head_back, 3);
        sViewsWithIds.put(R.id.head_title, 4);
        sViewsWithIds.put(R.id.cash_history, 5);
        sViewsWithIds.put(R.id.apply_layout, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.authentication_layout, 8);
        sViewsWithIds.put(R.id.authentication_tv, 9);
        sViewsWithIds.put(R.id.authentication_tips_tv, 10);
        sViewsWithIds.put(R.id.age_authentication_status_tv, 11);
        sViewsWithIds.put(android.support.v4.R.id.line1, 12);
        sViewsWithIds.put(R.id.bank_info_layout, 13);
        sViewsWithIds.put(R.id.bank_tv, 14);
        sViewsWithIds.put(R.id.bank_tips_tv, 15);
        sViewsWithIds.put(R.id.bank_status_tv, 16);
        sViewsWithIds.put(R.id.line2, 17);
        sViewsWithIds.put(R.id.exchange_value_tv, 18);
        sViewsWithIds.put(R.id.exchange_symbol, 19);
        sViewsWithIds.put(R.id.exchange_value_et, 20);
        sViewsWithIds.put(R.id.exchange_value_tips, 21);
        sViewsWithIds.put(android.support.v4.R.id.line3, 22);
        sViewsWithIds.put(R.id.value_tips, 23);
        sViewsWithIds.put(R.id.all_apply_tv, 24);
        sViewsWithIds.put(R.id.tips_title, 25);
        sViewsWithIds.put(R.id.dot_2, 26);
        sViewsWithIds.put(R.id.tips2, 27);
        sViewsWithIds.put(R.id.dot_1, 28);
        sViewsWithIds.put(R.id.tips, 29);
        sViewsWithIds.put(R.id.result_layout, 30);
        sViewsWithIds.put(R.id.done_tv, 31);
    }

    /**
     * Sets every flag bit first, but invalidateAll at the end replaces that with its own mask
     * before any pass runs. The array length 32 covers the slots 0 to 31 read below.
     */
    public ActivityApplyCashBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.ageAuthenticationStatus = (TextView) bindings[11];
        this.allApply = (TextView) bindings[24];
        this.applyLayout = (ConstraintLayout) bindings[6];
        this.applyButton = (TextView) bindings[1];
        // The tag was only used by mapBindings to find this view, so it is cleared once the view
        // is mapped.
        this.applyButton.setTag(null);
        this.authenticationLayout = (ConstraintLayout) bindings[8];
        this.authenticationTipsTv = (TextView) bindings[10];
        this.authenticationTv = (TextView) bindings[9];
        this.bankInfoLayout = (ConstraintLayout) bindings[13];
        this.bankStatusTv = (TextView) bindings[16];
        this.bankTipsTv = (TextView) bindings[15];
        this.bankTv = (TextView) bindings[14];
        this.cashHistory = (TextView) bindings[5];
        this.doneTv = (TextView) bindings[31];
        this.dot1 = (ImageView) bindings[28];
        this.dot2 = (ImageView) bindings[26];
        this.exchangeSymbol = (TextView) bindings[19];
        this.exchangeValueEt = (EditText) bindings[20];
        this.exchangeValueTips = (TextView) bindings[21];
        this.exchangeValueTv = (TextView) bindings[18];
        this.headBack = (ImageView) bindings[3];
        this.headTitle = (TextView) bindings[4];
        this.line = (View) bindings[7];
        this.line1 = (View) bindings[12];
        this.line2 = (View) bindings[17];
        this.line3 = (View) bindings[22];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resultLayout = (RelativeLayout) bindings[30];
        this.tips = (TextView) bindings[29];
        this.tips2 = (TextView) bindings[27];
        this.tipsTitle = (TextView) bindings[25];
        this.titleBar = (LinearLayout) bindings[2];
        this.valueTips = (TextView) bindings[23];
        // Attaches this binding to the root view so the data binding library can find it again
        // from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-invalidate bit (2) and drops any other pending bit; because mask 3
     * includes 2, the next pass still repaints the button from the current enabled value.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Stays true after any setter or invalidate until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Variable id 2 is the only one accepted; any other id returns false and nothing is stored.
     * The value is cast to Boolean and unboxed, so a null or non-Boolean argument throws instead
     * of being kept.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        if (2 == variableId) {
            setEnabled(((Boolean) variable).booleanValue());
            return z;
        }
        return false;
    }

    /**
     * Stores the value before taking the lock, then sets bit 1, notifies listeners of property 2
     * and schedules a rebind. Two calls before a pass both set the same bit, so the pass that runs
     * uses the later value.
     */
    public void setEnabled(boolean Enabled) {
        this.enabled = Enabled;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * The super call registers zero observable fields, so there is nothing to react to and no
     * change is reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock, so a setter that runs during the pass sets a
     * fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean applyLayoutEnabled = this.enabled;
        Drawable textViewApplyButtonAndroidDrawableApply = null;
        // Example: after setEnabled(true) the flags are 1, and 1 & 3 is non-zero, so the green
        // drawable is chosen; after setEnabled(false) the grey one is chosen.
        if ((dirtyFlags & 3) != 0) {
            if ((dirtyFlags & 3) != 0) {
                if (applyLayoutEnabled) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (applyLayoutEnabled) {
                textViewApplyButtonAndroidDrawableApply = getDrawableFromResource(this.applyButton, R.drawable.green_bg);
            } else {
                textViewApplyButtonAndroidDrawableApply = getDrawableFromResource(this.applyButton, R.drawable.grey_bg);
            }
        }
        // Background and enabled state are written in the same pass, so the button's look matches
        // whether it accepts clicks.
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.applyButton, textViewApplyButtonAndroidDrawableApply);
            this.applyButton.setEnabled(applyLayoutEnabled);
        }
    }

    /**
     * Builds the binding only when the root's tag equals this layout's marker string; any other
     * tag, including null, ends in a RuntimeException that names the tag it found.
     */
    public static ActivityApplyCashBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_apply_cash_0".equals(view.getTag())) {
            return new ActivityApplyCashBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
