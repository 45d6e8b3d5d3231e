/*
 * Binds the newer search fragment layout to typed fields. The layout holds a search bar with a
 * cancel action, a tab strip over a view pager, a popular-tag area and a history list. There are
 * no included layouts, so every view is mapped by id. The constructor has mapBindings fill fifteen
 * slots: slot 0 is the ConstraintLayout root and slots 1 to 14 are the views keyed in
 * sViewsWithIds, each then cast into a field. mDirtyFlags is the only state; invalidateAll sets it
 * to 0x1 and executeBindings resets it to zero, both under the object's lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.alredor.lispon.view.BdSearchView;
import com.voice.live.lispon.R;

public class SearchFragmentNewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Without includes, every slot past the root comes from the id map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 14 plus the root at 0 give the size 15 passed to mapBindings; adding an id
        // means raising that size too.
        sViewsWithIds.put(R.id.search_bar_layout, 1);
        sViewsWithIds.put(R.id.search_bar, 2);
        sViewsWithIds.put(R.id.cancel_tv, 3);
        sViewsWithIds.put(R.id.ll_main_ts, 4);
        sViewsWithIds.put(R.id.main_ts, 5);
        // Maps separate_line to an ordinary View, whereas the search activity layout includes it
        // as a separate binding.
        sViewsWithIds.put(R.id.separate_line, 6);
        sViewsWithIds.put(R.id.search_vp, 7);
        sViewsWithIds.put(R.id.tags_layout, 8);
        sViewsWithIds.put(R.id.pop_tv, 9);
        sViewsWithIds.put(R.id.pop_tag_al, 10);
        sViewsWithIds.put(R.id.history_layout, 11);
        sViewsWithIds.put(R.id.search_history_tv, 12);
        sViewsWithIds.put(R.id.clear_history_tv, 13);
        sViewsWithIds.put(R.id.history_rv, 14);
    }

    public final TextView cancelText;
    public final TextView clearHistoryText;
    public final RelativeLayout historyLayout;
    /**
     * A RecyclerView replaces the tag layout that the activity's history section uses.
     */
    public final RecyclerView historyRecycler;
    public final LinearLayout mainTabLayout;
    public final ColorfulTabStrip mainTabStrip;
    public final AutoLinefeedLayout popTagLayout;
    public final TextView popText;
    public final BdSearchView searchBar;
    public final LinearLayout searchBarLayout;
    public final TextView searchHistoryText;
    public final ViewPagerFixed searchViewPager;
    public final LinearLayout tagsLayout;
    public final View separateLine;
    /**
     * Typed as the support ConstraintLayout; a root of any other class fails the cast in the
     * constructor.
     */
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    public SearchFragmentNewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots, so the only flag bit is 0x1.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.cancelText = (TextView) bindings[3];
        this.clearHistoryText = (TextView) bindings[13];
        this.historyLayout = (RelativeLayout) bindings[11];
        this.historyRecycler = (RecyclerView) bindings[14];
        this.mainTabLayout = (LinearLayout) bindings[4];
        this.mainTabStrip = (ColorfulTabStrip) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's binding tag is cleared after mapping; setRootTag then ties this object to the
        // root view.
        this.rootLayout.setTag(null);
        this.popTagLayout = (AutoLinefeedLayout) bindings[10];
        this.popText = (TextView) bindings[9];
        this.searchBar = (BdSearchView) bindings[2];
        this.searchBarLayout = (LinearLayout) bindings[1];
        this.searchHistoryText = (TextView) bindings[12];
        this.searchViewPager = (ViewPagerFixed) bindings[7];
        this.separateLine = (View) bindings[6];
        this.tagsLayout = (LinearLayout) bindings[8];
        setRootTag(root);
        // Runs after every field is set, so requestRebind never sees an unassigned field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 set at construction with 0x1, the full-rebind bit for zero field
            // slots.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no includes, the result is simply whether mDirtyFlags is non-zero.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is reported as handled, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Nothing else is rebound; a pass only clears the flags, which ends pending status.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SearchFragmentNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects roots from other layouts before the constructor casts anything;
        // the message quotes the tag actually found.
        if (!"layout/ui_search_fragment_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchFragmentNewBinding(bindingComponent, view);
    }
}
