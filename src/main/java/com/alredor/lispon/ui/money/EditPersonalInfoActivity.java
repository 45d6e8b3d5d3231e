/*
 * Shows the personal-info form, either editable or read-only depending on the int "user_status"
 * extra. EditInfoPresenter owns the UserInfo bound to the layout: it loads it in onCreate, checks
 * whether it is complete, saves it, and calls back through MoneyContract.UserInfoView. In editable
 * mode every text field and the birthday label use this activity as their TextWatcher, so any edit
 * reruns the completeness check that enables submit. The ID photo comes back from IDCardActivity
 * under request 100. A successful save shows the result panel and sets RESULT_OK, which
 * ApplyCashActivity treats as a pending submission.
 */
package com.alredor.lispon.ui.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alredor.lispon.databinding.EditPersonalInfoActivityBinding;
import com.alredor.lispon.datasource.model.cash.UserInfo;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.voice.live.lispon.R;

import java.util.Calendar;
import java.util.Date;

public class EditPersonalInfoActivity extends BindingActivity<EditPersonalInfoActivityBinding> implements TextWatcher,
        MoneyContract.UserInfoView
{

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_personal_info;
    }

    private EditInfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, so the screen opens in editable mode.
        int mode = getIntent().getIntExtra("user_status",0);
        // only an unsubmitted or rejected profile can be edited
        boolean editable = mode == 0 || mode == 3;
        viewBinding.setEditable(editable);
        presenter = new EditInfoPresenter(this);
        viewBinding.setUserInfo(presenter.getUserInfo());
        // Code 3 and any code other than 1 or 2 show the apply label, 1 shows processing, and 2
        // shows passed.
        if(mode==3){
            viewBinding.submitButton.setText(R.string.apply);
        }else if(mode==1){
            viewBinding.submitButton.setText(R.string.user_profile_processing);
        }else if(mode==2){
            viewBinding.submitButton.setText(R.string.user_profile_passed);
        }else {
            viewBinding.submitButton.setText(R.string.apply);
        }
        if (editable){
            // Submit starts disabled and grey until afterTextChanged or an ID-photo result finds
            // the info complete.
            viewBinding.submitButton.setEnabled(false);
            viewBinding.submitButton.setBackgroundResource(R.drawable.grey_bg);
            viewBinding.birthdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker allows dates from 1 January 1900 up to 1 April of the year
                    // eighteen years before the current one; Calendar.MONTH 3 is April because
                    // months count from 0.
                    Calendar startDate = Calendar.getInstance();
                    startDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - 18);
                    startDate.set(Calendar.MONTH, 3);
                    startDate.set(Calendar.DATE, 1);
                    Calendar endDate = Calendar.getInstance();
                    endDate.set(Calendar.YEAR, 1900);
                    endDate.set(Calendar.MONTH, 0);
                    endDate.set(Calendar.DATE, 1);
                    com.bigkoo.pickerview.view.TimePickerView picker = new com.bigkoo.pickerview.builder.TimePickerBuilder(EditPersonalInfoActivity.this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Setting the label fires the shared watcher, which rechecks
                            // completeness.
                            viewBinding.birthdayTv.setText(AppUtils.formatDate(date.getTime(),"yyyy-MM-dd"));
                        }
                    }).isDialog(true).setRangDate(endDate,startDate)
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.confirm))
                            .setCancelColor(ContextCompat.getColor(EditPersonalInfoActivity.this,R.color.text_grey_common))
                            .setSubmitColor(ContextCompat.getColor(EditPersonalInfoActivity.this,R.color.text_green_color))
                            .build();
                    // The picker opens on the presenter's stored birthday, read as epoch
                    // milliseconds.
                    Calendar selected = Calendar.getInstance();
                    selected.setTimeInMillis(presenter.getUserInfo().birthday);
                    picker.setDate(selected);
                    picker.show();
                }
            });
            // All eight watched views share afterTextChanged, so an edit to any of them refreshes
            // the submit button.
            viewBinding.kanaNameEt.addTextChangedListener(this);
            viewBinding.birthdayTv.addTextChangedListener(this);
            viewBinding.realNameEt.addTextChangedListener(this);
            viewBinding.addressEt.addTextChangedListener(this);
            viewBinding.emailEt.addTextChangedListener(this);
            viewBinding.prefectureEt.addTextChangedListener(this);
            viewBinding.phoneEt.addTextChangedListener(this);
            viewBinding.postcodeEt.addTextChangedListener(this);
            viewBinding.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.saveUserInfo();
                }
            });
            viewBinding.idCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditPersonalInfoActivity.this, IDCardActivity.class);
                    // This branch runs only when the form is editable, so the ID-card screen
                    // always receives true here.
                    intent.putExtra("editable",editable);
                    intent.putExtra("imagePath",presenter.getUserInfo().identityPhoto);
                    startActivityForResult(intent,100);
                }
            });
        }else {
            // In read-only mode submit is hidden, and no field listeners or ID-card listener are
            // attached.
            viewBinding.submitButton.setVisibility(View.INVISIBLE);
        }
        viewBinding.headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loaded after the listeners are attached; showUserInfo replaces the placeholder UserInfo
        // bound above.
        presenter.loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(requestCode==100){
                // An empty or missing path leaves the verification flag and the photo unchanged,
                // but completeness is still rechecked below.
                String imagePath = data.getStringExtra("imagePath");
                if(!TextUtils.isEmpty(imagePath)) {
                    viewBinding.idCardStatus.setText(R.string.info_done);
                    presenter.setIdentityVerified(true);
                    presenter.getUserInfo().identityPhoto = imagePath;
                }
                // Unlike afterTextChanged, this only enables the button; an incomplete result
                // leaves it as it was.
                if(presenter.isInfoComplete()){
                    viewBinding.submitButton.setEnabled(true);
                    viewBinding.submitButton.setBackgroundResource(R.drawable.green_bg);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes from the presenter's whole UserInfo rather than from the edited text, so it
        // runs the same way for every watched field.
        if(presenter.isInfoComplete()){
            viewBinding.submitButton.setEnabled(true);
            viewBinding.submitButton.setBackgroundResource(R.drawable.green_bg);
        }else {
            viewBinding.submitButton.setEnabled(false);
            viewBinding.submitButton.setBackgroundResource(R.drawable.grey_bg);
        }
    }

    @Override
    public boolean isActive() {
        return !destroyed;
    }

    @Override
    public void onError(int code, int message) {
        // Every error shows the same no-network toast, whatever the code and message.
        ToastUtil.showResId(R.string.no_network_title);
    }

    @Override
    public void showProgress(boolean show) {
        if(show){
            showLoading();
        }else {
            hideLoading();
        }
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // A null result keeps the UserInfo bound in onCreate; a non-null one replaces the binding,
        // and a stored photo path marks the ID-card row as done.
        if(info != null) {
            viewBinding.setUserInfo(info);
            if(!TextUtils.isEmpty(info.identityPhoto)){
                viewBinding.idCardStatus.setText(R.string.info_done);
            }
        }
    }

    @Override
    public void showInfoSubmitted() {
        AppUtils.hideSoftInputForFocus(this);
        viewBinding.formLayout.setVisibility(View.INVISIBLE);
        viewBinding.resultLayout.setVisibility(View.VISIBLE);
        // Scrolls back to the top so the result panel is in view after a long form.
        viewBinding.scrollView.scrollTo(0,0);
        viewBinding.headTitle.setText(R.string.apply_success);
        // When opened from ApplyCashActivity, this result reaches its request-100 handler, which
        // marks identity pending and closes that screen.
        setResult(RESULT_OK);
    }
}
