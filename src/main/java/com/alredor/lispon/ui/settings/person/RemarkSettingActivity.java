/*
 * Edits the user's remark, starting from the UserCenter passed in the launching intent, and saves
 * it with one request. The screen closes after the reply, whatever its outcome. A live counter
 * shows the length against 100, and the input limit is set so the stored remark always fits.
 */
package com.alredor.lispon.ui.settings.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.RemarkSettingBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

public class RemarkSettingActivity extends BindingActivity<RemarkSettingBinding>
        implements View.OnClickListener {
    private UserCenter userCenter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context.
     */
    public static void start(Context context, UserCenter userCenter){
        Intent intent = new Intent(context, RemarkSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_user_center", userCenter);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.ui_remark_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenter = (UserCenter) getIntent().getSerializableExtra("intent_extra_user_center");
        viewBinding.titleBar.titleTv.setText(R.string.person_setting_remark);
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.save.setOnClickListener(this);
        // Added before the setText below, so the counter shows the loaded remark's length at once.
        viewBinding.queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                viewBinding.count.setText(length+"/100");
            }
        });
        // The limit is the larger of 100 and the stored length. Example: a 120-character remark
        // gives a limit of 120, and the counter reads 120/100. Requires the extra and its remark
        // to be non-null.
        int remarkLength = userCenter.remark.length();
        remarkLength = remarkLength >= 100 ? remarkLength : 100;
        viewBinding.queryEt.setFilters(new InputFilter[]{new MaxLengthInputFilter(remarkLength)});
        viewBinding.queryEt.setText(userCenter.remark);
        viewBinding.queryEt.setSelection(userCenter.remark.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The title text acts as the back button.
        if (viewBinding.titleBar.titleTv == v) {
            onBackPressed();
        } else if (viewBinding.save == v) {
            // Trimmed before sending, so a remark of only spaces is sent as empty.
            String remark = viewBinding.queryEt.getText().toString().trim();

            saveRemark(remark);
        }
    }

    private void saveRemark(String remark) {
        RemoteApi.updateProfileRemark(remark, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<Boolean> result) {
                // Success requires a non-null reply with isSuccess and data both true. Only the
                // toast differs; the screen closes in both cases.
                if (result != null && result.isSuccess() && result.data) {
                    ToastUtil.showResId(R.string.setting_answer_price_suc);
                } else {
                    ToastUtil.showResId(R.string.setting_answer_price_fail);
                }
                finish();
            }
        });
    }
}
