/*
 * Minimal view of a challenge search hit: id, title and voice count.
 */
package com.alredor.lispon.datasource.model.challenge;

public interface IChallengeSearchInfo {

    int getId();

    String getTitle();

    int getVoiceCount();
}
