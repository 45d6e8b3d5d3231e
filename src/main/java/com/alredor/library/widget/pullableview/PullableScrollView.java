/*
 * Reports top when the view is unscrolled, and bottom once the scroll offset reaches the child's
 * height minus the view's own height.
 */
package com.alredor.library.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isAtTop() {
        return getScrollY() == 0;
    }

    /**
     * Needs a first child: with a 1500-pixel child in a 600-pixel view, bottom holds from a scroll
     * of 900.
     */
    @Override
    public boolean isAtBottom() {
        return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }

}
