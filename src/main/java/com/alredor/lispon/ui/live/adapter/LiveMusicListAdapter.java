/*
 * Shows requestable songs with play and download controls, joining player events and download
 * updates. The constructor registers a player callback and starts download monitoring with this
 * adapter as listener, and onDetach reverses all three calls. Player events store a state and URL
 * in static fields that each row reads when bound, and matching download progress is copied onto
 * items by URL before the list refreshes. Tapping a row plays the song's local file if it has one,
 * else its URL. Tapping the add icon of a song not yet downloaded requests storage permissions and
 * then starts the download.
 */
package com.alredor.lispon.ui.live.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemLiveMusicListBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.live.data.DownloadManagerCache;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：点播音乐的列表
 */
public class LiveMusicListAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, LiveMusicInfo> implements DownloadManagerCache.DownloadListener {
    /**
     * These fields are static, so every instance and every static holder shares them. Before the
     * first player event both are null, and no row counts as current.
     */
    private static PlayerState.PlayState playerState;
    private static String currentUrl;

    public LiveMusicListAdapter(Context context) {
        super(context);
        // playerListener is a field initializer, so it is already assigned by the time the
        // constructor body runs.
        PlayerManager.getInstance().addCallback(playerListener);
        DownloadManagerCache.getInstance().startMonitoring();
        DownloadManagerCache.getInstance().setListener(this);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_live_music_list, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType) {
        return new MusicViewHolder(view, inflater);
    }

    @Override
    public void onDownloadsUpdated(ArrayList<LiveMusicInfo> musicInfos) {
        // Each update is compared with every item by URL, ignoring case, and items with no match
        // keep their progress. After the loops a single refresh runs.
        for (LiveMusicInfo downloadMusic : musicInfos) {
            for (LiveMusicInfo musicInfo : items) {
                if (downloadMusic.url.equalsIgnoreCase(musicInfo.url)) {
                    musicInfo.progress = downloadMusic.progress;
                }
            }
        }
        refreshItems();
    }

    /**
     * 释放监听的资源
     */
    @Override
    public void onDetach() {
        // Reverses the three constructor calls. Until this runs, player events keep reaching this
        // adapter.
        PlayerManager.getInstance().removeCallback(playerListener);
        DownloadManagerCache.getInstance().release();
        DownloadManagerCache.getInstance().clearListener();
    }

    /**
     * Static, so it reads the player state and URL straight from the adapter's static fields.
     */
    private static class MusicViewHolder extends ViewHolder implements View.OnClickListener {

        public MusicViewHolder(View itemView, LayoutInflater inflater) {
            super(itemView);
            ((ItemLiveMusicListBinding) binding).getRoot().setOnClickListener(this);
            ((ItemLiveMusicListBinding) binding).addMusicIcon.setOnClickListener(this);
            ((ItemLiveMusicListBinding) binding).downloadProgress.setDrawInner(false);
            ((ItemLiveMusicListBinding) binding).addMusicIcon.setOnClickListener(this);
        }

        @Override
        public void bindData(Object data) {
            LiveMusicInfo liveMusicInfo = (LiveMusicInfo) data;
            bindMusic(liveMusicInfo);
        }

