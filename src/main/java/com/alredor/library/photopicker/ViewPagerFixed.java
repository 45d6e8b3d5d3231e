/*
 * A ViewPager whose touch handling can be switched off with setCanScroll, and which swallows
 * exceptions from the base touch handlers, returning false instead.
 */
package com.alredor.library.photopicker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

	private boolean canScroll = true;
	
	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// When scrolling is disabled the event is reported unhandled, so no swipe happens.
			if (canScroll) {
				result = super.onTouchEvent(ev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			if (canScroll) {
				// Returning false leaves touches to child views.
				result = super.onInterceptTouchEvent(ev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setCanScroll(boolean scroll) {
		canScroll = scroll;
	}

}
