/*
 * Records a voice clip and then plays it back, all driven by taps on one progress bar. An int
 * state holds the phase: 0 ready, 1 recording, 2 recorded or paused, 3 playing. Recorder and
 * player callbacks set it and call refreshState, which updates the bar, the message and the
 * restart button and then notifies the OnStateChangeListener. The layout, recorder and player are
 * set up only if the view is not GONE when built, or later when setVisibility makes it visible;
 * until then those fields stay null. handleExit asks for confirmation before leaving once the
 * state is not 0, and detaching releases the player and the recorder.
 */
package com.alredor.lispon.ui.settings.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.mediaplayer.playback.AudioPlayer;
import com.alredor.lispon.mediaplayer.playback.PlayMode;
import com.alredor.lispon.mediaplayer.playback.PlaybackEvents;
import com.alredor.lispon.mediaplayer.model.MediaItem;
import com.alredor.lispon.mediaplayer.model.MetadataMediaItem;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerNotificationManager;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class RecorderComponent extends RelativeLayout implements PlaybackEvents.PlaybackListener {

    /**
     * Instance from VoiceRecorder.getInstance; its start, finish and progress listeners are set
     * again on each inflation.
     */
    private VoiceRecorder recorder;
    /**
     * Built from the recorded file's path, and set only when a recording finishes with an existing
     * file.
     */
    private MetadataMediaItem voiceSource;
    private AudioPlayer player;
    private File voiceFile;
    /**
     * Length reported by the finish callback, in the same unit as player progress; it is divided
     * by 1000 to show seconds.
     */
    private int voiceDuration;
    private RecordProgressBar progressBar;
    private TextView messageView;
    private TextView restartView;

    private ConfirmDialog leaveDialog;

    private OnStateChangeListener listener;

    /**
     * Phase value 0 to 3, as listed above.
     */
    private int state = 0;

    /**
     * Set once the layout is inflated. It stops setVisibility from inflating a second time, and
     * handleExit does nothing while it is false.
     */
    private boolean inflated = false;

    public RecorderComponent(Context context) {
        super(context);
        init(context);
    }

    public RecorderComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecorderComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecorderComponent(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Deferred inflation: a view built GONE is inflated the first time it is made VISIBLE.
        // INVISIBLE does not trigger it.
        if (!inflated && visibility == View.VISIBLE) {
            init(getContext());
        }
    }

    // Inflates the layout and wires up the recorder and the player once the view is visible.
    private void init(final Context context) {
        // Pause all possible playback.
        PlayerManager.getInstance().pause();
        // This pause and the notification cancel run on every init call, including the GONE case
        // where nothing is inflated.
        PlayerNotificationManager.getInstance().cancelNotification();
        // Inflate the Recorder if the view is visible, otherwise the view
        // will not be added into the hierarchy.
        if (getVisibility() == View.GONE) {
            // Nothing is inflated; setVisibility(VISIBLE) calls init again later.
            inflated = false;
        } else {
            inflated = true;
            // With attachToRoot true the layout is added to this RelativeLayout and the call
            // returns this view, so the lookups below search its children.
            View v = LayoutInflater.from(context).inflate(R.layout.layout_recorder, this, true);
            progressBar = v.findViewById(R.id.record_pb);
            messageView = v.findViewById(R.id.record_msg);
            restartView = v.findViewById(R.id.record_restart);

            progressBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap first requests RECORD_AUDIO, even a tap that only plays or pauses;
                    // the action runs only in onGranted.
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    builder.permissions(Manifest.permission.RECORD_AUDIO);
                    PermissionManager.with(context).request(builder.build(), new PermissionCallback() {
                        // Taps only start a transition, and callbacks set the new state: onStart
                        // sets 1, onFinish sets 2 or 0, and the player callbacks set 3 or 2. The
                        // recording limit is 5 * 60 * 1000 = 300000.
                        @Override
                        public void onGranted() {
                            // check current player state

                            if (state == 0) {
                                // ready for recording

                                recorder.startRecordingWithLimit(5 * 60 * 1000);

                            } else if (state == 1) {
                                // is recording

                                recorder.stopRecording();

                            } else if (state == 2) {
                                // already recorded and ready to play
                                player.setDuration(voiceDuration);
                                // The state stays 2 here; it becomes 3 when the player reports
                                // onPlayStateChanged(true).
                                player.play(voiceSource);

                            } else if (state == 3) {
                                // is playing
                                player.pause();

                            }
                        }

                        // When the permission is denied the tap has no effect.
                        @Override
                        public void onDenied(List<String> deniedPermissions) {

                        }
                    });
                }
            });

            // Puts the bar in its initial look before any recording.
            progressBar.reset();

            // Voice recorder
            recorder = VoiceRecorder.getInstance(context);

            recorder.setStartListener(new VoiceRecorder.StartListener() {
                @Override
                public void onStart() {
                    state = 1;
                    refreshState();
                }
            });

            recorder.setFinishListener(new VoiceRecorder.FinishListener() {
                @Override
                public void onFinish(File file, int duration) {
                    // A missing file sends the state back to 0, and refreshState then stops the
                    // player and deletes the recorder's files.
                    if (file.exists()) {
                        state = 2;
                        voiceSource = new MetadataMediaItem(file.getAbsolutePath());
                        voiceDuration = duration;
                        voiceFile = file;
                        refreshState();

                    } else {
                        state = 0;
                        refreshState();
                    }
                }
            });

            // Restart goes through state 0, which stops playback, resets the bar and deletes the
            // recorder's files.
            restartView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    state = 0;
                    refreshState();
                }
            });

            // Add playback callback.

            player = AudioPlayer.getInstance();
            player.setPlayMode(PlayMode.LIST);
            // Registers this view for onTrackChanged and onPlayStateChanged; it is unregistered in
            // onDetachedFromWindow.
            player.addListener(this);

            recorder.setProgressListener(new VoiceRecorder.ProgressListener() {
                @Override
                public void onProgress(int progressTick) {
                    if (state == 1) {
                        // The bar value is the tick divided by recorder.progressIntervalSec. The
                        // text changes only once the tick passes 1000; a tick of 65000 shows
                        // formatSeconds(65).
                        progressBar.setProgress(progressTick / recorder.progressIntervalSec);
                        if (progressTick > 1000) {
                            messageView.setText(
                                    AppUtils.formatSeconds(progressTick / 1000));
                        }
                    }
                    Log.d("ProgressUpdate", progressTick + "");
                }
            });

            player.setProgressListener(new AudioPlayer.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (state == 3) {
                        // Progress is scaled to 0 to 1000, with the multiply done first so integer
                        // division keeps precision. Progress 15000 of 60000 gives 250, and the
                        // text shows the remaining (60000 - 15000) / 1000 = 45 seconds.
                        progressBar.setProgress(progress * 1000 / voiceDuration);
                        messageView.setText(
                                AppUtils.formatSeconds((voiceDuration - progress) / 1000));
                    }
                    Log.d("ProgressUpdate", "Player: " + progress + " -- " + voiceDuration);
                }
            });


        }

    }

    /**
     * The listener is called at the end of every refreshState, even when the state has not
     * changed.
     */
    public void setListener(OnStateChangeListener l) {
        this.listener = l;
    }

    // Update the progress bar & message text according to recorder and player's state
    private void refreshState() {

        // The UI is derived only from the current state, so each case sets every view that phase
        // needs.
        switch (state) {
            case 0:
                progressBar.setProgress(0);
                progressBar.reset();
                restartView.setVisibility(View.GONE);
                player.stop();
                messageView.setText(R.string.record_start);
                // Reaching state 0 deletes the recorder's files, so a discarded clip is not kept.
                recorder.deleteFiles();
                break;
            case 1:
                progressBar.showRecording();
                messageView.setText("00:00");
                break;
            case 2:
                progressBar.showPlaying();
                restartView.setVisibility(View.VISIBLE);
                // onPlayStateChanged(false) also lands in this case, so pausing playback rewinds
                // to the start and shows the full length again.
                player.seekTo(0);
                messageView.setText(AppUtils.formatSeconds(voiceDuration / 1000));
                break;
            case 3:
                progressBar.showPaused();
                restartView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Both checks cover a view that was never inflated, where these fields are still null.
        if (null != player) {
            player.removeListener(this);
            player.release();
        }
        if (null != recorder) {
            recorder.release();
        }
    }

    /**
     * Finishes the activity at once in state 0. Otherwise it shows a leave dialog, built once and
     * reused, whose click listener is reset each time. Confirm only closes the dialog. Cancel ends
     * recording with finishRecording(false), pauses playback and finishes the activity.
     */
    public void handleExit(final WeakReference<Activity> activityWeakReference) {
        if (activityWeakReference == null || activityWeakReference.get() == null
                || !inflated) {
            return;
        }

        if (state == 0) {
            activityWeakReference.get().finish();
        } else {
            if (leaveDialog == null) {
                leaveDialog = new ConfirmDialog(
                        activityWeakReference.get(),
                        R.string.record_dialog_leave_title,
                        R.string.record_dialog_continue,
                        R.string.record_dialog_cancel);
            }

            leaveDialog.setExtraClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.confirm) {
                        leaveDialog.dismiss();
                    } else if (v.getId() == R.id.cancel) {
                        leaveDialog.dismiss();
                        recorder.finishRecording(false);
                        player.pause();
                        activityWeakReference.get().finish();
                    }
                }
            });

            leaveDialog.show();
        }
    }

    // Stop recording and pause playback
    public void cancelRecording() {
        // Same stop as the leave dialog's cancel path, without finishing the activity; the view
        // must already be inflated.
        recorder.finishRecording(false);
        player.pause();
    }

    public File getVoiceFile() {
        return voiceFile;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public RecordProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void onTrackChanged(MediaItem source) {
        state = 2;
        refreshState();
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            state = 3;
            refreshState();

        } else {
            state = 2;
            refreshState();
        }
    }


    /**
     * Receives the new state value, 0 to 3, after each refresh.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

}
