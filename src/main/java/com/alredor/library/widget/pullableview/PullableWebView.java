/*
 * Reports top when the view is unscrolled, and bottom once the scroll offset reaches the scaled
 * page height minus the view height.
 */
package com.alredor.library.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullableWebView extends WebView implements Pullable {

    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isAtTop() {
        return getScrollY() == 0;
    }

    /**
     * Content height is scaled to screen pixels first: 1000 at scale 1.5 is 1500, so a 600-pixel
     * view is at the bottom from a scroll of 900.
     */
    @Override
    public boolean isAtBottom() {
        return getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
    }

}
