/*
 * A text view that counts as being at both its top and its bottom at all times, so it never blocks
 * a pull in either direction.
 */
package com.alredor.library.widget.pullableview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PullableTextView extends AppCompatTextView implements Pullable {
    public PullableTextView(Context paramContext) {
        super(paramContext);
    }

    public PullableTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public PullableTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Neither answer reads the scroll position or the text length.
     */
    @Override
    public boolean isAtBottom() {
        return true;
    }

    @Override
    public boolean isAtTop() {
        return true;
    }
}
