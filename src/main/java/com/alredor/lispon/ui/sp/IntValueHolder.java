/*
 * Wraps one mutable int so it can travel as an event object.
 */
package com.alredor.lispon.ui.sp;

/**
 * Posted on the EventBus by SpRankActivity with the chosen period index (0 day, 1 week, 2 month);
 * every RankFragment that has loaded reloads with it.
 */
public class IntValueHolder {

  public int value;

  public IntValueHolder(int value) {
    this.value = value;
  }
}
