package com.alredor.lispon.ui.home;

/**
 * Posted when the home tab is tapped again while it is showing; no payload. It is the
 * HomeFragment event the answer feed subscribes to, so both the feed and the home page get it.
 */
public class HomeTabReselectEvent extends HomeFragment {
}
