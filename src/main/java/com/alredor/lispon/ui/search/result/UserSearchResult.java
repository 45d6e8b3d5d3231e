/*
 * Holds a search query with its matched users, plus toggle state inherited from ToggleState.
 */
package com.alredor.lispon.ui.search.result;

import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.ui.base.ToggleState;

import java.util.List;

public class UserSearchResult extends ToggleState {

  public String query;

  public List<SimpleUserInfo> users;
}
