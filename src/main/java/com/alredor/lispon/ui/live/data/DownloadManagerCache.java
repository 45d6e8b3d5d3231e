/*
 * Tracks music downloads made through the system DownloadManager and keeps a persisted map of
 * finished ones keyed by URL. download() enqueues a request on a worker pool and records the
 * returned id in downloadInfos and downloadStatuses. The completion broadcast reads final progress
 * for that id, and after startMonitoring() a content observer starts polling every two seconds.
 * Finished items go into downloadedMusic, are saved to prefs as a serialized map, posted on
 * EventBus as a LiveMusicList, and passed to the weakly held listener through handler message 1.
 * loadDownloads() restores the saved map on a worker thread and drops entries whose file is gone.
 */
package com.alredor.lispon.ui.live.data;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alredor.library.utils.FileUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.SerializeUtil;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.ui.live.b.LiveMusicList;
import com.alredor.lispon.ui.live.c.AppStorage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManagerCache {
    /**
     * Names worker threads "LiveMusicDownMgr #1", "#2" and so on; the counter is shared by every
     * thread this factory creates.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LiveMusicDownMgr #" + counter.getAndIncrement());
        }
    };
    /**
     * Shared by the executor below; its Integer.MAX_VALUE capacity means offers practically never
     * fail.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(Integer.MAX_VALUE);

    /**
     * Finished downloads keyed by url; this is the map that saveDownloads persists and
     * restoreDownloads refills.
     */
    private final HashMap<String, LiveMusicInfo> downloadedMusic = new HashMap();
    /**
     * DownloadManager id to the info being downloaded; an entry is removed once its completion
     * broadcast has been handled.
     */
    private LongSparseArray<LiveMusicInfo> downloadInfos;
    /**
     * Its keys are the ids that pollDownloadProgress queries; download() stores 0 as each value.
     */
    private LongSparseArray<Integer> downloadStatuses;
    /**
     * Held weakly so this singleton does not keep the listener alive; it is null after
     * clearListener().
     */
    private WeakReference<DownloadListener> listener;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile DownloadManagerCache instance;
    /**
     * ThreadPoolExecutor adds threads beyond the core one only when the queue rejects a task, so
     * with this queue the enqueue tasks run one at a time.
     */
    Executor executor = new ThreadPoolExecutor(1, 3, 60L, TimeUnit.SECONDS, taskQueue, threadFactory);
    private DownloadManager downloadManager;
    private DownloadObserver observer;
    private ScheduledExecutorService scheduler;
    /**
     * Registered in the constructor for ACTION_DOWNLOAD_COMPLETE.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Ids not enqueued by download(), including the -1 default, find no entry and are
                // ignored.
                LiveMusicInfo musicInfo = downloadInfos.get(id);
                if (musicInfo != null) {
                    ArrayList<LiveMusicInfo> updatedDownloads = new ArrayList<>();
                    int[] progress = queryDownloadProgress(id);
                    if (progress[0] >= 0 && progress[1] > 0) {
                        // The float casts avoid integer division, so 3,000,000 of 4,000,000 bytes
                        // gives 0.75 * 100 = 75 rather than 0.
                        int p = (int) ((float) progress[0] / (float) progress[1] * 100);
                        // Progress may stay the same or rise but never goes back.
                        if (p >= musicInfo.progress) {
                            musicInfo.progress = p;
                            // Only exactly 100 counts as finished and is added to the persisted
                            // map.
                            if (musicInfo.progress == 100) {
                                updatedDownloads.add(musicInfo);
                                downloadedMusic.put(musicInfo.url, musicInfo);
                            }
                            musicInfo.localPath = AppStorage.getAppDirectory() + Uri.parse(musicInfo.url).getLastPathSegment();
                        }
                    }
                    // When nothing reached 100, including when progress is unknown, the partial
                    // file named after the URL's last segment is deleted.
                    if (updatedDownloads.size() > 0) {
                        saveDownloads();
                        LiveMusicList musicList = new LiveMusicList();
                        musicList.musicList = new ArrayList<>();
                        musicList.musicList.addAll(updatedDownloads);
                        EventBus.getDefault().post(musicList);
                        handler.sendMessage(handler.obtainMessage(1, updatedDownloads));
                    } else {
                        File file = new File(AppStorage.getAppDirectory() + Uri.parse(musicInfo.url).getLastPathSegment());
                        file.delete();
                    }
                    // Removing the id makes a repeated broadcast for it a no-op.
                    downloadInfos.remove(id);
                }
            }
        }
    };
    private Runnable queryProgressTask = new Runnable() {
        @Override
        public void run() {
            pollDownloadProgress();
        }
    };
    /**
     * Message 1 carries an ArrayList of updated infos; it is dropped when no listener is set or
     * the listener has been collected.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null && listener.get() != null) {
                switch (msg.what) {
                    case 1:
                        ArrayList<LiveMusicInfo> list = (ArrayList<LiveMusicInfo>) msg.obj;
                        listener.get().onDownloadsUpdated(list);
                        break;
                }
            }
        }
    };

    /**
     * Only getInstance calls this; it registers the receiver on the application context.
     */
    private DownloadManagerCache() {
        Context context = LisponApp.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        context.registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadInfos = new LongSparseArray<>();
        downloadStatuses = new LongSparseArray<>();
    }

    public static DownloadManagerCache getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerCache.class) {
                if (instance == null) {
                    instance = new DownloadManagerCache();
                }
            }
        }
        return instance;
    }

    /**
     * Runs restoreDownloads on a worker thread so the prefs read and deserialization stay off the
     * caller's thread.
     */
    public void loadDownloads() {
        ThreadUtil.postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                restoreDownloads();
            }
        });
    }

    /**
     * Entries whose local file is missing are dropped. For example, if 5 were saved and 2 files
     * are gone, the sizes 5 and 3 differ and the shorter map is written back. The EventBus post
     * happens only when something remains.
     */
    private void restoreDownloads() {
        String json = LisponPrefs.getString3("downloaded_music");
        if (!TextUtils.isEmpty(json)) {
            HashMap<String, LiveMusicInfo> saved = (HashMap<String, LiveMusicInfo>) SerializeUtil.deserialize(json);
            if (saved != null) {
                Iterator<Map.Entry<String, LiveMusicInfo>> iterator = saved.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, LiveMusicInfo> entry = iterator.next();
                    LiveMusicInfo info = entry.getValue();
                    if (isLocalFileAvailable(info)) {
                        // Re-keyed by info.url, not by the stored key.
                        downloadedMusic.put(info.url, info);
                    }
                }

                if (saved.size() != downloadedMusic.size()) {
                    saveDownloads();
                }

                if (downloadedMusic.size() > 0) {
                    LiveMusicList musicList = new LiveMusicList();
                    musicList.musicList = new ArrayList<>();
                    musicList.musicList.addAll(downloadedMusic.values());
                    EventBus.getDefault().post(musicList);
                }
            }
        }
    }

    /**
     * Replaces any entry with the same url and persists at once.
     */
    public void addDownloadedMusic(LiveMusicInfo info) {
        downloadedMusic.put(info.url, info);
        saveDownloads();
    }

    private void saveDownloads() {
        // An empty map clears the stored value.
        if (downloadedMusic.size() > 0) {
            LisponPrefs.putString("downloaded_music", SerializeUtil.serialize(downloadedMusic));
        } else {
            LisponPrefs.putString("downloaded_music", "");
        }
    }

    /**
     * Returns a new list, so callers can change it without touching the map; the order follows the
     * HashMap and is unspecified.
     */
    public List<LiveMusicInfo> getDownloadedList() {
        List<LiveMusicInfo> list = new ArrayList<>();
        if (downloadedMusic.size() > 0) {
            list.addAll(downloadedMusic.values());
        }
        return list;
    }

    public boolean isDownloaded(String url) {
        return downloadedMusic.containsKey(url);
    }

    /**
     * Prefs are rewritten only when an entry was actually removed.
     */
    public void removeDownloaded(String url) {
        if (downloadedMusic.containsKey(url)) {
            downloadedMusic.remove(url);
            saveDownloads();
        }
    }

    public synchronized void download(final Context context, final LiveMusicInfo info) {
        if (info != null && !TextUtils.isEmpty(info.url)) {
            final Uri uri = Uri.parse(info.url);
            boolean available = !TextUtils.isEmpty(uri.getLastPathSegment());
            if (available) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        File targetFile = new File(AppStorage.getAppDirectory(), uri.getLastPathSegment());
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        request.setVisibleInDownloadsUi(false);
                        request.setDestinationUri(Uri.fromFile(targetFile));
                        try {
                            long downloadId = downloadManager.enqueue(request);
                            downloadInfos.put(downloadId, info);
                            downloadStatuses.put(downloadId, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * A null argument is ignored and keeps the previous listener; use clearListener to drop it.
     */
    public void setListener(DownloadListener listener) {
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Stops polling, drops pending handler messages and unregisters the observer; the completion
     * receiver stays registered.
     */
    public void release() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterDownloadObserver();
    }

    public void startMonitoring() {
        // Each call builds a new observer, whose constructor also creates a new scheduler.
        observer = new DownloadObserver();
        registerDownloadObserver();
    }

    private void registerDownloadObserver() {
        if (observer != null) {
            // notifyForDescendants is true, so a change to any row under this URI triggers
            // onChange.
            LisponApp.getContext().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
        }
    }

    private void unregisterDownloadObserver() {
        if (observer != null) {
            LisponApp.getContext().getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Callbacks are delivered through handler.
     */
    private class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            super(handler);
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // The first poll runs immediately, then one every 2 seconds.
            scheduler.scheduleAtFixedRate(queryProgressTask, 0, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * Gathers every tracked download whose percentage rose strictly since the last look and sends
     * them to the listener in a single message.
     */
    private void pollDownloadProgress() {
        ArrayList<LiveMusicInfo> updatedDownloads = new ArrayList<>();
        for (int i = 0; i < downloadStatuses.size(); i++) {
            long id = downloadStatuses.keyAt(i);
            int[] progress = queryDownloadProgress(id);
            if (progress[0] >= 0 && progress[1] > 0) {
                int p = (int) ((float) progress[0] / (float) progress[1] * 100);
                LiveMusicInfo musicInfo = downloadInfos.get(id);
                if (musicInfo != null && p > musicInfo.progress) {
                    musicInfo.progress = p;
                    updatedDownloads.add(musicInfo);
                }
            }
        }
        if (updatedDownloads.size() > 0) {
            handler.sendMessage(handler.obtainMessage(1, updatedDownloads));
        }
    }

    // Returns {bytes downloaded, total bytes, status}; -1 when unknown.
    private int[] queryDownloadProgress(long downloadId) {
        // These defaults are returned unchanged when the cursor is null or has no row for the id.
        int[] progress = {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        // The finally block closes the cursor even when getColumnIndexOrThrow throws.
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                progress[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                progress[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                progress[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    /**
     * When localPath equals url, that path itself must be a file. Otherwise the file named after
     * the URL's last segment must exist in the app directory.
     */
    public static boolean isLocalFileAvailable(LiveMusicInfo info) {
        boolean available;
        if (TextUtils.equals(info.url, info.localPath)) {
            available = FileUtils.isFile(info.localPath);
        } else {
            File file = new File(AppStorage.getAppDirectory(), Uri.parse(info.url).getLastPathSegment());
            available = file.exists();
        }
        return available;
    }

    /**
     * Receives lists of updated infos through handler message 1.
     */
    public interface DownloadListener {

        void onDownloadsUpdated(ArrayList<LiveMusicInfo> downloads);
    }

}
