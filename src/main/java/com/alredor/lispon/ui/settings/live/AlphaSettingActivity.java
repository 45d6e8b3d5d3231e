/*
 * Lets the user preview a chosen background image and pick its opacity with a slider, then hands
 * the slider value back to the caller as the activity result. The caller passes the image path
 * under "image_path". Glide loads that image center-cropped into the channel view. Every seek bar
 * change rewrites the view's alpha and a percentage label. Both on-screen buttons and the back key
 * end in onBackPressed, which always sets RESULT_OK with "channel_alpha" before closing.
 */
package com.alredor.lispon.ui.settings.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alredor.lispon.databinding.LiveAlphaSetBinding;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class AlphaSettingActivity extends BindingActivity<LiveAlphaSetBinding> implements View.OnClickListener {
    /**
     * Set once from the launching intent and used only as the Glide load model.
     */
    private String imagePath;

    public
    @Override
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imagePath = getIntent().getStringExtra("image_path");
        // When GlideWrap.getGlide returns null no image is loaded, but the slider and buttons are
        // still wired below.
        if (GlideWrap.getGlide(this.context) != null) {
            GlideWrap.getGlide(this.context)
                    .load(imagePath)
                    .asBitmap()
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            return handleException(e, (String) model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return handleResourceReady((Bitmap) resource, (String) model, target, isFromMemoryCache, isFirstResource);
                        }

                        public boolean handleException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        // Runs once the bitmap is ready and sets a starting alpha of 178 out of
                        // 255 before the user touches the slider; returning false lets Glide go on
                        // to put the bitmap into the target.
                        public boolean handleResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            viewBinding.channel.setImageAlpha(178);
                            return false;
                        }
                    })
                    .centerCrop()
                    .into(viewBinding.channel);
        }

        viewBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Converts the percentage progress to the 0–255 alpha range with integer math,
                // e.g. 50 gives 12750 / 100 = 127, while the label shows the raw progress.
                viewBinding.channel.setImageAlpha(i * 255 / 100);
                viewBinding.alphaValue.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        viewBinding.goBack.setOnClickListener(this);
        viewBinding.setOk.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_live_alpha_set;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the raw slider progress, not the alpha value; LiveSettingActivity inverts it to
        // get the opacity it uploads.
        intent.putExtra("channel_alpha", viewBinding.seekBar.getProgress());
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so only the two bound buttons reach onBackPressed.
        if (viewBinding.goBack == v || viewBinding.setOk == v) {
            onBackPressed();
        }
    }
}
