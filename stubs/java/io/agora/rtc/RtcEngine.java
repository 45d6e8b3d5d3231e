// Stand-in for Agora RTC's io.agora.rtc.RtcEngine (a native audio engine with Agora's servers
// behind it): it answers the calls the app makes and reports joining the channel, with no audio.
// Mixing a file "plays" silently for the file's length (read with MediaMetadataRetriever; an
// unknown length never ends) and then reports onAudioMixingFinished; there are no remote users, so
// no volume reports. Callbacks come on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {

    private static RtcEngine instance;

    private final Context context;
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private String mixingPath;
    private long mixingLeftMs = -1;
    private long mixingStartedAt;
    private boolean mixingTimed;

    private final Runnable mixingFinished = new Runnable() {
        @Override
        public void run() {
            mixingPath = null;
            mixingLeftMs = -1;
            mixingTimed = false;
            handler.onAudioMixingFinished();
        }
    };

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        if (instance != null) {
            instance.release();
        }
        instance = new RtcEngine(context, handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    private void release() {
        mainHandler.removeCallbacksAndMessages(null);
        channel = null;
        mixingPath = null;
    }

    /**
     * This and the other settings calls in this class ignore their arguments and return 0
     * (success) without changing anything, whereas Agora's engine applies the profile, role, video
     * and mute settings.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    /** Joins at once; onJoinChannelSuccess follows on the main thread. */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (channelName.equals(channel)) {
                    // The uid goes back exactly as passed, so 0 is reported as 0, whereas Agora's
                    // engine assigns a uid of its own when 0 is passed and reports that one;
                    // elapsed is always 0 here.
                    handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        stopAudioMixing();
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    /** interval <= 0 turns the reports off; with no audio there is nothing to report. */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    /** filePath: a file, or "/assets/..." for an asset of the app. */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mainHandler.removeCallbacks(mixingFinished);
        mixingPath = filePath;
        // loopback and replace are ignored since nothing is heard; Agora uses them to choose
        // whether only the local user hears the track and whether it replaces the microphone.
        long duration = cycle > 0 ? durationOf(filePath) : -1;
        mixingLeftMs = duration > 0 ? duration * cycle : -1;
        mixingStartedAt = SystemClock.uptimeMillis();
        mixingTimed = mixingLeftMs > 0;
        if (mixingTimed) {
            mainHandler.postDelayed(mixingFinished, mixingLeftMs);
        }
        return 0;
    }

    public int stopAudioMixing() {
        mainHandler.removeCallbacks(mixingFinished);
        mixingPath = null;
        mixingLeftMs = -1;
        mixingTimed = false;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingTimed) {
            mainHandler.removeCallbacks(mixingFinished);
            mixingTimed = false;
            mixingLeftMs = Math.max(0, mixingLeftMs - (SystemClock.uptimeMillis() - mixingStartedAt));
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingPath != null && mixingLeftMs >= 0 && !mixingTimed) {
            mixingStartedAt = SystemClock.uptimeMillis();
            mixingTimed = true;
            mainHandler.postDelayed(mixingFinished, mixingLeftMs);
        }
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    private long durationOf(String path) {
        if (path == null) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("/assets/")) {
                AssetFileDescriptor fd = context.getAssets().openFd(path.substring("/assets/".length()));
                try {
                    retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    fd.close();
                }
            } else {
                retriever.setDataSource(path);
            }
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? -1 : Long.parseLong(ms);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
