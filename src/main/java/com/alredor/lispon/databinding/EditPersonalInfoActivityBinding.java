/*
 * Connects the personal info form to a UserInfo in both directions. The setters store editable or
 * userInfo, set a dirty bit and request a rebind. executeBindings then enables or disables the
 * eight edit fields and copies the name, birthday, phone, email, postal code and address into
 * them. On a full invalidate it also attaches listeners that write later edits back into the same
 * object. kanaNameEt and prefectureEt are only enabled or disabled: their text is neither set nor
 * written back.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.datasource.model.cash.UserInfo;
import com.voice.live.lispon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Binding for activity_edit_personal_info. userInfo is bound both ways: its fields are shown in
 * the form, and each edit is written straight back into it (the birthday as the "yyyy-MM-dd"
 * text the picker sets), which is what the presenter checks and submits. editable enables the
 * form's fields.
 */
public class EditPersonalInfoActivityBinding extends ViewDataBinding {

    /**
     * Used both to show the birthday and to parse it back, so the two directions stay in step.
     */
    private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

    /**
     * Each listener writes the view's current text into the matching field of whichever userInfo
     * is set at that moment, so after setUserInfo the edits go to the new object.
     */
    private InverseBindingListener realNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String realName = TextViewBindingAdapter.getTextString(realNameEt);
            if (userInfo != null) {
                userInfo.userRealName = realName;
            }
        }
    };
    /**
     * The shown date goes back to a time; a text that is no date (e.g. empty) gives 0, unset.
     */
    private InverseBindingListener birthdayListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text goes through parseBirthday, so the field holds a time in milliseconds
            // rather than the text.
            String birthday = TextViewBindingAdapter.getTextString(birthdayTv);
            if (userInfo != null) {
                userInfo.birthday = parseBirthday(birthday);
            }
        }
    };
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phone = TextViewBindingAdapter.getTextString(phoneEt);
            if (userInfo != null) {
                userInfo.phoneNumber = phone;
            }
        }
    };
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String email = TextViewBindingAdapter.getTextString(emailEt);
            if (userInfo != null) {
                userInfo.email = email;
            }
        }
    };
    private InverseBindingListener postcodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String postcode = TextViewBindingAdapter.getTextString(postcodeEt);
            if (userInfo != null) {
                userInfo.postalCode = postcode;
            }
        }
    };
    private InverseBindingListener addressListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String address = TextViewBindingAdapter.getTextString(addressEt);
            if (userInfo != null) {
                userInfo.address = address;
            }
        }
    };

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives every id view its slot; the count 18 passed to mapBindings covers root slot 0 plus
     * these 17.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_back, 1);
        sViewsWithIds.put(R.id.head_title, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.form_layout, 4);
        sViewsWithIds.put(R.id.real_name_et, 5);
        sViewsWithIds.put(R.id.kana_name_et, 6);
        sViewsWithIds.put(R.id.birthday_layout, 7);
        sViewsWithIds.put(R.id.birthday_tv, 8);
        sViewsWithIds.put(R.id.phone_et, 9);
        sViewsWithIds.put(R.id.email_et, 10);
        sViewsWithIds.put(R.id.postcode_et, 11);
        sViewsWithIds.put(R.id.prefecture_et, 12);
        sViewsWithIds.put(R.id.address_et, 13);
        sViewsWithIds.put(R.id.id_card_layout, 14);
        sViewsWithIds.put(R.id.id_card_status, 15);
        sViewsWithIds.put(R.id.submit_button, 16);
        sViewsWithIds.put(R.id.result_layout, 17);
    }

    public final EditText addressEt;
    public final LinearLayout birthdayLayout;
    public final TextView birthdayTv;
    public final EditText emailEt;
    public final LinearLayout formLayout;
    public final ImageView headBack;
    public final TextView headTitle;
    public final LinearLayout idCardLayout;
    public final TextView idCardStatus;
    public final EditText kanaNameEt;
    public final EditText phoneEt;
    public final EditText postcodeEt;
    public final EditText prefectureEt;
    public final EditText realNameEt;
    public final LinearLayout resultLayout;
    public final ScrollView scrollView;
    public final Button submitButton;
    private final LinearLayout rootLayout;
    // variables
    private boolean editable;
    /**
     * Set through setUserInfo; the listeners change this same object in place.
     */
    private UserInfo userInfo;
    /**
     * Bits: 0x1 editable, 0x2 userInfo, 0x4 full invalidate (also attaches the text watchers).
     */
    private long dirtyFlags = -1L;

    public EditPersonalInfoActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below must follow the slots in sViewsWithIds; a view of another type at a slot
        // fails its cast here.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.headBack = (ImageView) bindings[1];
        this.headTitle = (TextView) bindings[2];
        this.scrollView = (ScrollView) bindings[3];
        this.formLayout = (LinearLayout) bindings[4];
        this.realNameEt = (EditText) bindings[5];
        this.kanaNameEt = (EditText) bindings[6];
        this.birthdayLayout = (LinearLayout) bindings[7];
        this.birthdayTv = (TextView) bindings[8];
        this.phoneEt = (EditText) bindings[9];
        this.emailEt = (EditText) bindings[10];
        this.postcodeEt = (EditText) bindings[11];
        this.prefectureEt = (EditText) bindings[12];
        this.addressEt = (EditText) bindings[13];
        this.idCardLayout = (LinearLayout) bindings[14];
        this.idCardStatus = (TextView) bindings[15];
        this.submitButton = (Button) bindings[16];
        this.resultLayout = (LinearLayout) bindings[17];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the first pass with only the full bit, which fills the form and attaches the
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of both variables' masks, so a full invalidate refreshes them too.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids other than the two handled return false, which tells the caller that this layout has no
     * such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 28:
                setEditable((Boolean) variable);
                return true;
            case 38:
                setUserInfo((UserInfo) variable);
                return true;
        }
        return false;
    }

    /**
     * The views change only in the next executeBindings pass, where bit 0x1 enables or disables
     * the fields without touching their text.
     */
    public void setEditable(boolean Editable) {
        this.editable = Editable;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public boolean getEditable() {
        return editable;
    }

    /**
     * A null value is accepted: the form then shows empty fields and edits are not kept.
     */
    public void setUserInfo(UserInfo UserInfo) {
        this.userInfo = UserInfo;
        synchronized(this) {
            // Only the reference is tracked. Later changes to fields of the same object show only
            // after another setUserInfo or invalidateAll, since onFieldChange observes nothing.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public UserInfo getUserInfo() {
        return userInfo;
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
        // The variables are taken after the flags have been read, so every block below uses one
        // value for each.
        boolean editable = this.editable;
        UserInfo userInfo = this.userInfo;
        String userInfoUserRealName = null;
        String userInfoPhoneNumber = null;
        String userInfoEmail = null;
        String userInfoPostalCode = null;
        String userInfoAddress = null;
        String birthdayText = null;

        // Bit 0x2 or 0x4 reloads the text. With a null userInfo every value stays null, so the
        // fields are cleared.
        if ((dirtyFlags & 0x6L) != 0) {
            if (userInfo != null) {
                userInfoUserRealName = userInfo.userRealName;
                userInfoPhoneNumber = userInfo.phoneNumber;
                userInfoEmail = userInfo.email;
                userInfoPostalCode = userInfo.postalCode;
                userInfoAddress = userInfo.address;
                // A birthday of 0 is unset and shows as an empty field.
                if (userInfo.birthday != 0) {
                    birthdayText = AppUtils.formatDate(userInfo.birthday, BIRTHDAY_FORMAT);
                }
            }
        }
        // Mask 0x5. setEditable alone leaves the flags at 0x1, so only this block runs and typed
        // text is kept; setUserInfo alone leaves 0x2 and skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
            this.realNameEt.setEnabled(editable);
            this.kanaNameEt.setEnabled(editable);
            this.birthdayTv.setEnabled(editable);
            this.phoneEt.setEnabled(editable);
            this.emailEt.setEnabled(editable);
            this.postcodeEt.setEnabled(editable);
            this.prefectureEt.setEnabled(editable);
            this.addressEt.setEnabled(editable);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // On the first pass the texts are set before the watchers below are attached, so
            // filling the form writes nothing back. In later passes a changed text does reach the
            // listeners, which store it into userInfo again. For the birthday, that stores the
            // parsed start of the shown day.
            TextViewBindingAdapter.setText(this.realNameEt, userInfoUserRealName);
            TextViewBindingAdapter.setText(this.birthdayTv, birthdayText);
            TextViewBindingAdapter.setText(this.phoneEt, userInfoPhoneNumber);
            TextViewBindingAdapter.setText(this.emailEt, userInfoEmail);
            TextViewBindingAdapter.setText(this.postcodeEt, userInfoPostalCode);
            TextViewBindingAdapter.setText(this.addressEt, userInfoAddress);
        }
        // The watchers are attached once per full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.realNameEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, realNameListener);
            TextViewBindingAdapter.setTextWatcher(this.birthdayTv, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, birthdayListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, phoneListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, emailListener);
            TextViewBindingAdapter.setTextWatcher(this.postcodeEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, postcodeListener);
            TextViewBindingAdapter.setTextWatcher(this.addressEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, addressListener);
        }
    }

    /**
     * Returns the start of the given day in the default time zone, in milliseconds. Null or empty
     * text, or text that does not begin with a date in BIRTHDAY_FORMAT, gives 0. The parser is
     * lenient, so "2000-02-30" is read as 1 March 2000, and any text after the date is ignored.
     */
    private static long parseBirthday(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static EditPersonalInfoActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's root tag makes bind throw, and the message names the tag
        // that was found.
        if (!"layout/activity_edit_personal_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditPersonalInfoActivityBinding(bindingComponent, view);
    }
}
