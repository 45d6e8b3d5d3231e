/*
 * Adds no drawing or behaviour: each constructor only passes on to RoundImageView, so it is cut to
 * the largest centred circle exactly as that class does.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player's round album cover.
 */
public class PlayerRotateImageView extends RoundImageView {

    public PlayerRotateImageView(Context context) {
        super(context);
    }

    public PlayerRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerRotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
