/*
 * Binds the bank account form both ways: values from a MyBankInfo object and an enabled flag flow
 * into the views, and user edits flow back out. Each setter stores its variable, sets a dirty bit
 * and requests a rebind. executeBindings then fills the form from the object's fields and applies
 * the enabled state. In the other direction, three listeners on the card id, katakana name and
 * card type views write changed text back into whatever MyBankInfo is current. Bit 0x1 means
 * enabled changed, 0x2 means bankInfo changed, and 0x4 means full invalidation, which alone
 * attaches those listeners.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alredor.lispon.datasource.model.cash.MyBankInfo;
import com.alredor.lispon.ui.money.BankAccountPresenter;
import com.alredor.lispon.view.DeleteAllEditText;
import com.voice.live.lispon.R;

public class ActivityUserBankInfoBinding extends ViewDataBinding {

    /**
     * Runs on each text change of the card id field and stores the text converted by
     * BankAccountPresenter.parseIntSafe. cardIdEdit is assigned in the constructor after this
     * initializer runs; that works because the field is only read inside onChange, and the
     * listener is attached later, in executeBindings. While bankInfo is null, edits are not stored
     * anywhere.
     */
    private InverseBindingListener cardIdListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String cardId = TextViewBindingAdapter.getTextString(cardIdEdit);
            if (bankInfo != null) {
                bankInfo.cardId = BankAccountPresenter.parseIntSafe(cardId);
            }
        }
    };
    /**
     * Copies the katakana text into bankInfo as is, with no conversion.
     */
    private InverseBindingListener nameKatakanaListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameKatakana = TextViewBindingAdapter.getTextString(nameKatakanaEdit);
            if (bankInfo != null) {
                bankInfo.nameKatakana = nameKatakana;
            }
        }
    };
    /**
     * Turns the displayed type name back into a code with
     * BankAccountPresenter.accountTypeFromName. It is the reverse of the getAccountTypeName call
     * in executeBindings, which produces the text this view shows.
     */
    private InverseBindingListener cardTypeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String cardTypeName = TextViewBindingAdapter.getTextString(cardTypeText);
            if (bankInfo != null) {
                bankInfo.cardType = BankAccountPresenter.accountTypeFromName(cardTypeName);
            }
        }
    };
    public final DeleteAllEditText bankBranchNameEdit;
    public final EditText cardIdEdit;
    public final TextView cardTypeLabel;
    public final TextView doneText;
    public final ImageView headBack;
    public final TextView headTitle;
    public final LinearLayout infoLayout;
    public final TextView bankCodeText;
    public final EditText nameKatakanaEdit;
    public final RelativeLayout resultLayout;
    public final ConstraintLayout titleLayout;
    public final TextView cardTypeText;
    public final DeleteAllEditText bankNameEdit;
    public final LinearLayout bankBranchCodeLayout;
    private final ScrollView scrollRoot;
    // variables
    private boolean enabled;
    /**
     * This is the object the three listeners modify in place. When it is null, executeBindings
     * leaves every displayed value at its default.
     */
    private MyBankInfo bankInfo;
    /**
     * Stays all ones until the constructor's invalidateAll sets it to 0x4.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only slots 8 to 14. Slots 1 to 7 hold the views that receive bound values; mapBindings
     * still places them in the array, and the constructor clears their tags afterwards.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_layout, 8);
        sViewsWithIds.put(R.id.head_back, 9);
        sViewsWithIds.put(R.id.head_title, 10);
        sViewsWithIds.put(R.id.confirm_tv, 11);
        sViewsWithIds.put(R.id.info_layout, 12);
        sViewsWithIds.put(R.id.result_layout, 13);
        sViewsWithIds.put(R.id.done_tv, 14);
    }

    public ActivityUserBankInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slots 1 to 7 are the bound views and slots 8 to 14 are the views
        // listed above, giving 15 slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.bankBranchNameEdit = (DeleteAllEditText) bindings[4];
        // The constructor clears tags only for the root and the bound views in slots 1 to 7; the
        // other views keep their tags.
        this.bankBranchNameEdit.setTag(null);
        this.cardIdEdit = (EditText) bindings[5];
        this.cardIdEdit.setTag(null);
        this.cardTypeLabel = (TextView) bindings[11];
        this.doneText = (TextView) bindings[14];
        this.headBack = (ImageView) bindings[9];
        this.headTitle = (TextView) bindings[10];
        this.infoLayout = (LinearLayout) bindings[12];
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.bankCodeText = (TextView) bindings[1];
        this.bankCodeText.setTag(null);
        this.nameKatakanaEdit = (EditText) bindings[2];
        this.nameKatakanaEdit.setTag(null);
        this.resultLayout = (RelativeLayout) bindings[13];
        this.titleLayout = (ConstraintLayout) bindings[8];
        this.cardTypeText = (TextView) bindings[7];
        this.cardTypeText.setTag(null);
        this.bankNameEdit = (DeleteAllEditText) bindings[3];
        this.bankNameEdit.setTag(null);
        this.bankBranchCodeLayout = (LinearLayout) bindings[6];
        this.bankBranchCodeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x4 alone is enough to refresh every view, because the masks 0x6 and 0x5
            // both include it. It is also the only bit that attaches the text watchers. For
            // example, after construction the flags are 0x4; then 0x4 & 0x6 and 0x4 & 0x5 are both
            // nonzero, so every block in executeBindings runs.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Handles only ids 10 and 30; any other id returns false. A null value for id 10 throws
        // when it is unboxed to boolean.
        switch (variableId) {
            case 10:
                setEnabled((Boolean) variable);
                return true;
            case 30:
                setBankInfo((MyBankInfo) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets only bit 0x1, so the next pass reruns just the enabled block unless other bits are also
     * set. It then notifies property 10 and schedules the rebind.
     */
    public void setEnabled(boolean Enabled) {
        this.enabled = Enabled;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2, so the next pass refills every text and drawable from the new object without
     * reattaching the watchers.
     */
    public void setBankInfo(MyBankInfo BankInfo) {
        this.bankInfo = BankInfo;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    /**
     * Returns the same instance the listeners modify, so the caller sees the user's edits.
     */
    public MyBankInfo getBankInfo() {
        return bankInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock. A setter that runs during this pass sets
        // fresh bits and requests another rebind, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String bankInfoBankBranchName = null;
        int bankInfoCardId = 0;
        android.graphics.drawable.Drawable cardTypeTextCardTypeValueFalseCardTypeTextAndroidDrawableEmptyCardTypeTextAndroidDrawableIcRightArrow = null;
        boolean enabled = this.enabled;
        java.lang.String stringValueOfBankInfoCardId = null;
        java.lang.String cardTypeTextAndroidStringCardTypeCashBankAccountNameBankInfoCardType = null;
        java.lang.String bankInfoBankCode = null;
        int bankInfoCardType = 0;
        com.alredor.lispon.datasource.model.cash.MyBankInfo bankInfo = this.bankInfo;
        java.lang.String bankInfoBankName = null;
        boolean cardTypeValue = false;
        java.lang.String bankInfoNameKatakana = null;
        java.lang.String bankInfoBankBranchCode = null;

        if ((dirtyFlags & 0x6L) != 0) {

            // With a null bankInfo the locals keep their defaults: strings stay null and cardId
            // and cardType stay 0. Type 0 therefore gets the arrow drawable.
            if (bankInfo != null) {
                // read bankInfo.bankBranchName
                bankInfoBankBranchName = bankInfo.bankBranchName;
                // read bankInfo.cardId
                bankInfoCardId = bankInfo.cardId;
                // read bankInfo.cardType
                bankInfoCardType = bankInfo.cardType;
                // read bankInfo.nameKatakana
                bankInfoNameKatakana = bankInfo.nameKatakana;
                // read bankInfo.bankName
                bankInfoBankName = bankInfo.bankName;
                // read bankInfo.bankCode
                bankInfoBankCode = bankInfo.bankCode;
                // read bankInfo.bankBranchCode
                bankInfoBankBranchCode = bankInfo.bankBranchCode;
            }


            // read bankInfo.cardType == 0
            cardTypeValue = bankInfoCardType == 0;
            if ((dirtyFlags & 0x6L) != 0) {
                if (cardTypeValue) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // card type 0 shows the arrow, any other type an empty drawable
            cardTypeTextCardTypeValueFalseCardTypeTextAndroidDrawableEmptyCardTypeTextAndroidDrawableIcRightArrow = cardTypeValue ? getDrawableFromResource(cardTypeText, R.drawable.ic_right_arrow) : getDrawableFromResource(cardTypeText, R.drawable.empty);
            // The displayed name comes from getAccountTypeName; cardTypeListener reverses it with
            // accountTypeFromName.
            cardTypeTextAndroidStringCardTypeCashBankAccountNameBankInfoCardType = BankAccountPresenter.getAccountTypeName(bankInfoCardType);


            // The card id is turned into display text by BankAccountPresenter.formatIntOrEmpty.
            stringValueOfBankInfoCardId = BankAccountPresenter.formatIntOrEmpty(bankInfoCardId);
        }
        // Runs when enabled changed (0x1) or on full invalidation (0x4); a bankInfo change alone
        // (0x2) does not reach here.
        if ((dirtyFlags & 0x5L) != 0) {

            this.bankNameEdit.setEnabled(enabled);
            this.bankBranchNameEdit.setEnabled(enabled);
            this.cardIdEdit.setEnabled(enabled);
            this.bankCodeText.setEnabled(enabled);
            this.nameKatakanaEdit.setEnabled(enabled);
            this.bankBranchCodeLayout.setEnabled(enabled);

        }


        // On the first pass the texts are set here before the watchers are attached in the 0x4
        // block below, so filling the form does not fire the listeners. On later bankInfo changes
        // the watchers are already attached, so a text that actually changes can fire them and
        // write the converted value back into the new bankInfo.
        if ((dirtyFlags & 0x6L) != 0) {

            // Each setAccountDisplay call receives a name together with its code: first the
            // bank's, then the branch's.
            BankAccountPresenter.setAccountDisplay(this.bankNameEdit, bankInfoBankName, bankInfoBankCode);

            BankAccountPresenter.setAccountDisplay(this.bankBranchNameEdit, bankInfoBankBranchName, bankInfoBankBranchCode);

            TextViewBindingAdapter.setText(this.cardIdEdit, stringValueOfBankInfoCardId);
            TextViewBindingAdapter.setText(this.nameKatakanaEdit, bankInfoNameKatakana);
            TextViewBindingAdapter.setText(this.cardTypeText, cardTypeTextAndroidStringCardTypeCashBankAccountNameBankInfoCardType);
            TextViewBindingAdapter.setDrawableRight(this.cardTypeText, cardTypeTextCardTypeValueFalseCardTypeTextAndroidDrawableEmptyCardTypeTextAndroidDrawableIcRightArrow);
        }
        // Runs only on full invalidation. TextViewBindingAdapter.setTextWatcher removes the
        // watcher it previously set on the view before adding the new one, so repeated
        // invalidation does not pile up listeners.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.cardIdEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, cardIdListener);
            TextViewBindingAdapter.setTextWatcher(this.nameKatakanaEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameKatakanaListener);
            TextViewBindingAdapter.setTextWatcher(this.cardTypeText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, cardTypeListener);
        }
    }

    public static ActivityUserBankInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The targeted tags
        final Object tag = view.getTag();
        // Rejects any root whose tag is not this layout's tag, before any view is mapped.
        if (!"layout/activity_user_bank_info_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityUserBankInfoBinding(bindingComponent, view);
    }
}
