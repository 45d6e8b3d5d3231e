/*
 * Gives typed access to a frame layout holding a pull-to-refresh container and a pullable list.
 * The constructor walks the tree into a three-slot array (root plus two ids), keeps the root
 * private and exposes the other two. It then attaches itself to the root and marks everything
 * dirty, so a rebind is requested. hasPendingBindings reports true until executeBindings has run
 * and reset the flag to 0.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

public class EmptyRecyclerViewBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final FrameLayout rootLayout;
  public final PullToRefreshLayout pullToRefresh;
  public final PullableRecyclerView recyclerView;
  /**
   * Read and written only inside synchronized(this), so an invalidateAll on one thread and an
   * executeBindings on another cannot lose either the set or the clear.
   */
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.pull_to_refresh, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
  }

  public EmptyRecyclerViewBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.pullToRefresh = (PullToRefreshLayout) bindings[1];
    this.recyclerView = (PullableRecyclerView) bindings[2];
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
  public static EmptyRecyclerViewBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // Passing a view with any other tag, or with none, throws a RuntimeException naming the tag
    // found.
    if (!"layout/empty_recyclerview_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new EmptyRecyclerViewBinding(bindingComponent, view);
  }
}
