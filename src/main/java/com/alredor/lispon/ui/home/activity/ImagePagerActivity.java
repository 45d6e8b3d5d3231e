/*
 * Full-screen image gallery. start packs the URLs, the starting index, an ImageSize and a header
 * URL into the intent and suppresses the opening animation. onCreate reads them back, feeds the
 * URLs and size to an ImagePagerAdapter in a ViewPager, and opens at the given index. A
 * "current/total" counter follows page changes. Behind the pager, the first image is shown shrunk
 * and blurred.
 */
package com.alredor.lispon.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.ui.home.item.ImagePagerAdapter;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {
    private ImageView blurView;
    private TextView pageIndicator;

    private ArrayList<String> imageUrls;
    private int position;
    public ImageSize imageSize;
    private String blurUrl;

    public static void start(Context context, List<String> imageUrls, String headerUrl, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);

        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        ArrayList<String> list = new ArrayList<>(imageUrls);
        intent.putStringArrayListExtra("imgurls", list);

        intent.putExtra("position", position);
        intent.putExtra("imagesize", imageSize);

        intent.putExtra("blururls", headerUrl);

        context.startActivity(intent);

        // Only an Activity can suppress the opening animation; other contexts skip this step.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        blurView = (ImageView) findViewById(R.id.iv_blur);
        pageIndicator = (TextView) findViewById(android.support.v4.R.id.title);
        // Tapping the page counter acts like the back key.
        pageIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePagerActivity.this.onBackPressed();
            }
        });

        // Must run before the adapter is built, since it fills imageUrls, position and imageSize.
        readIntentExtras();
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        adapter.setImageUrls(imageUrls);
        adapter.setPageListener(imageSize);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                ImagePagerActivity.this.position = pos;
                updateIndicator();
            }

        });
        // Opens at the passed index; updateIndicator at the end of onCreate sets the first counter
        // text from the same position.
        pager.setCurrentItem(position);
        if (GlideWrap.getGlide(this) != null) {
            // Reads the first URL, so imageUrls must hold at least one entry. Loading at one
            // eighth of the screen size keeps the blur pass small.
            GlideWrap.getGlide(this)
                    .load(imageUrls.get(0))
                    .override(AppUtils.getScreenWidth() / 8, AppUtils.getScreenHeight() / 8)
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(this, 14, 3)})
                    .crossFade()
                    .into(blurView);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        // Example: position 0 of 5 images shows "1/5".
        pageIndicator.setText((position + 1) + "/" + imageUrls.size());
    }

    private void readIntentExtras() {
        position = getIntent().getIntExtra("position", 0);
        imageUrls = getIntent().getStringArrayListExtra("imgurls");
        imageSize = (ImageSize) getIntent().getSerializableExtra("imagesize");
        blurUrl = getIntent().getStringExtra("blururls");
    }

    /**
     * Serializable so it can travel as an intent extra and be read back with getSerializableExtra.
     */
    public static class ImageSize implements Serializable {
        private int width, height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An exception thrown while dispatching a touch is printed, and the event is reported as
        // unhandled instead of ending the screen.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Suppresses the closing animation, matching the zero transition used when the screen
        // opens.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
