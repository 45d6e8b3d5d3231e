/*
 * An image view that reports itself as at both its top and its bottom. A Pullable check passes in
 * either direction whatever image it shows.
 */
package com.alredor.library.widget.pullableview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PullableImageView extends AppCompatImageView implements Pullable {
    public PullableImageView(Context context) {
        super(context);
    }

    public PullableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isAtTop() {
        // The view has no scrolling content, so it never has anything left to scroll first.
        return true;
    }

    @Override
    public boolean isAtBottom() {
        return true;
    }
}
