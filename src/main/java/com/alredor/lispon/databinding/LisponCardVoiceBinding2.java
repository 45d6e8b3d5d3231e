/*
 * Exposes the views of the layout tagged layout/activity_lispon_card_voice_0 as public fields.
 * These include a shadow view, empty and error tip panels, a title row with help and close
 * controls and a count label, a row of dislike, super-like and like images, a
 * LisponStackCardLayout, and a guide panel with its images and texts. The root FrameLayout and the
 * RelativeLayout inside it stay private. With no includes or variables, construction maps
 * twenty-nine slots and invalidates, and a rebind only resets the dirty flags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.view.voicecard.LisponStackCardLayout;
import com.voice.live.lispon.R;

public class LisponCardVoiceBinding2 extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 1, the RelativeLayout under the root, has no id and is found by its binding tag.
    // Id-bearing views start at 2 and run to 28.
    sViewsWithIds.put(R.id.ll_shadow_card, 2);
    sViewsWithIds.put(R.id.ll_empty_tip, 3);
    sViewsWithIds.put(R.id.iv_empty_tip, 4);
    sViewsWithIds.put(R.id.tv_empty_tip, 5);
    sViewsWithIds.put(R.id.tv_more_card, 6);
    sViewsWithIds.put(R.id.ll_error_tip, 7);
    sViewsWithIds.put(R.id.tv_refresh, 8);
    sViewsWithIds.put(R.id.ll_voice_card, 9);
    sViewsWithIds.put(R.id.tv_title, 10);
    sViewsWithIds.put(R.id.iv_voice_help, 11);
    sViewsWithIds.put(R.id.iv_voice_close, 12);
    sViewsWithIds.put(R.id.tv_voice_close, 13);
    sViewsWithIds.put(R.id.tv_title_count, 14);
    sViewsWithIds.put(R.id.ll_action, 15);
    sViewsWithIds.put(R.id.iv_dislike, 16);
    // Two distinct ids whose names differ by one letter: iv_super_liked in slot 17 and
    // iv_super_like in slot 18. Swapping them would bind the wrong image.
    sViewsWithIds.put(R.id.iv_super_liked, 17);
    sViewsWithIds.put(R.id.iv_super_like, 18);
    sViewsWithIds.put(R.id.iv_like, 19);
    sViewsWithIds.put(R.id.stack_card_layout, 20);
    sViewsWithIds.put(R.id.ll_guide_content, 21);
    sViewsWithIds.put(R.id.iv_guide, 22);
    sViewsWithIds.put(R.id.tv_guide, 23);
    sViewsWithIds.put(R.id.iv_guide_dislike, 24);
    sViewsWithIds.put(R.id.tv_guide_dislike, 25);
    sViewsWithIds.put(R.id.iv_guide_super_like, 26);
    sViewsWithIds.put(R.id.tv_guide_super_like, 27);
    sViewsWithIds.put(R.id.tv_guide_finish, 28);
  }

  public final ImageView ivDislike;
  public final ImageView ivEmptyTip;
  public final ImageView ivGuide;
  public final ImageView ivGuideDislike;
  public final ImageView ivGuideSuperLike;
  public final ImageView ivLike;
  public final ImageView ivSuperLike;
  public final ImageView ivSuperLiked;
  public final ImageView ivVoiceClose;
  public final ImageView ivVoiceHelp;
  public final LinearLayout llAction;
  public final LinearLayout llEmptyTip;
  public final LinearLayout llErrorTip;
  /**
   * Bound from the id ll_guide_content in slot 21, even though the field name drops the prefix.
   */
  public final RelativeLayout guideContent;
  /**
   * Typed as plain View, so any view class placed at ll_shadow_card casts without error.
   */
  public final View shadowCard;
  public final LinearLayout llVoiceCard;
  public final LisponStackCardLayout stackCardLayout;
  public final TextView tvEmptyTip;
  public final TextView tvGuide;
  public final TextView tvGuideDislike;
  public final TextView tvGuideFinish;
  public final TextView tvGuideSuperLike;
  public final TextView tvMoreCard;
  public final TextView tvRefresh;
  public final TextView tvTitle;
  public final TextView tvTitleCount;
  public final TextView tvVoiceClose;
  /**
   * The outer FrameLayout is also returned by getRoot. The inner RelativeLayout has no public
   * accessor.
   */
  private final FrameLayout rootLayout;
  private final RelativeLayout contentLayout;
  private long mDirtyFlags = -1L;

  public LisponCardVoiceBinding2(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Twenty-nine slots: root 0, inner layout 1 and ids 2 through 28. The count must reach the
    // highest slot used.
    final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
    this.ivDislike = (ImageView) bindings[16];
    this.ivEmptyTip = (ImageView) bindings[4];
    this.ivGuide = (ImageView) bindings[22];
    this.ivGuideDislike = (ImageView) bindings[24];
    this.ivGuideSuperLike = (ImageView) bindings[26];
    this.ivLike = (ImageView) bindings[19];
    this.ivSuperLike = (ImageView) bindings[18];
    this.ivSuperLiked = (ImageView) bindings[17];
    this.ivVoiceClose = (ImageView) bindings[12];
    this.ivVoiceHelp = (ImageView) bindings[11];
    this.llAction = (LinearLayout) bindings[15];
    this.llEmptyTip = (LinearLayout) bindings[3];
    this.llErrorTip = (LinearLayout) bindings[7];
    this.guideContent = (RelativeLayout) bindings[21];
    // The cast to View cannot fail, whatever widget the layout uses here.
    this.shadowCard = (View) bindings[2];
    this.llVoiceCard = (LinearLayout) bindings[9];
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (RelativeLayout) bindings[1];
    // Clears the binding tag that mapBindings used to find this id-less view.
    this.contentLayout.setTag(null);
    this.stackCardLayout = (LisponStackCardLayout) bindings[20];
    this.tvEmptyTip = (TextView) bindings[5];
    this.tvGuide = (TextView) bindings[23];
    this.tvGuideDislike = (TextView) bindings[25];
    this.tvGuideFinish = (TextView) bindings[28];
    this.tvGuideSuperLike = (TextView) bindings[27];
    this.tvMoreCard = (TextView) bindings[6];
    this.tvRefresh = (TextView) bindings[8];
    this.tvTitle = (TextView) bindings[10];
    this.tvTitleCount = (TextView) bindings[14];
    this.tvVoiceClose = (TextView) bindings[13];
    this.setRootTag(root);
    // Runs after every field is assigned. It moves mDirtyFlags from -1 to 0x1 and schedules a
    // rebind.
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Scheduling is coalesced by the library, so repeated invalidation before the pass costs one
    // rebind.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Nonzero until executeBindings runs and zeroes the flags under the same lock.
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
    // Zeroing under the lock is what lets hasPendingBindings report false once the scheduled pass
    // has run.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  public static LisponCardVoiceBinding2 bind(View view,
                                             DataBindingComponent bindingComponent) {
    // Throws RuntimeException naming the actual tag when the view is from another layout or was
    // already bound, since the constructor clears the root tag.
    if (!"layout/activity_lispon_card_voice_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LisponCardVoiceBinding2(bindingComponent, view);
  }
}
