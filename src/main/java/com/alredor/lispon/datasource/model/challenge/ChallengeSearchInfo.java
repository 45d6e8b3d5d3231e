/*
 * Holds one search hit, read through the IChallengeSearchInfo getters. The fields are public so
 * the payload can fill them, and only the title has a setter.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;

/**
 * A challenge (topic) found by the topic search; field names are payload keys.
 */
public class ChallengeSearchInfo implements INoProGuard, IChallengeSearchInfo {

    public int id;
    public String title;
    public int voiceCount;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getVoiceCount() {
        return voiceCount;
    }
}
