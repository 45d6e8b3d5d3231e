/*
 * Maps an inflated layout's root and five views with ids to typed fields; with no includes,
 * variables or bound values, a rebind pass only clears its dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class ActivityPersonTopicPageBinding extends ViewDataBinding {
    /**
     * No includes, so mapBindings receives null and finds all five non-root views through
     * sViewsWithIds.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    public final ImageView goBack;
    public final ColorfulTabStrip mainTabStrip;
    public final ViewPagerFixed mainViewPager;
    private final LinearLayout rootLayout;
    public final View separateLine;
    public final GifImageView songPlayGif;

    public ActivityPersonTopicPageBinding(DataBindingComponent bindingComponent, View root) {
        // No local observable fields, so the invalidate-all bit is bit 0 and invalidateAll writes
        // 1.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.goBack = (ImageView) bindings[1];
        this.mainTabStrip = (ColorfulTabStrip) bindings[2];
        this.mainViewPager = (ViewPagerFixed) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root sits in slot 0; clearing its tag means a second bind() on the same view throws.
        this.rootLayout.setTag(null);
        this.separateLine = (View) bindings[4];
        this.songPlayGif = (GifImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Ids map to slots 1 to 5, which with the root at slot 0 gives the count of 6 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.go_back, 1);
        sViewsWithIds.put(R.id.main_ts, 2);
        sViewsWithIds.put(R.id.song_play_gif, 3);
        sViewsWithIds.put(R.id.separate_line, 4);
        sViewsWithIds.put(R.id.main_vp, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Only the own flag counts; there are no includes to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flag under the lock and updates no views; the value read is discarded.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Only a root still carrying the activity_person_topic_page layout tag is accepted; anything
     * else throws a RuntimeException naming the tag found.
     */
    public static ActivityPersonTopicPageBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_person_topic_page_0".equals(view.getTag())) {
            return new ActivityPersonTopicPageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
