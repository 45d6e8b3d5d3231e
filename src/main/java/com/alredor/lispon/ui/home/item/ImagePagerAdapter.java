/*
 * Supplies a ViewPager with one draggable photo page per image URL. The caller passes the URL
 * list, an optional size source and an optional exit listener, and these should be set before
 * pages are built because instantiateItem reads them as each page is inflated. Each page stacks
 * the photo view, an optional centered preview image and a centered spinner. Glide then fills the
 * photo view and hides the spinner when the load succeeds or fails. Dragging a photo out finishes
 * the activity unless the caller supplied its own exit listener.
 */
package com.alredor.lispon.ui.home.item;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.DragPhotoView;
import com.alredor.lispon.ui.home.activity.ImagePagerActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 until URLs are set.
     */
    private List<String> imageUrls = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    private ImageView previewImage = null;


    /**
     * When set, each new page gets an extra centered ImageView sized to this source's width and
     * height.
     */
    private ImagePagerActivity.ImageSize pageListener;

    public ImagePagerAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * A null list is ignored and the previous list is kept. A non-null list is stored as given,
     * and the pager is not notified here.
     */
    public void setImageUrls(List<String> imageUrls) {
        if (imageUrls != null) {
            this.imageUrls = imageUrls;
        }
    }

    public void setPageListener(ImagePagerActivity.ImageSize pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    private DragPhotoView.OnExitListener exitListener;

    public void setExitListener(DragPhotoView.OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public Object instantiateItem(final ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
        if (imageLayout != null) {
            DragPhotoView imageView = (DragPhotoView) imageLayout.findViewById(R.id.image);
            // These flags tell the drag view where the page sits in the list; with a single URL,
            // both are true.
            imageView.setFirst(position == 0);
            imageView.setLast(position == imageUrls.size() - 1);
            imageView.setOnTapListener(new DragPhotoView.OnTapListener() {
                @Override
                public void onTap(DragPhotoView view) {

                }
            });
            // A caller-supplied exit listener replaces the default one, which finishes the
            // activity.
            if (exitListener != null) {
                imageView.setOnExitListener(exitListener);
            } else {
                imageView.setOnExitListener(defaultExitListener);
            }

            // previewImage is reassigned on every page built, so it refers only to the preview of
            // the most recently instantiated page.
            if (pageListener != null) {

                previewImage = new ImageView(activity);
                FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(pageListener.getWidth(), pageListener.getHeight());
                params.gravity = Gravity.CENTER;
                previewImage.setLayoutParams(params);
                previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((FrameLayout)imageLayout).addView(previewImage);
            }

            // Each page gets its own spinner, added after the preview so it draws above it. It
            // stays visible until the Glide target reports success or failure.
            final ProgressBar progressBar = new ProgressBar(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
            progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.voice_playing_drawable));
            ((FrameLayout)imageLayout).addView(progressBar);

            String imageUrl = imageUrls.get(position);

            // Without a Glide instance, the page is still added to the pager but shows only its
            // spinner.
            if (GlideWrap.getGlide(activity) != null) {
                // Caches all image variants on disk, shows a one-tenth-size thumbnail first, and
                // falls back to the default banner drawable on error.
                GlideWrap.getGlide(activity).load(imageUrl)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .error(R.drawable.home_banner_default_ic)
                    .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {
                        @Override public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> callback) {
                            super.onResourceReady(resource, callback);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
            }

            // The page is added to the container before being returned, as PagerAdapter requires
            // of instantiateItem.
            view.addView(imageLayout, 0);
        }
        // The returned root view is the page's key object; isViewFromObject matches it against the
        // pager's children by equality.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes the same root view that instantiateItem returned for this position.
        view.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * No adapter state is saved or restored; pages are rebuilt from the URL list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Default drag-out behaviour closes the hosting activity and ignores the drag coordinates.
     */
    private DragPhotoView.OnExitListener defaultExitListener = new DragPhotoView.OnExitListener() {
        @Override
        public void onExit(DragPhotoView view, float fromX, float fromY, float toX, float toY) {
            if (activity != null) {
                activity.finish();
            }
        }
    };

}
