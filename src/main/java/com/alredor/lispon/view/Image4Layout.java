/*
 * A ViewGroup that lays out one ImageView per image in fixed-size slots taken from dimension
 * resources. One image is sized by orientation, two sit side by side, three form a left image with
 * two stacked on the right, and four or more form a two-column grid. setImageInfos or setImageUrls
 * rebuild the children and queue a Glide load for each. onMeasure and onLayout size and place the
 * children purely by child count. A click finds the child's index and either forwards to the
 * listener or opens ImagePagerActivity with a list of URLs.
 */
package com.alredor.lispon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alredor.lispon.datasource.model.RecommendImageInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.home.activity.ImagePagerActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class Image4Layout extends ViewGroup implements View.OnClickListener {
    /**
     * Saved by loadDimens and used to create the child ImageViews and to get Glide.
     */
    private Context context;
    /**
     * Chooses the single-image size pair in both onMeasure and onLayout; it is read only when
     * there is exactly one child.
     */
    private boolean isPortrait;//是否竖屏，单张显示用
    private int singleLandscapeWidth;//单张不满屏尺寸，默认宽
    private int singleLandscapeHeight;
    private int singlePortraitWidth; //单张不满屏尺寸，默认高
    private int singlePortraitHeight;
    private int twoImageWidth;//两张尺寸，宽
    private int twoImageHeight;
    private int fourImageWidth;//四张尺寸，宽
    private int fourImageHeight;
    private int imagePadding;//间隔

    /**
     * Two alternative data sources: setImageInfos clears imageUrls, but setImageUrls leaves
     * imageInfos set, and onClick checks a non-empty imageUrls first.
     */
    private RecommendImageInfo[] imageInfos;
    private ArrayList<String> imageUrls;

    private OnImageItemClickListener itemClickListener;

    public Image4Layout(Context context) {
        super(context);
        loadDimens(context);
    }

    public Image4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens(context);
    }

    public Image4Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens(context);
    }

    @TargetApi(21)
    public Image4Layout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadDimens(context);
    }

    private void loadDimens(Context context) {
        Resources res = context.getResources();
        singleLandscapeWidth = res.getDimensionPixelSize(R.dimen.home_img1h_w);
        singleLandscapeHeight = res.getDimensionPixelSize(R.dimen.home_img1h_h);
        singlePortraitWidth = res.getDimensionPixelSize(R.dimen.home_img1w_w);
        singlePortraitHeight = res.getDimensionPixelSize(R.dimen.home_img1w_h);
        twoImageWidth = res.getDimensionPixelSize(R.dimen.home_img2_w);
        twoImageHeight = res.getDimensionPixelSize(R.dimen.home_img2_h);
        fourImageWidth = res.getDimensionPixelSize(R.dimen.home_img4_w);
        fourImageHeight = res.getDimensionPixelSize(R.dimen.home_img4_h);
        imagePadding = res.getDimensionPixelSize(R.dimen.home_img_pading);
        this.context = context;
    }

    public void setData(RecommendImageInfo[] images) {
        setImageInfos(images, false);
    }

    public void setData(ArrayList<String> imagesStr) {
        setImageUrls(imagesStr, false);
    }

    public void setImageInfos(final RecommendImageInfo[] imageInfos, boolean isAnimationEnable) {
        // Passing the same array reference again does nothing, even if its contents changed. A
        // null array while the field is already null still clears the children.
        if (this.imageInfos == null || this.imageInfos != imageInfos) {
            this.imageInfos = imageInfos;
            this.imageUrls = null;
            setVisibility(GONE);//1、隐藏图片布局
            removeAllViews();//2、删除所有图片View
            if (imageInfos != null && imageInfos.length > 0) {
                // Orientation comes only from the first image; a square image (height equal to
                // width) counts as portrait.
                isPortrait = imageInfos[0].height >= imageInfos[0].width;
                for (final RecommendImageInfo info : imageInfos) {
                    final ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setOnClickListener(this);
                    addView(imageView);
                    // The load is posted to run after the child has been added. If GlideWrap
                    // returns null, the child is left without an image.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (GlideWrap.getGlide(context) != null) {
                                GlideWrap.getGlide(context).load(info.thumbnail).placeholder(R.color.qa_answer_img_bg).into(imageView);
                            }
                        }
                    });
                }
                // Stays GONE when the array is null or empty, because the hide above is only
                // undone here.
                setVisibility(VISIBLE);
            }
        }
    }

    public void setImageUrls(ArrayList<String> imageUrls, boolean isAnimationEnable) {
        this.imageUrls = imageUrls;
        setVisibility(GONE);
        removeAllViews();
        if (imageUrls != null && this.imageUrls.size() > 0) {
            // Plain URLs carry no size, so a single URL image always uses the singlePortrait*
            // dimensions.
            isPortrait = false;
            for (final String url : this.imageUrls) {
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(this);
                addView(imageView);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GlideWrap.getGlide(context) != null) {
                            GlideWrap.getGlide(context).load(url).placeholder(R.color.qa_answer_img_bg).into(imageView);
                        }
                    }
                });
            }
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewCount = getChildCount();

        // Children are placed from this view's own origin; the l, t, r, b arguments are not used.
        // isPortrait true selects the singleLandscape* pair, matching onMeasure.
        if (viewCount == 1) {
            View image2 = getChildAt(0);
            if (isPortrait) {
                image2.layout(0, 0, singleLandscapeWidth + 0, singleLandscapeHeight + 0);
            } else {
                image2.layout(0, 0, singlePortraitWidth + 0, singlePortraitHeight + 0);
            }
        } else if (viewCount == 2) {
            View image1 = getChildAt(0);
            View image2 = getChildAt(1);
            image1.layout(0, 0, twoImageWidth + 0, 0 + twoImageHeight);
            // The second image starts one padding after the first. With twoImageWidth 100 and
            // imagePadding 4 it spans 104 to 204.
            image2.layout(twoImageWidth + imagePadding , 0, twoImageWidth + imagePadding + twoImageWidth, 0 + twoImageHeight);
        } else if (viewCount == 3) {
            View image1 = getChildAt(0);
            View image2 = getChildAt(1);
            View image3 = getChildAt(2);
            image1.layout(0, 0, twoImageWidth + 0, 0 + twoImageHeight);
            // The right column holds two cells of fourImageHeight separated by one padding, next
            // to a left image of twoImageHeight.
            image2.layout(twoImageWidth + imagePadding , 0, twoImageWidth + imagePadding + twoImageWidth, 0 + fourImageHeight);
            image3.layout(twoImageWidth + imagePadding , fourImageHeight + imagePadding, twoImageWidth + imagePadding + twoImageWidth, fourImageHeight + imagePadding + fourImageHeight);
        } else if (viewCount >= 4) {
            for (int i = 0; i < viewCount; ++i) {
                // Row is i / 2 and column is i % 2. For i = 3 the top is fourImageHeight +
                // imagePadding and the cell sits in the right column.
                int t2 = i / 2 * (fourImageHeight + imagePadding);
                int b2 = t2 + fourImageHeight;
                int l2 = 0;
                int r2 = 0;
                if (i % 2 == 0) {
                    l2 = 0;
                    r2 = 0 + fourImageWidth;
                } else {
                    l2 = imagePadding + fourImageWidth;
                    r2 = imagePadding + fourImageWidth + fourImageWidth;
                }
                View image2 = getChildAt(i);
                image2.layout(l2, t2, r2, b2);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int viewCount = getChildCount();

        if (viewCount == 1) {
            View image = getChildAt(0);
            if (isPortrait) {
                width = singleLandscapeWidth;
                height = singleLandscapeHeight;
            } else {
                width = singlePortraitWidth;
                height = singlePortraitHeight;
            }
            measureChild(image, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (viewCount == 2) {
            View image1 = getChildAt(0);
            View image2 = getChildAt(1);
            width = twoImageWidth;
            // For two images the reported height includes one padding below the row.
            height = twoImageHeight + imagePadding;
            measureChild(image1, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(twoImageHeight, MeasureSpec.EXACTLY));
            measureChild(image2, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(twoImageHeight, MeasureSpec.EXACTLY));
        } else if (viewCount == 3) {
            View image1 = getChildAt(0);
            View image2 = getChildAt(1);
            View image3 = getChildAt(2);
            width = twoImageWidth;
            height = twoImageHeight;
            measureChild(image1, MeasureSpec.makeMeasureSpec(twoImageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(twoImageHeight, MeasureSpec.EXACTLY));
            measureChild(image2, MeasureSpec.makeMeasureSpec(twoImageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(fourImageHeight, MeasureSpec.EXACTLY));
            measureChild(image3, MeasureSpec.makeMeasureSpec(twoImageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(fourImageHeight, MeasureSpec.EXACTLY));
        } else if (viewCount >= 4) {
            width = fourImageWidth;
            height = fourImageHeight;
            if (viewCount % 2 == 0) {
                // With fourImageHeight 100 and imagePadding 4, four children give 2*100 + 1*4 =
                // 204 and five give 3*100 + 2*4 = 308.
                height = viewCount / 2 * height + (viewCount / 2 - 1) * imagePadding;
            }else {
                height = (viewCount / 2 + 1) * height + (viewCount / 2) * imagePadding;
            }
            for (int i = 0; i < viewCount; ++i) {
                View image2 = getChildAt(i);
                measureChild(image2, MeasureSpec.makeMeasureSpec(fourImageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(fourImageHeight, MeasureSpec.EXACTLY));
            }
        }
        // With no children the height stays 0, so an empty layout takes no vertical space.
        setMeasuredDimension(widthMeasureSpec, height);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // In the URL branch currUrl is always the first non-empty URL whatever was tapped; the
        // tapped position travels only as the child index.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
            String currUrl = "";
            if (imageUrls.size() > 0 && !TextUtils.isEmpty(imageUrls.get(0))) {
                currUrl = imageUrls.get(0);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, imageUrls, currUrl, findChildIndex(v), imageSize);
            } else {
                ImagePagerActivity.start(context, imageUrls, currUrl, findChildIndex(v), imageSize);
                // The statistic is recorded only on this direct-open path, not when a listener
                // handles the click.
                StatisticHelper2.recordOnce("topic_detail_show_big_img");
            }

        } else if (imageInfos != null) {
            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
            ArrayList<String> thumbnails = new ArrayList<>();
            String thump = "";
            // The current thumbnail is filled only when there is more than one image, so a single
            // image passes an empty string.
            if (imageInfos.length > 1 && imageInfos[0] != null) {
                thump = imageInfos[0].thumbnail;
            }
            for (RecommendImageInfo info : imageInfos) {
                // Entries with an empty mediaUrl use their thumbnail, so the indices in the list
                // stay in step with the child index.
                thumbnails.add(TextUtils.isEmpty(info.mediaUrl) ? info.thumbnail : info.mediaUrl);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, thumbnails, thump, findChildIndex(v), imageSize);
            } else {
                ImagePagerActivity.start(context, thumbnails, thump, findChildIndex(v), imageSize);
            }
        }
    }

    public interface OnImageItemClickListener {
        void onItemClick(View view, ArrayList<String> imageUrls, String currUrl, int currIndex, ImagePagerActivity
                .ImageSize size);
    }

    /**
     * Returns the position of the view among the children, or 0 if it is not a child.
     */
    private int findChildIndex(View view) {
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            if (getChildAt(i) == view) {
                return i;
            }
        }
        return 0;
    }
}
