/*
 * Maps the views of the layout whose root is tagged layout/activity_comment_0 into typed fields,
 * plus a nested SeparateLineBinding for the included separate_line layout. The constructor finds
 * the views through mapBindings. invalidateAll then marks this binding and the nested one dirty
 * and schedules a rebind. This binding declares no variables, so executeBindings only clears its
 * own flags and runs the nested binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class CommentBinding extends ViewDataBinding {

  /**
   * Seven binding slots: the root at 0, the separate_line include at 1, and id-bearing views at 2
   * through 6. The size must match the count passed to mapBindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      new ViewDataBinding.IncludedLayouts(7);
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Parent index 0 means the include sits directly under the root. Slot 1 receives the include's
    // binding object, not a plain view.
    sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
    sViewsWithIds.put(R.id.nav_head, 2);
    sViewsWithIds.put(R.id.pull_to_refresh, 3);
    sViewsWithIds.put(R.id.comment_edit, 4);
    sViewsWithIds.put(R.id.sendIv, 5);
    sViewsWithIds.put(R.id.empty_view, 6);
  }
  public final EditText commentEdit;
  public final ImageView emptyView;
  public final NavHeadView navHead;
  public final PullToRefreshLayout pullToRefresh;
  public final TextView sendIv;
  private final LinearLayout rootLayout;
  private final SeparateLineBinding separateLine;

  /**
   * Every bit is set until invalidateAll narrows it to 0x1, so a binding is pending from the
   * start. Zero means nothing is pending.
   */
  private long mDirtyFlags = -1L;

  public CommentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.commentEdit = (EditText) bindings[4];
    this.emptyView = (ImageView) bindings[6];
    this.separateLine = (SeparateLineBinding) bindings[1];
    // Registers the include so it rebinds together with this binding.
    this.setContainedBinding(this.separateLine);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clearing the root's layout tag means a second bind call on the same view fails the check in
    // bind.
    this.rootLayout.setTag(null);
    this.navHead = (NavHeadView) bindings[2];
    this.pullToRefresh = (PullToRefreshLayout) bindings[3];
    this.sendIv = (TextView) bindings[5];
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Dirtying the nested binding as well keeps hasPendingBindings true until both have executed.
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
    if (separateLine.hasPendingBindings()) {
      return true;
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs the include's pending bindings in the same pass, after this binding's flags are
    // cleared.
    executeBindingsOn(separateLine);
  }

  public static CommentBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects a view inflated from any other layout. The exception message carries the actual tag,
    // which may be null.
    if (!"layout/activity_comment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CommentBinding(bindingComponent, view);
  }
}
