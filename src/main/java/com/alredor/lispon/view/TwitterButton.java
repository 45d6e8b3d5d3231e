/*
 * Twitter login button restyled to show only its own background drawable. Every constructor chains
 * to the four-argument one, which calls the three-argument superclass constructor and then clears
 * the compound drawables and text and sets the background. Because the styling runs after the
 * superclass constructor, it overrides whatever that constructor set.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.voice.live.lispon.R;

public class TwitterButton extends TwitterLoginButton {


    public TwitterButton(Context context) {
        this(context, null);
    }

    public TwitterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwitterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    public TwitterButton(Context context, AttributeSet attrs, int defStyleAttr,
                         com.twitter.sdk.android.core.identity.TwitterAuthClient config) {
        super(context, attrs, defStyleAttr);
        super.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        super.setText("");
        super.setBackgroundResource(R.drawable.login_twitter);
    }


}
