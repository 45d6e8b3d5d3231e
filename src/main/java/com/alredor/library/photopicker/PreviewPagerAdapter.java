package com.alredor.library.photopicker;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.List;

/**
 * PhotoPreviewActivity's pages: one zoomable photo per path of the list it is given. The list is
 * the activity's own, so a photo it removes is gone here once it calls notifyDataSetChanged.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Told after the pages changed, so the "n / total" counter can follow.
     */
    public interface PreviewCallback {
        void updateCount();
    }

    private final Context context;
    private final List<String> photos;
    private PreviewCallback previewCallback;

    public PreviewPagerAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        previewCallback = callback;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        Glide.with(context).load(new File(photos.get(position))).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on a change, as a removal shifts the photos after it.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (previewCallback != null) {
            previewCallback.updateCount();
        }
    }
}
