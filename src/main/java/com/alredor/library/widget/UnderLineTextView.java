/*
 * Text view whose paint gets the underline flag once inflation from XML finishes.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alredor.library.utils.INoProGuard;

/**
 * 下划线
 */
public class UnderLineTextView extends AppCompatTextView implements INoProGuard {

    public UnderLineTextView(Context context) {
        super(context);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setFlags replaces every paint flag, so anti-aliasing is turned on again afterwards;
        // views built in code skip onFinishInflate and keep plain text.
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);
    }
}
