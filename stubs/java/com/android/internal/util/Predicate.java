// Stand-in for the Android framework interface com.android.internal.util.Predicate, which Fresco
// 1.3.0 uses but android-all for SDK 35 (Robolectric) no longer contains.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
