/*
 * A layout that inflates a GIF view into itself and shows a GifDrawable on it. The drawable is
 * stopped when installed, and callers can reach it through getDrawable to start it.
 */
package com.alredor.library.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alredor.library.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Pull-to-refresh header view that shows a GIF animation.
 */
public class GifHeadView extends RelativeLayout {
    private GifImageView gifView;

    public GifHeadView(Context context) {
        this(context, null);
    }

    public GifHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the inflated views become children of this layout, so the
        // findViewById on the next line can find the GIF view.
        LayoutInflater.from(context).inflate(R.layout.gif_headview, this, true);
        gifView = (GifImageView) findViewById(R.id.giv_anim);
    }

    public void setGifAnim(GifDrawable gifDrawable) {
        gifView.setImageDrawable(gifDrawable);
        // The drawable is stopped right after it is shown, so it does not animate until a caller
        // starts it.
        gifDrawable.stop();
    }

    public GifDrawable getDrawable() {
        // This cast throws if a drawable of another type was set on the view.
        return (GifDrawable) gifView.getDrawable();
    }
}
