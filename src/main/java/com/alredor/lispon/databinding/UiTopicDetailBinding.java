/*
 * Gives typed handles to a topic detail screen: a background image, a title row with a back
 * control, the topic title and description, an image grid, listen and voice counters, and the
 * author's portrait, nickname and creation time. Views are matched to fields once in the
 * constructor. There are no variables or includes, so later rebinds only clear the pending flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class UiTopicDetailBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // With a null include table, nothing in this layout gets its own child binding, so
    // invalidateAll and executeBindings have nothing to pass on.
    sIncludes = null;
    // Slots 1 to 11 are these ids in the order given; slot 0 is the FrameLayout root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_background, 1);
    sViewsWithIds.put(R.id.title_layout, 2);
    sViewsWithIds.put(R.id.go_back, 3);
    sViewsWithIds.put(R.id.topic_title, 4);
    sViewsWithIds.put(R.id.description, 5);
    sViewsWithIds.put(R.id.image_layout, 6);
    sViewsWithIds.put(R.id.listen_count, 7);
    sViewsWithIds.put(R.id.voice_count, 8);
    sViewsWithIds.put(R.id.portrait, 9);
    sViewsWithIds.put(R.id.user_nick, 10);
    sViewsWithIds.put(R.id.create_time, 11);
  }
  // views
  public final android.widget.TextView createTime;
  public final android.widget.TextView description;
  public final android.widget.TextView goBack;
  public final com.alredor.lispon.view.Image4Layout imageLayout;
  public final android.widget.ImageView ivBackground;
  public final android.widget.TextView listenCount;
  public final com.alredor.library.widget.RoundImageView portrait;
  private final android.widget.FrameLayout rootLayout;
  public final android.widget.LinearLayout titleLayout;
  public final android.widget.TextView topicTitle;
  public final android.widget.TextView userNick;
  public final android.widget.TextView voiceCount;
  /**
   * Set to -1 so every bit is on; it stays nonzero until the first scheduled pass clears it.
   */
  private long dirtyFlags = -1;
  public UiTopicDetailBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // mapBindings fills a 12-entry array; a listed id that is not found in the inflated tree
    // leaves its slot, and so its field, null.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    this.createTime = (android.widget.TextView) bindings[11];
    this.description = (android.widget.TextView) bindings[5];
    this.goBack = (android.widget.TextView) bindings[3];
    this.imageLayout = (com.alredor.lispon.view.Image4Layout) bindings[6];
    this.ivBackground = (android.widget.ImageView) bindings[1];
    this.listenCount = (android.widget.TextView) bindings[7];
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // The root's tag is cleared after mapping, so a later bind on this view sees a null tag and
    // throws.
    this.rootLayout.setTag(null);
    this.portrait = (com.alredor.library.widget.RoundImageView) bindings[9];
    this.titleLayout = (android.widget.LinearLayout) bindings[2];
    this.topicTitle = (android.widget.TextView) bindings[4];
    this.userNick = (android.widget.TextView) bindings[10];
    this.voiceCount = (android.widget.TextView) bindings[8];
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Sets the single full-rebind bit 0x1 and schedules a pass; since no view here is bound to data,
   * that pass changes nothing on screen.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
  /**
   * Pending only while the flag is nonzero: -1 before the constructor's invalidateAll, 0x1 until
   * the scheduled pass runs, and 0 afterwards.
   */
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
   * Accepts only a root still carrying this layout's tag; any other tag, including null, throws
   * before a binding is built.
   */
  public static UiTopicDetailBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tag = view.getTag();
    if (!"layout/ui_topic_detail_0".equals(tag)) {
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
    return new UiTopicDetailBinding(bindingComponent, view);
  }
}
