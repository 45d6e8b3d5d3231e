/*
 * Shows and edits a user profile passed in the launching intent as a UserCenter: avatar, nickname,
 * signature, introduction, remark, gender, tags, voice sample and Twitter link. Text fields are
 * edited in separate screens, whose changes come back as EventBus events. Each event writes the
 * new value into userCenter and refreshes the matching view. Images go from picker to crop to
 * upload, and isBackgroundUpdate decides which upload runs when the crop returns. Gender is picked
 * in a dialog and sent to the server only when it differs from the saved value. Twitter binding
 * combines the login button's callback, any saved SDK sessions and an unbind dialog, and the
 * server's outcome arrives as a TwitterBindEvent.
 */
package com.alredor.lispon.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.crop.ImageCropActivity;
import com.alredor.library.photopicker.crop.ImageCropUtils;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.ActivityPersonSettingsBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.DeleteSampleEvent;
import com.alredor.lispon.event.MyVoiceEvent;
import com.alredor.lispon.event.RemarkEvent;
import com.alredor.lispon.event.SignatureEvent;
import com.alredor.lispon.event.TagsEvent;
import com.alredor.lispon.event.TwitterBindEvent;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.person.IntroductionSettingActivity;
import com.alredor.lispon.ui.settings.person.RemarkSettingActivity;
import com.alredor.lispon.ui.settings.person.SignatureSettingActivity;
import com.alredor.lispon.ui.settings.person.TagSettingActivity;
import com.alredor.lispon.ui.settings.person.UserNickSettingActivity;
import com.alredor.lispon.ui.settings.recorder.RecordActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.GenderFourOptionDialog;
import com.alredor.lispon.view.LiveTagTextView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.internal.UserUtils;
import com.voice.live.lispon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料设置页
 */
public class PersonSettingsActivity extends BindingActivity<ActivityPersonSettingsBinding> implements View.OnClickListener {


    /**
     * Request code for the picker opened from the head layout; its result goes to the crop screen
     * and then to uploadBackground.
     */
    private static final int REQUEST_PERSON_BG_IMG = 32;
    /**
     * Request code for the picker opened from the background entry; its result goes to the crop
     * screen and then to uploadCroppedBackground.
     */
    private static final int REQUEST_PERSON_BG_OLD = 33;
    /**
     * Profile being edited, read from the launching intent; event handlers write changes into it,
     * so screens opened later from this page receive current values.
     */
    private UserCenter userCenter;
    /**
     * Holds the picked image path first, then is overwritten with the crop output path before
     * uploadBackground reads it to show the new image.
     */
    private String imagePath;
    /**
     * Set when a picker is opened, true from the head layout and false from the background entry,
     * and read when the crop result arrives to choose the upload.
     */
    private boolean isBackgroundUpdate = true;
    /**
     * Created lazily and shared by both tag-rendering paths.
     */
    private LayoutInflater inflater;

