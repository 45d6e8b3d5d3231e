/*
 * Plain holder for one group of followed users, with a title, counts, users and two lists of text
 * views; all lists start empty.
 */
package com.alredor.lispon.ui.follow;

import com.alredor.library.widget.SelectAllTextView;
import com.alredor.lispon.datasource.model.User;

import java.util.ArrayList;
import java.util.List;

public class FollowSection {

    public String title;
    public int unreadCount = 0;
    public int totalCount = 0;
    public List<User> users = new ArrayList<>();
    public List<SelectAllTextView> checkedViews = new ArrayList<>();
    public List<SelectAllTextView> uncheckedViews = new ArrayList<>();
}
