/*
 * Drives the ringing screen from the extras that start writes: onCreate reads them, fills in the
 * views and calls startRing, which sets up one MediaPlayer on the alarm stream and starts it once
 * preparation finishes. Every exit, whether stop, snooze or back, goes through close, which stops
 * the player, cancels the notification of a real alarm and finishes. onDestroy stops the player
 * again for an end that skips close; stopRing releases and nulls the player, so a repeated call
 * does nothing.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alredor.lispon.databinding.UiAlarmRingBinding;
import com.alredor.lispon.ui.alarm.AlarmNotifier;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.alarm.AlarmUtils;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

/**
 * The ringing alarm: shows the bell's background, the time, the day and the title, and plays the
 * bell until the user stops it or asks to be woken again later. Started by AlarmReceiver when an
 * alarm fires, and by a bell row as a preview ("try"), which plays the bell once and offers no
 * snooze.
 */
public class AlarmRingActivity extends BindingActivity<UiAlarmRingBinding> implements View.OnClickListener {
    private String title;
    private String background;
    private String bell;
    /**
     * True for a preview: the bell plays once, the snooze button is hidden and close cancels no
     * notification.
     */
    private boolean isTry;
    /**
     * Non-null only between startRing and stopRing.
     */
    private MediaPlayer mediaPlayer;

    /**
     * FLAG_ACTIVITY_NEW_TASK, since AlarmReceiver starts it from a receiver context.
     */
    public static void start(Context context, int alarmId, String title, String bg1, String bell, boolean isTry) {
        Intent intent = new Intent(context, AlarmRingActivity.class);
        intent.putExtra("alarm_id", alarmId);
        intent.putExtra("alarm_title", title);
        intent.putExtra("alarm_bg1", bg1);
        intent.putExtra("alarm_bell", bell);
        intent.putExtra("alarm_try", isTry);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_alarm_ring;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A firing alarm must show over the lock screen and wake the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent data = getIntent();
        title = data.getStringExtra("alarm_title");
        background = data.getStringExtra("alarm_bg1");
        bell = data.getStringExtra("alarm_bell");
        isTry = data.getBooleanExtra("alarm_try", false);

        // The background loads only when Glide is available and a URL was passed; otherwise the
        // layout's own background stays.
        if (GlideWrap.getGlide(context) != null && !TextUtils.isEmpty(background)) {
            GlideWrap.getGlide(context).load(background).asBitmap().centerCrop().into(viewBinding.background);
        }
        viewBinding.ringTime.setText(AlarmUtils.getCurrentTime());
        // The day line is the current date, a space, then the weekday name.
        viewBinding.ringDay.setText(AlarmUtils.getCurrentDate() + " " + AlarmUtils.getWeekdayName(AlarmUtils.getCurrentWeekDay()));
        // Without a title the layout's text is kept.
        if (!TextUtils.isEmpty(title)) {
            viewBinding.ringTitle.setText(title);
        }
        // A preview has nothing to snooze.
        viewBinding.ringLater.setVisibility(isTry ? View.GONE : View.VISIBLE);
        viewBinding.ringLater.setOnClickListener(this);
        viewBinding.alarmStop.setOnClickListener(this);

        startRing();
    }

    /**
     * Plays the downloaded bell file; a bell not downloaded yet (a preview) streams from its URL,
     * and an alarm without a bell rings the system alarm sound. A bell that cannot be played
     * leaves the screen silent.
     */
    private void startRing() {
        String localPath = AlarmUtils.getLocalPath(bell);
        try {
            mediaPlayer = new MediaPlayer();
            // Set before the data source and preparation, so the sound follows the alarm volume
            // rather than the media volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            if (!TextUtils.isEmpty(localPath)) {
                mediaPlayer.setDataSource(localPath);
            } else if (!TextUtils.isEmpty(bell)) {
                mediaPlayer.setDataSource(bell);
            } else {
                mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
            // An alarm rings until it is stopped; a preview plays once.
            mediaPlayer.setLooping(!isTry);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once, so a streamed bell loads without blocking the main
            // thread; the listener above then starts it.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any setup failure, such as a bad path, releases the half-built player so none is
            // left open.
            e.printStackTrace();
            stopRing();
        }
    }

    private void stopRing() {
        if (mediaPlayer != null) {
            try {
                // stop throws in some player states; the exception is caught so release still
                // runs.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stops the bell and, for a firing alarm, takes down the notification and wake lock that
     * AlarmReceiver raised with it.
     */
    private void close() {
        stopRing();
        if (!isTry) {
            // A preview raised no notification, so it cancels none.
            AlarmNotifier.getInstance().cancelNotification();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.ringLater == v) {
            // Rings again in five minutes as a quick alarm, which AlarmReceiver only lets ring
            // while the alarm with this title, background and bell is still active.
            AlarmScheduler.getInstance().scheduleQuickAlarm(title, background, bell);
            close();
        } else if (viewBinding.alarmStop == v) {
            close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled as stop, so the screen never closes with the bell still playing.
        close();
    }

    @Override
    protected void onDestroy() {
        // Covers an end that skips close, such as the system destroying the activity; after close
        // it finds no player and does nothing.
        stopRing();
        super.onDestroy();
    }
}
