/*
 * Binds the rank screen's title area, tab strip and pager, and drives the title label from two
 * variables: followed picks the arrow drawable on the title's left, and rankType picks the day,
 * week or month title string. Each setter stores a value, sets its dirty bit and requests a
 * rebind. executeBindings then recomputes only the outputs whose bits are set and writes them to
 * the title view. An included separator line is carried as a child binding and refreshed in every
 * pass.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class UiSpRankBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots in all; the separator include under the root lands in slot 2 as its own binding.
    // titleText, slot 1, has no id entry below but is still mapped by mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, new String[] {"separate_line"}, new int[] {2}, new int[] {R.layout.separate_line});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 3);
    sViewsWithIds.put(R.id.go_back, 4);
    sViewsWithIds.put(R.id.main_ts, 5);
    sViewsWithIds.put(R.id.user_vp, 6);
  }
  // views
  public final android.widget.ImageView goBack;
  public final com.alredor.library.widget.tabstrip.ColorfulTabStrip mainTs;
  // variables
  private boolean followed;
  private int rankType;
  private final android.widget.LinearLayout rootLayout;
  public final SeparateLineBinding separateLine;
  public final android.widget.TextView titleText;
  public final android.widget.RelativeLayout titleLayout;
  public final com.alredor.library.photopicker.ViewPagerFixed userVp;
  /**
   * Bit 0x2 means followed changed, 0x4 means rankType changed, and 0x8 means a full rebind;
   * starting at -1 sets all of them.
   */
  private long dirtyFlags = -1;
  public UiSpRankBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.goBack = (android.widget.ImageView) bindings[4];
    this.mainTs = (com.alredor.library.widget.tabstrip.ColorfulTabStrip) bindings[5];
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.separateLine = (SeparateLineBinding) bindings[2];
    setContainedBinding(this.separateLine);
    this.titleText = (android.widget.TextView) bindings[1];
    this.titleText.setTag(null);
    this.titleLayout = (android.widget.RelativeLayout) bindings[3];
    this.userVp = (com.alredor.library.photopicker.ViewPagerFixed) bindings[6];
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x8L;
    }
    separateLine.invalidateAll();
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (separateLine.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  /**
   * Id 25 sets followed and id 33 sets rankType; any other id returns false and changes nothing.
   * The casts unbox the argument, so null or a different boxed type throws.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      if (25 == variableId) {
        setFollowed((boolean) variable);
      }
      else if (33 == variableId) {
        setRankType((int) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }
  /**
   * The value is stored before bit 0x2 is set, so the pass that the rebind request triggers reads
   * the new value.
   */
  public void setFollowed(boolean Followed) {
    this.followed = Followed;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }
  /**
   * A rankType other than 0 or 1 is accepted and later shown as the month title.
   */
  public void setRankType(int RankType) {
    this.rankType = RankType;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(33);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /**
   * Works on a copy of the flags taken and cleared under the lock, so a setter called during the
   * pass marks the next pass instead of being lost.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    final boolean followed = this.followed;
    final int rankType = this.rankType;

    Drawable titleTextFollowedDrawable7 = null;
    boolean rankTypeRankTitleInt0 = false;
    boolean rankTypeRankTitleInt1 = false;
    java.lang.String rankTypeRankTitleInt1StringSearchRankWeek = null;
    java.lang.String rankTypeRankTitleInt2TitleTextGetResourcesGetStringR = null;

    // Mask 0xa is the followed bit or the full-rebind bit. For example, after setRankType alone
    // the flags are 0x4, this block is skipped and the title's drawable stays as it was.
    if ((dirtyFlags & 0xaL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if(followed) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                    titleTextFollowedDrawable7 = followed ? getDrawableFromResource(titleText, R.drawable.follow_type_arrow_show) : getDrawableFromResource(titleText, R.drawable.follow_type_arrow);
    }
    // Mask 0xc is the rankType bit or the full-rebind bit; 0x80 marks rankType 0, and 0x40 marks
    // any other value.
    if ((dirtyFlags & 0xcL) != 0) {
                    rankTypeRankTitleInt0 = (rankType) == (0);
            if((dirtyFlags & 0xcL) != 0) {
                if(rankTypeRankTitleInt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
    }
    // week or month title, only needed when the rank type is not 0
    if ((dirtyFlags & 0x40L) != 0) {
                    // Only reached when 0x40 was set just above. For example, rankType 1 sets 0x20
                    // and yields search_rank_week, while rankType 2 sets 0x10 and yields
                    // search_rank_month.
                    rankTypeRankTitleInt1 = (rankType) == (1);
            if((dirtyFlags & 0x40L) != 0) {
                if(rankTypeRankTitleInt1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        rankTypeRankTitleInt1StringSearchRankWeek = rankTypeRankTitleInt1 ? (titleText.getResources().getString(R.string.search_rank_week)) : (titleText.getResources().getString(R.string.search_rank_month));
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // rank type 0 shows the day title
        rankTypeRankTitleInt2TitleTextGetResourcesGetStringR = rankTypeRankTitleInt0 ? (titleText.getResources().getString(R.string.search_rank_day)) : (rankTypeRankTitleInt1StringSearchRankWeek);
    }
    // batch finished
    if ((dirtyFlags & 0xaL) != 0) {
        // Each write uses the same mask as its computation, so the title only receives values
        // computed in this pass.
        TextViewBindingAdapter.setDrawableLeft(this.titleText, titleTextFollowedDrawable7);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        TextViewBindingAdapter.setText(this.titleText, rankTypeRankTitleInt2TitleTextGetResourcesGetStringR);
    }
    executeBindingsOn(separateLine);
  }
  public static UiSpRankBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tag = view.getTag();
    if (!"layout/ui_sp_rank_0".equals(tag)) {
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
    return new UiSpRankBinding(bindingComponent, view);
  }
}
