/*
 * Records a voice clip, plays it back and saves it, either by uploading it or by copying it to a
 * local path. A single int state (0 idle, 1 recording, 2 ready to play, 3 playing) is changed by
 * the recorder listeners, the player callbacks and the restart button, and each change is followed
 * by updateUiForState, which redraws the ring, the message and the visible buttons. Tapping the
 * ring asks for microphone permission and then lets toggleRecording act on the current state.
 * Intent extras for the auth path, type and duration choose the titles, decide whether an existing
 * clip is loaded at start, and decide where the save button sends the file. For sample recordings,
 * a finished upload then reloads the user center and posts a MyVoiceEvent before the screen
 * closes.
 */
package com.alredor.lispon.ui.settings.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.FileUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.RecordBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.DeleteSampleEvent;
import com.alredor.lispon.event.MyVoiceEvent;
import com.alredor.lispon.mediaplayer.playback.AudioPlayer;
import com.alredor.lispon.mediaplayer.playback.PlayMode;
import com.alredor.lispon.mediaplayer.playback.PlaybackEvents;
import com.alredor.lispon.mediaplayer.model.MediaItem;
import com.alredor.lispon.mediaplayer.model.MetadataMediaItem;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerNotificationManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RecordActivity extends BindingActivity<RecordBinding> implements PlaybackEvents.PlaybackListener {
    /**
     * Each assignment to state is followed by updateUiForState, and the progress listeners read it
     * so that only recording (1) or playing (3) moves the ring.
     */
    private int state = 0; //// 0: idle, 1: recording, 2: ready to play, 3: playing
    /**
     * Set at start when a clip with a positive duration already exists, so the finish listener can
     * fall back to authPath when the recorder produced no new file.
     */
    private boolean hasExistingRecord = false;
    /**
     * Lets the lazy playback source for a preloaded sample be built only once per attempt; it is
     * set back to true when playback throws.
     */
    private boolean canCreateSource = true;
    private VoiceRecorder recorder;
    private File recordFile;
    /**
     * duration is in milliseconds and drives playback, the progress text and the upload.
     * durationSeconds arrives in seconds for type 0, but for type 1 it is replaced by metadata
     * milliseconds, which is why it is scaled differently below.
     */
    private int duration, durationSeconds;
    private AudioPlayer player;
    private MetadataMediaItem playbackSource;

    private String authPath;
    private int recordType = 0; // 0 for sample record, 1 for record va
    /**
     * One timestamp is shared by the restart button and the ring, so a tap on either within 300 ms
     * of the last accepted tap is ignored.
     */
    private long lastClickTime;
    private ConfirmDialog leaveDialog, deleteDialog;
    /**
     * Once the user has tapped record, restart or delete, back shows the leave dialog instead of
     * closing at once.
     */
    private boolean userClicked = false;

    /**
     * Pauses the shared player and cancels its notification before opening, so other playback
     * stops first; NEW_TASK lets a non-activity context start the screen.
     */
    public static void start(Context context) {
        PlayerManager.getInstance().pause();
        PlayerNotificationManager.getInstance().cancelNotification();
        Intent intent = new Intent(context, RecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With no duration extra, durationSeconds falls back to 0 in onCreate, so a type 0 sample is
     * not preloaded as ready to play.
     */
    public static void startWithAuth(Context context, String auth, int type) {
        PlayerManager.getInstance().pause();
        PlayerNotificationManager.getInstance().cancelNotification();
        Intent intent = new Intent(context, RecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_record_auth", auth);
        intent.putExtra("intent_extra_record_type", type);
        context.startActivity(intent);
    }

    /**
     * The duration is in seconds for type 0 (onCreate multiplies it by 1000); for type 1, onCreate
     * overwrites it with the length read from the file.
     */
    public static void startWithAuthAndDuration(Context context, String auth, int duration, int type) {
        PlayerManager.getInstance().pause();
        PlayerNotificationManager.getInstance().cancelNotification();
        Intent intent = new Intent(context, RecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_record_auth", auth);
        intent.putExtra("intent_extra_record_duration", duration);
        intent.putExtra("intent_extra_record_type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authPath = getIntent().getStringExtra("intent_extra_record_auth");
        recordType = getIntent().getIntExtra("intent_extra_record_type", 0);
        durationSeconds = getIntent().getIntExtra("intent_extra_record_duration", 0);


        // The auth texts are used only when a non-empty path comes with type 1; every other
        // combination gets the sample-voice texts.
        if (authPath != null && !authPath.isEmpty() && recordType == 1) {
            viewBinding.goBack.setText(R.string.auth_va_title_record);
            viewBinding.recordDescription.setText(R.string.auth_va_description);
            viewBinding.recordDescription.setVisibility(View.VISIBLE);
            viewBinding.sampleVoiceTip.setVisibility(View.GONE);
        } else {
            viewBinding.goBack.setText(R.string.record_user_title);
            viewBinding.recordDescription.setText(R.string.record_hint);
            viewBinding.recordDescription.setVisibility(View.GONE);
            viewBinding.sampleVoiceTip.setVisibility(View.VISIBLE);
        }

        // Restart returns to idle, where updateUiForState stops the player and deletes the
        // recorder's files, and hides the delete button.
        viewBinding.recordRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClicked = true;
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime >= 300) {
                    lastClickTime = clickTime;
                    state = 0;
                    viewBinding.recordDelete.setVisibility(View.GONE);
                    updateUiForState();
                }
            }
        });

        viewBinding.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewBinding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });

        // Save starts disabled and is enabled only by the recorder's finish listener once a clip
        // exists.
        setRecordButtonEnabled(false);

        player = AudioPlayer.getInstance();
        player.setPlayMode(PlayMode.LIST);
        // The listener is removed in onDestroy before the shared player is released.
        player.addListener(this);
        player.setProgressListener(new AudioPlayer.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (state == 3) {
                    // Scales the position to per-mille of the clip, so 1500 ms of 6000 gives 250;
                    // the text shows the seconds left, (6000 - 1500) / 1000 = 4.
                    viewBinding.recordProgressBar.setProgress(progress * 1000 / duration);
                    viewBinding.recordMsg.setText(AppUtils.formatSeconds((duration - progress) / 1000));
                }
                Log.d("ProgressUpdate", "Player: " + progress + " -- " + duration);
            }
        });

        // The recorder is a shared instance, so every listener set below replaces the one set by
        // any earlier screen.
        recorder = VoiceRecorder.getInstance(context);

        viewBinding.recordProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequest.Builder builder = new PermissionRequest.Builder();
                builder.permissions("android.permission.RECORD_AUDIO");
                // The permission is requested on every tap; if it is denied, nothing happens.
                PermissionManager.with(RecordActivity.this).request(builder.build(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        toggleRecording();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
            }
        });

        recorder.setStartListener(new VoiceRecorder.StartListener() {
            @Override
            public void onStart() {
                state = 1;
                updateUiForState();
            }
        });

        recorder.setFinishListener(new VoiceRecorder.FinishListener() {
            @Override
            public void onFinish(File file, int time) {
                // A new file from the recorder wins: its length in milliseconds comes straight
                // from the recorder.
                if (file.exists()) {
                    state = 2;
                    playbackSource = new MetadataMediaItem(file.getAbsolutePath());
                    duration = time;
                    recordFile = file;
                    updateUiForState();
                    setRecordButtonEnabled(true);
                } else if (hasExistingRecord){
                    state = 2;
                    playbackSource = new MetadataMediaItem(authPath);
                    if (recordType == 0) {
                        // For type 0 the extra is in seconds, so 5 becomes 5000 ms; for type 1 it
                        // already holds metadata milliseconds.
                        duration = durationSeconds * 1000;
                    } else {
                        duration = durationSeconds;
                    }
                    recordFile = new File(authPath);
                    updateUiForState();
                    setRecordButtonEnabled(true);
                } else {
                    state = 0;
                    updateUiForState();
                }
            }
        });

        recorder.setProgressListener(new VoiceRecorder.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (state == 1) {
                    viewBinding.recordProgressBar.setProgress(progress / recorder.progressIntervalSec);
                    // The text changes only after the first second, so "00:00" set on entering
                    // state 1 stays until then.
                    if (progress > 1000) {
                        viewBinding.recordMsg.setText(AppUtils.formatSeconds(progress / 1000));
                    }
                }
            }
        });

        MediaMetadataRetriever retriever;

        if (recordType == 1) {
            // The path must exist as a local File before its metadata is read.
            if ((authPath != null && !authPath.isEmpty()) && new File(authPath).exists() && recordType == 1) {
                retriever = new MediaMetadataRetriever();
                try {
                    if (authPath.startsWith("http")) {
                        retriever.setDataSource(authPath, new HashMap<>());
                    } else {
                        retriever.setDataSource(authPath);
                    }
                    // METADATA_KEY_DURATION is a millisecond string; a null or unparsable value
                    // lands in the catch and leaves 0, so no clip is loaded.
                    durationSeconds = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    durationSeconds = 0;
                }
                // Only a positive length loads the clip, with duration kept in milliseconds as
                // read.
                if (durationSeconds > 0) {
                    hasExistingRecord = true;
                    state = 2;
                    playbackSource = new MetadataMediaItem(authPath);
                    duration = durationSeconds;
                    recordFile = new File(authPath);
                    updateUiForState();
                }
            }
        } else {
            // Deleting is offered only in sample mode (type 0).
            viewBinding.recordDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userClicked = true;
                    showDeleteDialog();
                }
            });

            // A path means a sample already exists: delete and restart are shown, and the playback
            // source is built later, on the first play in toggleRecording.
            if (authPath != null && !authPath.isEmpty()) {
                viewBinding.recordDelete.setVisibility(View.VISIBLE);
                viewBinding.recordRestart.setVisibility(View.VISIBLE);

                if (durationSeconds > 0) {
                    hasExistingRecord = true;
                    state = 2;
                    // The seconds from the intent are turned into milliseconds, e.g. 12 becomes
                    // 12000.
                    duration = durationSeconds * 1000;
                    recordFile = new File(authPath);
                    updateUiForState();
                }
            } else {
                viewBinding.recordDelete.setVisibility(View.GONE);
                viewBinding.recordRestart.setVisibility(View.GONE);
            }
            // Save stays disabled for a preloaded sample until a new recording finishes.
            setRecordButtonEnabled(false);
        }
    }

    /**
     * Runs only after the microphone permission is granted; it starts, stops or plays depending on
     * state, behind the same 300 ms debounce as restart.
     */
    private void toggleRecording() {
        userClicked = true;
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime >= 300) {
            lastClickTime = clickTime;
            if (state == 0) {
                if (recordType == 0) {
                    StatisticHelper2.recordOnce("sample_voice_record");
                }
                recorder.startRecording();
            } else if (state == 1) {
                recorder.stopRecording();
            } else if (state == 2) {
                try {
                    // A preloaded sample has no source yet, so one is built from authPath. The
                    // ring shows the stopped look with a spinner, which case 3 of updateUiForState
                    // hides once playback starts.
                    if (playbackSource == null && recordType == 0 && canCreateSource) {
                        viewBinding.recordProgressBar.showStopped();
                        viewBinding.progress.setVisibility(View.VISIBLE);
                        playbackSource = new MetadataMediaItem(authPath);
                        canCreateSource = false;
                    }
                    player.setDuration(duration);
                    player.play(playbackSource);
                } catch (Exception e) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    viewBinding.recordProgressBar.showPlaying();
                    viewBinding.progress.setVisibility(View.GONE);
                    canCreateSource = true;
                }
            } else if (state == 3) {
                player.pause();
            }
        }

    }

    /**
     * Does nothing for a null or empty path; the length is sent in whole seconds, so 6500 ms
     * becomes 6.
     */
    private void uploadRecord(File file, int dur) {
        if (file != null && file.getPath() != null && !file.getPath().isEmpty()) {
            RemoteApi.uploadMyVoice(file, dur / 1000, new LegacyCallback<LspResponse<String>>() {
                @Override
                public void onCallback(LspResponse<String> response) {
                    // Success needs a successful response with non-empty data; any other outcome
                    // only changes which toast is shown.
                    if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                        if (recordType == 0) {
                            StatisticHelper2.recordOnce("sample_voice_record_success");
                        }
                        ToastUtil.showResId(R.string.auth_va_save_record);
                    } else {
                        ToastUtil.showResId(R.string.auth_va_save_record_fail);
                    }
                    // For samples with a logged-in user, postMyVoice closes the screen after the
                    // refresh; with no user it closes here. Type 1 always closes here.
                    if (recordType == 0) {
                        Account user = AccountManager.getUser();
                        if (user != null) {
                            String uid = String.valueOf(user.getUid());
                            if (AccountManager.isLoggedIn()) {
                                postMyVoice(uid);
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * The dialog is built once and reused, but its click listener is set again on every show.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(context, R.string.listen_delete_sample_voice_tip, R.string.listen_delete_sample_voice_continue, R.string.record_dialog_cancel);
        }
        deleteDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    deleteDialog.dismiss();
                    deleteSample();
                } else if (v.getId() == R.id.cancel) {
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * Whatever the response holds, the callback posts DeleteSampleEvent, stops any playback and
     * closes the screen.
     */
    private void deleteSample() {
        RemoteApi.deleteVoice(new LegacyCallback<LisponResponse>() {
            @Override
            public void onCallback(LisponResponse response) {
                StatisticHelper2.recordOnce("sample_voice_delete");
                DeleteSampleEvent event = new DeleteSampleEvent();
                EventBus.getDefault().post(event);
                if (player != null && player.isPlaying()) {
                    player.pause();
                    player.stop();
                }
                finish();
            }
        });
    }

    /**
     * Clickability and text colour change together, so a grey save button ignores taps.
     */
    private void setRecordButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            viewBinding.save.setClickable(true);
            viewBinding.save.setTextColor(getResources().getColor(R.color.text_green_color));
        } else {
            viewBinding.save.setClickable(false);
            viewBinding.save.setTextColor(getResources().getColor(R.color.text_gray_color));
        }
    }

    private void updateUiForState() {
        switch (state) {
            case 0:
                // idle
                viewBinding.recordProgressBar.setProgress(0);
                // reset switches the ring to its start image with zero progress.
                viewBinding.recordProgressBar.reset();
                viewBinding.recordRestart.setVisibility(View.GONE);
                player.stop();
                viewBinding.recordMsg.setText(R.string.record_start);
                // Going back to idle discards whatever the recorder has written.
                recorder.deleteFiles();
                setRecordButtonEnabled(false);
                break;
            case 1:
                // start recording
                viewBinding.recordProgressBar.showRecording();
                viewBinding.recordMsg.setText("00:00");
                setRecordButtonEnabled(false);
                break;
            case 2:
                // stop recording, ready to play.
                viewBinding.recordProgressBar.showPlaying();
                viewBinding.recordRestart.setVisibility(View.VISIBLE);
                // Rewinds so the next play starts from the beginning; the text shows the whole
                // length, e.g. 6500 ms as 6 seconds.
                player.seekTo(0);
                viewBinding.recordMsg.setText(AppUtils.formatSeconds(duration / 1000));
                break;
            case 3:
                // playing
                viewBinding.recordProgressBar.showPaused();
                // Hides the loading spinner shown while a preloaded sample's source is being
                // built.
                viewBinding.progress.setVisibility(View.GONE);
                viewBinding.recordRestart.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is shared, so this screen detaches its listener before releasing it.
        player.removeListener(this);
        player.release();
        recorder.release();
    }

    @Override
    public void onBackPressed() {
        // The leave dialog is built once; confirm (continue) only dismisses it, while cancel stops
        // recording and playback and closes the screen.
        if (leaveDialog == null) {
            leaveDialog = new ConfirmDialog(context, R.string.record_dialog_leave_title, R.string.record_dialog_continue, R.string.record_dialog_cancel);
        }
        leaveDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    leaveDialog.dismiss();
                } else if (v.getId() == R.id.cancel) {
                    leaveDialog.dismiss();
                    recorder.stopRecording();
                    player.pause();
                    finish();
                }
            }
        });
        // Before any user interaction, back closes the screen at once without asking.
        if (userClicked) {
            leaveDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    private void onConfirmClicked() {
        // With nothing recorded, save just closes the screen.
        if (state == 0) {
            finish();
        } else {
            // Stopping here runs the recorder's finish listener at once, so recordFile and
            // duration hold the recording just stopped.
            if (state == 1) {
                recorder.stopRecording();
            }
            // With no path or a remote path, the clip is uploaded and the upload callback closes
            // the screen; with a local path it is copied there unless it is already that file, and
            // the screen closes at once.
            if ((authPath == null || authPath.isEmpty()) || authPath.startsWith("http")) {
                uploadRecord(recordFile, duration);
            } else {
                if (!recordFile.getPath().equals(authPath)) {
                    FileUtil.copyFile(recordFile, new File(authPath), true);
                }
                ToastUtil.showResId(R.string.auth_va_save_record);
                finish();
            }
            // Runs after either branch, so recording and playback stop before any later close.
            recorder.stopRecording();
            player.pause();
        }
    }

    /**
     * A track change resets to ready-to-play, which also rewinds the player.
     */
    @Override
    public void onTrackChanged(MediaItem mediaItem) {
        state = 2;
        updateUiForState();
    }

    /**
     * Play state maps straight onto state: playing gives 3, anything else gives 2.
     */
    @Override
    public void onPlayStateChanged(boolean playing) {
        if (playing) {
            state = 3;
            updateUiForState();
        } else {
            state = 2;
            updateUiForState();
        }
    }

    /**
     * Fetches the user's center data and broadcasts the voice and its length as a MyVoiceEvent;
     * the screen closes only when both the data and a user are present.
     */
    private void postMyVoice(String uid) {
        RemoteApi.getUserCenter(uid, new LegacyCallback<LspResponse<UserCenter>>() {
            @Override
            public void onCallback(LspResponse<UserCenter> response) {
                if (response != null && response.data != null && AccountManager.getUser() != null) {
                    String myvoiceStr = response.data.myvoice;
                    int myvoiceLength = response.data.myvoiceLength;
                    MyVoiceEvent myVoiceEvent = new MyVoiceEvent();
                    myVoiceEvent.voice = myvoiceStr;
                    myVoiceEvent.voiceLength = myvoiceLength;
                    EventBus.getDefault().post(myVoiceEvent);
                    finish();
                }
            }
        });
    }
}
