/*
 * Wraps a response carrying only the "ponInfo" object, reusing the channel detail's PonInfo type.
 */
package com.alredor.lispon.datasource.model.live;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

public class LiveChannelPonInfo implements INoProGuard {
    @SerializedName("ponInfo")
    public LiveChannelInfoWrap.PonInfo ponInfo;
}
