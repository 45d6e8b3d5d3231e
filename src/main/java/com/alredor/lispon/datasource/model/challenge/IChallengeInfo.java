/*
 * Read-only view of a challenge: id, title, description, listen and draft counts, and a qaId.
 */
package com.alredor.lispon.datasource.model.challenge;

public interface IChallengeInfo {
    int getChallengeId();

    String getChallengeTittle();

    String getChallengeDesc();

    int getListenCount();

    int getDraftCount();

    int getQaId();
}
