package com.alredor.lispon.ui.search.usercategory;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for one config element; only sp_rise_switch is read.
 */
public class SortSwitchResponse {

    @SerializedName("sp_rise_switch")
    public int spRiseSwitch;
}
