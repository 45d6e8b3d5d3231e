/*
 * Carries end-of-live statistics (the channel's duration, views and chat count, plus the score
 * board), both decoded from JSON by Gson and passed between Android components as a Parcelable.
 * The outer object parcels its two parts as nested Parcelables, and PonInfo parcels its board as a
 * typed list of FansBoard, so each level hands writing and reading to the level below. In each
 * class the Parcel constructor must read fields in the order writeToParcel writes them.
 */
package com.alredor.lispon.datasource.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class LiveFinishInfo implements Parcelable, INoProGuard {
    @SerializedName("channel")
    public Channel channel;
    @SerializedName("ponInfo")
    public PonInfo ponInfo;

    public static class Channel implements Parcelable {
        public int durationTime;
        public int channelView;
        public int chatCount;

        public Channel() {
        }

        protected Channel(Parcel in) {
            durationTime = in.readInt();
            channelView = in.readInt();
            chatCount = in.readInt();
        }

        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel in) {
                return new Channel(in);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(durationTime);
            dest.writeInt(channelView);
            dest.writeInt(chatCount);
        }
    }

    public static class PonInfo implements Parcelable {
        @SerializedName("fansBoard")
        public List<FansBoard> fansBoardList;
        public int vaPonScore;

        public PonInfo() {
        }

        protected PonInfo(Parcel in) {
            // Uses FansBoard.CREATOR to rebuild each element. A null list written by
            // writeTypedList comes back as null, and an empty one comes back as an empty list.
            fansBoardList = in.createTypedArrayList(FansBoard.CREATOR);
            vaPonScore = in.readInt();
        }

        public static final Creator<PonInfo> CREATOR = new Creator<PonInfo>() {
            @Override
            public PonInfo createFromParcel(Parcel in) {
                return new PonInfo(in);
            }

            @Override
            public PonInfo[] newArray(int size) {
                return new PonInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the list length, then each FansBoard through its own writeToParcel without
            // class names. That is why the reader must supply FansBoard.CREATOR.
            dest.writeTypedList(fansBoardList);
            dest.writeInt(vaPonScore);
        }
    }

    /**
     * The Parcelable form of a board entry, which adds each fan's ponScore. It is distinct from
     * LiveChannelInfoWrap.FansBoard.
     */
    public static class FansBoard implements Parcelable {
        public String userNick;
        public String portrait;
        /**
         * 贡献值
         */
        public int ponScore;

        public FansBoard() {
        }

        protected FansBoard(Parcel in) {
            userNick = in.readString();
            portrait = in.readString();
            ponScore = in.readInt();
        }

        public static final Creator<FansBoard> CREATOR = new Creator<FansBoard>() {
            @Override
            public FansBoard createFromParcel(Parcel in) {
                return new FansBoard(in);
            }

            @Override
            public FansBoard[] newArray(int size) {
                return new FansBoard[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userNick);
            dest.writeString(portrait);
            dest.writeInt(ponScore);
        }
    }

    public LiveFinishInfo() {
    }

    public LiveFinishInfo(Parcel in) {
        // Each part is rebuilt from the class name that writeParcelable stored, using the nested
        // class's loader. A part written as null reads back as null.
        channel = in.readParcelable(Channel.class.getClassLoader());
        ponInfo = in.readParcelable(PonInfo.class.getClassLoader());
    }

    public static final Creator<LiveFinishInfo> CREATOR = new Creator<LiveFinishInfo>() {
        @Override
        public LiveFinishInfo createFromParcel(Parcel in) {
            return new LiveFinishInfo(in);
        }

        @Override
        public LiveFinishInfo[] newArray(int size) {
            return new LiveFinishInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the read order in the Parcel constructor: channel first, then
        // ponInfo. Passing flags on lets the nested writers see the same flags.
        dest.writeParcelable(channel, flags);
        dest.writeParcelable(ponInfo, flags);
    }
}
