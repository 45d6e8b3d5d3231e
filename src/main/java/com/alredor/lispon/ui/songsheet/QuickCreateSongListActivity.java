/*
 * Creates a song list from a title and a private toggle, then adds the song whose id came in the
 * launch intent to that new list. Confirm checks for a non-blank title, disables the button and
 * sends the create request with this activity as callback. On success, a MusicInfoEvent with the
 * new list is posted so an open MySongListActivity prepends it to its created group. The song is
 * then added, and on success the activity posts a SelectedPosition and closes. Back with any title
 * text asks before discarding.
 */
package com.alredor.lispon.ui.songsheet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.ActivityQuickCreateSongListBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class QuickCreateSongListActivity extends BindingActivity<ActivityQuickCreateSongListBinding>
        implements View.OnClickListener, AccountCallback {

    /**
     * Reply to createSongList; a failed result restores the confirm button and loading state
     * exactly as onError does.
     */
    @Override
    public void onCallback(Object data) {
        LspResponse<CollectInfo> res = (LspResponse<CollectInfo>) data;
        if (!res.isSuccess()) {
            viewBinding.confirmTv.setEnabled(true);
            hideLoading();
            ToastUtil.showResId(R.string.create_song_list_failed);
            return;
        }
        onCreateSuccess(res);
    }

    /**
     * Song to add to the new list; 0 when the launch intent has no "intent_music_id" extra.
     */
    private int musicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding.backImg.setOnClickListener(this);
        viewBinding.confirmTv.setOnClickListener(this);
        viewBinding.deleteImg.setOnClickListener(this);
        musicId = getIntent().getIntExtra("intent_music_id", 0);
        AppUtils.expandTouchArea(viewBinding.backImg,48, 48, 48, 48);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_create_song_list;
    }

    /**
     * Builds a type 1 (created) MusicInfo from the server's CollectInfo, so receivers sort it into
     * the created group.
     */
    public void onCreateSuccess(LspResponse<CollectInfo> res) {
        viewBinding.confirmTv.setEnabled(true);
        hideLoading();
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.id = res.data.id;
        musicInfo.userNick = res.data.userNick;
        musicInfo.isPrivate = res.data.isPrivate;
        musicInfo.coverPic = res.data.coverPic;
        musicInfo.title = res.data.title;
        musicInfo.voiceCount = res.data.voiceCount;
        musicInfo.type = 1;
        musicInfo.followCount = res.data.followCount;
        musicInfo.userId = res.data.userId;
        EventBus.getDefault().post(new MusicInfoEvent(musicInfo));

        RemoteApi.addMusicToList(String.valueOf(res.data.id), String.valueOf(musicId), new AccountCallback() {
            @Override
            public void onCallback(Object data) {
                LspResponse<Object> res = (LspResponse<Object>) data;
                handleAddResponse(res);
            }

            // res here is onCreateSuccess's parameter, not the add reply, so the SelectedPosition
            // carries the new list's id.
            public void handleAddResponse(LspResponse<Object> result) {
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new SelectedPosition(res.data.id));
                    ToastUtil.showResId(R.string.add_to_song_list_successful);
                    // The activity closes only after both the list creation and the song addition
                    // succeed; an add failure leaves the screen open, but the list already exists.
                    finish();
                } else {
                    ToastUtil.showResId(R.string.add_to_song_list_failed);
                }
            }

            @Override
            public void onError(int type, int errorCode) {
                ToastUtil.showResId(R.string.no_network_title);
            }
        });
    }

    private void showGiveUpDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.string.give_up_create_confirm);
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes for any click, and only the confirm button also finishes the
                // activity.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.confirm:
                        finish();
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Any character, even spaces, triggers the prompt here, while the confirm check trims the
        // title.
        if (viewBinding.titleEt.length() > 0) {
            showGiveUpDialog();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onError(int type, int errorCode) {
        viewBinding.confirmTv.setEnabled(true);
        hideLoading();
        ToastUtil.showResId(R.string.create_song_list_failed);
    }


    private void submitCreate() {
        // The button stays disabled until a callback re-enables it, which blocks duplicate create
        // requests.
        viewBinding.confirmTv.setEnabled(false);
        showLoading();
        // The three null arguments leave the remaining create fields empty; the reply comes to
        // onCallback or onError.
        RemoteApi.createSongList(viewBinding.titleEt.getText().toString(),
                viewBinding.privateTb.isChecked(), null, null, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.confirm_tv:
                if (TextUtils.isEmpty(viewBinding.titleEt.getText().toString().trim())) {
                    ToastUtil.showResId(R.string.title_should_not_empty);
                } else {
                    submitCreate();
                }
                break;
            case R.id.delete_img:
                viewBinding.titleEt.setText("");
                break;
        }
    }
}
