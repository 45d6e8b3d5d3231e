/*
 * Pairs a category name with an int in two mutable public fields, both set by the constructor.
 */
package com.alredor.lispon.ui.sp;

/**
 * Posted on the EventBus by the rank header with a category name and the chosen rank type (count);
 * only the RankFragment of that category reloads with it.
 */
public class NameCountPair {

  public String name;
  public int count;

  public NameCountPair(String name, int count) {
    this.name = name;
    this.count = count;
  }
}
