/*
 * Exposes the title bar, back image, title text, a GIF view, a pull-to-refresh container and its
 * PullableRecyclerView from the layout tagged layout/activity_home_page_song_sheet_0. It also
 * exposes the nested binding for the separate_line include. Construction maps eight slots,
 * registers the include, clears the root tag and invalidates both bindings. With no variables of
 * its own, each rebind clears this binding's flags and then executes the include's bindings.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class HomePageSongSheetBinding extends ViewDataBinding {

  /**
   * Eight slots: the root at 0, the include at 1, and ids at 2 to 7.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      new ViewDataBinding.IncludedLayouts(8);
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
    sViewsWithIds.put(R.id.title_bar, 2);
    sViewsWithIds.put(R.id.back_img, 3);
    sViewsWithIds.put(R.id.title_tv, 4);
    sViewsWithIds.put(R.id.song_play_gif, 5);
    sViewsWithIds.put(R.id.pull_to_refresh, 6);
    sViewsWithIds.put(R.id.recyclerView, 7);
  }

  public final ImageView backImg;
  public final PullToRefreshLayout pullToRefresh;
  public final PullableRecyclerView recyclerView;
  public final GifImageView songPlayGif;
  public final TextView titleTv;
  /**
   * Public, so callers can reach the include's views through this field.
   */
  public final SeparateLineBinding separateLine;
  /**
   * Public and typed as RelativeLayout, so callers can use the root without casting getRoot.
   */
  public final RelativeLayout rootLayout;
  public final RelativeLayout titleBar;

  private long mDirtyFlags = -1L;

  public HomePageSongSheetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.backImg = (ImageView) bindings[3];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.separateLine = (SeparateLineBinding) bindings[1];
    this.setContainedBinding(this.separateLine);
    this.pullToRefresh = (PullToRefreshLayout) bindings[6];
    this.recyclerView = (PullableRecyclerView) bindings[7];
    this.songPlayGif = (GifImageView) bindings[5];
    this.titleBar = (RelativeLayout) bindings[2];
    this.titleTv = (TextView) bindings[4];
    this.setRootTag(root);
    // Must come after separateLine is assigned, because invalidateAll dereferences it.
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value marks this binding pending. The include is invalidated separately on the
      // next line.
      mDirtyFlags = 0x2L;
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
    // Pending work in the include counts as pending here, so the pair reports idle only after both
    // have executed.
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
    // Clears this binding's flags first, then runs the include's pending bindings in the same
    // pass.
    executeBindingsOn(separateLine);
  }

  public static HomePageSongSheetBinding bind(View view,
                                              DataBindingComponent bindingComponent) {
    // Throws with the actual tag when the view was not inflated from this layout or was bound
    // before.
    if (!"layout/activity_home_page_song_sheet_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new HomePageSongSheetBinding(bindingComponent, view);
  }
}
