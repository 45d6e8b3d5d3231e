/*
 * Describes one live channel in a channel list: cover, title, tags, audience counts, host details
 * and ranks. It can be passed as a Parcelable, but only the fields from channelId through
 * reqTimeCtrl go into the Parcel, in the same order on write and read.
 */
package com.alredor.lispon.datasource.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class LiveChannel implements Parcelable, INoProGuard {
    public long channelId;

    /**
     * 直播封面
     */
    public String coverPic;
    /**
     * 是否为连麦房间  1:是 0:否
     */
    public int hasRtc;
    /**
     * 标题
     */
    public String title;
    /**
     * 话题
     */
    public List<String> tagInfo;
    /**
     * 在线人数
     */
    public int onlineCount;
    /**
     * 总观看人数
     */
    public int channelView;
    /**
     * 主播昵称
     */
    public String userNick;
    /**
     * 主播头像
     */
    public String portrait;
    /**
     * 跳转链接
     */
    public String jumpUrl;
    /**
     * 曝光请求时间：频道列表轮询请求时间
     */
    public int reqTimeCtrl;

    public long userId;

    public int type;

    /**
     * Starts at 1 for every new instance, including one rebuilt from a Parcel, because field
     * initializers run in each constructor.
     */
    public int userLiveWeekRank = 1;

    public int userSpMixDayRank;
    public int userSpMixWeekRank;
    public int userSpMixMonthRank;

    public LiveChannel() {
    }

    /**
     * Reads the eleven parceled fields in write order. userId, type and the rank fields are not in
     * the Parcel, so a rebuilt copy has them at their defaults: 0, except userLiveWeekRank, which
     * is 1.
     */
    protected LiveChannel(Parcel in) {
        channelId = in.readLong();
        coverPic = in.readString();
        hasRtc = in.readInt();
        title = in.readString();
        // Pairs with writeStringList. A null tagInfo is written as a null marker and comes back as
        // null, while an empty list comes back empty.
        tagInfo = in.createStringArrayList();
        onlineCount = in.readInt();
        channelView = in.readInt();
        userNick = in.readString();
        portrait = in.readString();
        jumpUrl = in.readString();
        reqTimeCtrl = in.readInt();
    }

    public static final Creator<LiveChannel> CREATOR = new Creator<LiveChannel>() {
        @Override
        public LiveChannel createFromParcel(Parcel in) {
            return new LiveChannel(in);
        }

        @Override
        public LiveChannel[] newArray(int size) {
            return new LiveChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(channelId);
        dest.writeString(coverPic);
        dest.writeInt(hasRtc);
        dest.writeString(title);
        dest.writeStringList(tagInfo);
        dest.writeInt(onlineCount);
        dest.writeInt(channelView);
        dest.writeString(userNick);
        dest.writeString(portrait);
        dest.writeString(jumpUrl);
        dest.writeInt(reqTimeCtrl);
    }
}
