/*
 * Immutable EventBus message that carries a challenge id and an int type.
 */
package com.alredor.lispon.ui.challenge;

public class ChallengeStatusEvent {

  public final long challengeId;
  public final int type;

  public ChallengeStatusEvent(long challengeId, int type) {
    this.challengeId = challengeId;
    this.type = type;
  }
}
