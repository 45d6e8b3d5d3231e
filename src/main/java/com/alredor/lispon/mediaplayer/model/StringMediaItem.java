/*
 * Media item whose value is the string passed to its constructor; no duration is set, so it stays
 * 0.
 */
package com.alredor.lispon.mediaplayer.model;

import android.os.Parcel;

/**
 * 描述: 基本类型的媒体条目
 */
public class StringMediaItem extends MediaItem {

    public StringMediaItem(String value) {
        setValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * This CREATOR is typed for StringMediaItem, so unparcelling through this class yields
     * StringMediaItem objects.
     */
    public static final Creator<StringMediaItem> CREATOR = new Creator<StringMediaItem>() {
        @Override
        public StringMediaItem createFromParcel(Parcel source) {
            // Nothing is read from the parcel, so each item made here has a null value.
            return new StringMediaItem((String) null);
        }

        @Override
        public StringMediaItem[] newArray(int size) {
            return new StringMediaItem[size];
        }
    };
}
