/*
 * Maps an inflated fragment_guide page into typed fields for the image, title, text, start button
 * and about link, which callers fill and wire themselves. Nothing is bound from variables. The
 * constructor maps the views, sets the dirty flag and requests a rebind, and executeBindings only
 * clears that flag under the same lock that hasPendingBindings reads. bind refuses any view that
 * lacks this layout's root tag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

/**
 * Binding for fragment_guide, one guide page: image, title and text, with the start button and the
 * about link the last page shows. It holds no variables.
 */
public class GuideBinding extends ViewDataBinding {

    /**
     * No included layouts, so only this page's own views are mapped.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; every id view has the slot given here, below the count 6 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.start_button, 4);
        sViewsWithIds.put(R.id.about_us, 5);
    }

    public final TextView aboutUs;
    public final TextView content;
    public final ImageView image;
    public final Button startButton;
    public final TextView title;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set; the constructor narrows it to 0x1.
     */
    private long dirtyFlags = -1;

    public GuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below must match the slots in the static map; a view of another type at a slot
        // fails its cast here.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.content = (TextView) bindings[3];
        this.startButton = (Button) bindings[4];
        this.aboutUs = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, so hasPendingBindings is true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, so assigning it is a full invalidate.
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
     * The layout declares no variables, so every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound to the views; a pass only clears the dirty flag.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing happen in one locked step, so an invalidateAll that races with the
        // pass leaves its bit for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static GuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing tag makes bind throw, and the message names the tag that was
        // found.
        if (!"layout/fragment_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GuideBinding(bindingComponent, view);
    }
}
