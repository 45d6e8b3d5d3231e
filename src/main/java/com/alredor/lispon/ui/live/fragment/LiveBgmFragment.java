/*
 * Manages the background-music list of a live room. The list is built from the download cache, and
 * the user can add local audio files through the system picker; each picked file is parsed off the
 * main thread before a rename dialog adds it. Play, pause, resume, next track and volume changes
 * are not sent to a player directly: they are posted on EventBus as PlayerCommand events.
 * LiveMusicList events add tracks, and a MusicPathEvent matching the current track moves on to the
 * next one. The static fields keep the playing track, mode, state and volume across fragment
 * instances. MusicPlayerManager is stopped while this screen is open and started again on destroy
 * if a track was playing.
 */
package com.alredor.lispon.ui.live.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.alredor.library.utils.FileUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.LiveBgmBinding;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.live.RenameBgmDialog;
import com.alredor.lispon.ui.live.activity.LiveMusicListActivity;
import com.alredor.lispon.ui.live.adapter.LiveBgmAdapter;
import com.alredor.lispon.ui.live.data.DownloadManagerCache;
import com.alredor.lispon.ui.live.b.LiveMusicList;
import com.alredor.lispon.ui.live.b.MusicPathEvent;
import com.alredor.lispon.ui.live.b.PlayerCommand;
import com.alredor.lispon.ui.live.c.MusicPlayerManager;
import com.alredor.lispon.ui.live.view.LiveBgmListHeadView;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveBgmFragment extends BindingFragment<LiveBgmBinding> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Backs the adapter in row order. The list view also has a header row at position 0, so list
     * position p maps to index p - 1 here.
     */
    private final List<LiveMusicInfo> musicList = new ArrayList<>();

    /**
     * Sent as EXTRA_MIME_TYPES on API 19 and above. Older devices get the same types joined with
     * '|' in setType.
     */
    private static final String[] mimeTypes = {"audio/mp4a-latm", "audio/flac", "audio/3gpp", "audio/mpeg", "audio/x-wav", "audio/wav", "audio/mp4"};
    public static LiveMusicInfo currentMusic;//当前正在播放的音乐
    /**
     * playMode indexes playModeIcons, so it must stay between 0 and 2. onClick cycles it 0 → 1 → 2
     * → 0.
     */
    public static int playMode = 0;// 0:列表循环，1:单曲循环，2:随机播放
    /**
     * Only 11, 12 and 13 are used. Because this field and the others are static, they outlive the
     * fragment until resetPlayer is called.
     */
    public static int playState = 11;//11:未播放，12:播放中，13:已暂停
    public static int volume = 50;//初始音量

    private static final int[] playModeIcons = {R.drawable.live_bgm_mode_loop, R.drawable.live_bgm_mode_one_loop, R.drawable.live_bgm_mode_random};

    private LiveBgmAdapter adapter;
    private LiveBgmListHeadView headView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<LiveMusicInfo> downloadedMusicList = DownloadManagerCache.getInstance().getDownloadedList();
        StatisticHelper2.recordOnce("show_live_bgm_choose");
        // The downloaded tracks are copied into this fragment's own list. Later additions and
        // removals change only musicList, apart from the explicit cache calls in handleResult and
        // confirmDelete.
        musicList.addAll(downloadedMusicList);

        binding.seekBar.setProgress(volume);
        binding.playMode.setBackgroundResource(playModeIcons[playMode]);
        if (currentMusic != null && playState == 12) {
            binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_pause);
        } else {
            binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_start);
        }

        adapter = new LiveBgmAdapter(getActivity(), musicList);

        // Checks that the static currentMusic still exists in the list, comparing localPath
        // case-insensitively. Example: with 3 tracks and no match, the loop ends with o == 3 ==
        // size, so currentMusic is cleared.
        if (musicList.size() > 0) {
            if (currentMusic != null) {
                int o = 0;
                for (o = 0; o < musicList.size(); o++) {
                    if (musicList.get(o).localPath.equalsIgnoreCase(currentMusic.localPath)) {
                        break;
                    }
                }
                if (o == musicList.size()) {
                    currentMusic = null;
                }
            }
            adapter.setPlayingMusic(currentMusic);
        }
        binding.listBgm.setAdapter(adapter);
        binding.listBgm.setOnItemClickListener(this);
        binding.listBgm.setOnItemLongClickListener(this);

        binding.playMusic.setOnClickListener(this);
        binding.addBgmLayout.setOnClickListener(this);
        binding.playMode.setOnClickListener(this);
        binding.addBgmLocalLayout.setOnClickListener(this);

        // Head view
        headView = (LiveBgmListHeadView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_bgm_list_head, null);
        // The header takes position 0, which is why onItemClick and onItemLongClick subtract one
        // from the position.
        binding.listBgm.addHeaderView(headView);
        if (musicList.size() > 0) {
            headView.setNum(musicList.size());
            binding.emptyLayout.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.VISIBLE);
        }

        // set seekbar
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is read only when the touch ends, so a drag sends a single SET_VOLUME
                // command instead of one per step.
                volume = seekBar.getProgress();
                PlayerCommand command = new PlayerCommand();
                command.command = PlayerCommand.Action.SET_VOLUME;
                command.volume = binding.seekBar.getProgress();
                EventBus.getDefault().post(command);
            }
        });

        // The header's open-files view is handled in onClick through its id R.id.open_files, on
        // the same path as the local-music button.
        headView.setOnOpenFilesClick(this);

        // Subscribes to LiveMusicList and MusicPathEvent. The matching unregister happens in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Stops the background player while this screen drives playback through PlayerCommand
        // events. onDestroy hands the list back to it when something is still playing.
        MusicPlayerManager.getInstance().stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_bgm;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.addBgmLayout) {//下载音乐
            LiveMusicListActivity.start(getContext());
            StatisticHelper2.recordOnce("click_bgm_from_server");
        } else if (v == binding.playMode) {//播放模式
            playMode++;
            if (playMode > (playModeIcons.length - 1)) {
                playMode = 0;
            }
            binding.playMode.setBackgroundResource(playModeIcons[playMode]);
        } else if (v == binding.playMusic) {//播放音乐
            // A null currentMusic makes playMusic start the first track in the list.
            playMusic(currentMusic);
        } else if (binding.addBgmLocalLayout == v//本机音乐
                || v.getId() == R.id.open_files) {
            StatisticHelper2.recordOnce("click_bgm_from_local");
            final PreferenceStore prefs = PreferenceStoreFactory.getPreferences("misc_config");
            // The "bgm" flag is written only after permission is granted from the confirmation
            // dialog. A denial therefore shows the dialog again on the next tap.
            boolean bgmConfirmed = prefs.getBoolean("bgm", false);
            if (!bgmConfirmed) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.string.bgm_use_title, true);
                confirmDialog.setCancelable(true);
                confirmDialog.show();
                confirmDialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionRequest.Builder builder = new PermissionRequest.Builder();
                        builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        PermissionManager.with(getContext()).request(builder.build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                prefs.putBoolean("bgm", true);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("*/*");
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                    // Request code 200 is the only code onActivityResult reacts
                                    // to.
                                    startActivityForResult(intent, 200);
                                } else {
                                    Intent audioPickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                    audioPickIntent.setType("audio/mp4a-latm|audio/flac|audio/3gpp|audio/mpeg|audio/x-wav|audio/wav|audio/mp4");
                                    startActivityForResult(audioPickIntent, 200);
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }
                        });
                    }
                });
                confirmDialog.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            } else {
                PermissionRequest.Builder builder = new PermissionRequest.Builder();
                builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionManager.with(getContext()).request(builder.build(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            startActivityForResult(intent, 200);
                        } else {
                            Intent audioPickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            audioPickIntent.setType("audio/mp4a-latm|audio/flac|audio/3gpp|audio/mpeg|audio/x-wav|audio/wav|audio/mp4");
                            startActivityForResult(audioPickIntent, 200);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code is ignored, as is a result without a data Uri.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 200)) {
            Uri uri = data.getData();
            if (uri != null) {
                // The task receives musicList for its duplicate check. onPostExecute runs on the
                // main thread, so handleResult can touch views.
                new LocalMusicParseTask(musicList) {
                    @Override
                    protected void onPostExecute(PickResult result) {
                        handleResult(result);
                    }
                }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR, new Uri[]{uri});
            }
        }
    }

    private static class PickResult {
        /**
         * handleResult shows a message for 1 and for 3, and its final else covers 2 and any other
         * value. parseUri also returns 2 when metadata extraction throws.
         */
        public final int state;// 0:正常，1：路径无效，2：文件重复，3：格式不支持
        public final LiveMusicInfo info;

        private PickResult(int state, LiveMusicInfo info) {
            this.state = state;
            this.info = info;
        }
    }

    private static abstract class LocalMusicParseTask extends AsyncTask<Uri, Void, PickResult> {

        private List<LiveMusicInfo> musicList;

        public LocalMusicParseTask(List<LiveMusicInfo> musicList) {
            // The list is copied so the background thread never iterates the list that the main
            // thread adds to and removes from.
            this.musicList = new ArrayList<>(musicList);
            unsupportedExtensions.add("ogg");
        }

        /**
         * Field initializers run before the constructor body, so the set already exists when "ogg"
         * is added. Only that one extension is rejected, matched exactly as
         * FileUtils.getFileExtension returns it.
         */
        private Set<String> unsupportedExtensions = new HashSet<>();

        protected PickResult parseUri(Uri... uris) {
            String filePath = FileUtils.getPath(LisponApp.getInstance(), uris[0]);
            if (TextUtils.isEmpty(filePath)) {
                return new PickResult(1, null);
            }

            // Retries under the /sdcard prefix, for example "/storage/emulated/0/Music/a.mp3"
            // becomes "/sdcard/Music/a.mp3". A path without that prefix is not checked for
            // existence here.
            if (!FileUtils.isFile(filePath) && filePath.startsWith("/storage/emulated/0")) {
                // 换用 /sdcard 路径重试
                filePath = filePath.replace("/storage/emulated/0", "/sdcard");
                if (!FileUtils.isFile(filePath)) {
                    return new PickResult(1, null);
                }
            }

            // 检验音乐格式
            String fileExtension = FileUtils.getFileExtension(filePath);
            if (unsupportedExtensions.contains(fileExtension)) {
                return new PickResult(3, null);
            }

            // 检验文件是否已经添加过
            for (LiveMusicInfo info : musicList) {
                // This check is exact and case-sensitive, unlike the case-insensitive localPath
                // comparisons used elsewhere in the fragment.
                if (TextUtils.equals(filePath, info.localPath)) {
                    return new PickResult(2, null);
                }
            }

            // 判定成功, 提取出一些信息文件的信息
            int state = 0;
            LiveMusicInfo musicInfo = null;

            try {
                musicInfo = new LiveMusicInfo();
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(filePath);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String singer = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                singer = TextUtils.isEmpty(singer) ? LisponApp.getInstance().getString(R.string.unknown) : singer;

                musicInfo.localPath = filePath;
                // Setting url equal to localPath marks the track as local. playMusic uses this to
                // choose its statistics event, and confirmDelete uses it to keep the file on disk.
                musicInfo.url = filePath;
                musicInfo.singer = singer;
                musicInfo.progress = 100;
                musicInfo.title = title;
                // Converts milliseconds to whole seconds by integer division, for example 215900
                // becomes 215. A missing duration makes parseInt throw, which ends in state 2.
                musicInfo.duration = (Integer.parseInt(duration) / 1000);
            } catch (Exception e) {
                e.printStackTrace();
                // musicInfo may be partly filled at this point, but a non-zero state keeps
                // handleResult from using it.
                state = 2;
            }

            return new PickResult(state, musicInfo);
        }

        @Override
        protected PickResult doInBackground(Uri... params) {
            return parseUri(params);
        }
    }

    protected void handleResult(final PickResult result) {
        if (result.state == 0) {
            RenameBgmDialog dialog = new RenameBgmDialog(LiveBgmFragment.this.getActivity(), result.info);
            dialog.setCancelable(true);
            dialog.setConfirmListener(new View.OnClickListener() {
                //确定按钮
                @Override
                public void onClick(View v) {
                    // 添加到已下载
                    DownloadManagerCache.getInstance().addDownloadedMusic(result.info);
                    // New local tracks are inserted at the top of the list, and the cache entry is
                    // added first.
                    musicList.add(0, result.info);
                    adapter.notifyDataSetChanged();
                    StatisticHelper2.recordOnce("choose_bgm_from_local");
                    if (binding.emptyLayout.getVisibility() != View.GONE) {
                        binding.emptyLayout.setVisibility(View.GONE);
                    }
                    if (binding.controlLayout.getVisibility() != View.VISIBLE) {
                        binding.controlLayout.setVisibility(View.VISIBLE);
                    }
                    headView.setNum(musicList.size());
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.show();
        } else if (result.state == 1) {//路径无效
            ToastUtil.showResId(R.string.bgm_file_not_found);
        } else if (result.state == 3) {// 格式错误
            ToastUtil.showResId(R.string.bgm_format_not_supported);
        } else {//文件重复
            ToastUtil.showResId(R.string.bgm_already_exist);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and does nothing. Position p plays musicList[p - 1].
        if (musicList.size() > 0) {
            if (position > 0) {
                playMusic(musicList.get(position - 1));
            }
        }
    }

    /**
     * If the requested track is the current one (localPath compared case-insensitively) and it is
     * not stopped, the call toggles pause and resume. Any other track is started from the
     * beginning, using the seek bar's volume.
     */
    private void playMusic(LiveMusicInfo liveMusicInfo) {
        if (musicList.size() == 0) {
            return;
        }
        // A null track means the first track in the list.
        if (liveMusicInfo == null) {
            liveMusicInfo = musicList.get(0);
        }
        PlayerCommand command = new PlayerCommand();
        if (currentMusic != null && liveMusicInfo.localPath.equalsIgnoreCase(currentMusic.localPath) && playState != 11) {
            if (playState == 12) {//暂停
                playState = 13;
                command.command = PlayerCommand.Action.PAUSE;
                binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_start);
            } else if (playState == 13) {//继续
                playState = 12;
                command.command = PlayerCommand.Action.RESUME;
                binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_pause);
            }
        } else {
            if (TextUtils.equals(liveMusicInfo.url, liveMusicInfo.localPath)) {
                StatisticHelper2.recordOnce("play_bgm_from_local");
            } else {
                StatisticHelper2.recordOnce("play_bgm_from_server");
            }
            command.localPath = liveMusicInfo.localPath;
            command.command = PlayerCommand.Action.START;
            command.volume = binding.seekBar.getProgress();
            currentMusic = liveMusicInfo;
            adapter.setPlayingMusic(currentMusic);
            playState = 12;
            binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_pause);
        }
        EventBus.getDefault().post(command);
    }

    /**
     * The current track is looked up by localPath, and position stays 0 when it is not found. Mode
     * 0 moves forward and wraps, mode 2 picks a random track, and mode 1 leaves position unchanged
     * so the same track repeats.
     */
    private void playNext() {
        if (musicList.size() == 0) {
            return;
        }
        LiveMusicInfo liveMusicInfo;
        int position = 0;
        if (currentMusic != null) {
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).localPath.equalsIgnoreCase(currentMusic.localPath)) {
                    position = i;
                    break;
                }
            }

            if (playMode == 0) {//列表循环
                // Example: with 3 tracks and the current track at index 2, the next index wraps to
                // 0.
                position = (position + 1) < musicList.size() ? position + 1 : 0;
            } else if (playMode == 2) {//随机播放
                int length = musicList.size();
                Random random = new Random();
                int randomPosition = random.nextInt(length);
                // Only one re-roll is made, so random mode can still pick the current track again.
                if (randomPosition == position) {
                    randomPosition = random.nextInt(length);
                }
                position = randomPosition;
            }
        }

        liveMusicInfo = musicList.get(position);
        PlayerCommand command = new PlayerCommand();
        command.localPath = liveMusicInfo.localPath;
        command.command = PlayerCommand.Action.START;
        command.volume = binding.seekBar.getProgress();
        EventBus.getDefault().post(command);
        currentMusic = liveMusicInfo;
        adapter.setPlayingMusic(currentMusic);
        playState = 12;
        binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_pause);
    }

    private void confirmDelete(LiveMusicInfo liveMusicInfo) {
        final LiveMusicInfo music = liveMusicInfo;
        String[] titles = new String[]{"削除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (musicList.size() > 0) {
                    // Deleting the track that is playing sends STOP and resets the shared state to
                    // "not playing".
                    if (currentMusic != null && music.localPath.equalsIgnoreCase(currentMusic.localPath)) {
                        // 删除的是当前正在播放的音乐
                        PlayerCommand command = new PlayerCommand();
                        command.localPath = music.localPath;
                        command.command = PlayerCommand.Action.STOP;
                        EventBus.getDefault().post(command);
                        currentMusic = null;
                        playState = 11;
                        binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_start);
                    }

                    // The track is removed with List.remove, which compares entries through
                    // LiveMusicInfo.equals.
                    musicList.remove(music);

                    // An empty list shows the empty layout and hides the playback controls.
                    if (musicList.size() == 0) {
                        adapter.notifyDataSetChanged();
                        headView.setNum(musicList.size());
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        binding.controlLayout.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        headView.setNum(musicList.size());
                    }
                } else {
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    binding.controlLayout.setVisibility(View.GONE);
                }

                // 删除本地文件
                ThreadUtil.postOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only downloaded files (url different from localPath) are deleted from
                        // disk. The cache entry is removed by url in both cases, on a worker
                        // thread.
                        if (!TextUtils.equals(music.url, music.localPath)) {
                            // 只删除从服务器下载的音频文件, 本机音频保留
                            File file = new File(music.localPath);
                            file.delete();
                        }
                        // 从文件夹中缓存的数据中删除
                        DownloadManagerCache.getInstance().removeDownloaded(music.url);
                    }
                });
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveMusicList event) {
        // Empty or null events are ignored.
        if (event != null && event.musicList != null && event.musicList.size() > 0) {
            if (binding.emptyLayout.getVisibility() != View.GONE) {
                binding.emptyLayout.setVisibility(View.GONE);
            }
            if (binding.controlLayout.getVisibility() != View.VISIBLE) {
                binding.controlLayout.setVisibility(View.VISIBLE);
            }
            for (LiveMusicInfo musicInfo : event.musicList) {
                // Duplicates are detected with equals. When the first track lands in an empty
                // list, only the adapter's playing marker is set; currentMusic is not changed.
                if (!musicList.contains(musicInfo)) {
                    musicList.add(musicInfo);
                    if (musicList.size() == 1) {//添加的是第一批
                        binding.emptyLayout.setVisibility(View.GONE);
                        adapter.setPlayingMusic(musicList.get(0));
                    }
                }
            }
            headView.setNum(musicList.size());
            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicPathEvent event) {
        if (event != null && !TextUtils.isEmpty(event.localPath)) {
            // A path matching the current track advances according to playMode. Any other path, or
            // an empty one, only shows the stopped state.
            if ((currentMusic != null) && event.localPath.equalsIgnoreCase(currentMusic.localPath)) {
                playNext();
            } else {
                playState = 11;
                binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_start);
            }
        } else {
            playState = 11;
            binding.playMusic.setBackgroundResource(R.drawable.live_bgm_play_start);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If a track is still playing, the current list is handed to MusicPlayerManager so
        // playback continues after this screen is gone.
        if (playState == 12) {//正在播放
            MusicPlayerManager.getInstance().setPlaylist(musicList);
            MusicPlayerManager.getInstance().start();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops the background player and restores every static field to its initial value.
     */
    public static void resetPlayer() {
        MusicPlayerManager.getInstance().stop();//停止后台播放音乐
        currentMusic = null;
        playMode = 0;
        playState = 11;
        volume = 50;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return false;
        }
        // Position p needs size >= p so that index p - 1 is valid. The long-click is consumed even
        // when it is not.
        if (musicList.size() >= position) {
            confirmDelete(musicList.get(position - 1));
        }
        return true;
    }
}
