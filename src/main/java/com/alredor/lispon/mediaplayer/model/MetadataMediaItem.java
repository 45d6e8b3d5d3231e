/*
 * Wraps a path or URL string and reads its playback length once, while constructing, through
 * MediaMetadataRetriever.
 */
package com.alredor.lispon.mediaplayer.model;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;

import java.util.HashMap;

/**
 * 描述: 元数据媒体条目
 */
public class MetadataMediaItem extends MediaItem {

    private MediaMetadataRetriever retriever;

    public MetadataMediaItem(String value) {
        setValue(value);
        retriever = new MediaMetadataRetriever();

        // 获取播放时长
        if (value.startsWith("http")) {
            // Strings starting with http, https included, use the overload that takes request
            // headers, here an empty map; any other string is opened as a local path.
            retriever.setDataSource(value, new HashMap<String, String>()); // 设置数据源
        } else {
            retriever.setDataSource(value); // 设置数据源
        }

        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever reports the duration as text in milliseconds; a null result keeps the
        // default of 0, and text that is not an integer makes Integer.valueOf throw.
        if (durationText != null) {
            setDuration(Integer.valueOf(durationText));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing from the parcel, so an item rebuilt here has a null value, duration 0 and no
     * retriever.
     */
    protected MetadataMediaItem(Parcel in) {
    }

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
