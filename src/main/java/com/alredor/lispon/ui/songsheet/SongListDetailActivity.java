/*
 * Shows one song list fetched by id, with its cover, owner avatar, song rows and a follow or
 * make-public button, and keeps that view in step with the shared player and with app-wide events.
 * onCreate reads the id and requests the detail through RemoteApi, passing this activity as the
 * AccountCallback. onCallback and onError then route the reply into bindSongListDetail or into a
 * list-deleted dialog. songListDetail holds the last loaded detail, and the follow, unfollow,
 * rename, delete and make-public handlers change it in place, then post EventBus events so other
 * screens can update. The EventBus subscription and the player callback are added in onCreate and
 * removed in onDestroy.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.ActivitySongListDetailBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.datasource.model.SongListItemInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListDetailActivity extends BindingActivity<ActivitySongListDetailBinding> implements View.OnClickListener, AccountCallback {

    /**
     * Created in onCreate before any detail arrives; its rows are filled later by setItems in
     * bindSongListDetail.
     */
    private SongListAdapter2 adapter;
    /**
     * Stays null until the first successful load, which is why the click handlers check it before
     * use.
     */
    private SongListDetailInfo songListDetail;
    /**
     * Zero means the start extra was absent; onCreate then falls back to a string "id" extra.
     */
    private long songListId;
    /**
     * Optional search term, passed to the adapter and used to scroll to the first song whose title
     * contains it.
     */
    private String keyword;
    /**
     * Mirrors the player's state onto the adapter's highlighted row and the floating playback
     * indicator. PLAYING highlights the given id and shows the loading drawable, PAUSE swaps in
     * the paused drawable, SHOW and HIDE toggle the indicator, and HIDE also clears the highlight.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String id) {
            switch (playState) {
                case PLAYING:
                    adapter.setSelectedVoice(id);
                    viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case SHOW:
                    viewBinding.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    adapter.setSelectedVoice((String) null);
                    viewBinding.songPlayGif.setVisibility(View.GONE);
                    break;
                case PAUSE:
                    viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onProgress(long current, int total) {

        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer answer) {

        }
    };

    /**
     * Every request in this class that passes this activity as the callback is getSongListDetail,
     * so the data is cast to that response type.
     */
    @Override
    public void onCallback(Object data) {
        onDetailLoaded((LspResponse<SongListDetailInfo>) data);
    }

    /**
     * Delegates with a null keyword, so bindSongListDetail starts no scroll task.
     */
    public static void start(Context context, long songListId) {
        start(context, songListId, null);
    }

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static void start(Context context, long songListId, String keyword) {
        Intent intent = new Intent(context, SongListDetailActivity.class);
        intent.putExtra("intent_song_list_id", songListId);
        intent.putExtra("intent.keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the long extra is missing.
        songListId = getIntent().getLongExtra("intent_song_list_id", 0);
        keyword = getIntent().getStringExtra("intent.keyword");

        // Fallback for launches that carry the id as a string, so an "id" of "42" gives 42. A null
        // or non-numeric value throws, which is caught, and the id stays 0 while the request below
        // is still sent.
        if (songListId == 0 && getIntent().getExtras() != null) {
            try {
                songListId = Long.parseLong(getIntent().getExtras().getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The loading indicator is hidden again in onDetailLoaded or onError.
        showLoading();
        RemoteApi.getSongListDetail(String.valueOf(songListId), this);

        adapter = new SongListAdapter2(this, keyword);

        // EventBus delivers a stored sticky PlaylistChangeEvent right at registration, and
        // onPlayListChange uses the adapter, so the adapter must exist before this call.
        EventBus.getDefault().register(this);

        viewBinding.songListRv.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        viewBinding.songListRv.setAdapter(adapter);
        viewBinding.backImg.setOnClickListener(this);
        viewBinding.favoriteLayout.setOnClickListener(this);
        viewBinding.songCoverImage.setOnClickListener(this);
        viewBinding.songPlayGif.setOnClickListener(this);
        viewBinding.userAvatarImg.setOnClickListener(this);
        viewBinding.shareImg.setOnClickListener(this);

        // Removed again in onDestroy so the player does not keep calling into a destroyed
        // activity.
        PlayerManager.getInstance().addCallback(playerListener);
        AppUtils.expandTouchArea(viewBinding.backImg, 48, 48, 48, 48);
        // Highlights whatever is already playing when the screen opens, since no state change will
        // fire for it.
        if(PlayerManager.getInstance().getCurrentAnswer() != null)
            adapter.setSelectedVoice(PlayerManager.getInstance().getCurrentAnswer().aVoice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_song_list_detail;
    }

    /**
     * A null response only hides the loading indicator and leaves the screen unbound.
     */
    public void onDetailLoaded(LspResponse<SongListDetailInfo> response) {
        hideLoading();
        if (response != null) {
            bindSongListDetail(response.data);
        }
    }

    /**
     * Error 500 is treated as a deleted list: a dialog explains it, and its button closes both the
     * dialog and the activity. The isFinishing check keeps the dialog off a window that is already
     * closing.
     */
    @Override
    public void onError(int code, int error) {
        hideLoading();
        if (error == 500 && !isFinishing()) {
            ConfirmDialog dialog = new ConfirmDialog(this, R.string.song_list_deleted, false);

            dialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Finds the first song whose title contains the keyword and scrolls the list to it.
     */
    private static class ScrollToKeywordTask extends AsyncTask<List<SongListItemInfo>, Void, Integer> {
        private final String keyword;
        /**
         * Held weakly so a running task does not keep the list alive after the activity is gone.
         * Once get() returns null, the scroll is skipped.
         */
        private WeakReference<RecyclerView> recyclerViewRef;

        private ScrollToKeywordTask(String keyword, RecyclerView recyclerView) {
            this.keyword = keyword;
            this.recyclerViewRef = new WeakReference<>(recyclerView);
        }

        @Override
        protected Integer doInBackground(List<SongListItemInfo>... params) {
            return findKeywordPosition(params);
        }

        /**
         * Linear scan of the first argument only, returning the index of the first title
         * (qContent) that contains the keyword, or -1. String.contains is case-sensitive, so
         * "Love" does not match "love".
         */
        protected Integer findKeywordPosition(List<SongListItemInfo>... params) {
            List<SongListItemInfo> voiceList = params[0];
            int size = voiceList.size();
            for (int i = 0; i < size; i++) {
                if (voiceList.get(i).qContent.contains(keyword)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer position) {
            scrollToMatch(position);
        }

        /**
         * Scrolls two rows past the match when such a row exists, otherwise to the match itself.
         * With 10 items, a match at 3 scrolls to 5, while a match at 8 gives 10, which is not
         * below 10, so it scrolls to 8. A -1 result does nothing.
         */
        protected void scrollToMatch(Integer position) {
            if (recyclerViewRef.get() != null && position != -1) {
                int scrollPos = (position + 2 < recyclerViewRef.get().getAdapter().getItemCount()) ? (position + 2) : position;
                recyclerViewRef.get().scrollToPosition(scrollPos);
            }
        }

    }

    /**
     * Runs on every load, so each call replaces the adapter's click listener with one that
     * captures the new detail. It stores the detail, fills the header, list, count and empty
     * state, and sets how the follow button looks.
     */
    private void bindSongListDetail(final SongListDetailInfo detail) {
        adapter.setItemClickListener(new BaseAdapter2.ItemClickListener<SongListItemInfo>() {
            @Override
            public void onItemClick(View view, SongListItemInfo answer, int position) {
                // Only the list's owner gets the rename and delete menu on a short tap; other
                // users' taps do nothing.
                if (AccountManager.isLoggedIn() && detail.collectInfo.userId == AccountManager.getUser().getUid()) {
                    SongListItemInfo info = detail.voiceList.get(position);
                    showVoiceMenu(info.qContent , info.id, detail.collectInfo.id);
                }
            }

                @Override
                public void onItemLongClick(View view, SongListItemInfo answer, int position) {
                // A long press plays the song; an item flagged invalid only shows the song-deleted
                // toast.
                if(answer.isValid){
                    // The play count is reported only for items already marked listened.
                    if (answer.listened)
                        RemoteApi.updatePlayCount(detail.collectInfo.id);
                    // When AnswerUtils reports listening as blocked, a sticky PlaylistChangeEvent
                    // for this list and item is posted before the player starts.
                    if(AnswerUtils.isListenBlocked(answer.id, answer.qUserId, answer.aUserId, answer.listened, answer.isFree))
                        EventBus.getDefault().postSticky(new PlaylistChangeEvent(detail.collectInfo.id, answer.id, null));

                    // The tapped item's index in the converted answer list is looked up by id
                    // instead of reusing the adapter position. pos stays -1 when no converted
                    // answer has that id.
                    SongListItemInfo info = detail.voiceList.get(position);
                    ArrayList<RecommendAnswer> list = AnswerFactory.toAnswers(detail.voiceList);
                    int pos = -1;
                    for (RecommendAnswer songListItem: list) {
                        if(songListItem.id == info.id){
                            pos = list.indexOf(songListItem);
                            break;
                        }
                    }
                    // Clears the player source before handing the whole list and start index to
                    // PlayerActivity.
                    PlayerManager.getInstance().setSource("");
                    PlayerActivity.startPlayerWithListId(context, list, pos, detail.collectInfo.id);

                        // Records the play together with whether the user follows this list.
                        StatisticHelper2.recordValue("play_music_in_song_sheet", String.valueOf(detail.collectInfo.follow));
                        AppsFlyerEventReporter.reportEvent("android_playSongs");
                }else {
                    ToastUtil.showResId(R.string.song_is_deleted);
                }
                }
        });
        songListDetail = detail;
        viewBinding.setCollectInfo(detail.collectInfo);
        AppUtils.loadBackground(this, viewBinding.getRoot(), detail.collectInfo.coverPic, R.drawable.home_music_default_ic);
        if (GlideWrap.getGlide(this) != null) {
            GlideWrap.getGlide(this).load(detail.collectInfo.coverPic)
                    .placeholder(R.drawable.home_music_default_ic).into(viewBinding.songCoverImage);
        }
        if (GlideWrap.getGlide(this) != null) {
            GlideWrap.getGlide(this).load(detail.collectInfo.portrait)
                    .placeholder(R.drawable.avatar_default_ic).into(viewBinding.userAvatarImg);
        }

        // Items are set before the scroll task starts so that scrollToMatch sees the full item
        // count when it checks position + 2.
        adapter.setItems(detail.voiceList);
        if(keyword != null)
            new ScrollToKeywordTask(keyword, viewBinding.songListRv).execute(detail.voiceList);
        viewBinding.setSongCount(detail.voiceList.size());
        // Both branches are needed because a reload can go from empty to non-empty and back.
        if (detail.voiceList.isEmpty()) {
            viewBinding.noSongLayout.setVisibility(View.VISIBLE);
        } else {
            viewBinding.noSongLayout.setVisibility(View.GONE);
        }
        // The owner sees the add label, and the empty-state layout becomes clickable, leading to
        // MainUI through onClick.
        if (AccountManager.isLoggedIn() && detail.collectInfo.userId == AccountManager.getUser().getUid()) {
            viewBinding.addTv.setVisibility(View.VISIBLE);
            viewBinding.noSongLayout.setOnClickListener(this);
        }


        // A private list (isPrivate == 1) turns the button into a "set to public" action with no
        // background; onClick routes it to showMakePublicDialog.
        if (detail.collectInfo.isPrivate == 1) {
            viewBinding.favoriteLayout.setBackground(null);
            viewBinding.favoriteLayout.setText(R.string.set_to_public);
            viewBinding.favoriteLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_list_private_icon, 0, 0, 0);
        } else {
            viewBinding.favoriteLayout.setText(
                    getString(R.string.favorite_count, detail.collectInfo.followCount));
            // Followers and the owner see the done state; everyone else sees the blue follow
            // state.
            if (detail.collectInfo.follow || (AccountManager.isLoggedIn() && detail.collectInfo.userId == AccountManager.getUser().getUid())) {
                viewBinding.favoriteLayout.setBackgroundResource(R.drawable.grey_bg);
                viewBinding.favoriteLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_done_icon, 0, 0, 0);
            } else {
                viewBinding.favoriteLayout.setBackgroundResource(R.drawable.blue_bg);
                viewBinding.favoriteLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_icon, 0, 0, 0);
            }
        }

        // The owner of a public list cannot follow or unfollow it, so the button is disabled.
        if (detail.collectInfo.isPrivate == 0 && AccountManager.isLoggedIn() && detail.collectInfo.userId == AccountManager.getUser().getUid()) {
            viewBinding.favoriteLayout.setEnabled(false);
        }
    }

    /**
     * Unsubscribes and detaches the player callback first, then drops the background image set
     * through loadBackground.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        super.onDestroy();
        viewBinding.getRoot().setBackground(null);
    }

    /**
     * Sticky, so it also receives the last PlaylistChangeEvent posted before this activity
     * registered, including the one sent from a long press.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayListChange(PlaylistChangeEvent event) {
        adapter.setSelectedVoice(event.voice);
        adapter.notifyDataSetChanged();
    }

    /**
     * Renames the first song whose id equals event.songListId, then redraws every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicNameChange(RenameEvent event) {
        for (SongListItemInfo voiceInfo : songListDetail.voiceList) {
            if (voiceInfo.id == event.songListId) {
                voiceInfo.qContent = event.newName;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the detail only when event.position equals this list's collect id; events for other
     * lists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongListUpdate(SelectedPosition event) {
        if(songListDetail != null && songListDetail.collectInfo.id == event.position)
            RemoteApi.getSongListDetail(String.valueOf(songListId), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.song_play_gif:
                // Opens the player without extras, returning to whatever is currently playing.
                startActivity(new Intent(this, PlayerActivity.class));
                break;
            case R.id.share_img:
                if (songListDetail != null && songListDetail.collectInfo != null) {
                    String shareTitle = getString(R.string.share_title_song_list, songListDetail.collectInfo.title);
                    new ShareDialog(SongListDetailActivity.this, 3, songListDetail.collectInfo.id, shareTitle).show();
                }
                break;

            case R.id.song_cover_image:
                if (songListDetail != null) {
                    Intent intent = new Intent(this, SongListInfoActivity.class);
                    intent.putExtra("intent_song_list_detail", songListDetail);
                    // Request code 2001 is matched in onActivityResult to take the edited detail
                    // back.
                    startActivityForResult(intent, 2001);
                }
                break;
            case R.id.user_avatar_img:
                if (songListDetail != null && songListDetail.collectInfo != null)
                    PersonPageActivity.start(context, songListDetail.collectInfo.userId);
                break;
            // Private lists ask to go public, followed lists unfollow, and anything else follows.
            // Clicks are ignored until the detail has loaded.
            case R.id.favorite_layout:
                if (songListDetail != null && songListDetail.collectInfo != null) {
                    if (songListDetail.collectInfo.isPrivate == 1) {
                        showMakePublicDialog();
                    } else if (songListDetail.collectInfo.follow) {
                        unfollow();
                    } else {
                        follow();
                    }
                }

                break;
            // The empty state sends the user to MainUI with fragment index 0.
            case R.id.no_song_layout:
                Intent intent = new Intent(this, MainUI.class);
                intent.putExtra("intent_main_ui_fragment", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Replaces songListDetail with the edited copy from the info screen, refreshes the header
        // and cover, and broadcasts the new title, cover and privacy. A list that is now public
        // gets the same disabled done-state button that bindSongListDetail gives an owner's public
        // list.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            songListDetail = (SongListDetailInfo) data.getSerializableExtra("intent_song_list_detail");
            CollectInfo meta = songListDetail.collectInfo;
            viewBinding.setCollectInfo(meta);
            AppUtils.loadBackground(this, viewBinding.getRoot(), songListDetail.collectInfo.coverPic, R.drawable.home_music_default_ic);
            if (GlideWrap.getGlide(this) != null) {
                GlideWrap.getGlide(this).load(songListDetail.collectInfo.coverPic)
                        .placeholder(R.drawable.home_music_default_ic).into(viewBinding.songCoverImage);
            }
            EventBus.getDefault().post(new SongListMetaEvent(meta.id, meta.title, meta.coverPic, meta.isPrivate == 1));
            if (songListDetail.collectInfo.isPrivate == 0) {
                viewBinding.favoriteLayout.setText(getString(R.string.favorite_count, songListDetail.collectInfo.followCount));
                viewBinding.favoriteLayout.setBackgroundResource(R.drawable.grey_bg);
                viewBinding.favoriteLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_done_icon, 0, 0, 0);
                viewBinding.favoriteLayout.setEnabled(false);
            }
        }
    }

    /**
     * The menu has two entries: index 0 opens the rename dialog and any other index sends the
     * delete request.
     */
    private void showVoiceMenu(String query, final int voiceId, final int songListId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{getString(R.string.rename), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    new RenameMusicDialog(SongListDetailActivity.this, voiceId, songListId).show();
                } else {
                    RemoteApi.deleteMusicFromList(String.valueOf(songListId), String.valueOf(voiceId), new AccountCallback() {
                        @Override
                        public void onCallback(Object data) {
                            handleResponse((LspResponse<Object>) data);
                        }

                        public void handleResponse(LspResponse<Object> object) {
                            // The removal runs only on a successful response, and the loop
                            // breaks right after removing to avoid a concurrent modification
                            // error.
                            if (object == null || !object.isSuccess()) {
                                ToastUtil.showResId(R.string.delete_voice_failed);
                                return;
                            }
                            for (SongListItemInfo songListItemInfo:songListDetail.voiceList) {
                                if(songListItemInfo.id == voiceId){
                                    songListDetail.voiceList.remove(songListItemInfo);
                                    break;
                                }
                            }
                            // Rebinds the list and count after the local removal. The empty state
                            // is only ever shown here, because the list was non-empty before the
                            // delete.
                            adapter.setItems(songListDetail.voiceList);
                            viewBinding.setSongCount(songListDetail.voiceList.size());
                            if (songListDetail.voiceList.isEmpty()) {
                                viewBinding.noSongLayout.setVisibility(View.VISIBLE);
                            }                        }

                        @Override
                        public void onError(int code, int error) {
                            ToastUtil.showResId(R.string.delete_voice_failed);
                        }
                    });
                }
                // The menu closes right after the choice, while the delete request carries on in
                // the background.
                dialogInterface.dismiss();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * On success it flips follow off, lowers followCount by one (5 becomes 4) and refreshes the
     * button and count views. It then posts IndexRange with the new count and MusicSelection with
     * false so other screens drop or update this list.
     */
    private void unfollow() {
        RemoteApi.deleteOrUnfollowSongList(String.valueOf(songListDetail.collectInfo.id), false, new AccountCallback() {
            @Override
            public void onCallback(Object data) {
                handleResponse((LspResponse<Object>) data);
            }

            public void handleResponse(LspResponse<Object> response) {
                if (response.isSuccess()) {
                    viewBinding.favoriteLayout.setBackgroundResource(R.drawable.blue_bg);
                    songListDetail.collectInfo.follow = false;
                    songListDetail.collectInfo.followCount--;
                    EventBus.getDefault().post(new IndexRange(songListDetail.collectInfo.id, songListDetail.collectInfo.followCount));
                    viewBinding.favoriteLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_icon, 0, 0, 0);
                    String string = getString(R.string.favorite_count, songListDetail.collectInfo.followCount);
                    viewBinding.favoriteLayout.setText(string);
                    viewBinding.followCountTv.setText(String.valueOf(songListDetail.collectInfo.followCount));
                    EventBus.getDefault().post(new MusicSelection(songListDetail.collectInfo.toMusicInfo(), false));
                } else {
                    ToastUtil.showResId(R.string.unfollow_song_list_failed);
                }
            }

            @Override
            public void onError(int code, int error) {
                ToastUtil.showResId(R.string.unfollow_song_list_failed);
            }
        });
    }

    /**
     * Following needs a signed-in account; a signed-out user is sent to AccountManagerActivity
     * instead. On success the count goes up by one (4 becomes 5), the button takes the done state,
     * and IndexRange and MusicSelection with true are posted. This request uses the songListId
     * field, whereas unfollow uses collectInfo.id.
     */
    private void follow() {
        if (AccountManager.isLoggedIn()) {
            RemoteApi.addSongListFavorite(String.valueOf(songListId), new LegacyCallback() {
                @Override
                public void onCallback(Object data) {
                    handleResponse((LspResponse<Object>) data);
                }

                public void handleResponse(LspResponse<Object> response) {
                    if (response == null || !response.isSuccess()) {
                        ToastUtil.showResId(R.string.add_favorite_failed);
                        return;
                    }

                    StatisticHelper2.recordOnce("favorite_song_sheet");

                    AppsFlyerEventReporter.reportEvent("android_collectSongs");
                    viewBinding.favoriteLayout.setBackgroundResource(R.drawable.grey_bg);
                    songListDetail.collectInfo.follow = true;
                    songListDetail.collectInfo.followCount++;
                    EventBus.getDefault().post(new IndexRange(songListDetail.collectInfo.id, songListDetail.collectInfo.followCount));
                    viewBinding.favoriteLayout.setText(
                            getString(R.string.favorite_count, songListDetail.collectInfo.followCount));
                    viewBinding.favoriteLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_done_icon, 0, 0, 0);
                    viewBinding.followCountTv.setText(String.valueOf(songListDetail.collectInfo.followCount));
                    viewBinding.setCollectInfo(songListDetail.collectInfo);
                    EventBus.getDefault().post(new MusicSelection(songListDetail.collectInfo.toMusicInfo(), true));

                }
            });
        } else {
            AccountManagerActivity.start(SongListDetailActivity.this);
        }
    }

    private void showMakePublicDialog() {
        final PublicSongListDialog dialog = new PublicSongListDialog(this);
        // Not cancelable, so a back press or an outside tap cannot dismiss it; only the confirm
        // listener leads to makePublic.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                makePublic();
            }
        });
    }

    /**
     * Sends an edit that keeps the current title and description and joins the tags with "|||", so
     * ["pop", "rock"] becomes "pop|||rock".
     */
    private void makePublic() {
        RemoteApi.editSongList(String.valueOf(songListDetail.collectInfo.id), songListDetail.collectInfo.title, false, null, songListDetail.collectInfo.description,
                TextUtils.join("|||", songListDetail.collectInfo.tagList), new AccountCallback() {
                    @Override
                    public void onCallback(Object data) {
                        handleResponse((LspResponse<Object>) data);
                    }

                    public void handleResponse(LspResponse<Object> response) {
                        // The list becomes public only when the server reports success.
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.showResId(R.string.public_song_list_failed);
                            return;
                        }
                        // Updates the local copy to public, shows the count in the done state and
                        // removes the click listener so the button is inert. It then posts
                        // SongListMetaEvent with private set to false.
                        songListDetail.collectInfo.isPrivate = 0;
                        viewBinding.favoriteLayout.setText(getString(R.string.favorite_count, songListDetail.collectInfo.followCount));
                        viewBinding.favoriteLayout.setBackgroundResource(R.drawable.grey_bg);
                        viewBinding.favoriteLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_done_icon, 0, 0, 0);
                        viewBinding.favoriteLayout.setOnClickListener(null);
                        EventBus.getDefault().post(new SongListMetaEvent(songListDetail.collectInfo.id, songListDetail.collectInfo.title, songListDetail.collectInfo.coverPic, false));
                    }

                    @Override
                    public void onError(int code, int error) {
                        // Error 100 gets the no-network message; every other error gets the
                        // generic failure toast.
                        if (error == 100) {
                            ToastUtil.showResId(R.string.no_network_title);
                        } else {
                            ToastUtil.showResId(R.string.public_song_list_failed);
                        }
                    }
                });
    }

    /**
     * Reloads after a login so the owner-only controls and follow state match the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        RemoteApi.getSongListDetail(String.valueOf(songListId), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        // Blocking removes that user's songs locally and updates the count and empty state.
        // Unblocking refetches the list, because the removed rows were not kept.
        if (event.blocked) {
            adapter.removeByUserId(event.user.id);
            viewBinding.setSongCount(adapter.getItemCount());
            if (adapter.getItemCount() == 0) {
                viewBinding.noSongLayout.setVisibility(View.VISIBLE);
            }
        } else {
            RemoteApi.getSongListDetail(String.valueOf(songListId), this);
        }
    }
}
