/*
 * A Serializable value object for one alarm: its bell id, repeat days, time of day, the display
 * data of the poster and the bell, an on/off state, a type and a set time. Only day, hour, min,
 * active and setTime can change after construction; every other field stays as built. getDayStr
 * turns the day list into the comma form used for storage.
 */
package com.alredor.lispon.ui.alarm;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One alarm as stored in the alarm table and handed to AlarmReceiver in a bundle. The id is the
 * bell's id; day holds Calendar.DAY_OF_WEEK values (1..7), empty meaning no repeat.
 */
public class AlarmEvent implements Serializable {
    private int id;
    private List<Integer> day;
    /**
     * hour and min are stored as given; no range is checked in this class.
     */
    private int hour;
    private int min;
    private String title;
    private String portrait;
    private String usernick;
    private long userId;
    private String cover;
    private String bg1;
    private String bg2;
    private String bell;
    private boolean active;
    private int type;
    private long setTime;

    public AlarmEvent(int id, List<Integer> day, int hour, int min, String title, String portrait,
                      String usernick, long userId, String cover, String bg1, String bg2, String bell,
                      boolean active, int type, long setTime) {
        this.id = id;
        // The caller's list is kept, not copied, so later changes to that list show in this alarm
        // and in getDayStr.
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.title = title;
        this.portrait = portrait;
        this.usernick = usernick;
        this.userId = userId;
        this.cover = cover;
        this.bg1 = bg1;
        this.bg2 = bg2;
        this.bell = bell;
        this.active = active;
        this.type = type;
        this.setTime = setTime;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getDay() {
        return day;
    }

    public void setDay(List<Integer> day) {
        this.day = day;
    }

    /**
     * The days joined by commas, the form AlarmDataStore parses back; for example "2,3,1".
     */
    public String getDayStr() {
        // Example: days [2, 3, 1] give "2,3,1", kept in list order and not sorted; an empty list,
        // meaning no repeat, gives an empty string.
        return TextUtils.join(",", day);
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getTitle() {
        return title;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUsernick() {
        return usernick;
    }

    public long getUserId() {
        return userId;
    }

    public String getCover() {
        return cover;
    }

    public String getBg1() {
        return bg1;
    }

    public String getBg2() {
        return bg2;
    }

    public String getBell() {
        return bell;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        // Only the flag changes here; this setter schedules or cancels nothing.
        this.active = active;
    }

    public int getType() {
        return type;
    }

    public long getSetTime() {
        return setTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }
}
