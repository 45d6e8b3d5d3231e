/*
 * Edits the user's nickname under a 12-character limit. start passes a UserCenter, and onCreate
 * fills the field with the current nick. A text watcher keeps the counter, the clear icon and the
 * save button's state in step with the field. Save rejects blank input with a toast; otherwise it
 * sends the trimmed nick through RemoteApi.updateProfileUserNick, whose callback shows a result
 * toast and closes the screen in both cases.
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
import com.alredor.lispon.databinding.UiUsernickSettingBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

public class UserNickSettingActivity extends BindingActivity<UiUsernickSettingBinding> implements View.OnClickListener {

    private UserCenter userCenter;

    public static void start(Context context, UserCenter userCenter) {
        Intent localIntent = new Intent(context, UserNickSettingActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("intent_extra_user_center", userCenter);
        context.startActivity(localIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both userCenter and its userNick are dereferenced below without null checks, so the
        // caller must supply a nick.
        userCenter = (UserCenter) getIntent().getSerializableExtra("intent_extra_user_center");
        viewBinding.titlebar.titleTv.setText(R.string.setting_user_nick_title);
        viewBinding.titlebar.titleTv.setOnClickListener(this);
        viewBinding.clearIv.setOnClickListener(this);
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
                // An empty field hides the clear icon and disables save. For example, tapping the
                // clear icon empties the field and lands here.
                if (textLength == 0) {
                    viewBinding.clearIv.setVisibility(View.INVISIBLE);
                    updateSaveButton(false);
                } else {
                    viewBinding.clearIv.setVisibility(View.VISIBLE);
                    updateSaveButton(true);
                }
                viewBinding.count.setText(textLength + "/12");
            }
        });
        // an existing nick longer than the limit is still allowed in full
        int hintNum = 12;
        int length = userCenter.userNick.length();
        // A 15-character existing nick raises the limit to 15 so it is not cut off, and the
        // counter then reads 15/12.
        if (length >= 12) {
            hintNum = length;
        }
        viewBinding.queryEt.setFilters(new InputFilter[] { new MaxLengthInputFilter(hintNum) });
        // The filter is set first because it also applies to setText. setText fires the watcher,
        // so the icon, the save button and the counter start in the right state.
        viewBinding.queryEt.setText(userCenter.userNick);
        viewBinding.queryEt.setSelection(userCenter.userNick.length());
        viewBinding.queryEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String userNickStr = viewBinding.queryEt.getText().toString();
                // The clear icon shows only while the field has focus and holds text; every other
                // case hides it.
                if (b && !userNickStr.isEmpty()) {
                    viewBinding.clearIv.setVisibility(View.VISIBLE);
                } else if(!b && userNickStr.isEmpty()) {
                    viewBinding.clearIv.setVisibility(View.INVISIBLE);
                }else {
                    viewBinding.clearIv.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (viewBinding.titlebar.titleTv == view) {
            onBackPressed();
        } else if(viewBinding.clearIv == view) {
            viewBinding.queryEt.getText().clear();
        }else if (viewBinding.save == view) {
            String userNick = viewBinding.queryEt.getText().toString().trim();
            // Whitespace-only input counts as non-empty text for the watcher, so save stays
            // enabled; this trimmed check catches it. Emptying the field then disables save
            // through the watcher.
            if(userNick.isEmpty()){
                ToastUtil.showResId(R.string.setting_user_nick_none);
                viewBinding.queryEt.setText("");
            }else {
                // Only the trimmed nick is sent.
                saveNick(userNick);
            }
        }
    }

    private void saveNick(final String userNick) {

        RemoteApi.updateProfileUserNick(userNick, new LegacyCallback() {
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
                // Runs after either toast, so the screen also closes when saving failed.
                finish();
            }
        });
    }


    /**
     * Disabling works through setClickable(false), and the grey text colour signals it.
     */
    private void updateSaveButton(boolean enable) {
        if (enable) {
            viewBinding.save.setClickable(true);
            viewBinding.save.setTextColor(getResources().getColor(R.color.text_green_color));
        } else {
            viewBinding.save.setClickable(false);
            viewBinding.save.setTextColor(getResources().getColor(R.color.text_gray_color));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_usernick_setting;
    }
}
