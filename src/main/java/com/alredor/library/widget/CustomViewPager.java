/*
 * Adds no behaviour of its own; both constructors pass straight through to ViewPagerFixed, whose
 * code decides how it pages.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alredor.library.photopicker.ViewPagerFixed;

/**
 * The main screen's pager: a ViewPagerFixed, whose swiping can be switched off with setCanScroll.
 */
public class CustomViewPager extends ViewPagerFixed {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
