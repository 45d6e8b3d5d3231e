/*
 * Binds the fans contribution screen. The body holds a title bar include and an empty recycler
 * view include, and the score row holds a separator include. Plain views cover the rank, portrait,
 * nickname, score and a login block with its button. The constructor fills twelve slots via
 * mapBindings, casts them, clears the container tags and registers all three includes.
 * invalidateAll, hasPendingBindings and executeBindings walk the includes in one fixed order:
 * title bar, empty recycler view, separator.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class FansContributionBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout logIn;
    public final Button logInButton;
    public final RoundImageView portrait;
    public final TextView rankNum;
    public final EmptyRecyclerViewBinding emptyRecyclerView;
    public final TextView score;
    public final Titlebar2Binding titlebar;
    public final RelativeLayout scoreLayout;
    public final TextView userNick;
    /**
     * Starts with all bits set; invalidateAll later uses bit 4 alone.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout headerLayout;
    private final LinearLayout bodyLayout;
    private final SeparateLineBinding separateLine;

    static {
        // bodyLayout at slot 1 holds the title bar (slot 3) and the empty recycler view (slot 4);
        // scoreLayout at slot 2 holds the separator (slot 5).
        sIncludes.setIncludes(1, new String[]{"view_titlebar2", "empty_recyclerview"}, new int[]{3, 4}, new int[]{R.layout.view_titlebar2, R.layout.empty_recyclerview});
        sIncludes.setIncludes(2, new String[]{"separate_line"}, new int[]{5}, new int[]{R.layout.separate_line});
        // Ids take slots 6 to 11; R.id.log_in_bn becomes logInButton and R.id.log_in becomes the
        // logIn layout.
        sViewsWithIds.put(R.id.rank_num, 6);
        sViewsWithIds.put(R.id.portrait, 7);
        sViewsWithIds.put(R.id.userNick, 8);
        sViewsWithIds.put(R.id.score, 9);
        sViewsWithIds.put(R.id.log_in, 10);
        sViewsWithIds.put(R.id.log_in_bn, 11);
    }

    public FansContributionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two local observable-field slots are reserved, yet onFieldChange returns false for every
        // change.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.logIn = (RelativeLayout) bindings[10];
        this.logInButton = (Button) bindings[11];
        this.headerLayout = (LinearLayout) bindings[0];
        // headerLayout is the root at slot 0; its tag and the other containers' tags are cleared
        // after mapping.
        this.headerLayout.setTag(null);
        this.bodyLayout = (LinearLayout) bindings[1];
        this.bodyLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[5];
        setContainedBinding(this.separateLine);
        this.portrait = (RoundImageView) bindings[7];
        this.rankNum = (TextView) bindings[6];
        this.emptyRecyclerView = (EmptyRecyclerViewBinding) bindings[4];
        // emptyRecyclerView is public, so callers can reach its views, while separateLine stays
        // private.
        setContainedBinding(this.emptyRecyclerView);
        this.score = (TextView) bindings[9];
        this.titlebar = (Titlebar2Binding) bindings[3];
        setContainedBinding(this.titlebar);
        this.scoreLayout = (RelativeLayout) bindings[2];
        this.scoreLayout.setTag(null);
        this.userNick = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        // Each include is invalidated so all three rebind with the parent.
        this.titlebar.invalidateAll();
        this.emptyRecyclerView.invalidateAll();
        this.separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags come first; the includes are then checked in the same order used elsewhere,
        // stopping at the first pending one.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titlebar.hasPendingBindings()) {
            return true;
        }
        if (this.emptyRecyclerView.hasPendingBindings()) {
            return true;
        }
        if (this.separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is reported as set; nothing is stored.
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
        // Reading and clearing under the lock keeps invalidations from other threads for the
        // following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.titlebar);
        executeBindingsOn(this.emptyRecyclerView);
        executeBindingsOn(this.separateLine);
    }

    public static FansContributionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws, naming the tag found, unless the root carries this layout's tag.
        if (!"layout/ui_fans_contribution_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FansContributionBinding(bindingComponent, view);
    }
}
