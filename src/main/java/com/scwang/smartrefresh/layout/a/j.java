package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

/**
 * Each method returns a j, so calls can be chained on one receiver.
 */
public interface j {
    j b(int value, boolean first, boolean second);

    j c(boolean enabled);

    j c(int... values);

    j d(float value);

    j g(boolean enabled);

    ViewGroup getLayout();
}
