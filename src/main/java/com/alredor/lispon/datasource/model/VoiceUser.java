/*
 * Serializable minimal user reference: id, nickname and portrait url.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

public class VoiceUser implements INoProGuard, Serializable {
    public long userId;

    public String userNick;

    public String userPortrait;
}
