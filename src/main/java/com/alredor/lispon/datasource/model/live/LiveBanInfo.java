/*
 * Holds one banned user's id, avatar, nickname and category, and passes it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the four fields
 * in the same order.
 */
package com.alredor.lispon.datasource.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.alredor.library.utils.INoProGuard;

public class LiveBanInfo implements Parcelable, INoProGuard {
    public String id;
    public String portrait;
    public String userNick;
    public int category;

    public LiveBanInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later field is read from the wrong bytes.
     */
    protected LiveBanInfo(Parcel in) {
        id = in.readString();
        portrait = in.readString();
        userNick = in.readString();
        category = in.readInt();
    }

    public static final Creator<LiveBanInfo> CREATOR = new Creator<LiveBanInfo>() {
        @Override
        public LiveBanInfo createFromParcel(Parcel in) {
            return new LiveBanInfo(in);
        }

        @Override
        public LiveBanInfo[] newArray(int size) {
            return new LiveBanInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(portrait);
        dest.writeString(userNick);
        dest.writeInt(category);
    }
}
