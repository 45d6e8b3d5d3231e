/*
 * Media item with only a parcel constructor, which reads nothing, so every item made through
 * CREATOR has a null value and a duration of 0.
 */
package com.alredor.lispon.mediaplayer.model;

import android.os.Parcel;

public class PlainMediaItem extends MediaItem {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PlainMediaItem(Parcel in) {
    }

    public static final Creator<PlainMediaItem> CREATOR = new Creator<PlainMediaItem>() {
        @Override
        public PlainMediaItem createFromParcel(Parcel source) {
            return new PlainMediaItem(source);
        }

        @Override
        public PlainMediaItem[] newArray(int size) {
            return new PlainMediaItem[size];
        }
    };
}
