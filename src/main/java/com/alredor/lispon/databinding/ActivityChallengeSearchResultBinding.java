/*
 * Wraps the inflated challenge search result screen so callers get typed handles to its navigation
 * head, divider, pull-to-refresh container and list. A static table gives each view id a slot, and
 * the constructor fills those slots from the view tree in one pass. The layout binds no variables,
 * so a rebind only clears the pending state. Instances are obtained through bind, which checks the
 * root tag before building anything.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class ActivityChallengeSearchResultBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each slot number here must match the index used in the constructor's casts; slot 0 is the
    // root view, and 5 slots are allocated in total.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nav_head, 1);
    sViewsWithIds.put(R.id.separate_line, 2);
    sViewsWithIds.put(R.id.pull_to_refresh, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
  }
  // views
  public final com.alredor.lispon.view.NavHeadView navHead;
  public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
  public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;
  private final android.widget.LinearLayout rootLayout;
  public final View separateLine;
  /**
   * Starts with every bit set, so the binding reports pending work even before invalidateAll runs
   * in the constructor.
   */
  private long dirtyFlags = -1;
  public ActivityChallengeSearchResultBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's layout tag means a second bind on this same view fails the tag check in
    // bind.
    this.rootLayout.setTag(null);
    this.navHead = (com.alredor.lispon.view.NavHeadView) bindings[1];
    this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[3];
    this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[4];
    this.separateLine = (android.view.View) bindings[2];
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
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
      // unused
      return true;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /**
   * Reads and resets the flags under the lock, so hasPendingBindings turns false once a pass has
   * run.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // batch finished
  }
  public static ActivityChallengeSearchResultBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tag = view.getTag();
    if (!"layout/activity_challenge_search_result_0".equals(tag)) {
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
    return new ActivityChallengeSearchResultBinding(bindingComponent, view);
  }
}
