/*
 * Abstract base for call signalling messages, with "dial" as the default type. The JSON
 * constructor calls the abstract parseJson before any subclass field initializer or constructor
 * body has run, so a subclass field with an initializer would overwrite the parsed value.
 */
package com.alredor.lispon.ui.live.data;

import org.json.JSONObject;

public abstract class LiveCallInfo implements LiveInstantMsg {

    public String type = "dial";
    public String portrait;
    public String nickName;

    public String account;
    public String uid = "";

    public int category;
    public long dialId ;
    public int status;

    public LiveCallInfo() {
    }

    public LiveCallInfo(JSONObject json) {
        parseJson(json);
    }


    protected abstract void parseJson(JSONObject json);



    public abstract String toJson();
}
