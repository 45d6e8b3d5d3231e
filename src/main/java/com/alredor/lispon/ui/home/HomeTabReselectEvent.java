package com.alredor.lispon.ui.home;

/**
 * Posted when the home tab is tapped again while it is showing; no payload.
 */
public class HomeTabReselectEvent {
}
