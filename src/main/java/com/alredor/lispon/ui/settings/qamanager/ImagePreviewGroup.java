/*
 * Full-screen image viewer that zooms out of a thumbnail in an Image4Layout grid, lets the user
 * page through a list of image URLs, and shrinks back onto the matching thumbnail to close. show()
 * sets up a ViewPager with an ImagePagerAdapter once, loads a blurred background for the current
 * image, and starts animateFromThumb, which stores the thumbnail rectangle, target rectangle and
 * scale factors in shared fields. Page changes re-measure the thumbnail for the new page, so
 * animateToThumb lands on the right grid cell. animateToThumb runs when the counter is tapped or a
 * photo is dragged out. Each new animation cancels the running one before starting.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.DragPhotoView;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.ui.home.activity.ImagePagerActivity;
import com.alredor.lispon.ui.home.item.ImagePagerAdapter;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.Image4Layout;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class ImagePreviewGroup extends RelativeLayout {

    /**
     * Full-size backdrop behind the pager, filled with a blurred copy of the current image.
     */
    private ImageView blurImage;
    /**
     * Shows "position/count" and also closes the viewer: a tap runs animateToThumb.
     */
    private TextView counterText;
    private ViewPager viewPager;

    /**
     * Ratio of thumbnail size to the full-size rect. It is the starting scale when opening and the
     * end scale when closing, and is recomputed on each page change.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Thumbnail bounds and full-size target bounds, both shifted by subtracting screenOffset from
     * their global-visible coordinates.
     */
    private Rect thumbRect = new Rect();
    private Rect fullRect = new Rect();
    /**
     * Replaced by show(), which falls back to (0,0) when the caller passes null.
     */
    private Point screenOffset = new Point();

    private int currentPosition;
    /**
     * The running open or close animation, or null; every end and cancel callback clears it.
     */
    private AnimatorSet currentAnimator;
    private ImagePagerAdapter adapter;
    /**
     * Photo whose drag-to-exit started the close; it is told to finish once the shrink animation
     * ends normally.
     */
    private DragPhotoView currentPhoto;
    private Rect sourceRect;
    /**
     * Grid cell that the close animation targets; reset to alpha 1 when the page changes and when
     * the viewer closes.
     */
    private View currentItemView;
    private ArrayList<String> imageUrls;
    private Image4Layout imageLayout;

    public ImagePreviewGroup(Context context) {
        super(context);
        initViews(context);
    }

    public ImagePreviewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImagePreviewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImagePreviewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Inflates the preview layout into this view itself (attachToRoot true), so the children
     * looked up below belong to this group. Every constructor calls it.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_image_preview,this,true);
        blurImage = (ImageView) findViewById(R.id.iv_blur);
        counterText = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.pager);
        counterText.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 animateToThumb();
             }
         });
    }

    /**
     * imageLayout must have a child at every index the pager can show, because the open animation
     * and onPageSelected read getChildAt(position). sourceRect is the on-screen full-size target
     * and screenOffset the origin to subtract; either may be null.
     */
    public void show(final Activity activity, final ArrayList<String> imageUrls, final ImagePagerActivity.ImageSize size, Image4Layout imageLayout, Rect sourceRect, Point screenOffset, final int position) {
        this.imageLayout = imageLayout;
        currentPosition = position;
        // The adapter and the pager listeners are built on the first call only. The listeners read
        // imageUrls and imageLayout through the fields, so they follow whatever a later show()
        // call stores.
        if (adapter == null) {
            adapter = new ImagePagerAdapter(activity);
            adapter.setExitListener(new DragPhotoView.OnExitListener() {
                @Override
                public void onExit(DragPhotoView view, float offsetX, float offsetY, float scale, float alpha) {
                    // Drag-to-exit reuses the counter's click path so the photo shrinks back to
                    // its thumbnail. performClick only starts the 200 ms animation, so
                    // currentPhoto is set before the end callback reads it.
                    counterText.performClick();
                    currentPhoto = view;
                }
            });
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    // The background is decoded at one eighth of the screen size before blurring;
                    // on a 1080x1920 screen that is 135x240.
                    if (GlideWrap.getGlide(activity) != null) {
                        GlideWrap.getGlide(activity).load(ImagePreviewGroup.this.imageUrls.get(currentPosition))
                                .override(AppUtils.getScreenWidth() / 8, AppUtils.getScreenHeight() / 8)
                                .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(activity, 14, 3))
                                .crossFade()
                                .into(blurImage);
                    }
                    updateCounter();
                    // Restores the previously tracked cell and retargets the close animation at
                    // the cell for the new page, keeping the fullRect computed when the viewer
                    // opened.
                    if (ImagePreviewGroup.this.imageLayout != null) {
                        if (currentItemView != null) {
                            currentItemView.setAlpha(1.0F);
                        }
                        currentItemView = ImagePreviewGroup.this.imageLayout.getChildAt(position);
                        currentItemView.getGlobalVisibleRect(thumbRect);
                        thumbRect.offset(-ImagePreviewGroup.this.screenOffset.x, -ImagePreviewGroup.this.screenOffset.y);
                        // A thumbnail 270 px wide against a full rect 1080 px wide gives scaleX
                        // 0.25.
                        scaleX = 1.0F * thumbRect.width() / fullRect.width();
                        scaleY = 1.0F * thumbRect.height() / fullRect.height();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Stored before setCurrentItem, which can call onPageSelected synchronously; that callback
        // reads this field.
        this.imageUrls = imageUrls;
        adapter.setImageUrls(imageUrls);
        adapter.setPageListener(size);
        adapter.notifyDataSetChanged();
        // No smooth scroll: the pager jumps straight to the tapped image.
        viewPager.setCurrentItem(currentPosition, false);
        updateCounter();
        if (GlideWrap.getGlide(activity) != null) {
            GlideWrap.getGlide(activity).load(imageUrls.get(currentPosition))
                    .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(activity, 14, 3))
                    .crossFade()
                    .into(blurImage);
        }
        setVisibility(VISIBLE);

        // A null rect or offset falls back to an empty Rect or (0,0).
        this.sourceRect = sourceRect;
        this.screenOffset = screenOffset;
        if (this.sourceRect == null) {
            this.sourceRect = new Rect();
        }
        if (this.screenOffset == null) {
            this.screenOffset = new Point();
        }
        // The open animation starts from the tapped cell.
        animateFromThumb(imageLayout.getChildAt(position));
    }

    /**
     * The counter is one-based: position 0 of 5 images shows "1/5".
     */
    private void updateCounter() {
        counterText.setText(currentPosition + 1 + "/" + imageUrls.size());
    }

    /**
     * Puts both rects in the same coordinates, hides the thumbnail, and animates this view's X, Y
     * and scale from the thumbnail's box to the full rect. With the pivot at (0,0), scaling grows
     * from the top-left corner, so position and scale together map the view onto each rectangle
     * exactly.
     */
    private void animateFromThumb(View thumbView) {
        // Cancelling first keeps two animations from writing X, Y and scale at once. The cancel
        // callback also clears currentAnimator.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentItemView = thumbView;
        thumbView.getGlobalVisibleRect(thumbRect);
        fullRect.set(sourceRect);
        thumbRect.offset(-screenOffset.x, -screenOffset.y);
        fullRect.offset(-screenOffset.x, -screenOffset.y);
        scaleX = 1.0F * thumbRect.width() / fullRect.width();
        scaleY = 1.0F * thumbRect.height() / fullRect.height();
        thumbView.setAlpha(0.0F);
        // Needed again here: cancelling a running close animation sets the view to GONE in its
        // cancel callback, after show() has already made it visible.
        setVisibility(VISIBLE);
        setPivotX(0.0F);
        setPivotY(0.0F);
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(this, View.X, new float[]{thumbRect.left, fullRect.left}))
                .with(ObjectAnimator.ofFloat(this, View.Y, new float[]{thumbRect.top, fullRect.top}))
                .with(ObjectAnimator.ofFloat(this, View.SCALE_X, new float[]{scaleX, 1.0F}))
                .with(ObjectAnimator.ofFloat(this, View.SCALE_Y, new float[]{scaleY, 1.0F}));
        // 200 ms with deceleration, the same timing as the close.
        set.setDuration(200L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        currentAnimator = set;
    }

    /**
     * Single-value ObjectAnimators start from the property's current value, so a close that
     * interrupts the open shrinks from wherever the view is. It targets the thumbRect and scale
     * left by the open or by the latest page change.
     */
    private void animateToThumb() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(this, View.X, new float[]{thumbRect.left}))
                .with(ObjectAnimator.ofFloat(this, View.Y, new float[]{thumbRect.top}))
                .with(ObjectAnimator.ofFloat(this, View.SCALE_X, new float[]{scaleX}))
                .with(ObjectAnimator.ofFloat(this, View.SCALE_Y, new float[]{scaleY}));
        set.setDuration(200L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both restore the thumbnail and hide the viewer. Only a normal end
                // notifies the dragged photo and clears it.
                currentItemView.setAlpha(1.0F);
                setVisibility(GONE);
                if (currentPhoto != null) {
                    currentPhoto.finishAnimationCallBack();
                    currentPhoto = null;
                }
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentItemView.setAlpha(1.0F);
                setVisibility(GONE);
                currentAnimator = null;
            }
        });
        set.start();
        currentAnimator = set;
    }
}
