/*
 * Holds no data; HomeFragment subscribes to this type and removes its live item.
 */
package com.alredor.lispon.ui.home.event;

public class HomeRecRemoveEvent {
}
