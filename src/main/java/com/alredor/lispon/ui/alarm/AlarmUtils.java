/*
 * Static helpers for the alarm feature. They produce weekday names and formatted clock text from
 * the device calendar, compute millisecond trigger times for a given hour and minute, and check
 * whether today's alarm time is still ahead. Others map ringtone URLs to files under the external
 * Ringtones directory, start an HTTP call, and ask whether a phone call is active. Each time-based
 * method reads the clock afresh, so two calls in a row can see different minutes.
 */
package com.alredor.lispon.ui.alarm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.voice.live.lispon.R;

import java.io.File;
import java.util.Calendar;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AlarmUtils {

    /**
     * Returns Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday; getWeekdayName
     * expects this same numbering.
     */
    public static int getCurrentWeekDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeekdayName(int weekDay) {
        String weekStr;
        // Values outside 1..7 fall back to the literal "Today" instead of a resource string.
        switch (weekDay) {
            case 1:
                weekStr = LisponApp.getContext().getResources().getString(R.string.alarm_week_1);
                break;
            case 2:
                weekStr = LisponApp.getContext().getResources().getString(R.string.alarm_week_2);
                break;
            case 3:
                weekStr = LisponApp.getContext().getResources().getString(R.string.alarm_week_3);
                break;
            case 4:
                weekStr = LisponApp.getContext().getResources().getString(R.string.alarm_week_4);
                break;
            case 5:
                weekStr = LisponApp.getContext().getResources().getString(R.string.alarm_week_5);
                break;
            case 6:
                weekStr = LisponApp.getContext().getResources().getString(R.string.alarm_week_6);
                break;
            case 7:
                weekStr = LisponApp.getContext().getResources().getString(R.string.alarm_week_7);
                break;
            default:
                weekStr = "Today";
                break;
        }
        return weekStr;
    }

    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Pads both hour and minute to two digits, so 9:05 gives "09:05" and 14:30 gives "14:30".
        if (min < 10) {
            return (hour < 10 ? "0" + hour : hour) + ":0" + min;
        } else {
            return (hour < 10 ? "0" + hour : hour) + ":" + min;
        }
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The result is the month number and then the
        // day number, each followed by a unit character, with no zero padding.
        int mouth = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        return mouth + "月" + day + "日";
    }

    public static long getSnoozeTime() {
        long now = Calendar.getInstance().getTimeInMillis();
        // Five minutes: 5 * 60 * 1000 = 300000 ms, added to the current instant.
        long snooze = 5 * 60 * 1000;
        return now + snooze;
    }

    public static long getAlarmTimeMillis(int hour, int min, boolean isNext) {
        Calendar calendar = Calendar.getInstance();
        Log.d("LAlarmUtils", "当前时间： " + calendar.getTimeInMillis());
        // Keeps today's date and sets the requested hour and minute, with seconds at zero. The
        // result can lie in the past if that time has already gone by today.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, min, 0);
        long timeInMills = calendar.getTimeInMillis();
        // isNext moves the time exactly 86400000 ms later, so 07:00 today becomes 07:00 tomorrow;
        // this does not check whether today's time has passed.
        if (isNext) {
            timeInMills += 24 * 60 * 60 * 1000;
        }
        return timeInMills;
    }

    /**
     * Compares the alarm time against the current hour, minute and second. An alarm in the current
     * minute still counts as future during that minute's first six seconds.
     */
    public static boolean isAlarmInFuture(int alarmHour, int alarmMin) {

        Calendar currentCal = Calendar.getInstance();
        int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
        int currentMin = currentCal.get(Calendar.MINUTE);
        int currentSecond = currentCal.get(Calendar.SECOND) * 1000;
        int currentMills = currentCal.get(Calendar.MILLISECOND);

        if (alarmHour < currentHour) {
            Log.d("LAlarmUtils", "闹钟时间时已过，无需今天闹了。");
            return false;
        }

        if (alarmHour == currentHour && alarmMin < currentMin) {
            Log.d("LAlarmUtils", "闹钟时间分已过，无需今天闹了。");
            return false;
        }

        // currentSecond already holds milliseconds, so the sum is the elapsed part of the minute
        // in ms. For an 08:30 alarm, 08:30:05.500 gives 5500 and counts as future, while
        // 08:30:07.000 gives 7000 and does not.
        if (alarmHour == currentHour && alarmMin == currentMin && currentSecond + currentMills > 6000) {
            Log.d("LAlarmUtils", "闹钟时间秒已过，无需今天闹了。");
            return false;
        }

        Log.d("LAlarmUtils", "时间没过，可以闹了。 ");
        return true;
    }

    public static String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only strings starting with http are mapped into the Ringtones directory by file name;
        // anything else is treated as a path already. The absolute path is returned only if that
        // file exists, and otherwise the result is an empty string.
        File file = new File(url.startsWith("http") ? buildRingtonePath(url) : url);
        String path = "";
        if (file.exists()) {
            path = file.getAbsolutePath();
        }
        return path;
    }

    public static boolean isLocalFileExists(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Unlike getLocalPath, this always maps through buildRingtonePath, even when given a plain
        // file path.
        File file = new File(buildRingtonePath(url));
        return file.exists();
    }

    public static String buildRingtonePath(String url) {
        String basePath = "";
        // If external storage is not mounted, the base stays empty and the result is just "/" plus
        // the file name, for example "/bell.mp3".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_RINGTONES;
        }
        return basePath + "/" + getFileName(url);
    }

    public static String getFileName(String fileUrl) {
        // Takes the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
        // string is returned; null or empty input gives an empty string.
        return TextUtils.isEmpty(fileUrl) ? "" : fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }

    public static void enqueueRequest(String url, Callback callback) {
        // Builds a fresh client from the shared builder for each request. enqueue returns at once,
        // and OkHttp calls the callback on its own background thread.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient.Builder okHttpBuilder = ApiClients.getOkHttpBuilder();
        okHttpBuilder.build().newCall(request).enqueue(callback);
    }

    /**
     * 电话是否在使用
     */
    public static boolean isInCall() {
        boolean isInCall = false;
        // Below Lollipop no TelecomManager is queried, so the answer there is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TelecomManager tm = (TelecomManager) LisponApp.getContext().getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                // Without READ_PHONE_STATE the call state is not read: a toast asks for the
                // permission and false is returned. Callers therefore cannot tell a missing
                // permission from no active call.
                if (ActivityCompat.checkSelfPermission(LisponApp.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    isInCall = tm.isInCall();
                } else {
                    ToastUtil.showWithDuration(R.string.read_phone_states_permission, Toast.LENGTH_LONG);
                }
            }
        }
        return isInCall;
    }

}
