/*
 * Binds a title bar with a money image, an animated song-playing GIF, a title text and a separator
 * view. The constructor maps five slots, the root plus four ids, into public fields. With no
 * variables, executeBindings only clears the dirty flag that invalidateAll set.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class Titlebar1Binding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = null;
    /**
     * Gives each id its slot, 1 to 4; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_money, 1);
        sViewsWithIds.put(R.id.song_play_gif, 2);
        sViewsWithIds.put(R.id.top_title, 3);
        sViewsWithIds.put(R.id.separate_line, 4);
    }
    public final ConstraintLayout rootLayout;
    /**
     * A plain View found by id, not an included layout binding, so it has no binding of its own to
     * invalidate.
     */
    public final View separateLine;
    public final GifImageView songPlayGif;
    public final ImageView topMoney;
    public final TextView topTitle;
    /**
     * All bits are set until the constructor's invalidateAll leaves 0x1, under this object's
     * monitor.
     */
    private long dirtyFlags = -1;

    public Titlebar1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots are the root plus four ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag that bind tests, so a second bind on the same root throws.
        this.rootLayout.setTag(null);
        this.separateLine = (View) bindings[4];
        this.songPlayGif = (GifImageView) bindings[2];
        this.topMoney = (ImageView) bindings[1];
        this.topTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both arguments and returns true for any id.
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
            // Clearing the flags is the entire rebind.
            this.dirtyFlags = 0;
        }
    }
    public static Titlebar1Binding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming it.
        if (!"layout/view_titlebar1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Titlebar1Binding(bindingComponent, view);
    }
}
