/*
 * Gives typed access to a settings and profile screen: logged-in and logged-out panels, avatar and
 * nickname, voice playback controls, a fan ranking with three avatar slots, account and earnings
 * rows, price and switch controls, and an included title bar that has its own binding. The
 * constructor maps 51 slots from the root in one pass, links the title bar as a child binding, and
 * then schedules a first rebind. Invalidation, pending checks and rebinds handle this binding's
 * flags first and then the title bar's, so the two stay in step. No variables are bound here.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class UiSettingsBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // The include table is sized to all 51 slots. Its single entry says that the element tagged
    // view_titlebar1 under the root (slot 0) becomes a binding of its own, inflated from the
    // view_titlebar1 layout and stored in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(51);
    sIncludes.setIncludes(0, new String[] {"view_titlebar1"}, new int[] {1}, new int[] {com.voice.live.lispon.R.layout.view_titlebar1});
    // Slots 2 to 50 come from view ids. A view id missing from this table gets no field, and
    // changing a slot number here means changing the matching cast in the constructor too.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.voice.live.lispon.R.id.has_login_view, 2);
    sViewsWithIds.put(com.voice.live.lispon.R.id.iv_header, 3);
    sViewsWithIds.put(com.voice.live.lispon.R.id.tv_nick, 4);
    sViewsWithIds.put(com.voice.live.lispon.R.id.tag_layout, 5);
    sViewsWithIds.put(com.voice.live.lispon.R.id.signature, 6);
    sViewsWithIds.put(com.voice.live.lispon.R.id.btn_person_settings, 7);
    sViewsWithIds.put(com.voice.live.lispon.R.id.my_voice_layout, 8);
    sViewsWithIds.put(com.voice.live.lispon.R.id.bubble_layout, 9);
    sViewsWithIds.put(com.voice.live.lispon.R.id.play_icon, 10);
    sViewsWithIds.put(com.voice.live.lispon.R.id.pay_tips, 11);
    sViewsWithIds.put(com.voice.live.lispon.R.id.play_voice, 12);
    sViewsWithIds.put(com.voice.live.lispon.R.id.voice_loading, 13);
    sViewsWithIds.put(com.voice.live.lispon.R.id.record_msg, 14);
    sViewsWithIds.put(com.voice.live.lispon.R.id.separate_line, 15);
    sViewsWithIds.put(com.voice.live.lispon.R.id.follow, 16);
    sViewsWithIds.put(com.voice.live.lispon.R.id.fans, 17);
    sViewsWithIds.put(com.voice.live.lispon.R.id.login_view, 18);
    sViewsWithIds.put(com.voice.live.lispon.R.id.login_bn, 19);
    sViewsWithIds.put(com.voice.live.lispon.R.id.start_live, 20);
    sViewsWithIds.put(com.voice.live.lispon.R.id.answer_list, 21);
    sViewsWithIds.put(com.voice.live.lispon.R.id.my_challenge, 22);
    sViewsWithIds.put(com.voice.live.lispon.R.id.fans_ranking, 23);
    sViewsWithIds.put(com.voice.live.lispon.R.id.fans_container, 24);
    sViewsWithIds.put(com.voice.live.lispon.R.id.fan1, 25);
    sViewsWithIds.put(com.voice.live.lispon.R.id.fan2, 26);
    sViewsWithIds.put(com.voice.live.lispon.R.id.fan3, 27);
    sViewsWithIds.put(com.voice.live.lispon.R.id.no_fans_ranking, 28);
    sViewsWithIds.put(com.voice.live.lispon.R.id.apply_anchor_layout, 29);
    sViewsWithIds.put(com.voice.live.lispon.R.id.apply_anchor, 30);
    sViewsWithIds.put(com.voice.live.lispon.R.id.auth_va_status, 31);
    sViewsWithIds.put(com.voice.live.lispon.R.id.right_arrow, 32);
    sViewsWithIds.put(com.voice.live.lispon.R.id.message, 33);
    sViewsWithIds.put(com.voice.live.lispon.R.id.song_list, 34);
    sViewsWithIds.put(com.voice.live.lispon.R.id.my_account, 35);
    sViewsWithIds.put(com.voice.live.lispon.R.id.my_account_tv, 36);
    sViewsWithIds.put(com.voice.live.lispon.R.id.coin_tv, 37);
    sViewsWithIds.put(com.voice.live.lispon.R.id.lispon_tv, 38);
    sViewsWithIds.put(com.voice.live.lispon.R.id.my_earning, 39);
    sViewsWithIds.put(com.voice.live.lispon.R.id.my_earning_tv, 40);
    sViewsWithIds.put(com.voice.live.lispon.R.id.earning_coin_tv, 41);
    sViewsWithIds.put(com.voice.live.lispon.R.id.notice, 42);
    sViewsWithIds.put(com.voice.live.lispon.R.id.answer_price_layout, 43);
    sViewsWithIds.put(com.voice.live.lispon.R.id.answer_price, 44);
    sViewsWithIds.put(com.voice.live.lispon.R.id.coin_price, 45);
    sViewsWithIds.put(com.voice.live.lispon.R.id.price, 46);
    sViewsWithIds.put(com.voice.live.lispon.R.id.switch_key, 47);
    sViewsWithIds.put(com.voice.live.lispon.R.id.switch_key_unlogin, 48);
    sViewsWithIds.put(com.voice.live.lispon.R.id.settings, 49);
    sViewsWithIds.put(com.voice.live.lispon.R.id.music, 50);
  }
  // views
  public final com.alredor.lispon.view.NoticeTextView answerList;
  public final android.widget.TextView answerPrice;
  public final android.widget.RelativeLayout answerPriceLayout;
  public final android.widget.TextView applyAnchor;
  public final android.widget.RelativeLayout applyAnchorLayout;
  public final android.widget.TextView authVaStatus;
  public final android.widget.ImageView btnPersonSettings;
  public final android.widget.LinearLayout bubbleLayout;
  public final android.widget.TextView coinPrice;
  public final android.widget.TextView coinTv;
  public final android.widget.TextView earningCoinTv;
  public final com.alredor.library.widget.RoundImageView fan1;
  public final com.alredor.library.widget.RoundImageView fan2;
  public final com.alredor.library.widget.RoundImageView fan3;
  public final android.widget.TextView fans;
  public final android.widget.LinearLayout fansContainer;
  public final android.widget.RelativeLayout fansRanking;
  public final android.widget.TextView follow;
  public final android.widget.LinearLayout hasLoginView;
  public final com.alredor.library.widget.RoundImageView ivHeader;
  public final android.widget.TextView lisponTv;
  public final android.widget.Button loginBn;
  public final android.widget.LinearLayout loginView;
  /**
   * Despite its name this holds slot 0, the root of the whole screen, not the title bar; it stays
   * private and its tag is cleared in the constructor, so callers reach the root through getRoot.
   */
  private final android.widget.LinearLayout titleBarLayout;
  public final com.alredor.lispon.view.NoticeTextView message;
  public final android.widget.TextView music;
  public final android.support.constraint.ConstraintLayout myAccount;
  public final android.widget.TextView myAccountTv;
  public final com.alredor.lispon.view.NoticeTextView myChallenge;
  public final android.support.constraint.ConstraintLayout myEarning;
  public final android.widget.TextView myEarningTv;
  public final android.widget.LinearLayout myVoiceLayout;
  public final android.widget.TextView noFansRanking;
  public final android.widget.TextView notice;
  public final android.widget.TextView payTips;
  public final android.widget.ImageView playIcon;
  public final android.widget.ImageView playVoice;
  public final android.widget.TextView price;
  public final android.widget.TextView recordMsg;
  public final android.widget.ImageView rightArrow;
  public final View separateLine;
  public final com.alredor.lispon.view.NoticeTextView settings;
  public final android.widget.TextView signature;
  public final android.widget.TextView songList;
  public final android.widget.TextView startLive;
  public final android.support.v7.widget.SwitchCompat switchKey;
  public final android.widget.ImageView switchKeyUnlogin;
  public final android.widget.LinearLayout tagLayout;
  /**
   * Child binding for the included title bar, with its own dirty flags; this binding's
   * invalidateAll, hasPendingBindings and executeBindings each forward to it.
   */
  public final Titlebar1Binding titleBar;
  public final android.widget.TextView tvNick;
  public final android.widget.ProgressBar voiceLoading;
  /**
   * Initialised to -1 so every bit is set; any nonzero value counts as pending, so the binding
   * reports work until the first pass clears it.
   */
  private long dirtyFlags = -1;
  public UiSettingsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // mapBindings walks the tree under root once and returns 51 entries: slot 0 is the root, slot
    // 1 the title bar binding, and the rest are the views listed in sViewsWithIds. A listed id
    // that is absent from the inflated tree leaves its slot null, and so its field.
    final Object[] bindings = mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds);
    // Assignments follow field order rather than slot order; only the index in each cast must
    // agree with sViewsWithIds. For example, answer_list was given 21, so answerList reads slot
    // 21.
    this.answerList = (com.alredor.lispon.view.NoticeTextView) bindings[21];
    this.answerPrice = (android.widget.TextView) bindings[44];
    this.answerPriceLayout = (android.widget.RelativeLayout) bindings[43];
    this.applyAnchor = (android.widget.TextView) bindings[30];
    this.applyAnchorLayout = (android.widget.RelativeLayout) bindings[29];
    this.authVaStatus = (android.widget.TextView) bindings[31];
    this.btnPersonSettings = (android.widget.ImageView) bindings[7];
    this.bubbleLayout = (android.widget.LinearLayout) bindings[9];
    this.coinPrice = (android.widget.TextView) bindings[45];
    this.coinTv = (android.widget.TextView) bindings[37];
    this.earningCoinTv = (android.widget.TextView) bindings[41];
    this.fan1 = (com.alredor.library.widget.RoundImageView) bindings[25];
    this.fan2 = (com.alredor.library.widget.RoundImageView) bindings[26];
    this.fan3 = (com.alredor.library.widget.RoundImageView) bindings[27];
    this.fans = (android.widget.TextView) bindings[17];
    this.fansContainer = (android.widget.LinearLayout) bindings[24];
    this.fansRanking = (android.widget.RelativeLayout) bindings[23];
    this.follow = (android.widget.TextView) bindings[16];
    this.hasLoginView = (android.widget.LinearLayout) bindings[2];
    this.ivHeader = (com.alredor.library.widget.RoundImageView) bindings[3];
    this.lisponTv = (android.widget.TextView) bindings[38];
    this.loginBn = (android.widget.Button) bindings[19];
    this.loginView = (android.widget.LinearLayout) bindings[18];
    this.titleBarLayout = (android.widget.LinearLayout) bindings[0];
    // The root's layout tag is cleared after mapping; because bind requires that tag, binding the
    // same root again throws.
    this.titleBarLayout.setTag(null);
    this.message = (com.alredor.lispon.view.NoticeTextView) bindings[33];
    this.music = (android.widget.TextView) bindings[50];
    this.myAccount = (android.support.constraint.ConstraintLayout) bindings[35];
    this.myAccountTv = (android.widget.TextView) bindings[36];
    this.myChallenge = (com.alredor.lispon.view.NoticeTextView) bindings[22];
    this.myEarning = (android.support.constraint.ConstraintLayout) bindings[39];
    this.myEarningTv = (android.widget.TextView) bindings[40];
    this.myVoiceLayout = (android.widget.LinearLayout) bindings[8];
    this.noFansRanking = (android.widget.TextView) bindings[28];
    this.notice = (android.widget.TextView) bindings[42];
    this.payTips = (android.widget.TextView) bindings[11];
    this.playIcon = (android.widget.ImageView) bindings[10];
    this.playVoice = (android.widget.ImageView) bindings[12];
    this.price = (android.widget.TextView) bindings[46];
    this.recordMsg = (android.widget.TextView) bindings[14];
    this.rightArrow = (android.widget.ImageView) bindings[32];
    this.separateLine = (android.view.View) bindings[15];
    this.settings = (com.alredor.lispon.view.NoticeTextView) bindings[49];
    this.signature = (android.widget.TextView) bindings[6];
    this.songList = (android.widget.TextView) bindings[34];
    this.startLive = (android.widget.TextView) bindings[20];
    this.switchKey = (android.support.v7.widget.SwitchCompat) bindings[47];
    this.switchKeyUnlogin = (android.widget.ImageView) bindings[48];
    this.tagLayout = (android.widget.LinearLayout) bindings[5];
    // Because of the include table entry, slot 1 already holds a binding rather than a plain view.
    this.titleBar = (Titlebar1Binding) bindings[1];
    // Links the title bar to this binding so that its rebind requests are routed through this one.
    setContainedBinding(this.titleBar);
    this.tvNick = (android.widget.TextView) bindings[4];
    this.voiceLoading = (android.widget.ProgressBar) bindings[13];
    // Stores this binding on the root view so the library can later find it from the view alone.
    setRootTag(root);
    // Only schedules the first pass; executeBindings runs later rather than inside the
    // constructor.
    invalidateAll();
  }
  /**
   * Bit 0x2 marks a full rebind here. The title bar is invalidated as well, so the next pass
   * refreshes both; without that call, the child would keep its old state after a full
   * invalidation.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    titleBar.invalidateAll();
    requestRebind();
  }
  /**
   * Returns true if either this binding or the title bar still has work. For example, with flags
   * at 0 here but the child invalidated on its own, the result is still true.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (titleBar.hasPendingBindings()) {
        return true;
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
  /**
   * Copies and clears the flags under the lock, then runs the title bar's pass; no view in this
   * layout is driven by the flags.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // batch finished
    executeBindingsOn(titleBar);
  }
  /**
   * Checks the root's tag against this layout's name. A view inflated from another layout, or one
   * whose tag was cleared by an earlier bind, throws a RuntimeException with the actual tag
   * appended, such as "view tag isn't correct on view:null".
   */
  public static UiSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tag = view.getTag();
    if (!"layout/ui_settings_0".equals(tag)) {
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
    return new UiSettingsBinding(bindingComponent, view);
  }
}
