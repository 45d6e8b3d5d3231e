/*
 * Binds the live alpha setting screen: a title row with back and confirm texts, a separator, an
 * image, a value text and a seek bar, held in fields cast from the 8-slot array that mapBindings
 * builds. There are no includes, variables or observables, so the binding lifecycle is only a
 * dirty flag raised by invalidateAll and cleared by executeBindings. bind validates the layout tag
 * before it constructs the binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class LiveAlphaSetBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    public final TextView alphaValue;

    public final ImageView channel;

    public final TextView goBack;

    private final RelativeLayout rootLayout;

    public final SeekBar seekBar;

    public final View separateLine;

    public final TextView setOk;

    public final LinearLayout titleLayout;

    private long dirtyFlags = -1;


    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is keyed by the title id from the imported android.support.v4.R, while the other
        // entries name the app's R in full. mapBindings puts whichever view carries that id into
        // titleLayout.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.voice.live.lispon.R.id.go_back, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.set_ok, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.separate_line, 4);
        sViewsWithIds.put(com.voice.live.lispon.R.id.channel, 5);
        sViewsWithIds.put(com.voice.live.lispon.R.id.alpha_value, 6);
        sViewsWithIds.put(com.voice.live.lispon.R.id.seek_bar, 7);
    }
    public LiveAlphaSetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root at 0 plus the seven mapped ids at 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);


        this.alphaValue = (TextView) bindings[6];


        this.channel = (ImageView) bindings[5];


        this.goBack = (TextView) bindings[2];


        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is found by its layout tag rather than by id; that tag is cleared once mapping
        // is done.
        this.rootLayout.setTag(null);


        this.seekBar = (SeekBar) bindings[7];


        this.separateLine = (View) bindings[4];


        this.setOk = (TextView) bindings[3];


        // Slot 1 is cast to LinearLayout, so the view found under that id must be one; otherwise
        // the constructor throws ClassCastException.
        this.titleLayout = (LinearLayout) bindings[1];



        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single bit; requestRebind then queues a pass that clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is ignored and true is returned for any id.
     */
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

    public static LiveAlphaSetBinding bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        // Any other tag, or none at all, makes bind throw instead of constructing a binding over
        // the wrong layout.
        if (!"layout/ui_live_alpha_set_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new LiveAlphaSetBinding(bindingComponent, view);
    }
}
