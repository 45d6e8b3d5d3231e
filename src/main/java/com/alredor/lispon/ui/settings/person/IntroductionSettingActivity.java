/*
 * Edits the user's introduction, starting from the UserCenter passed in the launching intent, and
 * saves it with one request. start adds FLAG_ACTIVITY_NEW_TASK, which lets it be called with a
 * non-activity context. onCreate sets up a live character counter and the input limit. Save trims
 * the text, sends it, and closes the screen after the reply, whether it succeeded or not.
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
import com.alredor.lispon.databinding.IntroductionSettingBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

public class IntroductionSettingActivity extends BindingActivity<IntroductionSettingBinding>
        implements View.OnClickListener {
    private UserCenter userCenter;

    public static void start(Context context, UserCenter userCenter){
        Intent intent = new Intent(context, IntroductionSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_user_center", userCenter);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.ui_introduction_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenter = (UserCenter) getIntent().getSerializableExtra("intent_extra_user_center");
        viewBinding.titleBar.titleTv.setText(R.string.person_setting_introduction);
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.save.setOnClickListener(this);
        // Added before the setText below, so the counter shows the length of the loaded text at
        // once.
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
                viewBinding.count.setText(length+"/20");
            }
        });
        // The limit is the larger of 20 and the stored length, so a longer existing introduction
        // loads whole. Example: 25 characters gives a limit of 25, and the counter shows 25/20.
        // Requires the extra and its introduction to be non-null.
        int introductionLength = userCenter.introduction.length();
        introductionLength = introductionLength >= 20 ? introductionLength : 20;
        viewBinding.queryEt.setFilters(new InputFilter[]{new MaxLengthInputFilter(introductionLength)});
        viewBinding.queryEt.setText(userCenter.introduction);
        // Puts the cursor at the end of the loaded text.
        viewBinding.queryEt.setSelection(userCenter.introduction.length());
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
            // Leading and trailing spaces are dropped, and an empty result is still sent.
            String introduction = viewBinding.queryEt.getText().toString().trim();

            saveIntroduction(introduction);
        }
    }

    private void saveIntroduction(String introduction) {
        RemoteApi.updateProfileIntroduction(introduction, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<Boolean> result) {
                // Success requires a non-null reply with isSuccess and data both true. Either way
                // a toast shows and the screen closes, so after a failure the typed text is gone.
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
