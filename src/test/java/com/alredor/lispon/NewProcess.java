/*
 * A Robolectric lifecycle plugin with one hook, run before each test's Application is set up, that
 * reaches into private fields of EventBus and ButterKnife by reflection.
 */
package com.alredor.lispon;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Each test runs as a new process of the app would, but in one JVM, where Robolectric keeps the
 * app's classes and their static fields. Before the next test's Application is made, this takes
 * off the default EventBus the Applications, screens, views, dialogs and fragments of earlier tests
 * (they would answer this test's events with requests of their own, and stay in memory; the app's
 * singletons stay registered, as they were made once), and opens ButterKnife's click listeners
 * again (they let one click through and open again on the next turn of the main looper, so a test
 * that ends before that turn would leave every later click shut). Registered in META-INF/services
 * for Robolectric, which loads it with the app's classes.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            // Reads EventBus's private map keyed by registered subscriber; the name must match the
            // library's field, or the lookup throws.
            Field types = EventBus.class.getDeclaredField("typesBySubscriber");
            types.setAccessible(true);
            // The keys are copied first because unregister changes this map, and iterating it
            // directly would fail with ConcurrentModificationException.
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) types.get(EventBus.getDefault())).keySet())) {
                // Only Android objects (contexts, views, dialogs and both fragment kinds) are
                // taken off; any other subscriber stays registered.
                if (subscriber instanceof Context || subscriber instanceof View || subscriber instanceof Dialog
                        || subscriber instanceof android.support.v4.app.Fragment || subscriber instanceof android.app.Fragment) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so null stands in for an instance, and setting it true reopens
            // clicks for every ButterKnife listener at once.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing or changed field becomes an AssertionError, so a library change fails
            // setup loudly instead of letting state carry over between tests.
            throw new AssertionError(e);
        }
    }
}
