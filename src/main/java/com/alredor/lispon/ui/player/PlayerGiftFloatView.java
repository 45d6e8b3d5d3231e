/*
 * Passes each of the three view constructors straight to GiftFloatView and adds nothing else, so
 * the player cover's gift float behaves exactly like the live room's; any change in behavior
 * belongs in GiftFloatView.
 */
package com.alredor.lispon.ui.player;

import android.content.Context;
import android.util.AttributeSet;

import com.alredor.lispon.ui.live.view.GiftFloatView;

/**
 * The gift float (sender, gift and count sliding in and out) as the player cover shows it.
 */
public class PlayerGiftFloatView extends GiftFloatView {

    public PlayerGiftFloatView(Context context) {
        super(context);
    }

    public PlayerGiftFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerGiftFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