        /**
         * A progress of 0 to 99 shows the progress ring and 100 shows the finished icon. Any other
         * value, including -1, shows the add icon.
         */
        public void bindMusic(LiveMusicInfo liveMusicInfo) {
            // A row is current when its url or localPath equals the stored URL, case-sensitively,
            // and both fields must be non-null. A non-current row shows the start icon. A current
            // row shows the loading view while preparing and the pause icon while playing. In any
            // other state it shows the start icon.
            if (!liveMusicInfo.url.equals(currentUrl) && !liveMusicInfo.localPath.equals(currentUrl)) {//当前播放未选中
                ((ItemLiveMusicListBinding) binding).loadProgress.setVisibility(View.GONE);
                ((ItemLiveMusicListBinding) binding).playStatus.setVisibility(View.VISIBLE);
                ((ItemLiveMusicListBinding) binding).playStatus.setBackgroundResource(R.drawable.live_music_start);
            } else if (playerState == PlayerState.PlayState.PREPARING) {//准备播放
                ((ItemLiveMusicListBinding) binding).loadProgress.setVisibility(View.VISIBLE);
                ((ItemLiveMusicListBinding) binding).playStatus.setVisibility(View.GONE);
            } else if (playerState == PlayerState.PlayState.PLAYING) {//正在播放
                ((ItemLiveMusicListBinding) binding).loadProgress.setVisibility(View.GONE);
                ((ItemLiveMusicListBinding) binding).playStatus.setVisibility(View.VISIBLE);
                ((ItemLiveMusicListBinding) binding).playStatus.setBackgroundResource(R.drawable.live_music_pause);
            } else {//播放停止/暂停
                ((ItemLiveMusicListBinding) binding).loadProgress.setVisibility(View.GONE);
                ((ItemLiveMusicListBinding) binding).playStatus.setVisibility(View.VISIBLE);
                ((ItemLiveMusicListBinding) binding).playStatus.setBackgroundResource(R.drawable.live_music_start);
            }

            //设置title
            ((ItemLiveMusicListBinding) binding).title.setText(liveMusicInfo.title);
            //设置歌手
            ((ItemLiveMusicListBinding) binding).songer.setText(liveMusicInfo.singer);
            //设置总时长
            ((ItemLiveMusicListBinding) binding).time.setText(AppUtils.formatPlaybackTime("mm:ss", liveMusicInfo.duration * 1000L));
            //设置下载进度
            if (liveMusicInfo.progress >= 0 && liveMusicInfo.progress < 100) {//正在下载中
                ((ItemLiveMusicListBinding) binding).addMusicIcon.setVisibility(View.GONE);
                ((ItemLiveMusicListBinding) binding).downloadProgress.setVisibility(View.VISIBLE);
                ((ItemLiveMusicListBinding) binding).downloadProgress.setProgress(liveMusicInfo.progress);
            } else if (liveMusicInfo.progress == 100) {//下载完成
                ((ItemLiveMusicListBinding) binding).addMusicIcon.setVisibility(View.VISIBLE);
                ((ItemLiveMusicListBinding) binding).downloadProgress.setVisibility(View.GONE);
                ((ItemLiveMusicListBinding) binding).addMusicIcon.setImageResource(R.drawable.live_music_finish);
            } else {//下载失败/未下载
                ((ItemLiveMusicListBinding) binding).addMusicIcon.setVisibility(View.VISIBLE);
                ((ItemLiveMusicListBinding) binding).downloadProgress.setVisibility(View.GONE);
                ((ItemLiveMusicListBinding) binding).addMusicIcon.setImageResource(R.drawable.live_music_add);
            }

        }

        @Override
        public void onClick(View v) {
            LiveMusicInfo liveMusicInfo = (LiveMusicInfo) getData();
            if (v == ((ItemLiveMusicListBinding) binding).getRoot()) {//播放点击
                // The URL passed to the player here is the one a row later compares against when
                // deciding whether it is current.
                String url = liveMusicInfo.url;
                //如果有本地地址，则优先使用本地资源
                if (!TextUtils.isEmpty(liveMusicInfo.localPath)) {
                    url = liveMusicInfo.localPath;
                }
                PlayerManager.getInstance().play(AnswerFactory.
                        createAnswer(liveMusicInfo.id, url));
            } else if (v == ((ItemLiveMusicListBinding) binding).addMusicIcon) {//下载点击
                // Only -1 starts a download. Taps during a download, after it finishes, or with
                // any other value do nothing.
                if (liveMusicInfo.progress == -1) {//未下载
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    PermissionManager.with(context).request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ((ItemLiveMusicListBinding) binding).addMusicIcon.setVisibility(View.GONE);
                            ((ItemLiveMusicListBinding) binding).downloadProgress.setVisibility(View.VISIBLE);
                            // Progress is set to 0 at once, so a second tap cannot request another
                            // download. The views are toggled directly because no refresh runs
                            // here.
                            liveMusicInfo.progress = 0;
                            DownloadManagerCache.getInstance().download(context, liveMusicInfo);
                        }

                        // On denial nothing changes, so the add icon stays and can be tapped
                        // again.
                        @Override
                        public void onDenied(List<String> deniedPermission) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Each listed state stores itself and the URL and then redraws all rows. Any state not listed
     * leaves the stored values untouched.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state2, String url) {
            switch (state2) {
                case IDLE:
                    playerState = PlayerState.PlayState.IDLE;
                    currentUrl = url;
                    refreshItems();
                    break;
                case PLAYING:
                    playerState = PlayerState.PlayState.PLAYING;
                    currentUrl = url;
                    refreshItems();
                    break;
                case PAUSE:
                    playerState = PlayerState.PlayState.PAUSE;
                    currentUrl = url;
                    refreshItems();
                    break;
                case PREPARING:
                    playerState = PlayerState.PlayState.PREPARING;
                    currentUrl = url;
                    refreshItems();
                    break;
            }
        }

        // Buffering, mode, start and progress events are received but not used.
        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int duration, RecommendAnswer answer) {
        }

        @Override
        public void onProgress(long currentPosition, int duration) {
        }
    };
}
