/*
 * Exposes a title TextView and a GifImageView from the layout tagged
 * layout/activity_earning_history_0 as public fields. The constructor maps three slots (the root
 * plus two id-bearing views), clears the root tag and invalidates. The rebind it schedules has
 * nothing to write because no variables exist.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class EarningHistoryBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 1 holds the title and slot 2 the GIF view. mapBindings needs the count 3 to fit these
    // plus the root at 0.
    sViewsWithIds.put(R.id.title_tv, 1);
    sViewsWithIds.put(R.id.song_play_gif, 2);
  }

  public final GifImageView songPlayGif;
  public final TextView titleTv;
  private final LinearLayout rootLayout;
  private long mDirtyFlags = -1L;

  public EarningHistoryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The returned array is indexed by the slot numbers above. The casts below fail if the layout
    // places a different view type on those ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.songPlayGif = (GifImageView) bindings[2];
    this.titleTv = (TextView) bindings[1];
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings for a later pass rather than running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Read under the same lock that guards the writes in invalidateAll and executeBindings.
      if (mDirtyFlags != 0) {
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  public static EarningHistoryBinding bind(View view,
                                           DataBindingComponent bindingComponent) {
    if (!"layout/activity_earning_history_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new EarningHistoryBinding(bindingComponent, view);
  }
}
