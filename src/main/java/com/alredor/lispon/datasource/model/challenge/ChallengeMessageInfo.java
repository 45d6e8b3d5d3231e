/*
 * Exposes a challenge message record through IChallengeInfo, with each getter returning one field
 * unchanged.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;

public class ChallengeMessageInfo implements INoProGuard,IChallengeInfo {
    public int id;
    public String title;
    public String description;
    public int qaId;
    public int listenCount;
    public int voiceCount;

    @Override
    public int getChallengeId() {
        return id;
    }

    @Override
    public String getChallengeTittle() {
        return title;
    }

    @Override
    public String getChallengeDesc() {
        return description;
    }

    @Override
    public int getListenCount() {
        return listenCount;
    }

    @Override
    public int getDraftCount() {
        // Draft count is taken from voiceCount, so both report the same number here.
        return voiceCount;
    }

    @Override
    public int getQaId() {
        return qaId;
    }
}
