/*
 * Collects a contact email and a feedback message and sends them with RemoteApi.submitFeedback,
 * with the submit button made clickable only once both fields hold text. The two text watchers and
 * the focus listener drive the submit state and the clear-email icon. onClick checks the email
 * pattern, then emptiness, before submitting. SubmitCallback closes the screen when the request
 * answers, showing a toast only for a success response whose data is true.
 */
package com.alredor.lispon.ui.settings.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.FeedbackBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

import java.util.regex.Pattern;

public class FeedbackActivity extends BindingActivity<FeedbackBinding> implements View.OnClickListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as the
     * application context, which Android otherwise rejects.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.titlebar.titleTv.setText(R.string.product_feedback_title);
        viewBinding.titlebar.titleTv.setOnClickListener(this);
        viewBinding.saveButton.setOnClickListener(this);
        viewBinding.clearImage.setOnClickListener(this);
        viewBinding.emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Emptying the email disables submit. Any other change can only enable it, and only
            // when the trimmed message is non-blank, so a whitespace-only message leaves the
            // button as it was.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    viewBinding.clearImage.setVisibility(View.INVISIBLE);
                    setSubmitEnabled(false);
                } else {
                    viewBinding.clearImage.setVisibility(View.VISIBLE);
                    String content = viewBinding.contentEditText.getText().toString().trim();
                    if (!content.isEmpty()) {
                        setSubmitEnabled(true);
                    }
                }
            }
        });
        viewBinding.emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only a focused, non-empty email field shows the clear icon; every other
                // combination of focus and text hides it.
                String content = viewBinding.emailEditText.getText().toString();
                if (hasFocus && !content.isEmpty()) {
                    viewBinding.clearImage.setVisibility(View.VISIBLE);
                } else if (!hasFocus && content.isEmpty()) {
                    viewBinding.clearImage.setVisibility(View.INVISIBLE);
                } else {
                    viewBinding.clearImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        viewBinding.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Mirrors the email watcher: the trimmed email must be non-blank for submit to turn
            // on. This watcher turns submit off only when the message becomes empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    setSubmitEnabled(false);
                } else {
                    String email = viewBinding.emailEditText.getText().toString().trim();
                    if (!email.isEmpty()) {
                        setSubmitEnabled(true);
                    }
                }
            }
        });
        // setFilters replaces any filters already on the fields, capping the email at 100
        // characters and the message at 700 through MaxLengthInputFilter.
        viewBinding.emailEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(100)});
        viewBinding.contentEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(700)});
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_feedback;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.titlebar.titleTv == v) {
            // The keyboard is hidden first so it does not linger after the screen closes.
            AppUtils.hideSoftInputForFocus(this);
            finish();
        } else if (viewBinding.saveButton == v) {
            // Both fields are trimmed before the checks, so only trimmed values reach
            // submitFeedback.
            String email = viewBinding.emailEditText.getText().toString().trim();
            if (!isValidEmail(email)) {
                ToastUtil.showResId(R.string.product_feedback_email_match);
                return;
            }
            String content = viewBinding.contentEditText.getText().toString().trim();
            if (email.isEmpty()) {
                ToastUtil.showResId(R.string.product_feedback_email_empty);
                // Resetting the field to empty fires the email watcher, which turns submit off.
                viewBinding.emailEditText.setText("");
            } else if (content.isEmpty()) {
                ToastUtil.showResId(R.string.product_feedback_content_empty);
                viewBinding.contentEditText.setText("");
            } else {
                submitFeedback(email, content);
            }
        } else if (viewBinding.clearImage == v) {
            viewBinding.emailEditText.getText().clear();
        }
    }

    private void submitFeedback(String email, String content) {
        RemoteApi.submitFeedback(email, content,
                new SubmitCallback(this));
    }

    /**
     * Holds the activity it must finish when the submit request answers.
     */
    private static class SubmitCallback implements LegacyCallback {
        private FeedbackActivity target;

        public SubmitCallback(FeedbackActivity activity) {
            target = activity;
        }

        @Override
        public void onCallback(Object param) {
            handleResponse((LspResponse<Boolean>) param);
        }

        public void handleResponse(LspResponse<Boolean> response) {
            if (response != null && response.isSuccess()) {
                if (response.data) {
                    ToastUtil.showResId(R.string.product_feedback_success);
                }
            }
            // Runs on success and failure alike, so the screen closes after every answer.
            target.finish();
        }
    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).find();
    }


    /**
     * Clickability is what blocks taps. The text colour, green when on and gray when off, is the
     * only visual cue of the state.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            viewBinding.saveButton.setClickable(true);
            viewBinding.saveButton.setTextColor(getResources().getColor(R.color.text_green_color));
        } else {
            viewBinding.saveButton.setClickable(false);
            viewBinding.saveButton.setTextColor(getResources().getColor(R.color.text_gray_color));
        }
    }

}
