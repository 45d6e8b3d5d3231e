/*
 * Runs the cash-out screen. It reads a pending count from the repository, lets the user type an
 * amount capped at that count, and hands the amount to a CashOutPresenter, which answers through
 * the MoneyContract.CashRecordView callbacks. The presenter is created in onCreate and asked for
 * the user status right away, and showUserInfoStatus then colours the identity and bank rows.
 * Identity and bank edits open EditPersonalInfoActivity and UserBankInfoActivity under request
 * codes 100 and 200, and onActivityResult writes the new status back into the presenter. Whenever
 * the amount, the status or the bank info changes, the apply button's enabled state is recomputed
 * through presenter.canCashOut.
 */
package com.alredor.lispon.ui.money;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.ActivityApplyCashBinding;
import com.alredor.lispon.datasource.model.cash.CashRecord;
import com.alredor.lispon.datasource.model.cash.UserInfoStatus;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.theme.WalletManager;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.voice.live.lispon.R;

import java.util.List;

public class ApplyCashActivity extends BindingActivity<ActivityApplyCashBinding> implements MoneyContract.CashRecordView {

    /**
     * Repository handle, used only to read the pending count in onCreate.
     */
    private WalletManager cashManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_cash;
    }

    /**
     * Assigned in onCreate after the click listeners are registered; the listeners only
     * dereference it when clicked, and by then it is set.
     */
    private CashOutPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashManager = LisponApp.getInstance().getAppComponent().getRepository();
        viewBinding.authenticationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyCashActivity.this, EditPersonalInfoActivity.class);
                // The edit screen reads this as an int to choose between edit and read-only mode.
                intent.putExtra("user_status", presenter.getIdentityStatus());
                // Request code 100 is handled in onActivityResult, which marks identity as pending
                // and closes this screen.
                startActivityForResult(intent, 100);
            }
        });
        viewBinding.headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewBinding.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is parsed with 0 as the fallback value, and the presenter decides
                // whether that amount can be cashed out.
                int money = AppUtils.parseIntSafe(viewBinding.exchangeValueEt.getText(),0);
                presenter.cashOut(money);
            }
        });
        viewBinding.cashHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ApplyCashActivity.this, CashHistoryActivity.class));
            }
        });
        presenter = new CashOutPresenter(this);
        presenter.loadUserStatus();
        // Read once and captured by the listeners below, so the cap, the fill-all button and the
        // tips text all use this snapshot until the screen is recreated.
        int pendingCount = cashManager.getPendingCount();
        // The same count fills both arguments of the format string.
        viewBinding.valueTips.setText(getString(R.string.current_value_tips, pendingCount, pendingCount));
        viewBinding.allApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a count of 0 the fill-all button does nothing; with 350 it writes "350" and
                // puts the cursor after its 3 digits, and the text watcher then applies the cap
                // and updates the button.
                if (pendingCount > 0) {
                    viewBinding.exchangeValueEt.setText(String.valueOf(pendingCount));
                    viewBinding.exchangeValueEt.setSelection(String.valueOf(pendingCount).length());
                }
            }
        });

        viewBinding.exchangeValueEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes one leading zero per pass; deleting from the Editable calls
                // afterTextChanged again, so "007" becomes "07" and then "7" before the rest of
                // the logic runs on the final text.
                if(s.length() > 0 && s.charAt(0) =='0'){
                    s.delete(0,1);
                }else {
                    // Start time for the duration logged at the end of the handler.
                    long st = System.currentTimeMillis();
                    int value = 0;
                    // With nothing pending, any input is cleared, the value stays 0, and the tips
                    // visibility is left as it was.
                    if (pendingCount == 0) {
                        s.clear();
                    } else {
                        value = AppUtils.parseIntSafe(s,0);
                        if (value > pendingCount) {
                            // Caps the amount: with 200 pending, typing 250 rewrites the field to
                            // "200" and re-parses it; the replace also re-enters this watcher,
                            // which then sees 200 and leaves it unchanged.
                            s.replace(0,s.length(),String.valueOf(pendingCount));
                            value = AppUtils.parseIntSafe(s,0);
                        }
                        // The tips show for a non-empty amount below 10000, such as 500, and hide
                        // for an empty field or for 12000.
                        if(s.length()>0&&value<10000){
                            viewBinding.exchangeValueTips.setVisibility(View.VISIBLE);
                        }else {
                            viewBinding.exchangeValueTips.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Runs on both branches above, so with nothing pending the check is made with
                    // a value of 0.
                    viewBinding.setEnabled(presenter.canCashOut(value));
                    Logger.info("Times","time is %s",System.currentTimeMillis()-st);
                }

            }
        });

    }

    @Override
    public boolean isActive() {
        // Reports the view as active until the base class sets its destroyed flag.
        return !destroyed;
    }

    @Override
    public void onError(int code, int message) {

    }

    @Override
    public void showCashOutResult() {
        // Replaces the form with the result panel and shows the history link; the keyboard is
        // hidden because the amount field may still have focus.
        viewBinding.applyLayout.setVisibility(View.INVISIBLE);
        viewBinding.resultLayout.setVisibility(View.VISIBLE);
        viewBinding.cashHistory.setVisibility(View.VISIBLE);
        AppUtils.hideSoftInputForFocus(this);

    }

    @Override
    public void showCashRecords(List<CashRecord> records) {

    }

    @Override
    public void showEmpty(boolean empty) {

    }

    @Override
    public void showUserInfoStatus(UserInfoStatus status) {
        // UN_SUBMIT and any unknown status show as unsubmitted.
        switch (status.identityStatus){
            case UserInfoStatus.FAILED:
                viewBinding.ageAuthenticationStatus.setTextColor(ContextCompat.getColor(this,R.color.red));
                viewBinding.ageAuthenticationStatus.setText(R.string.user_profile_failed);
                break;
            case UserInfoStatus.PENDING:
                viewBinding.ageAuthenticationStatus.setText(R.string.user_profile_processing);
                viewBinding.ageAuthenticationStatus.setTextColor(ContextCompat.getColor(this,R.color.text_grey_common));
                break;
            case UserInfoStatus.SUCCESS:
                viewBinding.ageAuthenticationStatus.setText(R.string.user_profile_passed);
                viewBinding.ageAuthenticationStatus.setTextColor(ContextCompat.getColor(this,R.color.text_black_color));
                // Only a passed identity also darkens the bank label.
                viewBinding.bankTv.setTextColor(ContextCompat.getColor(this,R.color.text_black_color));
                break;
            default:
                viewBinding.ageAuthenticationStatus.setText(R.string.user_profile_unsubmit);
                viewBinding.ageAuthenticationStatus.setTextColor(ContextCompat.getColor(this,R.color.text_grey_common));
                break;

        }
        // Other bank codes leave the view untouched.
        switch (status.bankStatus){
            case UserInfoStatus.BANK_ERROR:
                viewBinding.bankStatusTv.setText(R.string.bank_info_error);
                viewBinding.bankStatusTv.setTextColor(Color.RED);
                break;
            case UserInfoStatus.BANK_DEFAULT:
                viewBinding.bankStatusTv.setText(R.string.un_upload);
                viewBinding.bankStatusTv.setTextColor(ContextCompat.getColor(this,R.color.text_grey_common));
                break;
            case UserInfoStatus.BANK_DONE:
                // The bank status text turns dark only when identity has also passed; otherwise it
                // keeps its current colour.
                if (status.identityStatus==UserInfoStatus.SUCCESS) {
                    viewBinding.bankStatusTv.setTextColor(ContextCompat.getColor(this, R.color.text_black_color));
                }
                viewBinding.bankStatusTv.setText(R.string.bank_info_done);
                // The amount area is highlighted only when bank info is done, identity has passed
                // and the user has not cashed out yet.
                if(!status.hadCashOut&&status.identityStatus==UserInfoStatus.SUCCESS){
                    viewBinding.exchangeSymbol.setTextColor(ContextCompat.getColor(this,R.color.money_count));
                    viewBinding.exchangeValueEt.setTextColor(ContextCompat.getColor(this,R.color.money_count));
                    viewBinding.exchangeValueEt.setHintTextColor(ContextCompat.getColor(this,R.color.money_count_hit));
                    viewBinding.valueTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.earning_tips,0,0,0);
                    viewBinding.exchangeValueTv.setTextColor(ContextCompat.getColor(this,R.color.text_black_color));
                    viewBinding.allApply.setTextColor(ContextCompat.getColor(this,R.color.text_green_color));
                }
                break;
        }
        // Only a passed identity makes the bank row clickable and enables fill-all; for other
        // statuses, any listener or enabled state set earlier is left in place.
        if(status.identityStatus==UserInfoStatus.SUCCESS){
            viewBinding.bankInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bank info stays editable only until the user has cashed out.
                    boolean editable = !presenter.hasCashedOut();
                    // The bank form opens in edit mode directly when info is missing or was
                    // rejected.
                    boolean isEditNow = status.bankStatus==UserInfoStatus.BANK_DEFAULT||status.bankStatus==UserInfoStatus.BANK_ERROR;
                    Intent intent = new Intent(ApplyCashActivity.this, UserBankInfoActivity.class);
                    intent.putExtra("editable_now",isEditNow);
                    intent.putExtra("editable",editable);
                    // Request code 200 is handled in onActivityResult, which marks the bank info
                    // as done.
                    startActivityForResult(intent,200);
                }
            });
            viewBinding.allApply.setEnabled(true);
        }
        if(status.hadCashOut){
            // A user who has cashed out before gets the relabelled button, whatever the other
            // statuses are.
            viewBinding.applyButton.setText(R.string.cashing);
        }
        // Rechecks the amount already typed now that the presenter holds the fresh status.
        boolean canCashNow = presenter.canCashOut(AppUtils.parseIntSafe(viewBinding.exchangeValueEt.getText(),0));
        viewBinding.setEnabled(canCashNow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK) {
            // The presenter is set to pending to match the label, and then this screen closes.
            if (requestCode == 100) {
                viewBinding.ageAuthenticationStatus.setText(R.string.user_profile_processing);
                presenter.setIdentityStatus(UserInfoStatus.PENDING);
                finish();
            }
            // After bank info is saved, it counts as done, so the cash-out state and
            // highlighting are recomputed without reloading.
            if(requestCode==200){
                viewBinding.bankStatusTv.setTextColor(ContextCompat.getColor(this, R.color.text_black_color));
                viewBinding.bankStatusTv.setText(R.string.bank_info_done);
                presenter.setBankStatus(UserInfoStatus.BANK_DONE);

                boolean canCashNow = presenter.canCashOut(AppUtils.parseIntSafe(viewBinding.exchangeValueEt.getText(),0));
                viewBinding.setEnabled(canCashNow);

                // Unlike showUserInfoStatus, this highlighting checks only the identity status and
                // not hadCashOut.
                if (presenter.getIdentityStatus() == UserInfoStatus.SUCCESS) {
                    viewBinding.exchangeSymbol.setTextColor(ContextCompat.getColor(this, R.color.money_count));
                    viewBinding.exchangeValueEt.setTextColor(ContextCompat.getColor(this, R.color.money_count));
                    viewBinding.exchangeValueEt.setHintTextColor(ContextCompat.getColor(this, R.color.money_count_hit));
                    viewBinding.valueTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.earning_tips, 0, 0, 0);
                    viewBinding.exchangeValueTv.setTextColor(ContextCompat.getColor(this, R.color.text_black_color));
                    viewBinding.allApply.setTextColor(ContextCompat.getColor(this, R.color.text_green_color));
                }
            }
        }
    }
}
