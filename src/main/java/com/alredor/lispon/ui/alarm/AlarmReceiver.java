/*
 * Handles each alarm broadcast built by AlarmScheduler and decides whether to ring. A quick alarm
 * arrives as plain extras with id 9999, and a saved alarm arrives as a serialized AlarmEvent
 * inside the alarm_info bundle. To ring, it starts AlarmRingActivity, shows the AlarmNotifier
 * notification and posts an AlarmSnapshot describing the alarm on the default EventBus. A saved
 * alarm that is still active is then scheduled again.
 */
package com.alredor.lispon.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alredor.lispon.ui.alarm.ui.AlarmRingActivity;

import org.greenrobot.eventbus.EventBus;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取当前日期
        Integer currentWeekDay = AlarmUtils.getCurrentWeekDay();

        int alarmId = intent.getIntExtra("alarm_id", 0);
        String alarmTitle = intent.getStringExtra("alarm_title");
        String alarmBg = intent.getStringExtra("alarm_bg1");
        String alarmBell = intent.getStringExtra("alarm_bell");

        Bundle bundle = intent.getBundleExtra("alarm_info");
        AlarmEvent event;
        if (null != bundle) {
            event = (AlarmEvent) bundle.getSerializable("alarm_info");
        } else {
            event = null;
        }

        // A missing bundle or an event with id 0 is handled only as a quick alarm, and the return
        // drops anything else on this path.
        if (event == null || event.getId() == 0) {
            // quick alarm
            if (alarmId == 9999 &&
                    !TextUtils.isEmpty(alarmBell)) {
                // Rings only outside a call, and only if the background, title and bell still
                // match an active saved alarm.
                if (!AlarmUtils.isInCall() && matchesActiveAlarm(alarmBg, alarmTitle, alarmBell)) {
                    AlarmRingActivity.start(context, alarmId, alarmTitle, alarmBg, alarmBell, false);
                    AlarmNotifier.getInstance().showNotification();

                    AlarmSnapshot snapshot = new AlarmSnapshot();
                    snapshot.code = 9999;
                    snapshot.label = alarmBell;
                    snapshot.text = alarmBg;
                    snapshot.title = alarmTitle;

                    EventBus.getDefault().post(snapshot);
                }
            }
            return;
        }

        // if the day matches the repeat selection, set and start the alarm
        if (event.getDay().contains(currentWeekDay) || event.getDay().isEmpty()) {
            // 当前时间是否已经过设置时间
            if (AlarmUtils.isAlarmInFuture(event.getHour(), event.getMin())) {
                // 通话状态下不启动闹钟铃声
                if (!AlarmUtils.isInCall()) {
                    // A saved alarm rings when today is in its repeat days or it has no repeat
                    // days, its time check passes and no call is active.
                    AlarmRingActivity.start(context, event.getId(), event.getTitle(), event.getBg1(),
                            event.getBell(), false);
                    AlarmNotifier.getInstance().showNotification();

                    AlarmSnapshot snapshot = new AlarmSnapshot();
                    snapshot.code = event.getId();
                    snapshot.label = event.getBell();
                    snapshot.text = event.getBg1();
                    snapshot.title = event.getTitle();

                    EventBus.getDefault().post(snapshot);
                }
            }
        }

        // Runs whether or not the alarm rang this time, passing true as isSnooze so AlarmUtils
        // computes the next trigger.
        if (event.isActive()) {
            AlarmScheduler.getInstance().schedule(event, true);
        }
    }

    /**
     * 校验是否与现有闹钟冲突
     */
    private boolean matchesActiveAlarm(String bg, String title, String bell) {
        // Returns false when the scheduler's in-memory list is null or empty, as before reload()
        // or addAlarm() fills it, or when bg or title is empty. Bells are compared by file name
        // only, so the same file under another path still matches.
        if (AlarmScheduler.getInstance().getAlarms() == null
                || AlarmScheduler.getInstance().getAlarms().isEmpty()
                || TextUtils.isEmpty(bg) || TextUtils.isEmpty(title)) return false;
        boolean matches = false;
        for (AlarmEvent event : AlarmScheduler.getInstance().getAlarms()) {
            if (bg.equals(event.getBg1()) &&
                    title.equals(event.getTitle()) &&
                    AlarmUtils.getFileName(bell).equals(AlarmUtils.getFileName(event.getBell())) &&
                    event.isActive()) {
                matches = true;
            }
        }
        return matches;
    }
}
