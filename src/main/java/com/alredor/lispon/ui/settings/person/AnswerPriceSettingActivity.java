/*
 * Lets the user turn paid answering on or off and set two prices: a diamond price in the pay field
 * and a coin price in the free field. The form starts from the UserCenter passed in the launching
 * intent. Click, focus and text handlers edit the form and set three dirty flags. On save, those
 * flags decide whether a status request, a price request, or both are sent. Each request raises
 * pendingRequests and its reply lowers it, and tryToFinish closes the screen only when the count
 * is back to zero. A successful price save returns both prices to the caller as the activity
 * result.
 */
package com.alredor.lispon.ui.settings.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.AnswerPriceSettingBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

public class AnswerPriceSettingActivity extends BindingActivity<AnswerPriceSettingBinding> implements View.OnClickListener {
    private UserCenter userCenter;
    private ConfirmDialog backDialog;

    /**
     * Value sent for a price whose row is unselected or empty, and for both prices in free mode,
     * so free mode saves 0 and 0.
     */
    private int minPrice = 0;
    /**
     * Inclusive upper bound, checked on focus loss, while typing and on save: 100000 passes and
     * 100001 is rejected.
     */
    private int maxPrice = 100000;

    /**
     * Any tap on the main switch sets switchChanged, even one that returns it to its first state.
     * freeModeChanged is set only by the free switch while the main switch is on. priceEdited is
     * set by row taps and by any text change in a price field.
     */
    private boolean switchChanged = false;
    private boolean freeModeChanged = false;
    private boolean priceEdited = false;
    /**
     * 开关状态请求是否已返回
     */
    private boolean closeResponded = false;
    /**
     * 是否已请求关闭，或价格保存请求是否已返回
     */
    private boolean closeRequested = false;
    /**
     * Number of save requests sent that have not replied yet.
     */
    private int pendingRequests = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ui_answer_price_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置键盘不弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The form cannot be built without the user's current settings, so a missing extra closes
        // the screen before any listener is attached.
        userCenter = (UserCenter) getIntent().getSerializableExtra("intent_extra_user_center");
        if (userCenter == null) {
            finish();
            return;
        }


        //初始化控件状态
        if (userCenter.isActive == 1) {    // 开启
            // An isActive of 1 opens with the switch on. A stored diamond or coin price above zero
            // shows the price rows; otherwise free mode is shown.
            viewBinding.switchKey.setChecked(true);
            //初始化价格
            if (hasPriceSetting()) {
                fillPriceFields();
            } else {
                applyFreeMode();
            }
        } else {
            //关闭设置，都不显示设置
            viewBinding.switchKey.setChecked(false);
            // When inactive, the price rows stay hidden and unfilled; they are filled only if the
            // user later turns the switch on (see the switchKey branch of onClick).
            viewBinding.switchFreeAnswer.setChecked(false);
            viewBinding.freeLayout.setVisibility(View.GONE);
        }


        // The title text acts as the back button and goes through onBackPressed, so unsaved edits
        // are confirmed.
        viewBinding.titlebar.titleTv.setText(R.string.answer_price_title);
        viewBinding.titlebar.titleTv.setOnClickListener(this);

        viewBinding.saveButton.setOnClickListener(this);
        viewBinding.switchKey.setOnClickListener(this);
        viewBinding.switchFreeAnswer.setOnClickListener(this);
        viewBinding.payPriceSet.setOnClickListener(this);
        viewBinding.freePriceSet.setOnClickListener(this);
        viewBinding.ruleText.setOnClickListener(this);

