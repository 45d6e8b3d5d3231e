/*
 * Binds the search activity layout, which holds a search bar, a result tab strip with a view
 * pager, and history and popular tag areas, to typed fields. The constructor has mapBindings fill
 * sixteen slots. Slot 0 is the root LinearLayout and slot 1 the included separate-line binding,
 * which is placed directly under the root. Slots 2 to 15 are the id-mapped views. mDirtyFlags and
 * the included binding move together: invalidateAll marks both dirty, hasPendingBindings checks
 * both, and executeBindings clears the flags, then rebinds the include.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.alredor.lispon.view.BdSearchView;
import com.voice.live.lispon.R;

public class SearchActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sixteen slots: root, one include and fourteen id views. The include is registered
        // against parent slot 0, the root, and its binding goes to slot 1.
        sIncludes = new IncludedLayouts(16);
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 2 through 15 in layout order; the constructor reads them in a different
        // order, so each cast must be checked against this map rather than against the field
        // order.
        sViewsWithIds.put(R.id.go_back, 2);
        sViewsWithIds.put(R.id.search_bar, 3);
        sViewsWithIds.put(R.id.search_tv, 4);
        sViewsWithIds.put(R.id.search_result_tab, 5);
        sViewsWithIds.put(R.id.main_ts, 6);
        sViewsWithIds.put(R.id.search_vp, 7);
        sViewsWithIds.put(R.id.tags_layout, 8);
        sViewsWithIds.put(R.id.search_history_rl, 9);
        sViewsWithIds.put(R.id.history_tv, 10);
        sViewsWithIds.put(R.id.history_clear, 11);
        sViewsWithIds.put(R.id.history_tag_al, 12);
        sViewsWithIds.put(R.id.search_pop_rl, 13);
        sViewsWithIds.put(R.id.pop_tv, 14);
        sViewsWithIds.put(R.id.pop_tag_al, 15);
    }

    /**
     * Fields are public so screen code can reach the views directly; the include's binding and the
     * root stay private.
     */
    public final TextView historyClear;
    public final AutoLinefeedLayout historyTagLayout;
    public final TextView historyTitle;
    public final ImageButton goBack;
    public final ColorfulTabStrip mainTabStrip;
    public final HorizontalScrollView searchResultTab;
    public final RelativeLayout searchHistoryLayout;
    public final RelativeLayout searchPopLayout;
    public final AutoLinefeedLayout popTagLayout;
    public final TextView popTitle;
    public final TextView searchText;
    public final BdSearchView searchBar;
    public final ViewPagerFixed searchViewPager;
    public final LinearLayout tagsLayout;
    private final LinearLayout rootLayout;
    /**
     * Kept privately; it is used only to forward invalidate, pending-check and execute calls.
     */
    private final SeparateLineBinding separateLine;
    private long mDirtyFlags = -1;

    public SearchActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Passes zero local field slots even though the layout has an include, so the full-rebind
        // flag is bit 0 (0x1) rather than 0x2.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.goBack = (ImageButton) bindings[2];
        this.historyClear = (TextView) bindings[11];
        this.historyTagLayout = (AutoLinefeedLayout) bindings[12];
        this.historyTitle = (TextView) bindings[10];
        this.mainTabStrip = (ColorfulTabStrip) bindings[6];
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Must be registered before invalidateAll is called at the end of the constructor, since
        // that call forwards to this include.
        setContainedBinding(this.separateLine);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag, already used by mapBindings, is cleared; setRootTag then links this
        // binding to the root view.
        this.rootLayout.setTag(null);
        this.popTagLayout = (AutoLinefeedLayout) bindings[15];
        this.popTitle = (TextView) bindings[14];
        this.searchBar = (BdSearchView) bindings[3];
        this.searchHistoryLayout = (RelativeLayout) bindings[9];
        this.searchPopLayout = (RelativeLayout) bindings[13];
        this.searchResultTab = (HorizontalScrollView) bindings[5];
        this.searchText = (TextView) bindings[4];
        this.searchViewPager = (ViewPagerFixed) bindings[7];
        this.tagsLayout = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x1, dropping the -1 the field started with, then marks the include
            // dirty as well.
            mDirtyFlags = 0x1L;
        }
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Consulted only once this binding's own flags are zero; either source being dirty makes
        // the result true.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and discards the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no observed field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only rebinding work in this layout is the include's.
        executeBindingsOn(separateLine);
    }

    public static SearchActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the search activity layout's tag is rejected, with its actual tag in the
        // exception message.
        if (!"layout/ui_search_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchActivityBinding(bindingComponent, view);
    }
}
