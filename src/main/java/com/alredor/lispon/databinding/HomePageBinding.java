/*
 * Binds the home page layout. A static id table gives nine named views slots 1 to 9, mapBindings
 * fills a 10-slot array with them from under the root, and the constructor casts each slot into a
 * typed field, including library widgets such as the tab strip, the fixed view pager and the GIF
 * view. There are no layout variables or observed fields, so the rebind cycle is a single dirty
 * bit: invalidateAll sets it and executeBindings clears it. bind refuses any view whose tag is not
 * the home page layout tag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class HomePageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    public final ColorfulTabStripItem answerTab;

    public final ConstraintLayout homeTop;

    public final ColorfulTabStrip mainTs;

    private final LinearLayout rootLayout;

    public final View separateLine;

    public final GifImageView songPlayGif;

    public final RelativeLayout stickyHead;

    public final ImageView topMoney;

    public final TextView topTitle;

    public final ViewPagerFixed userVp;

    /**
     * Starts at all bits set; invalidateAll narrows it to 0x1 and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_top, 1);
        sViewsWithIds.put(R.id.top_money, 2);
        sViewsWithIds.put(R.id.song_play_gif, 3);
        sViewsWithIds.put(R.id.top_title, 4);
        sViewsWithIds.put(R.id.sticky_head, 5);
        sViewsWithIds.put(R.id.main_ts, 6);
        sViewsWithIds.put(R.id.answer_tab, 7);
        sViewsWithIds.put(R.id.separate_line, 8);
        sViewsWithIds.put(R.id.user_vp, 9);
    }
    public HomePageBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local fields; it is 0, which matches an
        // onFieldChange that handles nothing.
        super(bindingComponent, root, 0);
        // The array needs 10 slots, one more than the highest mapped index (9), because slot 0
        // holds the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);


        this.answerTab = (ColorfulTabStripItem) bindings[7];


        this.homeTop = (ConstraintLayout) bindings[1];


        this.mainTs = (ColorfulTabStrip) bindings[6];


        this.rootLayout = (LinearLayout) bindings[0];
        // The root LinearLayout in slot 0 loses the layout tag that mapping relied on once the
        // lookup is done.
        this.rootLayout.setTag(null);


        this.separateLine = (View) bindings[8];


        this.songPlayGif = (GifImageView) bindings[3];


        this.stickyHead = (RelativeLayout) bindings[5];


        this.topMoney = (ImageView) bindings[2];


        this.topTitle = (TextView) bindings[4];


        this.userVp = (ViewPagerFixed) bindings[9];



        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is shared with executeBindings, which reads and clears the flag in one step. A
        // mark made here either lands before that step and is consumed, or lands after it and
        // stays set.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later pass instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending exactly while the flag is non-zero; there are no child bindings to ask.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static HomePageBinding bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        // A view inflated from ui_home_page carries "layout/ui_home_page_0" and passes. A view
        // tagged "layout/ui_guide_0", for example, throws here.
        if (!"layout/ui_home_page_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new HomePageBinding(bindingComponent, view);
    }
}
