/*
 * Describes one message with its sender details, type, status and content, plus a reference whose
 * details stay an unparsed JsonObject.
 */
package com.alredor.lispon.datasource.model;

import com.google.gson.JsonObject;

public class MessageDetail {
    public int id;
    public int msgType;
    public SampleVoice sampleVoice;
    public String content;
    public int category;
    public String fUserPortrait;
    public int fromUserId;
    public int status;
    public String fUserNick;
    public long updateTime;
    public JsonObject refDetail;
    public String refUrl;
    public int refId;
    public boolean needShowNewMessageTip;
    public long userId;
}
