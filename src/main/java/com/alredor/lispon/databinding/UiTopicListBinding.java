/*
 * Gives typed handles to a topic list screen: a title row with a back control, an animated GIF
 * view and a divider, a tab strip with a my-topic entry, the view pager beneath it, and an invite
 * label. Each field is set once in the constructor from a 10-slot array. No variables or includes
 * exist, so a rebind only resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class UiTopicListBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.go_back, 2);
    sViewsWithIds.put(R.id.song_play_gif, 3);
    sViewsWithIds.put(R.id.separate_line, 4);
    // The ll_tab_layout id is stored in the field tabLayout, in slot 5.
    sViewsWithIds.put(R.id.ll_tab_layout, 5);
    sViewsWithIds.put(R.id.main_ts, 6);
    sViewsWithIds.put(R.id.my_topic, 7);
    sViewsWithIds.put(R.id.main_vp, 8);
    sViewsWithIds.put(R.id.topic_invite, 9);
  }
  // views
  public final android.widget.TextView goBack;
  public final com.alredor.library.widget.tabstrip.ColorfulTabStrip mainTs;
  public final com.alredor.library.photopicker.ViewPagerFixed mainVp;
  public final android.widget.TextView myTopic;
  /**
   * Unlike the other fields' screens, the root layout is public here, so callers can reach it
   * directly as well as through getRoot.
   */
  public final android.widget.RelativeLayout rootLayout;
  public final View separateLine;
  public final pl.droidsonroids.gif.GifImageView songPlayGif;
  public final android.widget.LinearLayout tabLayout;
  public final android.widget.RelativeLayout titleLayout;
  public final android.widget.TextView topicInvite;
  private long dirtyFlags = -1;
  public UiTopicListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.goBack = (android.widget.TextView) bindings[2];
    // Assignments are not in slot order; only the index in each cast must match sViewsWithIds. For
    // example, main_vp was given 8, so mainVp reads slot 8.
    this.tabLayout = (android.widget.LinearLayout) bindings[5];
    this.mainTs = (com.alredor.library.widget.tabstrip.ColorfulTabStrip) bindings[6];
    this.mainVp = (com.alredor.library.photopicker.ViewPagerFixed) bindings[8];
    this.myTopic = (android.widget.TextView) bindings[7];
    this.separateLine = (android.view.View) bindings[4];
    this.songPlayGif = (pl.droidsonroids.gif.GifImageView) bindings[3];
    this.titleLayout = (android.widget.RelativeLayout) bindings[1];
    this.topicInvite = (android.widget.TextView) bindings[9];
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Erasing the root's layout tag after the slots are read makes any repeated bind on this root
    // throw.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Sets bit 0x1 and requests a rebind; calling it again before the pass runs just rewrites the
   * same bit.
   */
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
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // batch finished
  }
  /**
   * The tag must equal this layout's name exactly; a mismatch throws a RuntimeException naming the
   * tag that was found.
   */
  public static UiTopicListBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tag = view.getTag();
    if (!"layout/ui_topic_list_0".equals(tag)) {
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
    return new UiTopicListBinding(bindingComponent, view);
  }
}
