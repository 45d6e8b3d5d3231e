/*
 * Screen for setting up and starting a live channel: the user enters a title, picks tags, a cover
 * image and a background, and the start button uploads the cover and then creates the channel. On
 * creation it asks the server for the user's live info. If a live is already running, a dialog is
 * shown instead; otherwise the returned backgrounds fill the horizontal list and are cached in
 * LiveBgCache. Sub-screens report back through onActivityResult by request code: tags (12), custom
 * background pick (11) then opacity (13), and cover pick then crop (17, 69). The start button is
 * enabled only once both a title and a cover path exist, checked from the title watcher and from
 * the crop result.
 */
package com.alredor.lispon.ui.settings.live;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.crop.ImageCropActivity;
import com.alredor.library.photopicker.crop.ImageCropUtils;
import com.alredor.library.photopicker.SelectMode;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.LiveSettingBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveCreatInfo;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.live.activity.MyLiveActivity;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.LiveTagTextView;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveSettingActivity extends BindingActivity<LiveSettingBinding> implements View.OnClickListener {
    private LiveBgAdapter adapter;
    private LayoutInflater layoutInflater;
    /**
     * Tags from the tag screen, in order; getTagsText joins them for the create request.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Holds the picked file at first, then the crop output replaces it; start uploads whatever it
     * holds at that moment.
     */
    private String cropImagePath; //封面路径
    /**
     * Created once and reused, so the click listener attached on first creation stays for later
     * shows.
     */
    private ConfirmDialog liveHasDialog;
    /**
     * Sent to createLiveChannel as 100 minus the slider value from AlphaSettingActivity; it stays
     * 0 until a custom background has been set.
     */
    private int opacity; //背景透明度
    /**
     * Local path of the picked custom background, shared by the picker result, the opacity result
     * and the upload callback.
     */
    private String imagePath; //背景上传路径
    /**
     * Set from the cover upload response and passed as the cover to createLiveChannel.
     */
    private String fileName; //上传背景返回的路径

    public static void start(Context ctx) {
        Intent starter = new Intent(ctx, LiveSettingActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = LayoutInflater.from(context);

        // Caps the title through MaxLengthInputFilter with a limit of 40.
        viewBinding.liveTitle.setFilters(new InputFilter[]{new MaxLengthInputFilter(40)});
        viewBinding.liveTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Start needs both a non-empty title and a cover path; the crop result makes the
                // matching check, so whichever of the two comes last enables the button.
                if (editable.length() != 0) {
                    viewBinding.clearIv.setVisibility(View.VISIBLE);
                    if (cropImagePath == null || cropImagePath.isEmpty()) {
                        viewBinding.startBn.setEnabled(false);// 没设置封面，不能 start
                    } else {
                        viewBinding.startBn.setEnabled(true);
                    }
                } else {
                    viewBinding.clearIv.setVisibility(View.GONE);
                    viewBinding.startBn.setEnabled(false);
                }
            }
        });

        // 关闭
        viewBinding.goBack.setOnClickListener(this);
        // 标签
        viewBinding.separateLine.getRoot().setOnClickListener(this);
        // 清空标题
        viewBinding.clearIv.setOnClickListener(this);
        // 开始设定
        viewBinding.startBn.setOnClickListener(this);
        // 封面被点
        viewBinding.coverIv.setOnClickListener(this);

        fetchLiveInfo();

        adapter = new LiveBgAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(linearLayoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
        // Position -1 is the custom entry. For any other position, selectPosition returning false
        // falls back to the same permission request and picker, and both routes answer with
        // request code 11.
        adapter.setOnItemClickListener(new LiveBgAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 自定义背景
                if (position == -1) {
                    // Storage permissions are requested on every tap; a denial does nothing.
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    PermissionManager.with(LiveSettingActivity.this).request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(LiveSettingActivity.this, PhotoPickerActivity.class);
                            intent.putExtra("show_camera", false);
                            // Integer.parseInt needs SelectMode.SINGLE.toString() to be a numeric
                            // string, or it throws NumberFormatException.
                            intent.putExtra("select_count_mode", Integer.parseInt(SelectMode.SINGLE.toString()));
                            startActivityForResult(intent, 11);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
                } else {
                    // 选中失败时选择自定义背景
                    boolean pass = adapter.selectPosition(position);
                    if (pass == false) {
                        PermissionRequest.Builder builder = new PermissionRequest.Builder();
                        builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        PermissionManager.with(LiveSettingActivity.this).request(builder.build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(LiveSettingActivity.this, PhotoPickerActivity.class);
                                intent.putExtra("show_camera", false);
                                intent.putExtra("select_count_mode", Integer.parseInt(SelectMode.SINGLE.toString()));
                                startActivityForResult(intent, 11);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }
                        });
                    }
                }
            }
        });

        //设置开始按钮 不可点击状态
        viewBinding.startBn.setEnabled(false);
    }

    private void fetchLiveInfo() {
        Account me = AccountManager.getUser();
        // Sends the current account's uid, or an empty string when no account is logged in.
        RemoteApi.getLiveUserInfo(me != null ? String.valueOf(me.getUid()) : "", new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleLiveInfo((LspResponse<LiveUserInfo>) result);
            }

            public void handleLiveInfo(LspResponse<LiveUserInfo> response) {
                if (response == null || !response.isSuccess() || response.data == null) {
                    // Any failed or empty response clears the background list instead of showing
                    // an error.
                    adapter.setItems((List) null);
                } else {
                    if (response.data.currentLive != null && response.data.currentLive.hasLive) {
                        //本机器
                        if (response.data.currentLive.createUuid.equals(AppUtils.getDeviceId())) {
                            if (!isFinishing()) {
                                final LiveUserInfo.CurrentLive current = response.data.currentLive;
                                if (liveHasDialog == null) {
                                    liveHasDialog = new ConfirmDialog(context, R.string.setting_live_has_channel);
                                    liveHasDialog.setCanceledOnTouchOutside(false);
                                    liveHasDialog.setExtraClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (view.getId() == R.id.cancel) {
                                                liveHasDialog.dismiss();
                                                // Cancel leaves through onBackPressed, closing this
                                                // screen without creating anything.
                                                onBackPressed();
                                            } else if (view.getId() == R.id.confirm) {
                                                liveHasDialog.dismiss();
                                                MyLiveActivity.start(context, current.channelId);
                                                finish();
                                            }
                                        }
                                    });
                                }
                                liveHasDialog.show();
                            }
                        }
                        //其他机器上的直播
                        else {
                            // A live on another device only allows leaving: confirm finishes this
                            // screen, and touching outside does not dismiss the dialog.
                            if (liveHasDialog == null) {
                                liveHasDialog = new ConfirmDialog(context, R.string.setting_live_has_channel_other_device, false);
                                liveHasDialog.setCanceledOnTouchOutside(false);
                                liveHasDialog.setExtraClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (view.getId() == R.id.confirm) {
                                            liveHasDialog.dismiss();
                                            LiveSettingActivity.this.finish();
                                        }
                                    }
                                });
                            }
                            if (!isFinishing()) {
                                liveHasDialog.show();
                            }
                        }
                    } else {
                        // Only when no live is running are the server's backgrounds shown and
                        // cached for the current id.
                        adapter.setItems(response.data.channelBgDefault);
                        LiveBgCache.getInstance().setChannelBg(response.data.channelBgDefault);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sub-screen leaves every field unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 12:
                tags.clear();
                // The list from the tag screen replaces the old tags completely.
                tags.addAll(data.getStringArrayListExtra("tag_result"));
                if (!tags.isEmpty()) {
                    viewBinding.tagLayout.setVisibility(View.VISIBLE);
                    // Only the first two tags get a view; with three or more, the rest are still
                    // sent by getTagsText but are not displayed.
                    if (tags.size() == 1) {
                        viewBinding.tag2.setVisibility(View.GONE);
                        LiveTagTextView tagView = (LiveTagTextView) layoutInflater.inflate(R.layout.item_live_tag, null);
                        tagView.setTextWithColor(tags.get(0), -14821946);
                        viewBinding.tag1.removeAllViews();
                        viewBinding.tag1.addView(tagView);
                    } else {
                        viewBinding.tag2.setVisibility(View.VISIBLE);
                        LiveTagTextView tagView = (LiveTagTextView) layoutInflater.inflate(R.layout.item_live_tag, null);
                        tagView.setTextWithColor(tags.get(0), -14821946);
                        viewBinding.tag1.removeAllViews();
                        viewBinding.tag1.addView(tagView);

                        tagView = (LiveTagTextView) layoutInflater.inflate(R.layout.item_live_tag, null);
                        tagView.setTextWithColor(tags.get(1), -14821946);
                        viewBinding.tag2.removeAllViews();
                        viewBinding.tag2.addView(tagView);
                    }
                } else {
                    viewBinding.tagLayout.setVisibility(View.GONE);
                }
                break;
            case 11: {
                List<String> result = data.getStringArrayListExtra("select_result");
                if (result != null && !result.isEmpty()) {
                    // Only the first selected image is used, and it goes to AlphaSettingActivity
                    // before anything is uploaded.
                    imagePath = result.get(0);

                    Intent intent = new Intent(this, AlphaSettingActivity.class);
                    intent.putExtra("image_path", imagePath);
                    startActivityForResult(intent, 13);
                }
                break;
            }
            case 13: {
                //背景
                opacity = data.getIntExtra("channel_alpha", 0);
                //上传服务器，已经倒过来
                opacity = 100 - opacity;

                // The slider value was inverted above, so a slider at 30 gives opacity 70. The
                // background is shown at once from the local path, before its upload finishes.
                LiveUserInfo.ChannelBgDefault bg = new LiveUserInfo.ChannelBgDefault();
                bg.url = imagePath;
                bg.opacity = opacity;
                adapter.setDefaultBg(bg);

                // The upload result later replaces this background in the adapter; if the upload
                // fails, the local one stays.
                uploadChannelBg(imagePath);

                break;
            }
            case 17: {
                List<String> selectList = data.getStringArrayListExtra("select_result");
                if (selectList != null && !selectList.isEmpty()) {
                    cropImagePath = selectList.get(0);
                    // Crops at ratio 1.8F into the fixed cache file from getCropImageUri; the 69
                    // case reads the crop output through ImageCropUtils.
                    ImageCropActivity.start(this, Uri.fromFile(new File(cropImagePath)), getCropImageUri(), 1.8F);

                }
                break;
            }
            case 69: {
                Uri output = ImageCropUtils.getOutput(data);
                cropImagePath = output.getPath();
                // Glide's disk and memory caches are skipped because every crop is written to the
                // same CropImage.png path, so a cached entry for that path would show the previous
                // crop.
                if (GlideWrap.getGlide(this.context) != null) {
                    GlideWrap.getGlide(this.context).load(cropImagePath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .error(R.mipmap.default_error)
                            .centerCrop()
                            .into(viewBinding.coverIv);
                }
                viewBinding.coverMark.setVisibility(View.VISIBLE);//已选封面

                // Mirrors the title watcher: start is enabled here only when a trimmed title is
                // present.
                if (getTitleText() == null || getTitleText().isEmpty()) {
                    //标题为空，暂时不能开始自己的直播
                } else {
                    viewBinding.startBn.setEnabled(true);
                }
                break;
            }
        }
    }

    /**
     * 用来裁剪出来的封面放置的地址
     */
    private Uri getCropImageUri() {
        // A single fixed file name, so each crop overwrites the previous one.
        return Uri.fromFile(new File(this.getCacheDir(), "CropImage.png"));
    }

    private String getTitleText() {
        // Trimmed, so a title made only of spaces counts as empty here.
        return viewBinding.liveTitle.getText().toString().trim();
    }

    private String getTagsText() {
        // Joins with "|||": tags a and b give "a|||b". A single tag is sent as it is, and no tags
        // give an empty string.
        if (tags.size() > 1) {
            return TextUtils.join("|||", tags);
        } else if (tags.size() == 1) {
            return tags.get(0);
        } else {
            return "";
        }
    }

    /**
     * start live = upload cover -->> create live channel
     */
    private void uploadAndStartLive(String coverPath) {

        // The two requests are chained because createLiveChannel needs the file name that the
        // cover upload returns.
        RemoteApi.uploadChannelCover(new File(coverPath), new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleCoverUpload((LspResponse<LiveUserInfo.ChannelBgDefault>) result);
            }

            public void handleCoverUpload(LspResponse<LiveUserInfo.ChannelBgDefault> response) {
                if (response == null || !response.isSuccess() || response.data == null) {
                    // Hides the loading shown by checkAudioPermissionAndStart and leaves the
                    // screen open for another try.
                    hideLoading();
                    return;
                }
                fileName = response.data.fileName;
                // Sends the title, the joined tags, the cover file name, the adapter's selected
                // background file name and the inverted opacity.
                RemoteApi.createLiveChannel(getTitleText(), getTagsText(), fileName, adapter.getSelectedFileName(), opacity, new LegacyCallback() {
                    @Override
                    public void onCallback(Object result) {
                        handleLiveCreated((LspResponse<LiveCreatInfo>) result);
                    }

                    public void handleLiveCreated(LspResponse<LiveCreatInfo> response1) {
                        // Loading is hidden first, so both the failure and the success paths end
                        // it.
                        hideLoading();
                        // On failure the screen closes only for a non-null response whose errno is
                        // -1 or 2000. Errno 2000 fails the first test (not -1), then passes the
                        // second and reaches finish. Errno 5 or a null response returns and keeps
                        // the screen open.
                        if (response1 == null || !response1.isSuccess() || response1.data == null || response1.data.channel == null) {
                            if (response1 == null || response1.errno != -1) {
                                if (response1 == null || response1.errno != 2000) {
                                    return;
                                }
                            }
                            LiveSettingActivity.this.finish();
                            return;
                        }
                        // The channel id, report interval and preload count all come from the
                        // create response.
                        MyLiveActivity.startWithOptions(context, response1.data.channel.channelId, response1.data.channel.reportInterval, response1.data.channel.msgPreloadCount);

                        // 统计背景类型
                        if (adapter.getSelectedPosition() == 0) {
                            StatisticHelper2.recordOnce("live_bg_custom");
                        } else {
                            StatisticHelper2.recordOnce("live_bg_system");
                        }

                        LiveSettingActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * 上传 custom 背景图
     */
    private void uploadChannelBg(String path) {

        RemoteApi.uploadLiveBgImage(new File(path), new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleBgUpload((LspResponse<LiveUserInfo.ChannelBgDefault>) result);
            }

            public void handleBgUpload(LspResponse<LiveUserInfo.ChannelBgDefault> response) {
                // A failed upload is ignored; the local background set in the opacity result stays
                // in the adapter.
                if (response == null || !response.isSuccess() || response.data == null) {
                } else {
                    LiveUserInfo.ChannelBgDefault defaultBg = response.data;
                    // The server's data is kept, but its url and opacity are replaced with the
                    // local path and the inverted opacity.
                    defaultBg.url = imagePath;
                    defaultBg.opacity = opacity;

                    adapter.setDefaultBg(defaultBg);
                }
            }
        });
    }

    private void checkAudioPermissionAndStart() {
        //check 音频
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions(Manifest.permission.RECORD_AUDIO);
        // Recording permission must be granted before anything is uploaded; a denial leaves the
        // screen as it is.
        PermissionManager.with(LiveSettingActivity.this).request(builder.build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // Every path of uploadAndStartLive that ends the request chain calls hideLoading
                // to match this.
                showLoading();
                uploadAndStartLive(cropImagePath);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.ui_live_setting;
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.goBack == v) {
            onBackPressed();
        } else if (viewBinding.separateLine.getRoot() == v) {
            Intent intent = new Intent(this, LiveTagSetActivity.class);
            // The current tags are passed in, and the edited list comes back under request code
            // 12.
            intent.putExtra("tag_start", tags);
            startActivityForResult(intent, 12);
        } else if (viewBinding.clearIv == v) {
            // Clearing fires the title watcher, which hides this icon and disables start.
            viewBinding.liveTitle.getText().clear();
        } else if (viewBinding.startBn == v) {
            checkAudioPermissionAndStart();
        } else if (viewBinding.coverIv == v) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder();
            builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionManager.with(LiveSettingActivity.this).request(builder.build(), new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Opens the cover picker only after storage permission is granted; a denial
                    // does nothing.
                    PhotoPickerActivity.start(LiveSettingActivity.this);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a touch lands outside the focused EditText; the event is always
        // passed on to super, so normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isTouchOutsideEditText(v, ev)) {
                AppUtils.hideKeyboard((Activity) context);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            // The bounds are strict: with left 100 and width 200, only 100 < x < 300 counts as
            // inside, so a touch exactly on an edge hides the keyboard.
            return !(ev.getX() > (float) left) || !(ev.getX() < (float) right) || !(ev.getY() > (float) top) || !(ev.getY() < (float) bottom);
        } else {
            // When the focused view is not an EditText, the keyboard is never hidden here.
            return false;
        }
    }
}
