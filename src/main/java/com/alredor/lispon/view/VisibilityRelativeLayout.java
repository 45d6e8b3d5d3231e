/*
 * Relative layout that reports changes to its visibility through an IntCallback just before it
 * applies them.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VisibilityRelativeLayout extends RelativeLayout {

    private IntCallback visibilityListener;

    public VisibilityRelativeLayout(Context context) {
        super(context);
    }

    public VisibilityRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        // Fires only when the value differs, and before super runs, so getVisibility still returns
        // the old value during the callback. VISIBLE to GONE reports GONE; GONE to GONE reports
        // nothing.
        if (getVisibility() != visibility && visibilityListener != null) {
            visibilityListener.onValue(visibility);
        }
        super.setVisibility(visibility);
    }

    public void setListener(IntCallback visibilityListener) {
        this.visibilityListener = visibilityListener;
    }
}