    /**
     * Puts the profile into the intent as a Serializable under the key onCreate reads;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch it.
     */
    public static void start(Context context, UserCenter center) {
        Intent intent = new Intent(context, PersonSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_user_center", center);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenter = (UserCenter) getIntent().getSerializableExtra("intent_extra_user_center");
        // Without the extra the activity closes before rendering, binding listeners or registering
        // for events, so every click and event handler below can rely on a non-null userCenter.
        if (userCenter == null) {
            finish();
        } else {
            //根据userCenter渲染页面数据
            refreshProfile();
            //监听各类点击事件
            bindListeners();
            // Registered only once the profile exists, since the subscriber methods write into
            // userCenter.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_settings;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before any request code check so the Twitter login button receives its own
        // login result whatever the code.
        viewBinding.btnTwitter.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picked image is not uploaded directly; it goes to the crop screen with output
            // written to the fixed cache file CropImage.png.
            if (requestCode == REQUEST_PERSON_BG_IMG) {
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                if (result != null && !result.isEmpty()) {
                    imagePath = result.get(0);
                    ImageCropActivity.start(this, Uri.fromFile(new File(imagePath)),
                            Uri.fromFile(new File(this.getCacheDir(), "CropImage.png")));

                }
            } else if (requestCode == 69) {
                // 图片裁剪返回
                Uri uri = ImageCropUtils.getOutput(data);
                // Request code 69 is handled as the crop result; true sends the cropped file
                // through uploadBackground, false through uploadCroppedBackground.
                if (isBackgroundUpdate) {
                    imagePath = uri.getPath();
                    uploadBackground(new File(imagePath));
                } else {
                    File newFile = new File(uri.getPath());
                    uploadCroppedBackground(newFile);
                }
            } else if (requestCode == REQUEST_PERSON_BG_OLD) {
                // Same crop step as the head path, but imagePath is left unchanged because
                // uploadCroppedBackground takes the file directly.
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                if (result != null && !result.isEmpty()) {
                    ImageCropActivity.start(this, Uri.fromFile(new File(result.get(0))),
                            Uri.fromFile(new File(this.getCacheDir(), "CropImage.png")));

                }
            }
        }
    }


    /**
     * 根据userCenter渲染页面
     */
    private void refreshProfile() {
        // Fills every profile view from userCenter; it runs once from onCreate, and later changes
        // arrive through the event handlers, which update single views instead.
        viewBinding.titleBar.titleTv.setText(R.string.person_setting_ui_title);
        if (null != userCenter) {
            // Glide is used only when GlideWrap returns an instance; otherwise the header image
            // keeps whatever the layout gives it.
            if (null != GlideWrap.getGlide(PersonSettingsActivity.this)) {
                GlideWrap.getGlide(PersonSettingsActivity.this)
                        .load(userCenter.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(viewBinding.ivHeader);
            }
            viewBinding.tvNick.setText(userCenter.userNick);

            if (null != userCenter.signature) {
                // Line breaks are stripped so the signature shows on one line; a null signature
                // leaves the view's text as it is.
                viewBinding.signature.setText(userCenter.signature.replaceAll("\n", ""));
            }

            viewBinding.introduction.setText(userCenter.introduction);

            viewBinding.remark.setText(userCenter.remark);
        }

        if (null != userCenter) {
            // Seeded from the saved value; it stays 0 when there is no profile.
            gender = userCenter.sex;
        }
        updateGenderLabel();

        // Old tag views are removed first so rendering again does not duplicate chips.
        viewBinding.tagContainer.removeAllViews();
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        if (userCenter != null && userCenter.userTags != null) {
            for (String tag : userCenter.userTags) {
                // Each tag becomes its own wrap-content chip with a 12px right margin; a null tag
                // list leaves the container empty.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 12, 0);
                LiveTagTextView tagTextView = (LiveTagTextView) inflater.inflate(R.layout.item_live_tag, null);
                tagTextView.setTextAndBackground(tag);
                tagTextView.setLayoutParams(params);
                viewBinding.tagContainer.addView(tagTextView);
            }
        }

        if (null != userCenter) {
            // A null or empty myvoice shows the prompt to record; otherwise the tip offers to
            // update the existing sample.
            if (!TextUtils.isEmpty(userCenter.myvoice)) {
                viewBinding.tvSampleVoiceTip.setText(R.string.person_setting_voice_update);
            } else {
                viewBinding.tvSampleVoiceTip.setText(R.string.person_setting_voice_msg);
            }
        }
        // twitter 图标点击事件
        if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null &&
                !TextUtils.isEmpty(AccountManager.getUser().userCenter.webpage)) {
            // Twitter clicks are attached here only when the stored account already has a webpage;
            // bindListeners and the login callback attach them in the other cases.
            viewBinding.twitterTv.setText(UserUtils.formatScreenName(AccountManager.getUser().userCenter.webpage));
            viewBinding.twitterTv.setOnClickListener(this);
            viewBinding.twitterLayout.setOnClickListener(this);
        }
    }

    /**
     * Shows loading and uploads the file through updatePortrait; on a successful, non-empty reply
     * it loads imagePath into the header view, while a null, failed or empty reply ends in the
     * failure toast.
     */
    private void uploadBackground(File file) {
        showLoading();
        RemoteApi.updatePortrait(file, new LegacyCallback() {
            @Override
            public void onCallback(Object o) {
                onUploadResponse((LspResponse) o);
            }

            public void onUploadResponse(LspResponse<String> response) {
                // Loading is hidden before the checks so it also ends on failure.
                hideLoading();
                if (response == null || !response.isSuccess() || response.data == null || response.data.isEmpty()) {
                    ToastUtil.showResId(R.string.person_setting_bg_update_fail);
                    return;
                }
                // Disk and memory caches are skipped because every crop writes to the same
                // CropImage.png path, so a cached copy of an earlier crop could otherwise be
                // shown.
                if (null != GlideWrap.getGlide(PersonSettingsActivity.this.context)) {
                    GlideWrap.getGlide(PersonSettingsActivity.this.context)
                            .load(imagePath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .error(R.mipmap.default_error)
                            .centerCrop()
                            .crossFade()
                            .into(viewBinding.ivHeader);
                }
            }
        });
    }

    //上传性别标签
    private void uploadGender() {
        // Skips the request when there is no profile or the selection equals the saved value;
        // userCenter.sex is updated once the server accepts a change.
        if (userCenter == null || userCenter.sex == gender) {
            return;
        }
        // Copied so a change to gender before the reply cannot be stored as the saved value; a
        // failed reply leaves userCenter.sex unchanged, so the next dismiss sends it again.
        final int newGender = gender;
        RemoteApi.updateProfileSex(gender, new LegacyCallback() {
            @Override
            public void onCallback(Object o) {
                onSexSaveResponse((LspResponse) o);
            }

            public void onSexSaveResponse(LspResponse<Boolean> response) {
                if (response != null && response.isSuccess()) {
                    userCenter.sex = newGender;
                }
            }
        });
    }

    /**
     * Uploads the crop through updateBgImg; unlike uploadBackground it only reports the outcome by
     * toast and updates no view.
     */
    private void uploadCroppedBackground(File cropFile) {
        showLoading();
        RemoteApi.updateBgImg(cropFile, new LegacyCallback() {
            @Override
            public void onCallback(Object o) {
                onUploadCroppedResponse((LspResponse) o);
            }

            public void onUploadCroppedResponse(LspResponse<String> response) {
                hideLoading();
                if (response == null || !response.isSuccess() || response.data == null || response.data.isEmpty()) {
                    ToastUtil.showResId(R.string.person_setting_bg_update_fail);
                    return;
                }
                ToastUtil.showResId(R.string.person_setting_bg_update_suc);
            }
        });
    }

    /**
     * Runs only when userCenter exists; every view bound here is dispatched through onClick.
     */
    private void bindListeners() {
        viewBinding.genderLayout.setOnClickListener(this);
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.voiceLayout.setOnClickListener(this);
        viewBinding.nickLayout.setOnClickListener(this);
        viewBinding.introductionLayout.setOnClickListener(this);
        viewBinding.signatureLayout.setOnClickListener(this);
        viewBinding.remarkLayout.setOnClickListener(this);
        viewBinding.headLayout.setOnClickListener(this);
        viewBinding.tvBackground.setOnClickListener(this);
        viewBinding.tagLayout.setOnClickListener(this);

        // twitter 绑定相关
        viewBinding.btnTwitter.setBackground(null);
        // Set a callback for the login result
        viewBinding.btnTwitter.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // On login success the screen name is shown and sent as the profile webpage with
                // no callback, and the Twitter views become clickable; a failed login changes
                // nothing.
                viewBinding.twitterTv.setText(UserUtils.formatScreenName(result.data.getUserName()));
                RemoteApi.updateProfileWebpage(UserUtils.formatScreenName(result.data.getUserName()).toString(), null);
                viewBinding.twitterLayout.setOnClickListener(PersonSettingsActivity.this);
                viewBinding.twitterTv.setOnClickListener(PersonSettingsActivity.this);
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

        // With any saved SDK session the Twitter entry is clickable even without a bound webpage,
        // so one of those accounts can be chosen.
        if (!TwitterCore.getInstance().getSessionManager().getSessionMap().isEmpty()) {
            viewBinding.twitterLayout.setOnClickListener(this);
            viewBinding.twitterTv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with each bound view in turn.
        if (viewBinding.titleBar.titleTv == view) {
            onBackPressed();
        } else if (viewBinding.voiceLayout == view) {
            // The dot on the voice entry is cleared once, and a preference flag records that it
            // was seen.
            if (viewBinding.sampleVoiceTv.getShowDot()) {
                PreferenceStoreFactory.getPreferences("local_data").putBoolean("com_person_init", true);
                viewBinding.sampleVoiceTv.setShowDot(false);
            }
            StatisticHelper2.recordOnce("action_click_sample_voice");
            // With no recorded sample the recorder opens empty; otherwise it receives the existing
            // sample and its length.
            if (TextUtils.isEmpty(userCenter.myvoice)) {
                RecordActivity.start(context);
            } else {
                RecordActivity.startWithAuthAndDuration(context, userCenter.myvoice, userCenter.myvoiceLength, 0);
            }
        } else if (viewBinding.nickLayout == view) {
            UserNickSettingActivity.start(context, userCenter);
        } else if (viewBinding.introductionLayout == view) {
            IntroductionSettingActivity.start(context, userCenter);
        } else if (viewBinding.signatureLayout == view) {
            SignatureSettingActivity.start(context, userCenter);
        } else if (viewBinding.remarkLayout == view) {
            RemarkSettingActivity.start(context, userCenter);
        } else if (viewBinding.headLayout == view) {
            // The head picker opens only after both storage permissions are granted; a denial does
            // nothing.
            PermissionRequest.Builder builder = new PermissionRequest.Builder();
            builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionManager.with(this)
                    .request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            PhotoPickerActivity.start(PersonSettingsActivity.this, REQUEST_PERSON_BG_IMG);
                            // Set right after starting the picker, before its result can arrive,
                            // so the crop result sees true.
                            isBackgroundUpdate = true;
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
        } else if (viewBinding.tvBackground == view) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder();
            builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionManager.with(this)
                    .request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            PhotoPickerActivity.start(PersonSettingsActivity.this, REQUEST_PERSON_BG_OLD);
                            // false sends the later crop result to uploadCroppedBackground.
                            isBackgroundUpdate = false;
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
        } else if (viewBinding.tagLayout == view) {
            Intent tagIntent = new Intent(context, TagSettingActivity.class);
            // Current tags are passed as a copied list under "tag_start"; with no tags the extra
            // is omitted, and the new list comes back as a TagsEvent.
            if (userCenter != null && userCenter.userTags != null) {
                tagIntent.putStringArrayListExtra("tag_start", new ArrayList<>(userCenter.userTags));
            }
            startActivity(tagIntent);
        } else if (viewBinding.twitterTv == view || viewBinding.twitterLayout == view) {
            // A bound webpage turns the click into an unbind offer; confirming sends an empty
            // webpage and keeps loading shown until TwitterBindEvent hides it.
            if (!TextUtils.isEmpty(userCenter.webpage)) {
                final UnbindTwitterDialog unbindDialog = new UnbindTwitterDialog(this);
                // show runs before setConfirmListener because the dialog's onCreate, triggered by
                // show, resets the unbind button's listener to its own handler.
                unbindDialog.show();
                unbindDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteApi.updateProfileWebpage("", null);
                        showLoading();
                        unbindDialog.dismiss();
                    }
                });
                return;
            }
            // Without a bound webpage but with saved SDK sessions, their user names are listed,
            // plus an extra last entry for logging into a new account.
            if (!TwitterCore.getInstance().getSessionManager().getSessionMap().isEmpty()) {
                Map<Long, TwitterSession> map = TwitterCore.getInstance().getSessionManager().getSessionMap();
                List<String> sessionNames = new ArrayList<>();
                for (Map.Entry<Long, TwitterSession> entry : map.entrySet()) {
                    sessionNames.add(entry.getValue().getUserName());
                }
                // 最后一项用于登录新的 twitter 账号
                sessionNames.add(getString(R.string.create_new_twitter_session));
                // Marks the extra entry's position: with two sessions count is 3, and position 2
                // is the new-account item.
                final int count = sessionNames.size();
                final TwitterAccountDialog twitterDialog = new TwitterAccountDialog(this, sessionNames);
                twitterDialog.setItemClickListener(new BaseAdapter2.ItemClickListener<String>() {
                    @Override
                    public void onItemClick(View view, String data, int pos) {

                    }

                    @Override
                    public void onItemLongClick(View view, String data, int pos) {
                        // The dialog's holder reports a plain tap through onItemLongClick, so
                        // selection is handled here and onItemClick stays empty.
                        if (pos != count - 1) {
                            RemoteApi.updateProfileWebpage(UserUtils.formatScreenName(data).toString(), null);
                            showLoading();
                        } else {
                            // Cookies are cleared before the login button is triggered, so the web
                            // login does not start from stored cookies.
                            AppUtils.clearCookies(view.getContext());
                            viewBinding.btnTwitter.performClick();
                        }
                        twitterDialog.dismiss();
                    }
                });
                twitterDialog.show();
            } else {
                // With no bound webpage and no saved session, the login flow starts at once.
                viewBinding.btnTwitter.performClick();
            }
        } else if (viewBinding.genderLayout == view) {
            // Built once and seeded with gender at that moment; each dismiss reads the selection,
            // updates the label and uploads it if it changed.
            if (sexDialog == null) {
                sexDialog = new GenderFourOptionDialog(this.context, gender);
                sexDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gender = sexDialog.getSelectedGender();
                        updateGenderLabel();
                        uploadGender();
                    }
                });
            }
            sexDialog.show();
            // Opening the dialog records the click in preferences and clears the dot on the gender
            // title.
            PreferenceStoreFactory.getPreferences("local_data").putBoolean("setting_sex_click", true);
            viewBinding.genderTitle.setShowDot(false);
        }
    }

    /**
     * Reused every time the gender row is opened.
     */
    private GenderFourOptionDialog sexDialog;
    /**
     * Current selection: 0 shows the dialog-title text, 1 male, 2 female, 3 both.
     */
    private int gender = 0;

    private void updateGenderLabel() {
        // Values outside 0 to 3 leave the label unchanged.
        switch (gender) {
            case 0:
                viewBinding.gender.setText(R.string.voice_gender_dialog_title);
                break;
            case 1:
                viewBinding.gender.setText(R.string.gender_male);
                break;
            case 2:
                viewBinding.gender.setText(R.string.gender_female);
                break;
            case 3:
                viewBinding.gender.setText(R.string.gender_both);
                break;
            default:
        }
    }

    /**
     * Handlers below run only while registered and, with MAIN mode, on the main thread; each
     * writes into userCenter before updating its view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event) {
        // The nickname arrives in AnswerListChangedEvent.
        userCenter.userNick = event.userNick;
        viewBinding.tvNick.setText(userCenter.userNick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshEvent event) {
        // The introduction arrives in AnswerRefreshEvent.
        userCenter.introduction = event.introduction;
        viewBinding.introduction.setText(userCenter.introduction);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignatureEvent event) {
        userCenter.signature = event.signature;
        // Here a null signature clears the view, whereas refreshProfile leaves it untouched.
        if (null != userCenter.signature) {
            viewBinding.signature.setText(userCenter.signature.replaceAll("\n", ""));
        } else {
            viewBinding.signature.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemarkEvent event) {
        userCenter.remark = event.remark;
        viewBinding.remark.setText(userCenter.remark);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagsEvent event) {
        if (userCenter != null) {
            // Tags are rendered the same way as in refreshProfile, but with an 18px right margin.
            userCenter.userTags = event.tags;
        }
        viewBinding.tagContainer.removeAllViews();
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        if (userCenter != null && userCenter.userTags != null) {
            for (String tag : userCenter.userTags) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 18, 0);
                LiveTagTextView tagTextView = (LiveTagTextView) inflater.inflate(R.layout.item_live_tag, null);
                tagTextView.setTextAndBackground(tag);
                tagTextView.setLayoutParams(params);
                viewBinding.tagContainer.addView(tagTextView);
            }
        }
    }

    /**
     * With no thread mode given, this runs on the posting thread. Bind or unbind is reported by
     * whether the returned webpage is empty, and both profile copies are updated and saved only
     * when the stored account user exists.
     */
    @Subscribe
    public void onMessageEvent(TwitterBindEvent event) {
        hideLoading();
        if (event.isSuccess()) {
            if (TextUtils.isEmpty(event.webpage)) {
                ToastUtil.showResId(R.string.unbind_twitter_success);
            } else {
                ToastUtil.showResId(R.string.bind_twitter_success);
            }
            viewBinding.twitterTv.setText(UserUtils.formatScreenName(event.webpage));
            if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null) {
                userCenter.webpage = event.webpage;
                AccountManager.getUser().userCenter.webpage = event.webpage;
                AccountManager.saveUser(AccountManager.getUser());
            }
        } else {
            // Any unsuccessful event shows the no-network toast, whatever the cause.
            ToastUtil.showResId(R.string.no_network);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyVoiceEvent event) {
        if (userCenter != null) {
            // Stores the new sample and its length, then picks the matching tip text.
            userCenter.myvoice = event.voice;
            userCenter.myvoiceLength = event.voiceLength;
            if (!TextUtils.isEmpty(userCenter.myvoice)) {
                viewBinding.tvSampleVoiceTip.setText(R.string.person_setting_voice_update);
            } else {
                viewBinding.tvSampleVoiceTip.setText(R.string.person_setting_voice_msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteSampleEvent event) {
        if (null != userCenter) {
            // Resetting the sample makes the next voice click open the recorder empty.
            userCenter.myvoice = null;
            userCenter.myvoiceLength = 0;
            viewBinding.tvSampleVoiceTip.setText(R.string.person_setting_voice_msg);
        }
    }
}
