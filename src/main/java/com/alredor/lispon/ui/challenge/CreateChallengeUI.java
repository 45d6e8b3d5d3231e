/*
 * Builds a new topic from a name, an optional description and up to four pictures, and publishes
 * it once the server reports the name as free. Name checks go through queryTopic, whose answers
 * are cached in topicsByName and read by publish and updatePublishState. publish may call
 * queryTopic, and queryTopic calls publish again once the name proves free. Pictures are uploaded
 * first and their returned URLs are sent to createChallenge, whose answer comes back to this
 * activity's onCallback. Edits to the name or description, picture changes and removals re-run
 * updatePublishState, which enables and colours the next button.
 */
package com.alredor.lispon.ui.challenge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.PhotoPreviewActivity;
import com.alredor.library.photopicker.SelectMode;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.CreateChallengeBinding;
import com.alredor.lispon.databinding.CreateTopicTipsDialogBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.voice.PhotoGridAdapter;
import com.alredor.lispon.view.BaseBindingDialog;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateChallengeUI extends BindingActivity<CreateChallengeBinding> implements AccountCallback, PhotoGridAdapter.OnPhotoRemovedListener {
    /**
     * Holds the selected picture paths; its getPhotos list is what publish uploads, and the
     * data-set observer registered in onCreate rechecks the next button.
     */
    private PhotoGridAdapter imageAdapter;

    /**
     * 用于存储那些不存在(即可以发布)或者已经存在的话题信息
     */
    private Map<String, TopicDetail> topicsByName = new HashMap<>();

    /**
     * Handed to PhotoGridAdapter at construction; publish reads pictures through
     * imageAdapter.getPhotos, not through this field.
     */
    private List<String> imagePaths = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_challenge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticHelper2.recordOnce("action_enter_create_topic_ui");

        imageAdapter = new PhotoGridAdapter(context, imagePaths);
        viewBinding.imgGv.setAdapter(imageAdapter);
        viewBinding.imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "flag_add" item is the add tile; any other item is a picked picture and
                // opens the previewer at its position.
                if ("flag_add".equals(parent.getItemAtPosition(position).toString())) {
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    // Storage permissions are requested before the picker opens; on denial nothing
                    // happens and the form is unchanged.
                    builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    PermissionManager.with(CreateChallengeUI.this).request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent photoIntent = new Intent(CreateChallengeUI.this, PhotoPickerActivity.class);
                            // The picker is capped at four pictures, multi-select, no camera, and
                            // pre-seeded with the current picks; request code 10 routes its result
                            // to onActivityResult, where it replaces the adapter's list.
                            photoIntent.putExtra("max_select_count", 4);
                            photoIntent.putExtra("show_camera", false);
                            photoIntent.putExtra("select_count_mode", Integer.parseInt(SelectMode.MULTI.toString()));
                            photoIntent.putStringArrayListExtra("default_result", imageAdapter.getPhotos());
                            startActivityForResult(photoIntent, 10);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
                } else {
                    Intent photoPreviewIntent = new Intent(CreateChallengeUI.this, PhotoPreviewActivity.class);
                    photoPreviewIntent.putExtra("extra_current_item", position);
                    photoPreviewIntent.putStringArrayListExtra("extra_photos", imageAdapter.getPhotos());
                    // Request code 11 brings back the previewer's edited list under
                    // "preview_result".
                    startActivityForResult(photoPreviewIntent, 11);
                }
            }
        });

        viewBinding.nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticHelper2.recordOnce("action_click_create_topic_next");
                // The loading indicator started here is hidden later by publish, queryTopic or
                // onCreateResult, depending on the path taken.
                showLoading();
                publish();
            }
        });

        viewBinding.nameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the other field's current text so the check always sees both values.
                updatePublishState(s.toString(), viewBinding.descEt.getText().toString());
            }
        });

        viewBinding.descEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePublishState(viewBinding.nameEt.getText().toString(), editable.toString());
            }
        });

        viewBinding.nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the name field runs a silent check, so an existing name is flagged and
                // cached before next is pressed.
                if (!hasFocus) {
                    queryTopic(false, false);
                }
            }
        });

        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasUnsavedContent shows the discard dialog itself when there is content, so
                // finish here only covers an empty form.
                if (!hasUnsavedContent()) {
                    finish();
                }
            }
        });

        imageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updatePublishState(viewBinding.nameEt.getText().toString(), viewBinding.descEt.getText().toString());
            }
        });

        // The description gets a filter built with 400 and no tip string, whose runnable logs an
        // event; the name filter below is built with 20 and a tip string.
        viewBinding.descEt.setFilters(new InputFilter[]{
                new MaxLengthInputFilter(400, 0, new Runnable() {
                    @Override
                    public void run() {
                        StatisticHelper2.recordOnce("topic_desc_length_exceed");
                    }
                })
        });

        viewBinding.nameEt.setFilters(new InputFilter[]{
                new MaxLengthInputFilter(20, R.string.max_length_tips, new Runnable() {
                    @Override
                    public void run() {
                        StatisticHelper2.recordOnce("topic_length_exceed");
                    }
                })
        });

        PreferenceStore store = PreferenceStoreFactory.getPreferences("local_data");
        // The tips dialog appears while the "create.topic" flag is missing or true; writing false
        // right after showing it means later visits skip it.
        if (store.getBoolean("create.topic", true)) {
            CreateTopicTipsDialog dialog = new CreateTopicTipsDialog(this);
            dialog.show();
            store.putBoolean("create.topic", false);
        }
    }

    /**
     * Asks the server about the normalised name and caches the answer in topicsByName. There, a
     * missing key means unchecked, a null value means free and a TopicDetail means taken. With
     * needPublish true, a free answer goes straight on to publish and errors become dialogs
     * instead of toasts.
     */
    public void queryTopic(boolean isShowLoading, final boolean needPublish) {
        String topicName = viewBinding.nameEt.getText().toString().trim();
        if (topicName.length() == 0) return;

        // Spaces are stripped and a hash prefix added, e.g. "  my topic " trims to "my topic" and
        // becomes "#mytopic"; publish builds the same key, so its cache lookups match.
        topicName = "#" + topicName.replaceAll(" ", "");

        if (isShowLoading) {
            showLoading();
        }

        // Copied into a final local so the anonymous callback can use it as the cache key.
        final String topicName2 = topicName;
        RemoteApi.checkChallenge(topicName, new AccountCallback() {
            @Override
            public void onCallback(Object result) {
                handleTopicResponse((LspResponse<TopicDetail>) result);
            }

            public void handleTopicResponse(LspResponse<TopicDetail> topicDetailLspResponse) {
                // When publishing, loading stays up because publish may go on to upload and
                // create.
                if (!needPublish) {
                    hideLoading();
                }
                if (topicDetailLspResponse.isSuccess()) {
                    // Cached even when data is null, which records the name as checked and free.
                    topicsByName.put(topicName2, topicDetailLspResponse.data);
                    if (topicDetailLspResponse.data != null) {
                        hideLoading();
                        showTopicExists(topicDetailLspResponse.data.id);
                        // A taken name disables next until the text changes and updatePublishState
                        // runs again.
                        setPublishEnabled(false);
                    } else {
                        if (needPublish) {
                            // publish now finds a null entry for this key and carries on to upload
                            // or create instead of querying again.
                            publish();
                        }
                    }
                } else if (!needPublish) {
                    // In the silent check, 503, 502 and 501 each get a toast with their matching
                    // string; any other code passes without a message.
                    if (topicDetailLspResponse.errno == 503) {
                        StatisticHelper2.recordOnce("topic_contains_special_word");
                        ToastUtil.showResId(R.string.topic_contains_special_word);
                    } else if (topicDetailLspResponse.errno == 502) {
                        StatisticHelper2.recordOnce("topic_contains_block_word");
                        ToastUtil.showResId(R.string.your_content_contains_block_word);
                    } else if (topicDetailLspResponse.errno == 501) {
                        StatisticHelper2.recordOnce("topic_is_deleted");
                        ToastUtil.showResId(R.string.topic_is_closed);
                    }
                } else {
                    hideLoading();
                    // During publish the failure is shown through showErrorDialog instead of a
                    // toast.
                    showErrorDialog(topicDetailLspResponse.errno);
                }
            }

            @Override
            public void onError(int requestCode, int errCode) {
                if (needPublish) {
                    hideLoading();
                    ToastUtil.showResId(R.string.no_network_title);
                } else {
                    hideLoading();
                }
            }
        });
    }

    private void showTopicExists(final int topicId) {
        // Network callbacks can arrive after the screen is destroyed, when there is no window left
        // to attach a dialog to.
        if (destroyed) {
            return;
        }
        StatisticHelper2.recordOnce("topic_exist_already");
        final ConfirmDialog dialog = new ConfirmDialog(this, R.string.topic_is_exist,
                R.string.go_to_see, R.string.search_history_clear_confirm, true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button opens the existing topic; the other button only closes the
                // dialog and keeps the form.
                if (v.getId() == R.id.confirm) {
                    TopicPlayerActivity.startTopic(CreateChallengeUI.this, topicId);
                    dialog.dismiss();
                    StatisticHelper2.recordOnce("go_to_see_topic");
                } else {
                    dialog.dismiss();
                    StatisticHelper2.recordOnce("stay_in_create_ui");
                }
            }
        });
    }

    private void publish() {
        // When requireLogin returns false, publishing stops here, so the loading started by the
        // click is hidden first.
        if (!LoginChecker.requireLogin(this)) {
            hideLoading();
            return;
        }

        String topicName = viewBinding.nameEt.getText().toString().trim();
        topicName = "#" + topicName.replaceAll(" ", "");
        String description = viewBinding.descEt.getText().toString().trim();

        final ArrayList<String> imagePaths = imageAdapter.getPhotos();

        //如果没有主动检测过话题,则服务器检测一下
        if (!topicsByName.containsKey(topicName)) {
            // queryTopic is called with loading on, so this indicator is hidden before handing
            // over to avoid stacking it.
            hideLoading();
            queryTopic(true, true);
        } else if (topicsByName.get(topicName) != null) {
            hideLoading();
            showTopicExists(topicsByName.get(topicName).id);
        } else {
            // Besides the name, a topic needs description text or at least one picture.
            if (TextUtils.isEmpty(description) && imagePaths.isEmpty()) {
                ToastUtil.showResId(R.string.image_and_desc_is_empty);
                hideLoading();
                return;
            }

            // With pictures, the upload runs first and its returned URLs, not the local paths, go
            // to createChallenge; without pictures the empty path list is sent as is.
            if (imagePaths.size() > 0) {
                final String finalTopicName = topicName;
                final String finalDescription = description;
                RemoteApi.uploadImages(imagePaths, new LegacyCallback() {
                    @Override
                    public void onCallback(Object result) {
                        handleUploadResponse((LspResponse<List<UploadImageInfo>>) result);
                    }

                    public void handleUploadResponse(LspResponse<List<UploadImageInfo>> imagesResponse) {
                        if (imagesResponse == null || !imagesResponse.isSuccess()) {
                            // A failure carrying an error message only hides loading; a null
                            // response or one without a message also shows a generic send-failed
                            // toast.
                            if (imagesResponse != null && !TextUtils.isEmpty(imagesResponse.errmsg)) {
                                hideLoading();
                            } else {
                                hideLoading();
                                ToastUtil.showResId(R.string.publish_send_failed);
                            }
                            return;
                        }
                        List<String> imagesUrl = new ArrayList<>();
                        for (UploadImageInfo image : imagesResponse.data) {
                            imagesUrl.add(image.url);
                        }
                        if (TextUtils.isEmpty(finalDescription)) {
                            StatisticHelper2.recordOnce("create_topic_with_img_only");
                        }
                        publishTopic(finalTopicName, finalDescription, imagesUrl);
                    }
                });
            } else {
                publishTopic(topicName, description, imagePaths);
                StatisticHelper2.recordOnce("create_topic_with_desc_only");
            }
        }
    }

    private void publishTopic(String topicName, String description, List<String> imagePaths) {
        // Passes this activity as the callback, so the result arrives in onCallback and onError
        // below.
        RemoteApi.createChallenge(topicName, description, imagePaths, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or preview results leave the current pictures untouched; otherwise
        // setPhotos replaces the whole list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                    imageAdapter.setPhotos(photos);
                    break;
                case 11:
                    ArrayList<String> photos2 = data.getStringArrayListExtra("preview_result");
                    imageAdapter.setPhotos(photos2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCallback(Object result) {
        onCreateResult((LspResponse<Integer>) result);
    }

    /**
     * Result of createChallenge; success opens the new topic and closes this screen.
     */
    public void onCreateResult(LspResponse<Integer> topicResult) {
        // Stops a late response from starting activities or dialogs on a destroyed screen.
        if (destroyed) {
            return;
        }
        hideLoading();
        if (topicResult.isSuccess()) {
            TopicPlayerActivity.startTopic(this, topicResult.data);
            StatisticHelper2.recordOnce("create_topic_success");
            finish();
        } else {
            switch (topicResult.errno) {
                // 500 is handled as an existing name. The title is read from the request
                // parameters and looked up in the cache. If no TopicDetail is cached, a silent
                // query runs; when it returns data it caches it and shows the exists dialog.
                case 500:
                    StatisticHelper2.recordOnce("topic_exist_already");
                    String title = (String) topicResult.requestParams.get("title");
                    if (title != null) {
                        TopicDetail topicDetail = topicsByName.get(title);
                        if (topicDetail != null) {
                            showTopicExists(topicDetail.id);
                            break;
                        }
                    }
                    queryTopic(false, false);
                    break;
                default:
                    showErrorDialog(topicResult.errno);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!hasUnsavedContent()) {
            StatisticHelper2.recordOnce("cancel_create_topic");
            super.onBackPressed();
        }
    }

    private void showErrorDialog(int errno) {
        if (destroyed) {
            return;
        }
        final ConfirmDialog dialog;
        // Only 501, 502 and 503 get a dialog; any other code shows nothing.
        switch (errno) {
            case 501:
                StatisticHelper2.recordOnce("topic_is_deleted");
                dialog = new ConfirmDialog(this, R.string.topic_is_closed, false);
                dialog.show();
                dialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case 502:
                StatisticHelper2.recordOnce("topic_contains_block_word");
                dialog = new ConfirmDialog(this, R.string.your_content_contains_block_word, false);
                dialog.show();
                dialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case 503:
                StatisticHelper2.recordOnce("topic_contains_special_word");
                dialog = new ConfirmDialog(this, R.string.topic_contains_special_word, false);
                dialog.show();
                dialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onError(int requestCode, int errCode) {
        // Failure path for createChallenge only; the name check and upload use their own
        // callbacks.
        hideLoading();
        ToastUtil.showResId(R.string.no_network_title);
    }

    @Override
    public void onPhotoRemoved(String path) {
        // Removing a picture can leave the form without description or pictures, so the button
        // state is rechecked.
        updatePublishState(viewBinding.nameEt.getText().toString().trim(), viewBinding.descEt.getText().toString());
    }

    /**
     * @return False:no create topic content;True:has create content
     */
    private boolean hasUnsavedContent() {
        // Any name text, description text or picture counts as content, whitespace included, since
        // raw lengths are compared. In the dialog, confirm dismisses and keeps the form, while the
        // other button logs the cancel and finishes. Returns true whenever the dialog was shown.
        if (viewBinding.nameEt.getText().length() != 0
                || viewBinding.descEt.getText().length() != 0
                || imageAdapter.getPhotos().size() != 0) {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.string.publish_eixt_title,
                    R.string.publish_confirm_ok, R.string.publish_confirm_cancel, true);
            dialog.show();
            dialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.confirm) {
                        dialog.dismiss();
                    } else {
                        StatisticHelper2.recordOnce("cancel_create_topic");
                        finish();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }


    /**
     * Enables next only when the trimmed name is non-empty, there is description text or a
     * picture, and the cache does not mark "#" plus the name as taken. For example, name "run"
     * with one picture and no TopicDetail cached for "#run" enables it.
     */
    private void updatePublishState(String name, String desc) {
        if (name.trim().length() == 0) {
            setPublishEnabled(false);
        } else if (desc.trim().length() == 0 && imageAdapter.getPhotos().size() == 0) {
            setPublishEnabled(false);
        } else if (topicsByName.get("#" + name) != null) {
            setPublishEnabled(false);
        } else {
            setPublishEnabled(true);
        }
    }

    private void setPublishEnabled(boolean enabled) {
        viewBinding.nextTv.setEnabled(enabled);
        if (enabled) {
            viewBinding.nextTv.setTextColor(ContextCompat.getColor(this, R.color.text_green_color));
        } else {
            viewBinding.nextTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));
        }
    }


    /**
     * Tips dialog for the first visit; setCancelable(false) blocks back and outside touches, so
     * only its confirm text dismisses it.
     */
    private static class CreateTopicTipsDialog extends BaseBindingDialog<CreateTopicTipsDialogBinding> {

        public CreateTopicTipsDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
            binding.confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public int getDialogWidth() {
            // A fixed 300dp width converted to pixels for the current screen density.
            return AppUtils.dpToPx(300);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.dialog_create_topic_tips;
        }
    }
}