        // Focus on the coin field selects its row, and leaving the field checks the typed value.
        // Example: leaving "0" or "" silently deselects the row and clears the field, while
        // "150000" also shows the range toast before clearing.
        viewBinding.freeQueryEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    //给选择设置选中状态
                    viewBinding.freePriceSet.setSelected(true);
                } else {    //判断edittext的值，如果为0或者大于100k 置为未选中状态
                    String pricePay = String.valueOf(viewBinding.freeQueryEt.getText().toString());
                    try {
                        if (!TextUtils.isEmpty(pricePay)) {
                            int payPrice = Integer.parseInt(pricePay);
                            //判断价格范围是否合法
                            if (payPrice > maxPrice || payPrice == 0) {
                                //提示设置宝石范围
                                if (payPrice > maxPrice) {
                                    ToastUtil.showResId(R.string.setting_answer_price_range);
                                }
                                //清空数据框
                                viewBinding.freePriceSet.setSelected(false);
                                viewBinding.freeQueryEt.setText("");
                            }
                        } else {
                            //空设置为未选中，清空edittext数据
                            viewBinding.freePriceSet.setSelected(false);
                            viewBinding.freeQueryEt.setText("");
                        }
                    } catch (NumberFormatException e) {
                        // Text that Integer.parseInt rejects is left in place, and the row keeps
                        // its selection.
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same rules as the coin field, applied to the diamond field and its payPriceSet row.
        viewBinding.payQueryEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    //给选择设置选中状态
                    viewBinding.payPriceSet.setSelected(true);
                } else {    //判断edittext的值，如果为0或者大于100k 置为未选中状态
                    String pricePay = String.valueOf(viewBinding.payQueryEt.getText().toString());
                    try {
                        if (!TextUtils.isEmpty(pricePay)) {
                            int payPrice = Integer.parseInt(pricePay);
                            //判断价格范围是否合法
                            if (payPrice > maxPrice ||payPrice == 0) {
                                //提示设置宝石范围
                                if (payPrice > maxPrice) {
                                    ToastUtil.showResId(R.string.setting_answer_price_range);
                                }
                                //清空数据框
                                viewBinding.payPriceSet.setSelected(false);
                                viewBinding.payQueryEt.setText("");
                            }
                        } else {
                            //空设置为未选中，清空edittext数据
                            viewBinding.payPriceSet.setSelected(false);
                            viewBinding.payQueryEt.setText("");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.titlebar.titleTv == v) {
            onBackPressed();
        } else if(viewBinding.saveButton == v){
            // When no dirty flag is set, nothing is sent: the keyboard is hidden and the screen
            // closes at once.
            if (switchChanged || priceEdited || freeModeChanged) {
                try {
                    // With the switch on, the status request is sent only if the switch was
                    // touched, and a price request may follow. Both can be in flight together, and
                    // pendingRequests keeps the screen open until both reply.
                    if (viewBinding.switchKey.isChecked()) {
                        // 开启收费回答功能
                        if (switchChanged) {
                            //通知服务端打开收费回答
                            updateActiveStatus(1);
                        }

                        // 判断是否是免费回答
                        if (viewBinding.switchFreeAnswer.isChecked()) {
                            //只有主动切换到免费回答模式时，才主动推服务端
                            if (freeModeChanged) {
                                savePrice(minPrice, minPrice);
                            }
                        } else {
                            // Only a selected row contributes its text; an unselected row or empty
                            // text counts as minPrice. Example: diamond row selected with "50" and
                            // coin row unselected with "20" gives savePrice(50, 0).
                            String pricePay = "";
                            if (viewBinding.payPriceSet.isSelected()) {
                                pricePay = String.valueOf(viewBinding.payQueryEt.getText());
                            }
                            String priceFree = "";
                            if (viewBinding.freePriceSet.isSelected()) {
                                priceFree = String.valueOf(viewBinding.freeQueryEt.getText());
                            }

                            int payPrice = TextUtils.isEmpty(pricePay) ? minPrice : Integer.valueOf(pricePay);
                            int priceValue = TextUtils.isEmpty(priceFree) ? minPrice : Integer.valueOf(priceFree);

                            //判断价格范围是否合法
                            if (payPrice > maxPrice || priceValue > maxPrice) {
                                //提示设置钻石和金币范围
                                ToastUtil.showResId(R.string.setting_answer_price_range);
                                // A price over maxPrice stops the price request. A status request
                                // already sent above still replies and closes the screen.
                                return;
                            }

                            savePrice(payPrice, priceValue);
                        }
                    } else {
                        //关闭收费回答功能
                        closeRequested = true;
                        // Turning off sends only the status request, whatever the price fields
                        // hold.
                        updateActiveStatus(0);
                    }
                } catch (NumberFormatException e) {
                    // Field text that Integer.valueOf cannot parse lands here, so no price request
                    // is sent and the screen stays open. A status request sent before the failure
                    // still completes.
                    e.printStackTrace();
                }
            } else {
                AppUtils.hideSoftInputForFocus(this);
                finish();
            }
        } else if(viewBinding.switchKey == v){
            switchChanged = true;
            if (viewBinding.switchKey.isChecked()) {
                viewBinding.switchKey.setChecked(true);
                viewBinding.priceSettingContent.setVisibility(View.VISIBLE);
                // The rows are filled only when the form was never set up (free switch off and
                // rows hidden), as after opening with the switch off. Otherwise the current form,
                // with any edits, is kept.
                if (!viewBinding.switchFreeAnswer.isChecked() && viewBinding.freeLayout.getVisibility() == View.GONE) {
                    if (hasPriceSetting()) {
                        fillPriceFields();
                    } else {
                        applyFreeMode();
                    }
                }
            } else {
                // Turning off hides the whole price area but leaves field text and row selection
                // as they are, so turning on again shows them unchanged.
                ToastUtil.showResId(R.string.setting_answer_price_close_toast);
                viewBinding.switchKey.setChecked(false);
                viewBinding.priceSettingContent.setVisibility(View.GONE);
            }
        } else if(viewBinding.freePriceSet == v){
            priceEdited = true;
            toggleField(viewBinding.freePriceSet, viewBinding.freeQueryEt, viewBinding.payPriceSet);
        } else if(viewBinding.payPriceSet == v){
            priceEdited = true;
            toggleField(viewBinding.payPriceSet, viewBinding.payQueryEt, viewBinding.freePriceSet);
        }else if(viewBinding.switchFreeAnswer == v) {

            // The free switch only responds while the main switch is on; otherwise it is forced
            // back to unchecked and no flag is set.
            if (viewBinding.switchKey.isChecked()) {
                freeModeChanged = true;
                if (viewBinding.switchFreeAnswer.isChecked()) {
                    viewBinding.switchFreeAnswer.setChecked(true);
                    applyFreeMode();
                } else {
                    viewBinding.switchFreeAnswer.setChecked(false);
                    // Leaving free mode reloads both fields from userCenter, dropping typed
                    // values. It then selects the coin row even when the stored coin price is 0.
                    fillPriceFields();
                    viewBinding.freePriceSet.setSelected(true);
                }
            } else {
                viewBinding.switchFreeAnswer.setChecked(false);
            }
        }else if(viewBinding.ruleText == v){
            // Records the click event once and opens the rules page in WebActivity with a
            // localized title.
            StatisticHelper2.recordOnce("my_income_rule_click");
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("intent_extra_key_url", "http://service.example/wallet/");
            intent.putExtra(WebActivity.titleExtraKey, getString(R.string.setting_answer_price_rule_tip));
            startActivity(intent);
        }
    }

    /**
     * Flips the row's selected state. Selecting moves focus into the field, which also runs its
     * focus listener; deselecting clears the text, which fires priceWatcher if it is attached.
     * Returns at once if any view is null.
     */
    private void toggleField(TextView switchView, EditText fromEditText, TextView toSwitchView) {
        if (switchView == null
                || fromEditText == null
                || toSwitchView == null) {
            return;
        }
        boolean toSelected = !switchView.isSelected();
        switchView.setSelected(toSelected);
        if (toSelected) {
            fromEditText.requestFocus();
        } else {
            fromEditText.setText("");
        }
    }

    // 是否设置过收费金额
    private boolean hasPriceSetting() {
        // True when either stored price is above zero; when both are zero or less, free mode is
        // shown instead.
        if (userCenter != null &&
                (userCenter.paymeDiamond > 0
                        || userCenter.paymeCoin > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Switches the form to paid mode and loads both stored prices. A price of 0 leaves its row
     * unselected with an empty field. Does nothing when userCenter is null.
     */
    private void fillPriceFields() {
        if (userCenter != null) {
            // 设置为收费回答模式
            viewBinding.switchFreeAnswer.setChecked(false);
            viewBinding.freeLayout.setVisibility(View.VISIBLE);

            viewBinding.payPriceSet.setSelected(userCenter.paymeDiamond > 0);
            String max = String.valueOf(userCenter.paymeDiamond);
            //动态给edittext设置初始值和MaxLength长度
            int diamondLength = max.length();
            // The filter allows at least 6 digits, and never fewer than the stored price has.
            // Example: 1234567 gives a 7-digit limit, so the setText below is not cut; 500 gives
            // 6.
            diamondLength = diamondLength < 6 ? 6 : diamondLength;
            viewBinding.payQueryEt.setFilters(new InputFilter[]{new MaxLengthInputFilter(diamondLength, R.string.setting_answer_price_range)});
            viewBinding.payQueryEt.setText(userCenter.paymeDiamond > 0 ? max : "");
            if(userCenter.paymeDiamond > 0){
                viewBinding.payQueryEt.setSelection(max.length());
            }
            // Removing the watcher first keeps a single registration when this method runs again.
            // On the first call the text is set before the watcher exists, so loading does not
            // count as an edit. On later calls the watcher is already attached, so the refill sets
            // priceEdited.
            viewBinding.payQueryEt.removeTextChangedListener(priceWatcher);
            viewBinding.payQueryEt.addTextChangedListener(priceWatcher);

            viewBinding.freePriceSet.setSelected(userCenter.paymeCoin > 0);
            String maxCoin = String.valueOf(userCenter.paymeCoin);
            //动态给edittext设置初始值和MaxLength长度
            int goldLength = maxCoin.length();
            goldLength = goldLength < 6 ? 6 : goldLength;
            viewBinding.freeQueryEt.setFilters(new InputFilter[]{new MaxLengthInputFilter(goldLength, R.string.setting_answer_price_range)});
            viewBinding.freeQueryEt.setText(userCenter.paymeCoin > 0 ? maxCoin : "");
            if(userCenter.paymeCoin > 0){
                viewBinding.freeQueryEt.setSelection(maxCoin.length());
            }
            viewBinding.freeQueryEt.removeTextChangedListener(priceWatcher);
            viewBinding.freeQueryEt.addTextChangedListener(priceWatcher);
        }
    }

    /**
     * Free mode hides the price rows and deselects both, so a later paid save sends minPrice for
     * any row not selected again. Field text is left as it is.
     */
    private void applyFreeMode(){
        viewBinding.switchFreeAnswer.setChecked(true);
        viewBinding.freeLayout.setVisibility(View.GONE);
        viewBinding.freePriceSet.setSelected(false);
        viewBinding.payPriceSet.setSelected(false);
    }

    /**
     * status is 1 to turn answering on and 0 to turn it off. Any reply, failure included, counts
     * as answered when the screen decides whether to close.
     */
    private void updateActiveStatus(final int status) {
        // The count rises before the call and falls in the reply. When save sends status and
        // prices together, the first reply leaves 1 and only the second closes the screen.
        pendingRequests++;
        RemoteApi.setActive(status, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<Integer> result) {
                closeResponded = true;
                pendingRequests--;
                // A null or unsuccessful reply only shows a toast: the no-network message when the
                // device is offline, otherwise the generic failure.
                if (result == null || !result.isSuccess()) {
                    if (AppUtils.isNetworkConnected(context)) {
                        ToastUtil.showResId(R.string.setting_answer_price_fail);
                    } else {
                        ToastUtil.showResId(R.string.no_network_toast);
                    }
                }
                tryToFinish();
            }
        });
    }

    private void savePrice(final int paymeDiamond, final int paymeCoin) {
        pendingRequests++;
        RemoteApi.updatePaymeDiamond(paymeDiamond, paymeCoin, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<Boolean> result) {
                // Success requires a non-null reply, isSuccess true and data true.
                closeRequested = true;
                pendingRequests--;
                if (result != null && result.isSuccess() && result.data) {
                    ToastUtil.showResId(R.string.setting_answer_price_suc);
                    // The saved prices go back to the caller. setResult runs before tryToFinish,
                    // so the result is set before the activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("intent.pay.me", paymeDiamond);
                    intent.putExtra("intent.pay.me.coin", paymeCoin);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    // A failed save sets no result and shows a toast, yet the screen still closes
                    // once nothing is pending.
                    if (AppUtils.isNetworkConnected(context)) {
                        ToastUtil.showResId(R.string.setting_answer_price_fail);
                    } else {
                        ToastUtil.showResId(R.string.no_network_toast);
                    }
                }
                tryToFinish();
            }
        });
    }

    /**
     * The screen closes once every request sent by save has replied.
     */
    private void tryToFinish() {
        // Called from every reply; the keyboard is hidden before the screen closes.
        if (pendingRequests <= 0) {
            AppUtils.hideSoftInputForFocus(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only switch and price edits trigger the dialog; a change to the free switch alone backs
        // out directly.
        if (switchChanged || priceEdited) {
            // The dialog is built once and reused. Its cancel button finishes the screen without
            // saving, and confirm only dismisses the dialog so editing can continue.
            if (backDialog == null) {
                backDialog = new ConfirmDialog(context, R.string.tag_edit_back_dialog_title, R.string.tag_edit_back_dialog_confirm,
                        R.string.tag_edit_back_dialog_cancel);
                backDialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.cancel) {
                            backDialog.dismiss();
                            finish();
                        } else if (v.getId() == R.id.confirm) {
                            backDialog.dismiss();
                        }
                    }
                });
            }
            backDialog.show();
        } else {
            super.onBackPressed();
        }
        // Runs after either branch, including while the dialog is showing.
        AppUtils.hideSoftInputForFocus(this);
    }

    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text change marks the prices as edited, including clearing by toggleField or by
            // the focus listeners.
            priceEdited = true;
            //判断价格范围是否合法
            String priceValue = String.valueOf(s);
            try {
                if (!TextUtils.isEmpty(priceValue)) {
                    //判断价格范围是否合法
                    int price = Integer.parseInt(priceValue);
                    // Only warns here; the value is cleared later by the focus listener or
                    // rejected on save.
                    if (price > maxPrice) {
                        //提示设置宝石范围
                        ToastUtil.showResId(R.string.setting_answer_price_range);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

}
