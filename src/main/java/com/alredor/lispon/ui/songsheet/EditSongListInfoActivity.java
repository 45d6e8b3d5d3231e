/*
 * Runs one form screen in two modes chosen in onCreate: given a detail that carries a CollectInfo,
 * it prefills the fields and edits that list; otherwise detailInfo is null and it creates a new
 * list. Cover and tags are held outside the views. coverPic is set only by a finished upload, and
 * selectedTags starts from the existing list, then follows the check boxes that loadTags builds
 * from the server's tag list. submit checks the title, sends either createSongList or
 * editSongList, and returns the result through setResult before finishing.
 */
package com.alredor.lispon.ui.songsheet;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.EditSongListInfoBinding;
import com.alredor.lispon.databinding.ItemEditSongListTagBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.datasource.model.SongTag;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates a song list, or edits the one passed as "intent_song_list_detail": title, description,
 * privacy, cover (a picked photo, uploaded) and tags (chosen from the song list tags). A new list
 * comes back as "intent_collect_info"; an edit comes back as the edited values, which the caller
 * (SongListInfoActivity) puts into its detail.
 */
public class EditSongListInfoActivity extends BindingActivity<EditSongListInfoBinding> implements View.OnClickListener {
    /**
     * Request code that links onActivityResult to the photo picker started in pickCover.
     */
    private static final int REQ_PICK_COVER = 2002;

