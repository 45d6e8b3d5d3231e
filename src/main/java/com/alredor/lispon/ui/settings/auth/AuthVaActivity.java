/*
 * Collects an applicant's gender, email, introduction and either a product link or a voice
 * recording, checks them in order, and submits them to the server. RecordActivity writes the
 * recording to a fixed cache file. onCreate deletes any leftover copy, and each onResume reads the
 * file's duration to decide whether a usable recording exists. On submit, a recording is first
 * uploaded to obtain its URL, then all fields go in one authentication request, and the screen
 * closes whatever the outcome. The validation steps turn a field's title the warning color, and
 * the text watchers turn it back to black.
 */
package com.alredor.lispon.ui.settings.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.AuthVaActivityBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.recorder.RecordActivity;
import com.alredor.lispon.view.GenderTwoOptionDialog;
import com.voice.live.lispon.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 认证主播：填写并提交认证信息
 */
public class AuthVaActivity extends BindingActivity<AuthVaActivityBinding> implements View.OnClickListener {
    /**
     * 2 means no gender has been picked yet, and submit refuses to go on while it holds that
     * value; every dismiss of the dialog overwrites it with the dialog's selection.
     */
    private int gender = 2;
    private GenderTwoOptionDialog genderDialog;
    private String email;
    private String introduction;
    private String productInfo;
    /**
     * Fixed cache path shared with RecordActivity; it is set in onCreate and read when refreshing
     * the state and when uploading.
     */
    private String recordPath;
    private String accountName;
    /**
     * URL returned by the voice upload; it stays null unless an upload returns non-empty data, and
     * it keeps that value for later submits.
     */
    private String audioUrl;
    /**
     * Set to true once the cache file has a positive duration; nothing in this class sets it back
     * to false.
     */
    private boolean hasRecord = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, AuthVaActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.goBack.setText(R.string.auth_va_title);
        viewBinding.goBack.setOnClickListener(this);
        viewBinding.genderLayout.setOnClickListener(this);
        viewBinding.save.setOnClickListener(this);
        viewBinding.clearIv.setOnClickListener(this);
        viewBinding.voiceLayout.setOnClickListener(this);
        // With no logged-in account, accountName stays null and is passed as null to commitAuth.
        Account account = AccountManager.getUser();
        if (account != null) {
            accountName = account.getUserName();
            viewBinding.userNick.setText(accountName);
        }
        viewBinding.emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the field has text; typing also undoes the
                // warning color that submit may have set.
                if (editable.length() == 0) {
                    viewBinding.clearIv.setVisibility(View.INVISIBLE);
                } else {
                    viewBinding.clearIv.setVisibility(View.VISIBLE);
                    viewBinding.emailTitle.setTextColor(getResources().getColor(R.color.text_black_color));
                }
            }
        });
        viewBinding.emailEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only a focused, non-empty field shows the clear button; every other combination
                // hides it.
                String et = viewBinding.emailEt.getText().toString();
                if (hasFocus && !et.isEmpty()) {
                    viewBinding.clearIv.setVisibility(View.VISIBLE);
                } else if (!hasFocus && et.isEmpty()) {
                    viewBinding.clearIv.setVisibility(View.INVISIBLE);
                } else {
                    viewBinding.clearIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        viewBinding.introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Restores the title color once any text is entered; clearing the text afterwards
                // leaves it black.
                if (editable.length() != 0) {
                    viewBinding.introduceTitle.setTextColor(getResources().getColor(R.color.text_black_color));
                }
            }
        });
        //检查是否有未上传文件,需要删除
        recordPath = LisponApp.getAppContext().getCacheDir() + File.separator + "voice_auth_va.m4a";
        // Deleting the old file means hasRecord can only become true for a recording made in this
        // session, because onResume runs after this and finds nothing.
        File file = new File(recordPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after returning from RecordActivity, which writes to recordPath, so a fresh
        // recording is picked up here.
        refreshRecordState();
    }

    /**
     * Leaves hasRecord and the label unchanged when the path is unset, the file is missing, or its
     * duration is zero or unreadable.
     */
    private void refreshRecordState() {
        if (recordPath == null || recordPath.isEmpty()) {
            return;
        }
        File file = new File(recordPath);
        if (!file.exists()) {
            return;
        }
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        int duration;
        // A file that can't be read or has no duration metadata counts as no recording.
        try {
            retr.setDataSource(recordPath);
            // The duration comes back as a millisecond string; for example "2350" becomes 2350,
            // which is above 0 and counts as a recording.
            duration = Integer.valueOf(retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = 0;
        }
        if (duration > 0) {
            viewBinding.audioLink.setText(R.string.auth_va_has_record);
            hasRecord = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.goBack == v) {
            onBackPressed();
        } else if (viewBinding.genderLayout == v) {
            // The dialog and its dismiss listener are built once and reused on later taps.
            if (genderDialog == null) {
                genderDialog = new GenderTwoOptionDialog(context);
                genderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gender = genderDialog.getSelectedGender();
                        // If the dialog reports 2, the label and color are left untouched, but
                        // submit will reject the form again.
                        if (gender != 2) {
                            viewBinding.genderTitle.setTextColor(getResources().getColor(R.color.text_black_color));
                            // 0 is shown as 女, and any other set value as 男.
                            viewBinding.gender.setText(gender == 0 ? "女" : "男");
                        }
                    }
                });
            }
            genderDialog.show();
        } else if (viewBinding.save == v) {
            submit();
        } else if (viewBinding.clearIv == v) {
            viewBinding.emailEt.getText().clear();
        } else if (viewBinding.voiceLayout == v) {
            // Passes the same cache path that onCreate cleans and refreshRecordState reads; the
            // trailing 1 is forwarded to RecordActivity unchanged.
            RecordActivity.startWithAuth(context,
                    LisponApp.getAppContext().getCacheDir() + File.separator + "voice_auth_va.m4a",
                    1);
        }
    }

    private void submit() {
        // Checks run in a fixed order and stop at the first failure, marking only that field's
        // title in the warning color.
        if (gender == 2) {
            ToastUtil.showResId(R.string.auth_va_gender_empty);
            viewBinding.genderTitle.setTextColor(getResources().getColor(R.color.auth_va_empty));
            return;
        }
        email = viewBinding.emailEt.getText().toString().trim();
        if (!isValidEmail(email)) {
            ToastUtil.showResId(R.string.product_feedback_email_match);
            viewBinding.emailTitle.setTextColor(getResources().getColor(R.color.auth_va_empty));
            return;
        }
        introduction = viewBinding.introduce.getText().toString().trim();
        if (introduction.isEmpty()) {
            ToastUtil.showResId(R.string.auth_va_introduce_empty);
            viewBinding.introduceTitle.setTextColor(getResources().getColor(R.color.auth_va_empty));
            return;
        }
        productInfo = viewBinding.productLink.getText().toString().trim();
        // At least one of a product link or a recording is required; this check has no title to
        // mark.
        if (productInfo.isEmpty() && !hasRecord) {
            ToastUtil.showResId(R.string.auth_va_has_product_or_audio);
            return;
        }
        // The loading indicator stays until commitAuth's callback or the upload failure branch
        // hides it.
        showLoading();
        // With a recording, the upload must finish before commitAuth runs so that audioUrl can be
        // included.
        if (hasRecord) {
            File file = new File(recordPath);
            RemoteApi.updateAuthVoice(file, new LegacyCallback() {
                @Override
                public void onCallback(Object object) {
                    handleResponse((LspResponse<String>) object);
                }

                public void handleResponse(LspResponse<String> response) {
                    if (response != null && response.isSuccess()) {
                        // A failed or empty upload leaves audioUrl as it was, which is null on the
                        // first attempt.
                        if (response.data != null && !response.data.isEmpty()) {
                            audioUrl = response.data;
                        }
                    }
                    // Without the uploaded recording the form goes only when a product link was
                    // given.
                    if (audioUrl == null && productInfo.isEmpty()) {
                        hideLoading();
                        ToastUtil.showResId(R.string.auth_va_commit_fail);
                        return;
                    }
                    commitAuth();
                }
            });
        } else {
            commitAuth();
        }
    }

    /**
     * Sends every collected field in one request; audioUrl is null when only a product link was
     * given.
     */
    private void commitAuth() {
        RemoteApi.userAuthVa(accountName,
                gender,
                email,
                introduction,
                productInfo,
                audioUrl,
                new LegacyCallback() {
                    @Override
                    public void onCallback(Object object) {
                        handleResponse((LspResponse<Boolean>) object);
                    }

                    public void handleResponse(LspResponse<Boolean> response) {
                        hideLoading();
                        // The request counts as successful only when the response succeeds and its
                        // data is true.
                        if (response != null && response.isSuccess() && response.data) {
                            ToastUtil.showResId(R.string.auth_va_commit_suc);
                        } else {
                            ToastUtil.showResId(R.string.auth_va_commit_fail);
                        }
                        // The screen closes on success and failure alike, so the user must reopen
                        // it to try again.
                        finish();
                    }
                });
    }

    private boolean isValidEmail(String emailStr) {
        // find() accepts a match anywhere in the string, so text before or after a well-formed
        // address does not make it fail.
        Pattern pattern = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(emailStr);
        return matcher.find();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // Only the first touch of a gesture is checked, and the event is always passed on to super
        // so views still receive it.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isTouchOutsideEditText(v, evt)) {
                AppUtils.hideKeyboard((Activity) context);
            }
        }
        return super.dispatchTouchEvent(evt);
    }




    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, with left 100 and width 200, x must lie strictly between 100 and 300 to
     * count as inside, so a touch exactly on an edge counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent evt) {
        if ((v != null) && (v instanceof EditText)) {
            // 获取EditText的位置
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            if (evt.getX() > left && evt.getX() < right && evt.getY() > top && evt.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_va;
    }
}
