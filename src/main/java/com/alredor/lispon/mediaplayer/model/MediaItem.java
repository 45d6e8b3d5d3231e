/*
 * Parcelable base for a playlist entry that pairs a value of any type with a duration; subclasses
 * decide how the value is set and whether the duration is filled.
 */
package com.alredor.lispon.mediaplayer.model;

import android.os.Parcelable;

/**
 * 描述: 媒体条目
 */
public abstract class MediaItem<T>
        implements Parcelable {

    protected T value;
    protected int duration = 0;

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setDuration(int value) {
        duration = value;
    }

    public int getDuration() {
        return duration;
    }
}
