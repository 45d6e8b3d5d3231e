/*
 * Binds the views of a second-style ranked row: rank image, portrait inside a holder layout, crown
 * image, nickname, score and separator, under a RelativeLayout root. All seven child views are
 * fetched by id in one mapBindings call. The binding carries no variables, so its rebind cycle
 * only consumes the single dirty flag. The caller sets content through the public fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemFanTop2Binding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven ids fill slots 1 to 7. With the root at slot 0, eight slots are needed.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rank_num, 1);
        sViewsWithIds.put(R.id.portrait_layout, 2);
        sViewsWithIds.put(R.id.portrait, 3);
        sViewsWithIds.put(R.id.crown, 4);
        sViewsWithIds.put(R.id.userNick, 5);
        sViewsWithIds.put(R.id.score, 6);
        sViewsWithIds.put(R.id.separate_line, 7);
    }
    // views
    public final ImageView crown;
    public final RoundImageView portrait;
    public final RelativeLayout portraitLayout;
    /**
     * Typed as ImageView here, so the view under id rank_num must be an image view for the
     * constructor to succeed.
     */
    public final ImageView rankNum;
    public final TextView score;
    /**
     * Declared as a plain View, so any view class under separate_line is accepted.
     */
    public final android.view.View separateLine;
    public final RelativeLayout mRoot;
    public final TextView userNick;

    private long dirtyFlags = -1L;
    public ItemFanTop2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Worked slots: rank_num is 1, portrait_layout is 2, portrait is 3, crown is 4, userNick
        // is 5, score is 6 and separate_line is 7. That is why crown reads bindings[4].
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.crown = (ImageView) bindings[4];
        this.portrait = (RoundImageView) bindings[3];
        this.portraitLayout = (RelativeLayout) bindings[2];
        this.rankNum = (ImageView) bindings[1];
        this.score = (TextView) bindings[6];
        this.separateLine = (android.view.View) bindings[7];
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the root's tag string, which makes bind refuse this view later.
        this.mRoot.setTag(null);
        this.userNick = (TextView) bindings[5];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since nothing checks which part changed.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ( dirtyFlags != 0 ) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every variable as set, but nothing is read or stored.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The pass does only this locked reset, so no view property is overwritten by a
            // rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemFanTop2Binding bind(View view, DataBindingComponent bindingComponent) {
        // A tag mismatch, including a null tag, throws a RuntimeException that includes the actual
        // tag.
        if (!"layout/item_fan_top2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFanTop2Binding(bindingComponent, view);
    }
}
