/*
 * Extends ISearchUser with an answer id and a challenge status taken from the three codes below,
 * which can also be set.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.lispon.datasource.model.ISearchUser;

public interface IChallenger extends ISearchUser {
    int UN_INVITE = 0;
    int INVITED = 1;
    int ANSWERED = 2;

    int getChallengeStatus();

    int getChallengeAnswerId();

    void setChallengeStatus(int status);

}
