/*
 * Binds an inflated layout to typed view fields and keeps five included sub-bindings and one view
 * stub in step with it. The constructor resolves every view in one tree walk using the static
 * include table and id-to-slot map, clears lookup tags, registers the includes as children and
 * marks everything dirty. invalidateAll sets dirtyFlags and schedules a pass, hasPendingBindings
 * reads it with the includes, and executeBindings clears it, then runs each include and, once
 * inflated, the stub's binding. No variable or observed field feeds any view, so a pass only
 * cascades to the children.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.alredor.library.widget.RoundImageView;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.alredor.lispon.view.ExpandableTextView;
import com.alredor.lispon.view.FadingSpView;
import com.alredor.lispon.view.HorizontalRecyclerView;
import com.alredor.lispon.view.UserFollowImageButton;
import com.alredor.lispon.view.scrollablelayout.ScrollableLayout;
import com.voice.live.lispon.R;

public class ActivityPersonPageBinding extends ViewDataBinding {
    /**
     * Sized to 90, the total number of binding slots: the root, the tagged containers and includes
     * use 0 to 9, and id-only views use 10 to 89.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(90);
    /**
     * Maps the R.id of each id-only view to its slot in the bindings array; filled once in the
     * static block, before any instance exists, and read by mapBindings in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, the constructor's invalidateAll replaces it with 4, and
     * executeBindings resets it to 0; each of the three methods touching it does so under this
     * object's monitor.
     */
    private long dirtyFlags = -1L;
    public final LinearLayout activityTitleLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout songListLayout;
    public final UserFollowImageButton addUser;
    public final ColorfulTabStripItem answer;
    public final View answerLine;
    public final TextView answerPrice;
    public final RelativeLayout answerPriceLayout;
    public final FrameLayout answersLayout;
    public final RelativeLayout bannerLayout;
    public final TextView blockTv;
    public final ImageView btnPersonSettings;
    public final ImageView btnShare;
    public final LinearLayout bubbleLayout;
    public final RoundAngleImageView coverPic;
    public final RelativeLayout contentContainer;
    public final RoundImageView fan1;
    public final RoundImageView fan2;
    public final RoundImageView fan3;
    public final LinearLayout fansContainer;
    public final LinearLayout fansLayout;
    public final LinearLayout fansRanking;
    public final TextView fansTv;
    public final LinearLayout fitTopic;
    public final LinearLayout focusLayout;
    public final TextView focusTv;
    public final ImageView goBackIv;
    public final TextView hotTv;
    public final ImageView ivBanner;
    public final RoundImageView ivHeader;
    public final ImageView ivNotifySetting;
    public final TextView listenMsg;
    public final LinearLayout listenNumLayout;
    public final TextView listenSumTv;
    public final FrameLayout liveMark;
    public final RelativeLayout mainContainer;
    public final TextView musicMore;
    public final LinearLayout myVoiceLayout;
    public final LinearLayout newHotLayout;
    public final TextView newTv;
    public final TextView noFansRanking;
    public final TextView payTips;
    public final ImageView playIcon;
    public final ImageView playVoice;
    public final TextView podcastListenCount;
    public final TextView podcastMore;
    public final TextView podcastName;
    public final TextView podcastNum;
    public final TextView podcastTime;
    public final TextView podcastTitle;
    public final LinearLayout podcastTitleLayout;
    public final ImageView priceArrow;
    public final TextView priceText;
    public final PullToRefreshLayout pullToRefresh;
    public final ColorfulTabStripItem question;
    public final TextView questionUser;
    public final TextView recordMsg;
    public final PullableRecyclerView recyclerView;
    private final RelativeLayout pageRootLayout;
    /**
     * The four placeholder_line includes and the separate_line include fill slots 5 to 9; the
     * static block decides which container holds each.
     */
    public final PlaceholderLineBinding placeholderLine1;
    public final PlaceholderLineBinding placeholderLine2;
    private final PlaceholderLineBinding placeholderLine3;
    private final PlaceholderLineBinding placeholderLine4;
    private final SeparateLineBinding includedSeparateLine;
    public final ScrollableLayout scrollableLayout;
    public final View separateLine;
    public final ImageView sexMark;
    public final ExpandableTextView signature;
    public final LinearLayout headerLayout;
    public final HorizontalRecyclerView songListRecyclerView;
    public final TextView songListTitle;
    public final FadingSpView spOne;
    public final LinearLayout spRankLayout;
    public final FadingSpView spThree;
    public final FadingSpView spTwo;
    /**
     * Wraps the ViewStub found at slot 29; the layout it inflates, and any binding for that
     * layout, exist only after the stub is inflated.
     */
    public final ViewStubProxy stubBlocked;
    public final LinearLayout tagLayout;
    public final ImageView titleAuthMark;
    public final LinearLayout titleLayout;
    public final TextView tvLikeCount;
    public final TextView tvNick;
    public final TextView tvShrink;
    public final TextView tvTopicCount;
    public final TextView tvTopicTitle;
    public final TextView tvTopicTitle2;
    public final TextView tvTopicTitle3;
    /**
     * Slot 1, a tagged container; the root itself is the private pageRootLayout at slot 0.
     */
    public final LinearLayout rootLayout;
    public final TextView userNickTitle;
    public final ProgressBar voiceLoading;
    public final TextView webPage;

    public ActivityPersonPageBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the local observable field count handed to the superclass; since onFieldChange
        // always returns false, no field change ever starts a rebind.
        super(bindingComponent, root, 2);
        // Walks the view tree once and fills 90 slots; views and includes the layout lacks are
        // left null.
        Object[] bindings = mapBindings(bindingComponent, root, 90, sIncludes, sViewsWithIds);
        // Fields are filled in declaration order, not slot order; each cast must match the view
        // class the layout declares at that slot, or construction fails with ClassCastException.
        this.activityTitleLayout = (LinearLayout) bindings[82];
        this.contentLayout = (LinearLayout) bindings[89];
        this.songListLayout = (LinearLayout) bindings[88];
        this.addUser = (UserFollowImageButton) bindings[15];
        this.answer = (ColorfulTabStripItem) bindings[72];
        this.answerLine = (View) bindings[73];
        this.answerPrice = (TextView) bindings[54];
        this.answerPriceLayout = (RelativeLayout) bindings[52];
        this.answersLayout = (FrameLayout) bindings[79];
        this.bannerLayout = (RelativeLayout) bindings[12];
        this.blockTv = (TextView) bindings[16];
        this.btnPersonSettings = (ImageView) bindings[18];
        this.btnShare = (ImageView) bindings[86];
        this.bubbleLayout = (LinearLayout) bindings[45];
        this.coverPic = (RoundAngleImageView) bindings[64];
        this.fan1 = (RoundImageView) bindings[36];
        this.fan2 = (RoundImageView) bindings[37];
        this.fan3 = (RoundImageView) bindings[38];
        this.fansContainer = (LinearLayout) bindings[35];
        this.fansLayout = (LinearLayout) bindings[24];
        this.fansRanking = (LinearLayout) bindings[34];
        this.fansTv = (TextView) bindings[25];
        this.fitTopic = (LinearLayout) bindings[57];
        this.focusLayout = (LinearLayout) bindings[22];
        this.focusTv = (TextView) bindings[23];
        this.goBackIv = (ImageView) bindings[83];
        this.hotTv = (TextView) bindings[78];
        this.ivBanner = (ImageView) bindings[13];
        this.ivHeader = (RoundImageView) bindings[14];
        this.ivNotifySetting = (ImageView) bindings[17];
        this.listenMsg = (TextView) bindings[28];
        this.listenNumLayout = (LinearLayout) bindings[26];
        this.listenSumTv = (TextView) bindings[27];
        this.liveMark = (FrameLayout) bindings[40];
        this.pageRootLayout = (RelativeLayout) bindings[0];
        // Slot 0 is the root passed in; clearing its tag removes the layout marker bind() checks,
        // so a second bind() on the same root throws.
        this.pageRootLayout.setTag(null);
        this.includedSeparateLine = (SeparateLineBinding) bindings[9];
        // Registers the include as a child of this binding, so a rebind the include requests is
        // handed up to this one instead of being scheduled by the include.
        setContainedBinding(this.includedSeparateLine);
        this.placeholderLine3 = (PlaceholderLineBinding) bindings[7];
        setContainedBinding(this.placeholderLine3);
        this.placeholderLine4 = (PlaceholderLineBinding) bindings[8];
        setContainedBinding(this.placeholderLine4);
        this.musicMore = (TextView) bindings[70];
        this.myVoiceLayout = (LinearLayout) bindings[44];
        this.newHotLayout = (LinearLayout) bindings[76];
        this.newTv = (TextView) bindings[77];
        this.noFansRanking = (TextView) bindings[39];
        this.payTips = (TextView) bindings[47];
        this.playIcon = (ImageView) bindings[46];
        this.playVoice = (ImageView) bindings[48];
        this.contentContainer = (RelativeLayout) bindings[3];
        // Slots 1 to 4 are containers absent from sViewsWithIds, located by their binding tags;
        // those tags are cleared as for the root, and each of these views must exist, since setTag
        // on a null field throws NullPointerException.
        this.contentContainer.setTag(null);
        this.placeholderLine2 = (PlaceholderLineBinding) bindings[6];
        setContainedBinding(this.placeholderLine2);
        this.podcastListenCount = (TextView) bindings[68];
        this.podcastMore = (TextView) bindings[63];
        this.podcastName = (TextView) bindings[66];
        this.podcastNum = (TextView) bindings[62];
        this.podcastTime = (TextView) bindings[67];
        this.podcastTitle = (TextView) bindings[65];
        this.podcastTitleLayout = (LinearLayout) bindings[61];
        this.priceArrow = (ImageView) bindings[55];
        this.priceText = (TextView) bindings[53];
        this.pullToRefresh = (PullToRefreshLayout) bindings[80];
        this.question = (ColorfulTabStripItem) bindings[74];
        this.questionUser = (TextView) bindings[75];
        this.recordMsg = (TextView) bindings[50];
        this.recyclerView = (PullableRecyclerView) bindings[81];
        this.mainContainer = (RelativeLayout) bindings[2];
        this.mainContainer.setTag(null);
        this.scrollableLayout = (ScrollableLayout) bindings[10];
        this.separateLine = (View) bindings[87];
        this.sexMark = (ImageView) bindings[20];
        this.signature = (ExpandableTextView) bindings[41];
        this.headerLayout = (LinearLayout) bindings[4];
        this.headerLayout.setTag(null);
        this.songListRecyclerView = (HorizontalRecyclerView) bindings[71];
        this.songListTitle = (TextView) bindings[69];
        this.spOne = (FadingSpView) bindings[31];
        this.spRankLayout = (LinearLayout) bindings[30];
        this.spThree = (FadingSpView) bindings[33];
        this.spTwo = (FadingSpView) bindings[32];
        // Wrapping gives a stable handle, since inflation replaces the ViewStub in the view tree
        // with the inflated view.
        this.stubBlocked = new ViewStubProxy((ViewStub) bindings[29]);
        // Lets the proxy bind whatever the stub inflates using this binding's
        // DataBindingComponent.
        this.stubBlocked.setContainingBinding(this);
        this.tagLayout = (LinearLayout) bindings[21];
        this.titleAuthMark = (ImageView) bindings[85];
        this.titleLayout = (LinearLayout) bindings[11];
        this.placeholderLine1 = (PlaceholderLineBinding) bindings[5];
        setContainedBinding(this.placeholderLine1);
        this.tvLikeCount = (TextView) bindings[51];
        this.tvNick = (TextView) bindings[19];
        this.tvShrink = (TextView) bindings[42];
        this.tvTopicCount = (TextView) bindings[56];
        this.tvTopicTitle = (TextView) bindings[58];
        this.tvTopicTitle2 = (TextView) bindings[59];
        this.tvTopicTitle3 = (TextView) bindings[60];
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.userNickTitle = (TextView) bindings[84];
        this.voiceLoading = (ProgressBar) bindings[49];
        this.webPage = (TextView) bindings[43];
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Must come last: invalidateAll dereferences all five include fields, so a layout missing
        // any include makes construction throw NullPointerException here.
        invalidateAll();
    }

    static {
        // Each call gives the parent's slot, the included layout names, the slots their bindings
        // take and their layout ids; here slot 3 (contentContainer) holds one placeholder_line
        // whose binding fills slot 6, which the constructor stores as placeholderLine2.
        sIncludes.setIncludes(3, new String[]{"placeholder_line"}, new int[]{6}, new int[]{R.layout.placeholder_line});
        // Slot 2 (mainContainer) holds the placeholder_line that becomes placeholderLine1 at slot
        // 5.
        sIncludes.setIncludes(2, new String[]{"placeholder_line"}, new int[]{5}, new int[]{R.layout.placeholder_line});
        // Two includes of the same layout under slot 4 (headerLayout) take slots 7 and 8, which
        // become placeholderLine3 and placeholderLine4.
        sIncludes.setIncludes(4, new String[]{"placeholder_line", "placeholder_line"}, new int[]{7, 8}, new int[]{R.layout.placeholder_line, R.layout.placeholder_line});
        // The separate_line include under slot 1 (rootLayout) takes slot 9, stored as
        // includedSeparateLine.
        sIncludes.setIncludes(1, new String[]{"separate_line"}, new int[]{9}, new int[]{R.layout.separate_line});
        // Id-only views take consecutive slots 10 to 89; the highest, 89, is why both counts of 90
        // are used, so a new view needs slot 90 and both counts raised, or its slot falls outside
        // the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollableLayout, 10);
        // Field names need not follow ids: title_ll fills titleLayout and focus_ly fills
        // focusLayout, tied together only by the slot number.
        sViewsWithIds.put(R.id.title_ll, 11);
        sViewsWithIds.put(R.id.banner_layout, 12);
        sViewsWithIds.put(R.id.iv_banner, 13);
        sViewsWithIds.put(R.id.iv_header, 14);
        sViewsWithIds.put(R.id.add_user, 15);
        sViewsWithIds.put(R.id.block_tv, 16);
        sViewsWithIds.put(R.id.iv_notify_setting, 17);
        sViewsWithIds.put(R.id.btn_person_settings, 18);
        sViewsWithIds.put(R.id.tv_nick, 19);
        sViewsWithIds.put(R.id.sex_mark, 20);
        sViewsWithIds.put(R.id.tag_layout, 21);
        sViewsWithIds.put(R.id.focus_ly, 22);
        sViewsWithIds.put(R.id.focus_tv, 23);
        sViewsWithIds.put(R.id.fans_ly, 24);
        sViewsWithIds.put(R.id.fans_tv, 25);
        sViewsWithIds.put(R.id.listen_num_ly, 26);
        sViewsWithIds.put(R.id.listen_sum_tv, 27);
        sViewsWithIds.put(R.id.listen_msg, 28);
        // The stub's slot; the constructor wraps this ViewStub in stubBlocked rather than exposing
        // it directly.
        sViewsWithIds.put(R.id.stub_blocked, 29);
        sViewsWithIds.put(R.id.sp_rank_layout, 30);
        sViewsWithIds.put(R.id.sp_one, 31);
        sViewsWithIds.put(R.id.sp_two, 32);
        sViewsWithIds.put(R.id.sp_three, 33);
        sViewsWithIds.put(R.id.fans_ranking, 34);
        sViewsWithIds.put(R.id.fans_container, 35);
        sViewsWithIds.put(R.id.fan1, 36);
        sViewsWithIds.put(R.id.fan2, 37);
        sViewsWithIds.put(R.id.fan3, 38);
        sViewsWithIds.put(R.id.no_fans_ranking, 39);
        sViewsWithIds.put(R.id.live_mark, 40);
        sViewsWithIds.put(R.id.signature, 41);
        sViewsWithIds.put(R.id.tv_shrink, 42);
        sViewsWithIds.put(R.id.web_page, 43);
        sViewsWithIds.put(R.id.my_voice_layout, 44);
        sViewsWithIds.put(R.id.bubble_layout, 45);
        sViewsWithIds.put(R.id.play_icon, 46);
        sViewsWithIds.put(R.id.pay_tips, 47);
        sViewsWithIds.put(R.id.play_voice, 48);
        sViewsWithIds.put(R.id.voice_loading, 49);
        sViewsWithIds.put(R.id.record_msg, 50);
        sViewsWithIds.put(R.id.tv_like_count, 51);
        sViewsWithIds.put(R.id.answer_price_layout, 52);
        sViewsWithIds.put(R.id.price_text, 53);
        sViewsWithIds.put(R.id.answer_price, 54);
        sViewsWithIds.put(R.id.price_arrow, 55);
        sViewsWithIds.put(R.id.tv_topic_count, 56);
        sViewsWithIds.put(R.id.fit_topic, 57);
        sViewsWithIds.put(R.id.tv_topic_title, 58);
        sViewsWithIds.put(R.id.tv_topic_title_2, 59);
        sViewsWithIds.put(R.id.tv_topic_title_3, 60);
        sViewsWithIds.put(R.id.podcast_title_layout, 61);
        sViewsWithIds.put(R.id.podcast_num, 62);
        sViewsWithIds.put(R.id.podcast_more, 63);
        sViewsWithIds.put(R.id.cover_pic, 64);
        sViewsWithIds.put(R.id.podcast_title, 65);
        sViewsWithIds.put(R.id.podcast_name, 66);
        sViewsWithIds.put(R.id.podcast_time, 67);
        sViewsWithIds.put(R.id.podcast_listen_count, 68);
        sViewsWithIds.put(R.id.song_list_title, 69);
        sViewsWithIds.put(R.id.music_more, 70);
        sViewsWithIds.put(R.id.song_list_recycler_view, 71);
        sViewsWithIds.put(R.id.answer, 72);
        sViewsWithIds.put(R.id.answer_line, 73);
        sViewsWithIds.put(R.id.question, 74);
        sViewsWithIds.put(R.id.question_user, 75);
        sViewsWithIds.put(R.id.new_hot_layout, 76);
        sViewsWithIds.put(R.id.new_tv, 77);
        sViewsWithIds.put(R.id.hot_tv, 78);
        sViewsWithIds.put(R.id.answers_layout, 79);
        sViewsWithIds.put(R.id.pull_to_refresh, 80);
        sViewsWithIds.put(R.id.recyclerView, 81);
        sViewsWithIds.put(R.id.activity_title_layout, 82);
        sViewsWithIds.put(R.id.go_back_iv, 83);
        sViewsWithIds.put(R.id.userNick_title, 84);
        sViewsWithIds.put(R.id.title_auth_mark, 85);
        sViewsWithIds.put(R.id.btn_share, 86);
        sViewsWithIds.put(R.id.separate_line, 87);
        sViewsWithIds.put(R.id.song_list_layout, 88);
        sViewsWithIds.put(R.id.content_layout, 89);
    }

    /**
     * Marks this binding fully dirty, cascades the same to every include, then schedules one
     * rebind pass; requestRebind posts the pass rather than running executeBindings inline.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is 1 << 2, the first bit above the two local-field bits passed to the superclass;
            // only its being nonzero matters, since executeBindings never tests single bits.
            this.dirtyFlags = 4L;
        }
        // Runs outside the synchronized block, so this binding's monitor is not held while the
        // includes invalidate themselves.
        this.placeholderLine1.invalidateAll();
        this.placeholderLine2.invalidateAll();
        this.placeholderLine3.invalidateAll();
        this.placeholderLine4.invalidateAll();
        this.includedSeparateLine.invalidateAll();
        requestRebind();
    }

    /**
     * Reads its own flags under the lock and releases it before asking the includes; a nonzero
     * flag answers true at once, before any include is queried.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included layout also counts.
        if (this.placeholderLine1.hasPendingBindings() || this.placeholderLine2.hasPendingBindings()
                || this.placeholderLine3.hasPendingBindings() || this.placeholderLine4.hasPendingBindings()
                || this.includedSeparateLine.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding's flags are 0 and all five includes report no work.
        return false;
    }

    /**
     * Accepts any variable id and value, stores nothing and always reports true; no view here
     * takes a bound variable.
     */
    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    /**
     * Always false, so no observed field change marks this binding dirty; only invalidateAll sets
     * its flags.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and zeroes dirtyFlags under the lock, then runs the pending bindings of each
     * include in declaration order and last the stub's; zeroing is what lets hasPendingBindings
     * drop back to false once the includes are done.
     */
    @Override
    protected void executeBindings() {
        // The snapshot is not read again; no view in this layout takes a computed value.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.placeholderLine1);
        executeBindingsOn(this.placeholderLine2);
        executeBindingsOn(this.placeholderLine3);
        executeBindingsOn(this.placeholderLine4);
        executeBindingsOn(this.includedSeparateLine);
        // The proxy has no binding until its stub has been inflated, so the stub is skipped before
        // then.
        if (this.stubBlocked.getBinding() != null) {
            executeBindingsOn(this.stubBlocked.getBinding());
        }
    }

    /**
     * The view must be the root of an inflated activity_person_page layout still carrying its
     * layout tag; any other view, or a root already bound once, throws a RuntimeException naming
     * the tag it found.
     */
    public static ActivityPersonPageBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_person_page_0".equals(view.getTag())) {
            return new ActivityPersonPageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
