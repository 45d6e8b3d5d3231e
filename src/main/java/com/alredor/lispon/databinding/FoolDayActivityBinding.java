/*
 * Gives typed access to a full-screen layout: a video view with an image overlay, an avatar, a tip
 * line, a close button and answer and refuse buttons. The constructor fills an eight-slot array
 * (root plus seven ids) and casts each slot to its field. It then attaches the binding to the root
 * and calls invalidateAll to set the dirty bit and request a rebind. hasPendingBindings stays true
 * until executeBindings clears that bit, and no view values are set during a rebind.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.FullVideoView;
import com.voice.live.lispon.R;

public class FoolDayActivityBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final TextView answerCall;
  public final ImageView avatarImage;
  public final ImageView closeVideo;
  private final RelativeLayout rootLayout;
  public final TextView refuseCall;
  public final TextView tips;
  public final FullVideoView videoView;
  public final ImageView viewOverlay;
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.video_view, 1);
    sViewsWithIds.put(R.id.view_overlay, 2);
    sViewsWithIds.put(R.id.avatar_img, 3);
    sViewsWithIds.put(R.id.tips, 4);
    sViewsWithIds.put(R.id.close_video, 5);
    sViewsWithIds.put(R.id.refuse_call, 6);
    sViewsWithIds.put(R.id.answer_call, 7);
  }

  public FoolDayActivityBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The size must be one more than the highest slot in sViewsWithIds, here 7 + 1, because slot 0
    // is the root and the fields below read up to bindings[7].
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.answerCall = (TextView) bindings[7];
    this.avatarImage = (ImageView) bindings[3];
    this.closeVideo = (ImageView) bindings[5];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.refuseCall = (TextView) bindings[6];
    this.tips = (TextView) bindings[4];
    this.videoView = (FullVideoView) bindings[1];
    this.viewOverlay = (ImageView) bindings[2];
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
        // Clearing under the lock means a concurrent invalidateAll either lands before the
        // snapshot or leaves the flag set for the next rebind.
        this.dirtyFlags = 0;
    }
  }
  public static FoolDayActivityBinding bind(View view,
      DataBindingComponent bindingComponent) {
    if (!"layout/fool_day_activity_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FoolDayActivityBinding(bindingComponent, view);
  }
}
