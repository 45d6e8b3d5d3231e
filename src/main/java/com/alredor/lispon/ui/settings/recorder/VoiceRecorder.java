/*
 * Keeps one process-wide recorder, and a non-null mediaRecorder marks a running recording:
 * startRecordingWithLimit assigns it only after prepare and start succeed, and finishRecording
 * clears it. A main-looper Handler runs progressTask once per tick; the task reports the elapsed
 * time and calls stopRecording once the limit is reached. onStart fires on the thread that started
 * the recording, while progress and the automatic stop run on the main thread. release drops any
 * recording and clears the singleton, so the next getInstance starts fresh.
 */
package com.alredor.lispon.ui.settings.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.alredor.library.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into an AAC (.m4a) file of its own directory with MediaRecorder. While
 * recording it reports the elapsed milliseconds on the main thread every PROGRESS_TICK_MS, and it
 * stops by itself when the limit is reached. Stopping hands the file and its length in
 * milliseconds to the finish listener; a recording that failed hands on a file that no longer
 * exists.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    /**
     * Limit of startRecording, in milliseconds.
     */
    private static final int DEFAULT_LIMIT = 60 * 1000;
    /**
     * Sets both how often progress is reported and how soon the limit is noticed, so a recording
     * can run up to about one tick past its limit.
     */
    private static final int PROGRESS_TICK_MS = 100;
    /**
     * Steps of the progress ring (RecordProgressBar's default max).
     */
    private static final int PROGRESS_STEPS = 100;

    /**
     * Created lazily under the class lock in getInstance and cleared under the same lock in
     * release.
     */
    private static VoiceRecorder instance;

    /**
     * Milliseconds that make up one step of the progress ring: the limit spread over its steps, so
     * that the ring is full when the limit is reached.
     */
    public int progressIntervalSec = DEFAULT_LIMIT / PROGRESS_STEPS;

    private final File directory;
    /**
     * Bound to the main looper, so progress callbacks and the automatic stop always run on the
     * main thread, whichever thread started recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    /**
     * Stays open for the whole recording because MediaRecorder writes through its file descriptor;
     * it is closed only after the recorder is released.
     */
    private RandomAccessFile output;
    private File recordFile;
    private long startTime;
    /**
     * The number of milliseconds after startTime at which progressTask stops the recording.
     */
    private int limit;

    private StartListener startListener;
    private FinishListener finishListener;
    private ProgressListener progressListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after the recording ended finds no recorder and stops
            // re-posting.
            if (mediaRecorder == null) {
                return;
            }
            // Uses elapsedRealtime, so a change of the wall clock does not shift it; with a 60000
            // ms limit, the first tick that sees 60000 or more stops and notifies instead of
            // reporting progress.
            int elapsed = (int) (SystemClock.elapsedRealtime() - startTime);
            if (elapsed >= limit) {
                stopRecording();
                return;
            }
            if (progressListener != null) {
                progressListener.onProgress(elapsed);
            }
            handler.postDelayed(this, PROGRESS_TICK_MS);
        }
    };

    /**
     * getInstance passes the application context, so the singleton keeps no activity alive.
     */
    private VoiceRecorder(Context context) {
        directory = FileUtil.getDirectory(context, "voice_record");
    }

    public static synchronized VoiceRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void startRecording() {
        startRecordingWithLimit(DEFAULT_LIMIT);
    }

    /**
     * Starts a new recording that stops by itself after limitMs milliseconds. Does nothing while a
     * recording runs.
     */
    public void startRecordingWithLimit(int limitMs) {
        // A second start during a recording is ignored, which keeps the running file and limit.
        if (mediaRecorder != null) {
            return;
        }
        limit = limitMs;
        // Sets how many milliseconds fill one ring step, with a floor of 1: a 60000 ms limit gives
        // 600 and a 30000 ms limit gives 300, while a limit under 100 would give 0 without the
        // floor.
        progressIntervalSec = Math.max(1, limitMs / PROGRESS_STEPS);
        // Timestamped names give each recording its own file inside the directory that deleteFiles
        // clears.
        recordFile = new File(directory, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        try {
            output = new RandomAccessFile(recordFile, "rw");
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A failure anywhere from opening the file to start undoes everything: the recorder is
            // released, the output closed and the file removed. mediaRecorder stays null, so no
            // listener fires.
            Log.e(TAG, "start recording failed", e);
            recorder.release();
            closeOutput();
            recordFile.delete();
            return;
        }
        // Assigned only at this point, so a failed start never looks like a running recording.
        mediaRecorder = recorder;
        startTime = SystemClock.elapsedRealtime();
        if (startListener != null) {
            startListener.onStart();
        }
        // The first progress report arrives one tick after start.
        handler.postDelayed(progressTask, PROGRESS_TICK_MS);
    }

    /**
     * Stops the recording and hands the file to the finish listener.
     */
    public void stopRecording() {
        finishRecording(true);
    }

    /**
     * Stops the recording, if one runs. With notify the file and its length go to the finish
     * listener; without, the file is dropped.
     */
    public void finishRecording(boolean notify) {
        if (mediaRecorder == null) {
            return;
        }
        // Pending ticks are cancelled first, so progressTask cannot call stop again while this
        // call runs.
        handler.removeCallbacks(progressTask);
        // Taken before stop, so the reported length does not include the time that stop itself
        // takes.
        int duration = (int) (SystemClock.elapsedRealtime() - startTime);
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop fails when no data was recorded yet
            Log.e(TAG, "stop recording failed", e);
            // A failed stop still releases the recorder below, but the file is then deleted.
            ok = false;
        }
        // Released on both paths; afterwards mediaRecorder is null and a new recording can start.
        mediaRecorder.release();
        mediaRecorder = null;
        closeOutput();
        File file = recordFile;
        // A notify of false also deletes the file, so finishRecording(false) throws the recording
        // away.
        if (!ok || !notify) {
            file.delete();
        }
        if (notify && finishListener != null) {
            // The listener is told even when stop failed; in that case the file it receives no
            // longer exists.
            finishListener.onFinish(file, duration);
        }
    }

    /**
     * Deletes every recording this recorder has made, except one being recorded.
     */
    public void deleteFiles() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // While a recording runs, its own file is kept; with none running, every file in the
            // directory is deleted.
            if (mediaRecorder == null || !file.equals(recordFile)) {
                file.delete();
            }
        }
    }

    /**
     * Drops a running recording and the listeners; the next getInstance makes a new recorder.
     */
    public void release() {
        // Stops without notifying, so the listeners cleared below never hear about the dropped
        // recording.
        finishRecording(false);
        startListener = null;
        finishListener = null;
        progressListener = null;
        synchronized (VoiceRecorder.class) {
            // Clears the singleton only if it still points to this object, so an older recorder
            // cannot unset a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * A second call after a close does nothing, because output is set to null.
     */
    private void closeOutput() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
            output = null;
        }
    }

    public interface StartListener {
        void onStart();
    }

    public interface FinishListener {
        /**
         * @param duration length of the recording in milliseconds
         */
        void onFinish(File file, int duration);
    }

    public interface ProgressListener {
        /**
         * @param progress milliseconds recorded so far
         */
        void onProgress(int progress);
    }
}
