/*
 * Callback interface that passes a single int value to its implementer.
 */
package com.alredor.lispon.view;

public interface IntCallback {
    void onValue(int value);
}
