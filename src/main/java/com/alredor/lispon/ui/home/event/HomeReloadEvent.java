/*
 * An empty class with no fields or methods, so any use can rely only on its type.
 */
package com.alredor.lispon.ui.home.event;

public class HomeReloadEvent {
}
