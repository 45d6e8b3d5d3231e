/*
 * Abstract base for challenger-list presenters: it stores the view and an int passed in by each
 * subclass; subclasses implement refresh and paging.
 */
package com.alredor.lispon.ui.challenge;

public abstract class BaseChallengerPresenter {

  public BaseChallengerPresenter(int type, ChallengerView view) {
    this.view = view;
    this.type = type;
  }

  protected ChallengerView view;
  protected int type;


  public abstract void refresh();

  public abstract void loadMore();
}
