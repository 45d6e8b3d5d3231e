/*
 * Binds a title bar whose title view shows a back drawable on its left, picked by the whiteTheme
 * variable. setWhiteTheme, reached directly or through setVariable with id 26, stores the value,
 * sets bit 0x1 and asks for a rebind. invalidateAll sets bit 0x2. executeBindings takes and clears
 * the flags under the lock and, if either bit is set, picks back_white or back_black and applies
 * it to titleTv.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class Titlebar2Binding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = null;
    /**
     * Only three ids are listed; titleTv, in slot 1, has no entry, so mapBindings finds it through
     * its view tag instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_notify, 2);
        sViewsWithIds.put(R.id.song_play_gif, 3);
        sViewsWithIds.put(R.id.separate_line, 4);
    }
    public final ImageView ivNotify;
    public final View separateLine;
    public final GifImageView songPlayGif;
    public final TextView titleTv;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public Titlebar2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, sViewsWithIds);
        this.titleTv = (TextView) bindings[1];
        // Clears the tag that located titleTv in slot 1, as is done for the root below.
        this.titleTv.setTag(null);
        this.ivNotify = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind tests, so a second bind on the same root throws.
        this.rootLayout.setTag(null);
        this.separateLine = (View) bindings[4];
        this.songPlayGif = (GifImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation; executeBindings treats it like a theme change
                // through its 0x3 mask.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        case 26:
            // The value is unboxed, so a null Boolean throws NullPointerException; any other id
            // falls to the default branch and returns false.
            setWhiteTheme((Boolean) variable);
        break;
        default: 
            return false;
        }
        return true;
    }
    /**
     * Defaults to false, so the first pass after construction uses the black back drawable.
     */
    private boolean whiteTheme;

    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
        synchronized(this) {
            // Ors in bit 0x1, so a pending invalidation bit 0x2 is kept.
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for id 26 before scheduling the rebind.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Drawable backDrawable = null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The field is read after the lock is released, so a pass uses the latest stored value.
        boolean whiteTheme = this.whiteTheme;
        if ((dirtyFlags & 0x3L) != 0) {
        if((dirtyFlags & 0x3L) != 0) {
            if(whiteTheme) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
            // Example: right after construction the flags are 0x2 and whiteTheme is false, so
            // back_black is chosen; after setWhiteTheme(true) the flags gain 0x1 and the next pass
            // picks back_white.
            backDrawable = whiteTheme ? getDrawableFromResource(this.titleTv, R.drawable.back_white) : getDrawableFromResource(this.titleTv, R.drawable.back_black);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // applies the themed back drawable to the title view
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.titleTv, backDrawable);
        }
    }
    public static Titlebar2Binding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming it.
        if (!"layout/view_titlebar2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Titlebar2Binding(bindingComponent, view);
    }
}
