package com.alredor.lispon.ui.alarm;

/**
 * Plain public-field holder; all fields start as null or 0.
 */
public class AlarmSnapshot {

    public int code;
    public String title;
    public String text;
    public String label;

}
