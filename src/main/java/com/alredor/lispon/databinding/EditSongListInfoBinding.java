/*
 * Binds the layout tagged layout/activity_edit_song_list_info_0 to a SongListDetailInfo. The
 * description EditText shows the collect info's description, and the ToggleButton reflects whether
 * that info is private. setInfo stores the object, sets a dirty bit and schedules a rebind.
 * executeBindings then derives the text and checked state from the stored info, writes them to the
 * two views, and finally runs the nested separate_line binding. Data flows one way, from the model
 * into the views; user edits are not read back here.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alredor.library.widget.RoundAngleImageView;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.view.SingleLineEditView;
import com.voice.live.lispon.R;

public class EditSongListInfoBinding extends ViewDataBinding {

  /**
   * 24 slots: root ScrollView 0, content RelativeLayout 1, the two bound views at 2 and 3 (found
   * by binding tag, not id), the include at 4, and id-bearing views 5 to 23.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      new ViewDataBinding.IncludedLayouts(24);
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The include sits inside slot 1, not directly under the root, so the parent index here is 1.
    sIncludes.setIncludes(1, new String[]{"separate_line"}, new int[]{4}, new int[]{R.layout.separate_line});
    sViewsWithIds.put(R.id.title_bar, 5);
    sViewsWithIds.put(R.id.back_img, 6);
    sViewsWithIds.put(R.id.page_title_tv, 7);
    sViewsWithIds.put(R.id.confirm_tv, 8);
    sViewsWithIds.put(R.id.cover_layout, 9);
    sViewsWithIds.put(R.id.set_cover_tv, 10);
    sViewsWithIds.put(R.id.set_cover_default_tv, 11);
    sViewsWithIds.put(R.id.go_img, 12);
    sViewsWithIds.put(R.id.current_cover_img, 13);
    sViewsWithIds.put(R.id.title_layout, 14);
    sViewsWithIds.put(R.id.title_et, 15);
    sViewsWithIds.put(R.id.desc_layout, 16);
    sViewsWithIds.put(R.id.desc_tv, 17);
    sViewsWithIds.put(R.id.tag_layout, 18);
    sViewsWithIds.put(R.id.add_tag_tv, 19);
    sViewsWithIds.put(R.id.tags_layout, 20);
    sViewsWithIds.put(R.id.go_tag_img, 21);
    sViewsWithIds.put(R.id.private_layout, 22);
    sViewsWithIds.put(R.id.private_tips_tv, 23);
  }

  public final TextView addTagTv;
  public final ImageView backImg;
  public final TextView confirmTv;
  public final RelativeLayout coverLayout;
  public final RoundAngleImageView currentCoverImg;
  public final EditText descEdit;
  public final LinearLayout descLayout;
  public final TextView descTv;
  public final ImageView goImg;
  public final ImageView goTagImg;
  public final TextView pageTitleTv;
  public final RelativeLayout privateLayout;
  public final ToggleButton privateToggle;
  public final TextView privateTipsTv;
  public final TextView setCoverDefaultTv;
  public final TextView setCoverTv;
  public final RelativeLayout tagLayout;
  public final LinearLayout tagsLayout;
  public final SingleLineEditView titleEt;
  public final LinearLayout titleLayout;
  public final SeparateLineBinding separateLine;
  private final ScrollView rootScroll;
  private final RelativeLayout contentLayout;
  public final RelativeLayout titleBar;

  /**
   * Bit 0x2 marks a changed info and 0x4 a full invalidation. Bits 0x8 and 0x10 are set only
   * inside executeBindings, in its local copy, to record which side of the collectInfo null check
   * was taken.
   */
  private long mDirtyFlags = -1L;

  public EditSongListInfoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
    this.addTagTv = (TextView) bindings[19];
    this.backImg = (ImageView) bindings[6];
    this.confirmTv = (TextView) bindings[8];
    this.coverLayout = (RelativeLayout) bindings[9];
    this.currentCoverImg = (RoundAngleImageView) bindings[13];
    this.descEdit = (EditText) bindings[2];
    // Clears the binding tag used to find this id-less view. The same is done for the root, the
    // content layout and the toggle.
    this.descEdit.setTag(null);
    this.descLayout = (LinearLayout) bindings[16];
    this.descTv = (TextView) bindings[17];
    this.separateLine = (SeparateLineBinding) bindings[4];
    this.setContainedBinding(this.separateLine);
    this.goImg = (ImageView) bindings[12];
    this.goTagImg = (ImageView) bindings[21];
    this.rootScroll = (ScrollView) bindings[0];
    this.rootScroll.setTag(null);
    this.contentLayout = (RelativeLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.pageTitleTv = (TextView) bindings[7];
    this.privateLayout = (RelativeLayout) bindings[22];
    this.privateToggle = (ToggleButton) bindings[3];
    this.privateToggle.setTag(null);
    this.privateTipsTv = (TextView) bindings[23];
    this.setCoverDefaultTv = (TextView) bindings[11];
    this.setCoverTv = (TextView) bindings[10];
    this.tagLayout = (RelativeLayout) bindings[18];
    this.tagsLayout = (LinearLayout) bindings[20];
    this.titleBar = (RelativeLayout) bindings[5];
    this.titleEt = (SingleLineEditView) bindings[15];
    this.titleLayout = (LinearLayout) bindings[14];
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Uses 0x4 because 0x2 belongs to the info variable. Either bit falls inside the 0x6 mask
      // that triggers the view writes.
      mDirtyFlags = 0x4L;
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
    if (separateLine.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable id 9 is the only one applied; any other id returns false. A value of the wrong type
    // throws ClassCastException at the cast.
    switch (variableId) {
      case 9: {
        setInfo((SongListDetailInfo) variable);
        return true;
      }
    }
    return false;
  }

  /**
   * Held until the next executeBindings and may be null.
   */
  private SongListDetailInfo mInfo;

  /**
   * Setting the same object again still marks it dirty and schedules a rebind.
   */
  public void setInfo(SongListDetailInfo info) {
    this.mInfo = info;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Notifies property listeners registered on this binding that variable 9 changed.
    notifyPropertyChanged(9);
    super.requestRebind();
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
    // The field is read once, so the whole pass works from one snapshot. A later setInfo sets bit
    // 0x2 again and triggers another pass.
    SongListDetailInfo info = mInfo;
    CollectInfo collectInfo = null;
    java.lang.String descriptionText = null;
    boolean isPrivate = false;
    boolean hasCollectInfo = false;
    java.lang.String description = null;

    // Runs when info changed or everything was invalidated. Example: a collectInfo with isPrivate
    // 1 and description "Road trip" gives hasCollectInfo true, local flag 0x10, isPrivate true and
    // descriptionText "Road trip".
    if ((dirtyFlags & 0x6L) != 0) {


      // With info null, collectInfo stays null and the pass ends in an empty string and an
      // unchecked toggle.
      if (info != null) {
        // read info.collectInfo
        collectInfo = info.collectInfo;
      }


      if (collectInfo != null) {
        // read info.collectInfo != null
        hasCollectInfo = true;
      }
      // Records the branch taken so that the description is read only when collectInfo exists. 0x8
      // marks the empty-string branch.
      if ((dirtyFlags & 0x6L) != 0) {
        if (hasCollectInfo) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        }
      }


      // Only the value 1 counts as private. Zero, any other number, or a missing collectInfo gives
      // false.
      if (hasCollectInfo) {
        // read info.collectInfo.isPrivate == 1
        isPrivate = (collectInfo.isPrivate) == (1);
      } else {
        // read 0 == 1
        isPrivate = (0) == (1);
      }
    }
    // Within a 0x6 pass this bit is set only when hasCollectInfo is true, so the null test below
    // is a second guard.
    if ((dirtyFlags & 0x10L) != 0) {
      if (collectInfo != null) {
        // read info.collectInfo.description
        description = collectInfo.description;
      }
    }


    // A null description inside a present collectInfo is passed to setText as null, not replaced
    // by "".
    if ((dirtyFlags & 0x6L) != 0) {
      // read info.collectInfo != null ? info.collectInfo.description : ""
      descriptionText = hasCollectInfo ? description : "";
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // The adapters skip the write when the view already shows the same text or checked state.
      TextViewBindingAdapter.setText(this.descEdit, descriptionText);
      CompoundButtonBindingAdapter.setChecked(this.privateToggle, isPrivate);
    }
    // Runs last, so the include rebinds even when only info changed.
    executeBindingsOn(separateLine);
  }

  public static EditSongListInfoBinding bind(View view,
                                             DataBindingComponent bindingComponent) {
    // Fails with the actual tag in the message when the view came from another layout, or when it
    // was already bound and its tag cleared.
    if (!"layout/activity_edit_song_list_info_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new EditSongListInfoBinding(bindingComponent, view);
  }
}
