/*
 * Draws one ranked user as a portrait loaded through Glide, with a rank mark image from its own
 * layout.
 */
package com.alredor.lispon.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class SpUserView extends FrameLayout {
    private ImageView photoView;
    private ImageView markView;

    public SpUserView(Context context) {
        super(context);
        init(context);
    }

    public SpUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.layout_sp_user, this, true);

        photoView = (ImageView) findViewById(R.id.iv_photo);
        markView = (ImageView) findViewById(R.id.iv_mark);
    }

    public void bind(String headUrl, int markResId) {
        // If GlideWrap returns no RequestManager, the portrait is left unchanged but the mark is
        // still set. Otherwise the default avatar shows while loading and on error, and the image
        // cross-fades in.
        RequestManager glide = GlideWrap.getGlide(getContext());
        if (glide != null) {
            glide.
                    load(headUrl)
                    .placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic)
                    .crossFade()
                    .into(photoView);
        }
        markView.setImageResource(markResId);
    }
}
