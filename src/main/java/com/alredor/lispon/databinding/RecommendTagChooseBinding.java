/*
 * Holds final references to the recommended-tag picker under a RelativeLayout root: a go-to-main
 * text, a tip, the tag layout, an empty-state panel with error image and refresh text, and a
 * chosen-tags button. The id table fixes which mapBindings slot each view fills. Nothing is bound
 * into the views, so a pass only clears the dirty bit.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.alredor.library.widget.AutoLinefeedLayout;
import com.voice.live.lispon.R;

public class RecommendTagChooseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table; for example, R.id.tag_choosed fills slot 7, which the constructor casts to
     * Button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.goto_main, 1);
        sViewsWithIds.put(R.id.tv_tip, 2);
        sViewsWithIds.put(R.id.recommend_tag, 3);
        sViewsWithIds.put(R.id.ll_empty_tip, 4);
        sViewsWithIds.put(R.id.error_img, 5);
        sViewsWithIds.put(R.id.tv_refresh, 6);
        sViewsWithIds.put(R.id.tag_choosed, 7);
    }

    public final ImageView errorImage;

    public final TextView gotoMainText;

    public final LinearLayout emptyTipLayout;

    private final RelativeLayout rootLayout;

    public final AutoLinefeedLayout recommendTagLayout;

    public final Button tagChosenButton;

    public final TextView refreshText;

    public final TextView tipText;

    private long mDirtyFlags = -1L;

    public RecommendTagChooseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: root 0 and id views 1 to 7. A view of another type under one of these ids
        // makes its cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.errorImage = (ImageView) bindings[5];
        this.gotoMainText = (TextView) bindings[1];
        this.emptyTipLayout = (LinearLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's binding tag after mapping; setRootTag below stores this binding on it
        // instead.
        this.rootLayout.setTag(null);
        this.recommendTagLayout = (AutoLinefeedLayout) bindings[3];
        this.tagChosenButton = (Button) bindings[7];
        this.refreshText = (TextView) bindings[6];
        this.tipText = (TextView) bindings[2];
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-invalidate bit; the constructor's call replaces the all-bits starting value
                // with 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing; every id and value are reported as set.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static RecommendTagChooseBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException before any cast.
        if (!"layout/ui_recommend_tag_choose_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendTagChooseBinding(bindingComponent, view);
    }

}