    /**
     * Null when a new list is created.
     */
    private SongListDetailInfo detailInfo;
    /**
     * Cover URL to send; null sends none, so a new list gets the server's default cover and an
     * edited one keeps its cover.
     */
    private String coverPic;
    /**
     * Tag names in the order they were chosen, each kept once; the check boxes add and remove
     * names here, and submit joins them.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_song_list_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailInfo = (SongListDetailInfo) getIntent().getSerializableExtra("intent_song_list_detail");
        // A detail without a CollectInfo has nothing to edit, so the screen falls back to creating
        // a list and detailInfo is cleared.
        if (detailInfo != null && detailInfo.collectInfo != null) {
            CollectInfo info = detailInfo.collectInfo;
            viewBinding.pageTitleTv.setText(R.string.edit_song_list_info);
            viewBinding.titleEt.setText(info.title);
            viewBinding.descEdit.setText(info.description);
            viewBinding.privateToggle.setChecked(info.isPrivate == 1);
            // A list without tags sends an empty tag string unless the user checks some.
            if (info.tagList != null) {
                selectedTags.addAll(info.tagList);
            }
            // Only displays the current cover; coverPic stays null, so an edit without a new photo
            // does not resend it.
            showCover(info.coverPic);
        } else {
            detailInfo = null;
        }
        viewBinding.backImg.setOnClickListener(this);
        viewBinding.confirmTv.setOnClickListener(this);
        viewBinding.setCoverTv.setOnClickListener(this);
        viewBinding.setCoverDefaultTv.setOnClickListener(this);
        viewBinding.addTagTv.setOnClickListener(this);
        AppUtils.expandTouchArea(viewBinding.backImg, 48, 48, 48, 48);
        // Called after selectedTags holds the list's tags, so the matching boxes start checked.
        loadTags();
    }

    /**
     * Lists every song list tag as a check box; the checked ones are the list's tags.
     */
    private void loadTags() {
        RemoteApi.loadSongTags(new AccountCallback<LspResponse<List<SongTag>>>() {
            @Override
            public void onCallback(LspResponse<List<SongTag>> response) {
                // A reply that arrives after the screen closed, a failure or an empty body changes
                // nothing.
                if (destroyed || response == null || !response.isSuccess() || response.data == null) {
                    return;
                }
                // Clearing first keeps a repeated load from doubling the boxes.
                viewBinding.tagsLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(EditSongListInfoActivity.this);
                for (final SongTag tag : response.data) {
                    ItemEditSongListTagBinding item = DataBindingUtil.inflate(inflater, R.layout.item_edit_song_list_tag,
                            viewBinding.tagsLayout, false);
                    item.tagCb.setText(tag.tagName);
                    // Tags are matched by name, so a stored tag missing from the server's list
                    // stays in selectedTags and is still sent, with no box shown for it.
                    item.tagCb.setChecked(selectedTags.contains(tag.tagName));
                    item.tagCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Keeps each name once, even if two boxes carry the same text.
                                if (!selectedTags.contains(tag.tagName)) {
                                    selectedTags.add(tag.tagName);
                                }
                            } else {
                                // Removes one occurrence of the name.
                                selectedTags.remove(tag.tagName);
                            }
                        }
                    });
                    viewBinding.tagsLayout.addView(item.getRoot());
                }
            }

            // A failed tag load is silent: no boxes appear, but tags already on the list stay
            // selected and are sent.
            @Override
            public void onError(int errno, int code) {
            }
        });
    }

    private void showCover(String url) {
        // If GlideWrap gives null, no image is set.
        if (GlideWrap.getGlide(this) != null) {
            GlideWrap.getGlide(this).load(url).placeholder(R.drawable.home_music_default_ic)
                    .error(R.drawable.home_music_default_ic).into(viewBinding.currentCoverImg);
        }
    }

    private void pickCover() {
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        // Read and write storage must both be granted before the picker opens; a denial does
        // nothing and leaves the cover as it was.
        builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionManager.with(this).request(builder.build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                PhotoPickerActivity.start(EditSongListInfoActivity.this, REQ_PICK_COVER);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this screen's request goes on; a cancelled pick changes
        // nothing.
        if (requestCode != REQ_PICK_COVER || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_RESULT);
        // Only the first picked photo becomes the cover.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        showLoading();
        // The photo is uploaded at once, and only the URL the server returns is kept as the cover
        // to send.
        RemoteApi.uploadServiceImage("lispon_android", "voice_collect", new File(photos.get(0)),
                new LegacyCallback<LspResponse<LiveUserInfo.ChannelBgDefault>>() {
                    @Override
                    public void onCallback(LspResponse<LiveUserInfo.ChannelBgDefault> response) {
                        hideLoading();
                        if (response != null && response.isSuccess() && response.data != null) {
                            // The URL is stored even if the screen is already gone, but it is only
                            // displayed while the screen exists.
                            coverPic = response.data.url;
                            if (!destroyed) {
                                showCover(coverPic);
                            }
                        } else {
                            // After a failed upload, coverPic keeps its previous value.
                            ToastUtil.showResId(R.string.no_network);
                        }
                    }
                });
    }

    private void submit() {
        // The title is trimmed, so a title of only spaces counts as empty; the description is sent
        // exactly as typed.
        final String title = viewBinding.titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showResId(R.string.title_should_not_empty);
            return;
        }
        final String desc = viewBinding.descEdit.getText().toString();
        final boolean isPrivate = viewBinding.privateToggle.isChecked();
        // Tags travel as one string: the names pop and rock become pop|||rock, and no tags give an
        // empty string.
        String tags = TextUtils.join("|||", selectedTags);
        // Stays disabled until the request answers, so a second tap cannot send a duplicate; every
        // callback below enables it again.
        viewBinding.confirmTv.setEnabled(false);
        showLoading();
        if (detailInfo == null) {
            // A new list comes back whole as a CollectInfo, which is handed to the caller
            // unchanged.
            RemoteApi.createSongList(title, isPrivate, coverPic, desc, tags, new AccountCallback<LspResponse<CollectInfo>>() {
                @Override
                public void onCallback(LspResponse<CollectInfo> response) {
                    hideLoading();
                    viewBinding.confirmTv.setEnabled(true);
                    if (response != null && response.isSuccess() && response.data != null) {
                        Intent result = new Intent();
                        result.putExtra("intent_collect_info", response.data);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        ToastUtil.showResId(R.string.create_song_list_failed);
                    }
                }

                @Override
                public void onError(int errno, int code) {
                    hideLoading();
                    viewBinding.confirmTv.setEnabled(true);
                    ToastUtil.showResId(R.string.create_song_list_failed);
                }
            });
        } else {
            // The caller always gets a cover URL: the uploaded one, or the list's existing one
            // when none was picked. The request itself still carries coverPic.
            final String cover = coverPic != null ? coverPic : detailInfo.collectInfo.coverPic;
            RemoteApi.editSongList(String.valueOf(detailInfo.collectInfo.id), title, isPrivate, coverPic, desc, tags,
                    new AccountCallback<LspResponse<Object>>() {
                        @Override
                        public void onCallback(LspResponse<Object> response) {
                            hideLoading();
                            viewBinding.confirmTv.setEnabled(true);
                            if (response != null && response.isSuccess()) {
                                Intent result = new Intent();
                                result.putExtra("intent_cover_pic", cover);
                                // The result carries the edited values rather than a new
                                // CollectInfo, because the data in the edit reply is never read.
                                result.putStringArrayListExtra("intent_tag_list", selectedTags);
                                result.putExtra("intent_desc", desc);
                                result.putExtra("intent_title", title);
                                result.putExtra("intent_is_private", isPrivate);
                                setResult(RESULT_OK, result);
                                finish();
                            } else if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                                // Shows the server's message when there is one, and a generic
                                // no-network toast otherwise.
                                ToastUtil.showText(response.errmsg);
                            } else {
                                ToastUtil.showResId(R.string.no_network);
                            }
                        }

                        @Override
                        public void onError(int errno, int code) {
                            hideLoading();
                            viewBinding.confirmTv.setEnabled(true);
                            ToastUtil.showResId(R.string.no_network);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == viewBinding.backImg) {
            // Goes back without submitting anything.
            onBackPressed();
        } else if (v == viewBinding.confirmTv) {
            submit();
        } else if (v == viewBinding.setCoverTv) {
            pickCover();
        } else if (v == viewBinding.setCoverDefaultTv) {
            // Drops the picked photo: the list keeps its cover, a new one gets the default.
            coverPic = null;
            // Resets to the list's stored cover, or to a null URL for a new list.
            showCover(detailInfo != null ? detailInfo.collectInfo.coverPic : null);
        } else if (v == viewBinding.addTagTv) {
            // Shows or hides the tag area; hiding it keeps the selected tags.
            viewBinding.tagsLayout.setVisibility(viewBinding.tagsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
