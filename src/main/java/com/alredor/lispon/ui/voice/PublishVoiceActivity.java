/*
 * Lets a user publish a voice post made of a recording, text with an optional #topic, up to four
 * photos and an optional answer type. The Next button's state is recomputed by updateSubmitState
 * on each text change, recorder state change and photo change. Tapping Next validates the input,
 * requires login, then hands off to AnswerFreeTypeTagActivity under request code 14; an OK result
 * from it posts a PublishSuccessEvent and closes this screen. Topic words typed in the edit text
 * drive ChallengeSearchPresenter, whose results fill topicRv with the typed keyword kept as the
 * first entry. The activity is on EventBus from onCreate to onDestroy, so a login finished on
 * another screen can resume a deferred publish.
 */
package com.alredor.lispon.ui.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.PhotoPreviewActivity;
import com.alredor.library.photopicker.SelectMode;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.ActivityPublishVoiceBinding;
import com.alredor.lispon.databinding.ItemPredictTopicListItemBinding;
import com.alredor.lispon.datasource.model.challenge.ChallengeSearchInfo;
import com.alredor.lispon.datasource.model.challenge.IChallengeSearchInfo;
import com.alredor.lispon.event.PublishSuccessEvent;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.search.ChallengeSearchPresenter;
import com.alredor.lispon.ui.search.ChallengeSearchView;
import com.alredor.lispon.ui.settings.qamanager.AnswerFreeTypeTagActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerTypeActivity;
import com.alredor.lispon.ui.settings.recorder.RecorderComponent;
import com.alredor.lispon.ui.settings.recorder.RecorderConfig;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.alredor.lispon.view.NavHeadView;
import com.alredor.lispon.view.PageHelper;
import com.alredor.lispon.view.TopicEditText;
import com.voice.live.lispon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishVoiceActivity extends BindingActivity<ActivityPublishVoiceBinding> implements TextWatcher,
        View.OnClickListener, ChallengeSearchView, RecorderComponent.OnStateChangeListener, PhotoGridAdapter.OnPhotoRemovedListener, TopicEditText.TopicSymbolListener, PageHelper.PageCallback {
    /**
     * Topic id sent with the post; -1 when the intent carries none, replaced by the id of a topic
     * picked from the suggestion list.
     */
    private int songListId = -1;
    /**
     * Topic name sent with the post; when topicFixed is false it is re-read from the edit text
     * before validation and again at publish time.
     */
    private String categoryName = "";
    private ConfirmDialog confirmDialog;
    /**
     * True when the intent supplied a category name, even an empty one; this locks the topic in
     * the edit text and stops categoryName from being re-read from it.
     */
    private boolean topicFixed;
    /**
     * Set when publishing was deferred to the login screen; the LoginEvent handler resumes the
     * publish once and then clears it.
     */
    private boolean pendingLoginPublish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_voice;
    }

    private TopicPredictAdapter topicAdapter;
    ChallengeSearchPresenter searchHelper;

    /**
     * Selected photo paths without the add sentinel; passed to the picker and preview screens, and
     * kept in step with the adapter's separate copy by onPhotoRemoved and updatePhotos.
     */
    private final ArrayList<String> photoPaths = new ArrayList<>();      //图片路径
    private PhotoGridAdapter photoAdapter;
    /**
     * Chosen answer type as an index into AnswerTypeActivity.typeLabelResIds; -1 means none has
     * been chosen yet.
     */
    private int typeIndex = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        EventBus.getDefault().register(this);

        topicAdapter = new TopicPredictAdapter(this);
        viewBinding.topicRv.setAdapter(topicAdapter);
        // Plain item clicks do nothing here; TopicViewHolder reports a row tap through
        // onItemLongClick, which is what selects the topic.
        topicAdapter.setItemClickListener(new BaseAdapter2.ItemClickListener<IChallengeSearchInfo>() {
            @Override
            public void onItemClick(View v, IChallengeSearchInfo data, int position) {

            }

            @Override
            public void onItemLongClick(View v, IChallengeSearchInfo data, int position) {
                onTopicSelected(data);
            }
        });
        viewBinding.topicRv.setLayoutManager(new LinearLayoutManager(this));
        searchHelper = new ChallengeSearchPresenter(this);

        new PageHelper(this).setCallback(this);

        // Guests cannot start recording: the touch is consumed and the login screen opens.
        // Signed-in users get false, so the progress bar handles the touch normally.
        viewBinding.recordComponent.getProgressBar().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!AccountManager.isLoggedIn()) {
                    StatisticHelper2.recordOnce("add_voice_without_login ");
                    AccountManagerActivity.start(v.getContext(), "addVoice");
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Both extras are optional; without them songListId stays -1 and categoryName is null,
        // leaving the topic free to edit.
        songListId = getIntent().getIntExtra("intent_song_list_id", -1);
        categoryName = getIntent().getStringExtra("intent_category_name");
        viewBinding.etContext.setTopicSymbolListener(this);
        if (categoryName != null) {
            topicFixed = true;
            viewBinding.etContext.setFixedTopic(true);
            viewBinding.etContext.setTopicName(categoryName);
        }
        // The watcher is added before the category name is appended, so that append already runs
        // updateSubmitState.
        viewBinding.etContext.addTextChangedListener(this);
        if (!TextUtils.isEmpty(categoryName)) {
            viewBinding.etContext.append(categoryName);
            viewBinding.etContext.append(" ");
        }
        viewBinding.tagLayout.setOnClickListener(this);
        viewBinding.topicMark.setOnClickListener(this);

        viewBinding.navHead.setTitle(getResources().getString(R.string.publish_voice_title));
        viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Next-button handler: checks the network, the topic length and the content, then
                // goes through checkAndPublish for the login check.
                if (!AppUtils.isNetworkConnected(context)) {
                    ToastUtil.showResId(R.string.publish_not_network);
                } else {
                    String context = viewBinding.etContext.getText().toString();
                    String path = null;
                    if (viewBinding.recordComponent.getVoiceFile() != null && !TextUtils.isEmpty(viewBinding.recordComponent.getVoiceFile().getAbsolutePath())) {
                        path = viewBinding.recordComponent.getVoiceFile().getAbsolutePath();
                    }

                    if (!topicFixed) {
                        categoryName = viewBinding.etContext.getTopicName();
                    }

                    // A topic of 21 characters passes; one of 22 is rejected with a toast and
                    // nothing is published.
                    if (categoryName != null && categoryName.length() > 21) {
                        ToastUtil.showResId(R.string.exceed_topic_max_length);
                        return;
                    }

                    int voiceDurationMs = viewBinding.recordComponent.getVoiceDuration();
                    // Same rule as the first branch of updateSubmitState, inverted: a voice file
                    // longer than RecorderConfig.minDuration, plus either text or at least one
                    // photo. The inner test picks which tip to show, and the voice tip takes
                    // priority over the content tip.
                    if (TextUtils.isEmpty(path) || voiceDurationMs <= RecorderConfig.minDuration || (TextUtils.isEmpty(context) && photoPaths.size() <= 0)) {
                        if (TextUtils.isEmpty(path) || voiceDurationMs < RecorderConfig.minDuration) {
                            ToastUtil.showResId(R.string.publish_not_voice_tips);
                        } else {
                            ToastUtil.showResId(R.string.publish_not_context_tips);
                        }
                        return;
                    }
                    // checkAndPublish repeats the content check before choosing between publishing
                    // now and opening login.
                    checkAndPublish();
                }
            }
        });
        // Starts disabled; updateSubmitState enables it once there is a usable recording or other
        // content.
        viewBinding.navHead.setRightTextEnable(false);

        viewBinding.etContext.setFilters(new InputFilter[]{new MaxLengthInputFilter(400)});
        viewBinding.recordComponent.setListener(this);
        viewBinding.navHead.setRightText(getResources().getString(R.string.next));
        viewBinding.gridView.setNumColumns(4);
        viewBinding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sentinel tile is always last, so any other position indexes photoPaths
                // directly; the preview screen receives that position as its current item.
                if (PhotoGridAdapter.FLAG_ADD.equals(parent.getItemAtPosition(position).toString())) {
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Storage permission is requested on each tap of the add tile; a denial leaves
                    // the screen as it is.
                    PermissionManager.with(PublishVoiceActivity.this).request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions) {

                        }

                        @Override
                        public void onGranted() {
                            //选取图片
                            Intent imagePickerIntent = new Intent(PublishVoiceActivity.this, PhotoPickerActivity.class);
                            imagePickerIntent.putExtra("max_select_count", 4);
                            imagePickerIntent.putExtra("show_camera", false);
                            imagePickerIntent.putExtra("select_count_mode", Integer.parseInt(SelectMode.MULTI.toString()));
                            // The current selection is passed to the picker as default_result; the
                            // picker's select_result under request 10 later replaces photoPaths
                            // wholesale.
                            imagePickerIntent.putStringArrayListExtra("default_result", photoPaths);
                            startActivityForResult(imagePickerIntent, 10);
                        }
                    });
                } else {
                    Intent photoPreviewIntent = new Intent(PublishVoiceActivity.this, PhotoPreviewActivity.class);
                    photoPreviewIntent.putExtra("extra_current_item", position);
                    photoPreviewIntent.putStringArrayListExtra("extra_photos", photoPaths);
                    // The preview screen's preview_result under request 11 replaces photoPaths in
                    // the same way.
                    startActivityForResult(photoPreviewIntent, 11);
                }
            }
        });
        // The adapter copies photoPaths, so a later change to either list does not reach the other
        // on its own.
        photoAdapter = new PhotoGridAdapter(this, photoPaths);
        photoAdapter.setOnPhotoRemovedListener(this);
        viewBinding.gridView.setAdapter(photoAdapter);

        // Has no effect while typeIndex is -1.
        refreshTypeLabel();

        viewBinding.topicRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatisticHelper2.recordOnce("scroll_topic_list");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored for every request code, leaving the photos, the type
        // and the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:   //图片选取回调
                    updatePhotos(data.getStringArrayListExtra("select_result"));
                    break;
                case 11:
                    updatePhotos(data.getStringArrayListExtra("preview_result"));
                    break;
                // Publish finished: the returned tag id (0 if absent) is forwarded to this
                // screen's caller, other screens learn of it through PublishSuccessEvent, and this
                // screen closes.
                case 14:
                    int tagId = data.getIntExtra("tag.id", 0);
                    Intent i = new Intent();
                    i.putExtra("tag.id", tagId);
                    setResult(RESULT_OK, i);
                    PublishSuccessEvent pe = new PublishSuccessEvent();
                    pe.success = true;
                    EventBus.getDefault().post(pe);
                    StatisticHelper2.recordOnce("publish_voice_success");
                    finish();
                    break;
                case 12:
                    // Type picker result (-1 if the extra is absent); the label and the statistic
                    // are only touched when the index actually changed.
                    int index = data.getIntExtra("index", -1);
                    if (typeIndex != index) {
                        typeIndex = index;
                        StatisticHelper2.recordOnce("publish_voice_chose_type");
                        refreshTypeLabel();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An enabled Next button means there is content to lose, so the user is asked before
        // leaving. Otherwise the recorder handles the exit and gets only a weak reference, so it
        // does not keep the activity reachable.
        if (viewBinding.navHead.isRightEnable()) {
            showExitDialog();
        } else {
            AppUtils.hideSoftInputForFocus(this);
            viewBinding.recordComponent.handleExit(new WeakReference<Activity>(this));
        }
    }

    /**
     * Final gate before publishing: repeats the content rule, then publishes at once for a
     * signed-in user, or opens login and marks the publish as pending for onMessageEvent.
     */
    private void checkAndPublish() {
        String context = viewBinding.etContext.getText().toString();
        String path = null;
        if (viewBinding.recordComponent.getVoiceFile() != null && !TextUtils.isEmpty(viewBinding.recordComponent.getVoiceFile().getAbsolutePath())) {
            path = viewBinding.recordComponent.getVoiceFile().getAbsolutePath();
        }
        int voiceDurationMs = viewBinding.recordComponent.getVoiceDuration();
        if (TextUtils.isEmpty(path) || voiceDurationMs <= RecorderConfig.minDuration || (TextUtils.isEmpty(context) && photoPaths.size() <= 0)) {
            if (TextUtils.isEmpty(path) || voiceDurationMs < RecorderConfig.minDuration) {
                ToastUtil.showResId(R.string.publish_not_voice_tips);
            } else {
                ToastUtil.showResId(R.string.publish_not_context_tips);
            }
            return;
        }

        if (AccountManager.isLoggedIn()) {
            startPublish();
        } else {
            AccountManagerActivity.start(this);
            pendingLoginPublish = true;
            return;
        }
    }

    /**
     * Replaces photoPaths with the returned list and rebuilds the adapter, because the old adapter
     * keeps its own copy and would still show the previous photos.
     */
    private void updatePhotos(ArrayList<String> photos) {
        if (photoPaths.size() > 0) {
            photoPaths.clear();
        }
        photoPaths.addAll(photos);
        photoAdapter = new PhotoGridAdapter(this, photoPaths);
        photoAdapter.setOnPhotoRemovedListener(this);
        viewBinding.gridView.setAdapter(photoAdapter);
        updateSubmitState();
    }

    /**
     * Green and enabled means a voice longer than minDuration plus text or photos. Gray but
     * enabled covers a valid voice with no text or photos, so a tap shows the content tip, and
     * also text or photos with a long enough duration but no voice file. Anything else is gray and
     * disabled, such as text typed while the duration is at or below minDuration. The enabled
     * state also decides whether back shows the exit dialog.
     */
    private void updateSubmitState() {
        String context = viewBinding.etContext.getText().toString();
        String path = null;
        if (viewBinding.recordComponent.getVoiceFile() != null && !TextUtils.isEmpty(viewBinding.recordComponent.getVoiceFile().getAbsolutePath())) {
            path = viewBinding.recordComponent.getVoiceFile().getAbsolutePath();
        }
        int duration = viewBinding.recordComponent.getVoiceDuration();
        if (!TextUtils.isEmpty(path) && duration > RecorderConfig.minDuration
                && (!TextUtils.isEmpty(context) || photoPaths.size() > 0)) {
            viewBinding.navHead.setRightTextEnable(true);
            viewBinding.navHead.setRightTextColor(R.color.text_green_color);
        } else {
            if (!TextUtils.isEmpty(path) && duration > RecorderConfig.minDuration) {
                viewBinding.navHead.setRightTextEnable(true);
                viewBinding.navHead.setRightTextColor(R.color.text_gray_color);
            } else if ((TextUtils.isEmpty(context) && photoPaths.size() <= 0) || duration <= RecorderConfig.minDuration) {
                viewBinding.navHead.setRightTextEnable(false);
                viewBinding.navHead.setRightTextColor(R.color.text_gray_color);
            } else {
                viewBinding.navHead.setRightTextEnable(true);
                viewBinding.navHead.setRightTextColor(R.color.text_gray_color);
            }
        }
    }

    /**
     * Leaves the label untouched while no type is chosen; an index beyond typeLabelResIds is reset
     * to 0 and kept, so the first type is shown.
     */
    private void refreshTypeLabel() {
        if (typeIndex != -1) {
            if (typeIndex >= AnswerTypeActivity.typeLabelResIds.length) {
                typeIndex = 0;
            }
            viewBinding.typeText.setText(AnswerTypeActivity.typeLabelResIds[typeIndex]);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == viewBinding.tagLayout) {
            // The type picker opens with the current index and answers under request 12.
            AnswerTypeActivity.start(this, null, 0, null, typeIndex, 12);
            StatisticHelper2.recordOnce("publish_voice_click_type");
        } else if (v == viewBinding.topicMark) {
            viewBinding.etContext.getText().insert(viewBinding.etContext.getSelectionStart(), "#");
        }
    }

    /**
     * Any recorder state change can change the voice file or its duration, so the button state is
     * recomputed.
     */
    @Override
    public void onStateChanged(int state) {
        updateSubmitState();
    }

    /**
     * Runs on the main thread, and only a successful login resumes a deferred publish. A failed
     * login leaves the flag set, while clearing it after a publish stops a later login from
     * publishing again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            if (pendingLoginPublish) {
                startPublish();
                pendingLoginPublish = false;
            }
        }
    }

    /**
     * Hands the voice file, its duration, photos, text, topic id and topic name to
     * AnswerFreeTypeTagActivity; its OK result under request 14 finishes this screen in
     * onActivityResult. Empty text is sent as an empty string.
     */
    private void startPublish() {
        if (!topicFixed) {
            categoryName = viewBinding.etContext.getTopicName();
        }
        String content = !TextUtils.isEmpty(viewBinding.etContext.getText()) ? viewBinding.etContext.getText().toString() : "";
        AnswerFreeTypeTagActivity.startPublish(this, viewBinding.recordComponent.getVoiceFile().getPath(),
                viewBinding.recordComponent.getVoiceDuration(), 0, photoPaths, content, songListId, categoryName, 14);
    }

    private void showExitDialog() {
        // No dialog is shown once the screen is destroyed or not resumed.
        if (isDestroyed() || !resumed) {
            return;
        }
        // The dialog is built once and reused; a second back press while it is showing does
        // nothing.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context, R.string.publish_eixt_title, R.string.publish_confirm_ok, R.string.publish_confirm_cancel, true);
        } else if (confirmDialog.isShowing()) {
            return;
        }
        confirmDialog.show();
        // The listener is set again after show() on every call. The confirm button only dismisses
        // the dialog and keeps the user here; any other button cancels recording and closes the
        // screen without publishing.
        confirmDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    confirmDialog.dismiss();
                } else {
                    viewBinding.recordComponent.cancelRecording();
                    finish();
                }
            }
        });
    }

    @Override
    public void onPhotoRemoved(String path) {
        // Keeps the activity's list in step with the adapter's copy, which has already dropped the
        // path; ArrayList.remove drops only the first match if a path appears twice.
        photoPaths.remove(path);
        updateSubmitState();
    }

    /**
     * Called for a tapped suggestion: records the topic title and id, and replaces the partly
     * typed topic word with the full title plus a space. When no predict range is known, only the
     * fields change. If topicFixed is false, categoryName is re-read from the text at publish time
     * anyway.
     */
    public void onTopicSelected(IChallengeSearchInfo data) {
        StatisticHelper2.recordOnce("choose_topic_from_search");
        categoryName = data.getTitle();
        songListId = data.getId();
        if (viewBinding.etContext.getCurrentPredictWordStart() != -1 && viewBinding.etContext.getCurrentPredictWordEnd() != -1) {
            viewBinding.etContext.getText().replace(viewBinding.etContext.getCurrentPredictWordStart(),
                    viewBinding.etContext.getCurrentPredictWordEnd(), data.getTitle() + " ");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit re-evaluates the Next button.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean isActive() {
        // Reports the view as active until the base activity's destroyed flag is set.
        return !destroyed;
    }

    @Override
    public void onError(int code, int extra) {
        // On a failed search the list holds only the typed keyword as a new-topic entry, so the
        // user can still pick that topic.
        List<IChallengeSearchInfo> infos = new ArrayList<>();
        //推荐最前保留创建话题。
        ChallengeSearchInfo challengeSearchInfo = new ChallengeSearchInfo();
        challengeSearchInfo.setTitle(searchHelper.getKeyword());
        infos.add(0, challengeSearchInfo);
        topicAdapter.setItems(infos);
    }

    @Override
    public void onChallengesLoaded(int nextPage, List<IChallengeSearchInfo> infos) {
        // The keyword is prepended as a new-topic entry unless the first result's title matches it
        // exactly, case included. For example, keyword "run" with results ["running"] becomes
        // ["run", "running"], while results that start with "run" stay as they are. The given list
        // is changed in place, and nextPage is not used.
        if (infos.isEmpty() || !TextUtils.equals(searchHelper.getKeyword(), infos.get(0).getTitle())) {
            ChallengeSearchInfo challengeSearchInfo = new ChallengeSearchInfo();
            challengeSearchInfo.setTitle(searchHelper.getKeyword());
            infos.add(0, challengeSearchInfo);
        }
        topicAdapter.setItems(infos);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {

    }

    @Override
    public void onKeyboardStateChanged(boolean show, int height) {
        // The recorder is hidden while the keyboard is up. When it goes down the recorder returns
        // 100 ms later, and the topic list is hidden at once.
        if (show) {
            viewBinding.recordComponent.setVisibility(View.GONE);
        } else {
            ThreadUtil.postOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    viewBinding.recordComponent.setVisibility(View.VISIBLE);
                }
            }, 100L);
            viewBinding.topicRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPredictWordChanged(String predictWord, boolean
            exceedLimit) {
        // A non-null word means a topic is being typed, so the suggestions are shown and searched.
        // For null the list hides and its items are cleared, and the too-long toast appears only
        // if the list was still visible.
        if (predictWord != null) {
            if (viewBinding.topicRv.getVisibility() != View.VISIBLE) {
                viewBinding.topicRv.setVisibility(View.VISIBLE);
            }
            searchHelper.search(predictWord);
        } else {
            if (viewBinding.topicRv.getVisibility() != View.GONE) {
                viewBinding.topicRv.setVisibility(View.GONE);
                if (exceedLimit) {
                    ToastUtil.showResId(R.string.exceed_topic_max_length);
                }
            }
            topicAdapter.clearItems();
        }
    }

    @Override
    public void onTopicNameChanged(String topicName) {
        // Any topic name change hides the suggestion list.
        if (viewBinding.topicRv.getVisibility() != View.GONE) {
            viewBinding.topicRv.setVisibility(View.GONE);
        }
    }

    /**
     * Suggestion list adapter; each row shows only the topic title.
     */
    static class TopicPredictAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, IChallengeSearchInfo> {
        public TopicPredictAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_predict_topic_list_item, parent, false);
        }

        @Override
        public TopicViewHolder newViewHolder(View view, int viewType) {
            return new TopicViewHolder(view);
        }

        /**
         * Inner (non-static) class, so it can reach the adapter's listener field. A row tap is
         * reported as onItemLongClick, which the activity uses to select the topic, so the
         * listener must be set before any row is tapped.
         */
        class TopicViewHolder extends BaseAdapter2.ViewHolder<ItemPredictTopicListItemBinding, IChallengeSearchInfo>
                 {
            public TopicViewHolder(final View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemLongClick(itemView, getData(), getAdapterPosition());
                    }
                });
            }

            @Override
            public void bindData(IChallengeSearchInfo data) {
                bindTopic(data);
            }

            public void bindTopic(IChallengeSearchInfo topicInfo) {
                binding.titleTv.setText(topicInfo.getTitle());
            }


        }
    }

}
