package com.alredor.lispon.mediaplayer.model;

import android.os.Parcel;

/**
 * 描述: 基本类型的媒体条目
 */
public class StringMediaItem extends MediaItem {

    /**
     * Only the value is set; duration stays 0.
     */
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
     * This CREATOR is typed for MetadataMediaItem, so unparcelling through this class yields
     * MetadataMediaItem objects.
     */
    public static final Creator<MetadataMediaItem> CREATOR = new Creator<MetadataMediaItem>() {
        @Override
        public MetadataMediaItem createFromParcel(Parcel source) {
            return new MetadataMediaItem(source);
        }

        @Override
        public MetadataMediaItem[] newArray(int size) {
            return new MetadataMediaItem[size];
        }
    };
}
