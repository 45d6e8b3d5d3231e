/*
 * A message item of type "tips" that carries no payload: toJson returns null and parseJson reads
 * nothing.
 */
package com.alredor.lispon.ui.live.data;

import org.json.JSONObject;

public class TipsItem extends LiveMsgInfo {

    public TipsItem() {
        this.type = "tips";
    }

    @Override
    public String toJson() {

        return null;
    }

    @Override
    protected void parseJson(JSONObject json) {

    }
}
