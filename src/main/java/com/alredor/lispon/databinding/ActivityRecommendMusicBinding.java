/*
 * Binds the recommended-music screen and nests a title-bar binding inside it. The static include
 * table places the included title-bar layout in slot 1, and the constructor registers that child
 * with setContainedBinding. From then on the child follows this binding: invalidateAll marks both,
 * hasPendingBindings reports true if either is dirty, and executeBindings clears this word before
 * running the child's pass. One variable, an int index, can be set through setVariable.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

public class ActivityRecommendMusicBinding extends android.databinding.ViewDataBinding {
    /**
     * Describes the title-bar layout included in the root, which the static block fills.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView bannerImg;
    public final TextView countTv;
    private int mIndex;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;
    public final View dividerLine;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView recyclerView;
    /**
     * This is a child binding, not a plain view. It has its own dirty state, and the methods below
     * forward to it.
     */
    public final Titlebar2Binding viewTitlebar2;

    public ActivityRecommendMusicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of local observed fields passed to the base class. Here
        // it is 1.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bannerImg = (ImageView) bindings[2];
        this.countTv = (TextView) bindings[3];
        this.dividerLine = (View) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[5];
        this.recyclerView = (PullableRecyclerView) bindings[6];
        this.viewTitlebar2 = (Titlebar2Binding) bindings[1];
        // Registers the title bar as a child so the library ties its rebinds to this binding.
        setContainedBinding(this.viewTitlebar2);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
        // Inside the root (index 0), the include named view_titlebar2 goes into slot 1 and is
        // inflated from that layout.
        sIncludes.setIncludes(0, new String[]{"view_titlebar2"}, new int[]{1}, new int[]{R.layout.view_titlebar2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_img, 2);
        sViewsWithIds.put(R.id.count_tv, 3);
        sViewsWithIds.put(R.id.divider_line, 4);
        sViewsWithIds.put(R.id.pull_to_refresh, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first; only when they are clear does the child's state decide the
        // result.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // the included title bar may still have pending bindings
        if (this.viewTitlebar2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 is this binding's full-invalidation flag. The child is invalidated as well
            // so its own views get a pass.
            this.mDirtyFlags = 4;
        }
        this.viewTitlebar2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 34 must carry an Integer. A null value fails when unboxed and any other type
            // fails the cast. Unknown ids return false so a caller can tell the variable was not
            // accepted.
            case 34:
                setIndex(((Integer) variable).intValue());
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIndex(int Index) {
        // The value is stored without setting a dirty flag or requesting a pass.
        this.mIndex = Index;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // This runs the child's pending bindings right after this one, so one pass covers both.
        executeBindingsOn(this.viewTitlebar2);
    }

    public static ActivityRecommendMusicBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/activity_recommend_music_0".equals(view.getTag())) {
            return new ActivityRecommendMusicBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
