/*
 * Lets the user edit a profile signature of up to 300 characters and send it to the server. start
 * packs a UserCenter into the launch intent, and onCreate reads it back to set up the character
 * counter, the length filter and the starting text. Tapping save trims the text and passes it to
 * RemoteApi.updateProfileSignature. Its callback shows a success or failure toast and closes the
 * screen in either case.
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
import com.alredor.lispon.databinding.UiSignatureSettingBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

/**
 * 签名设置
 */
public class SignatureSettingActivity extends BindingActivity<UiSignatureSettingBinding>
        implements View.OnClickListener {

    private UserCenter userCenter;

    /**
     * The NEW_TASK flag lets callers launch this screen from a context that is not an Activity.
     */
    public static void start(Context context, UserCenter userCenter) {
        Intent localIntent = new Intent(context, SignatureSettingActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("intent_extra_user_center", userCenter);
        context.startActivity(localIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one written in start; userCenter is dereferenced below without a
        // null check, so a launch without this extra fails here.
        userCenter = (UserCenter) getIntent().getSerializableExtra("intent_extra_user_center");
        viewBinding.titleBar.titleTv.setText(R.string.person_setting_signature);
        viewBinding.titleBar.titleTv.setOnClickListener(this);

        viewBinding.save.setOnClickListener(this);
        viewBinding.queryEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int textLength = editable.length();
                // The denominator stays 300 even when the filter limit was raised for a longer
                // existing signature, so a 350-character signature reads 350/300.
                viewBinding.count.setText(textLength + "/300");
            }
        });
        // an existing signature longer than the limit is still allowed in full
        int hintNum = 300;
        // A null signature counts as 300 and keeps the default limit. A 120-character signature
        // also keeps 300, while a 350-character one raises the limit to 350.
        int length = userCenter.signature == null ? 300 : userCenter.signature.length();
        if (length >= 300) {
            hintNum = length;
        }
        // The filter is installed before setText because TextView filters also apply to setText,
        // which is why the limit was first raised to fit the existing signature.
        viewBinding.queryEt.setFilters(new InputFilter[] { new MaxLengthInputFilter(hintNum) });
        // setText fires the watcher above, so the counter starts at the current length.
        viewBinding.queryEt.setText(userCenter.signature);
        if (userCenter.signature != null) {
            // Places the cursor at the end; it is skipped for a null signature, which leaves the
            // field empty.
            viewBinding.queryEt.setSelection(userCenter.signature.length());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (viewBinding.titleBar.titleTv == view) {
            onBackPressed();
        } else if (viewBinding.save == view) {
            // Leading and trailing whitespace is dropped; an empty result is still sent as the new
            // signature.
            String signature = viewBinding.queryEt.getText().toString().trim();
            saveSignature(signature);
        }
    }

    private void saveSignature(String signature) {
        RemoteApi.updateProfileSignature(signature, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<Boolean> response) {
                if (response != null && response.isSuccess() && response.data) {
                    ToastUtil.showResId(R.string.setting_answer_price_suc);
                } else {
                    ToastUtil.showResId(R.string.setting_answer_price_fail);
                }
                // Runs on both branches, so the screen closes even when saving failed and the
                // edited text is discarded.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_signature_setting;
    }
}
