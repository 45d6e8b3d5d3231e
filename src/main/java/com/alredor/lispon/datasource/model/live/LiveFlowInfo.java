/*
 * Holds a list of contribution records, each naming the giver, gift, amount and score, plus a
 * ponScore at the outer level. Each entry's fields match JSON keys by name.
 */
package com.alredor.lispon.datasource.model.live;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

import java.util.List;

/**
 * 贡献流水
 */
public class LiveFlowInfo implements INoProGuard {
    /**
     * Filled from the JSON key "flow".
     */
    @SerializedName("flow")
    public List<Flow> flowList;

    public static class Flow {
        public String userNick ;
        public String portrait ;
        public String giftTitle ;
        public String incomeIcon ;
        public int ponScore ;

        public int id ;
        public long userId ;
        /**
         * 单次赠送数量
         */
        public int giftAmount ;
        public int time ;

    }

    public int ponScore ;

}
