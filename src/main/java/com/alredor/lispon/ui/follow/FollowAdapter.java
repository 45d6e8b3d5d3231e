/*
 * Backs a list that can hold four kinds of rows: a header row (stored as null), followed users,
 * tag-grouped recommended user cards, and answer cards. Feed methods replace, append or patch rows
 * and set loadState. isIdle reports that state. For the card rows, selectStates maps each tag's
 * text to a FollowSection holding the chosen users, counts and registered toggle views, and
 * selectedCount keeps a running total across tags. Card binding registers each row's toggles under
 * its tag so that later select or deselect calls can repaint every view still showing that tag.
 * Attaching to a RecyclerView starts a repeating TimelineUpdateTask that release cancels.
 */
package com.alredor.lispon.ui.follow;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.SelectAllTextView;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.databinding.ItemFollowUserHeadBinding;
import com.alredor.lispon.databinding.ItemHomeFollowUserBinding;
import com.alredor.lispon.databinding.ItemRecommendUserBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each row's view type comes from the runtime class of its item, so the header, user and card rows
 * need no extra wrapper objects.
 */
public class FollowAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
    /**
     * Written by the follow button click in UserHolder and never read in this class.
     */
    public static long lastFollowedId = 0;
    // 加载状态，273 为空闲
    private int loadState = 272;
    private FollowStateListener stateListener;
    private CountListener countListener;
    /**
     * Set by setData and cleared by release; isAllSelected and getSelectedUsers treat null as
     * nothing stored, but the other selection helpers read it without a check.
     */
    private Map<String, FollowSection> selectStates;
    /**
     * Starts at the number of card rows passed to setData, then moves by one for each add or
     * remove that actually changes a tag's user list.
     */
    private int selectedCount;
    private LifecycleOwner lifecycleOwner;
    private TimelineUpdateTask exposureTracker;
    /**
     * Kept so release can cancel the repeating task scheduled in onAttachedToRecyclerView.
     */
    private ScheduledFuture refreshTask;
    /**
     * Shared by every holder. Along with currentVoiceUrl, it picks the voice button look while
     * binding, and nothing in this adapter assigns either one.
     */
    public static PlayerState.PlayState playState;
    public static String currentVoiceUrl;


    /**
     * The lifecycle owner is only captured when the context is one, such as an activity; otherwise
     * answer holders receive null.
     */
    public FollowAdapter(Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }
    }

    /**
     * Replaces all rows with card items and takes the caller's map as the live selection state
     * rather than a copy, so later selection changes show up in that map.
     */
    public void setData(List<FollowUserTag> data, Map<String, FollowSection> map) {
        items.clear();
        items.addAll(data);
        this.selectStates = map;
        selectedCount = data.size();
        notifyDataSetChanged();
    }

    /**
     * True only after a call that sets state 273: appendUsers, setUsers, or updateListened or
     * updateSelfUserInfo when the first row is not an answer.
     */
    public boolean isIdle() {
        return loadState == 273;
    }

    /* 标记答案已听 */
    public void updateListened(int id, boolean isListened) {
        // Answer lists are recognised by their first row, and the loop stops at the first answer
        // whose id matches, so a duplicated id updates only its earliest row.
        if (!items.isEmpty() && items.get(0) instanceof RecommendAnswer) {
            loadState = 274;
            for (int i = 0; i < getItemCount(); i++) {
                if (items.get(i) instanceof RecommendAnswer) {
                    RecommendAnswer answer = (RecommendAnswer) items.get(i);
                    if (answer != null && answer.id == id) {
                        answer.listened = isListened;
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            loadState = 273;
        }
    }

    /* 更新本人信息 */
    public void updateSelfUserInfo() {
        // Copies the current account's nick, intro, portrait and voice into the first answer
        // written by that account. The account is fetched again for each answer row scanned.
        if (!items.isEmpty() && items.get(0) instanceof RecommendAnswer) {
            loadState = 274;
            for (int i = 0; i < getItemCount(); i++) {
                if (items.get(i) instanceof RecommendAnswer) {
                    RecommendAnswer answer = (RecommendAnswer) items.get(i);
                    Account userApp = AccountManager.getUser();
                    if (userApp != null && answer != null && userApp.getUid() == answer.aUserId && userApp.userCenter != null) {
                        answer.aUserNick = userApp.userCenter.userNick;
                        answer.aIntroduction = userApp.userCenter.introduction;
                        answer.aUserPortrait = userApp.userCenter.portrait;
                        answer.aVoice = userApp.userCenter.myvoice;
                        answer.aVoiceSeconds = userApp.userCenter.myvoiceLength;
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            loadState = 273;
        }
    }

    /**
     * On REFRESH the rows are replaced; any other action appends. When z is true and the list
     * already starts with an answer, the incoming answers newer than the current top are counted
     * for a toast. For example, a top aTime of 100 and incoming times 120, 110 and 90 give a count
     * of 2.
     */
    public void updateList(List<RecommendAnswer> list, RequestAction requestAction, boolean z) {
        int newNum = 0;
        if (requestAction == RequestAction.REFRESH) {
            if (z && this.items != null && !this.items.isEmpty() && (this.items.get(0) instanceof RecommendAnswer)) {
                long j = ((RecommendAnswer) this.items.get(0)).aTime;
                for (RecommendAnswer recommendAnswer : list) {
                    newNum = recommendAnswer.aTime > j ? newNum + 1 : newNum;
                }
                ToastUtil.showText(newNum > 0 ? context.getString(R.string.recomment_refresh_tips, Integer.valueOf(newNum)) : LisponApp.getInstance().getResources().getString(R.string.refresh_no_tips));
            }
            if (this.items != null) {
                this.items.clear();
                this.items.addAll(list);
            }
        } else if (this.items != null) {
            this.items.addAll(list);
        }
        // Both refresh and append end with a full rebind, since a refresh can change every
        // position.
        loadState = 274;
        notifyDataSetChanged();
    }

    /**
     * Only the appended range is announced. With 10 rows and 5 new users, positions 10 to 14 are
     * inserted. The idle state is set even when the list is empty or null.
     */
    public void appendUsers(List<User> list) {
        if (list != null && !list.isEmpty()) {
            int size = this.items.size();
            this.items.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
        loadState = 273;
    }

    public void setUsers(List<User> list) {
        if (list != null) {
            this.items.clear();
            // The leading null becomes view type 1, the header row. A null list leaves the rows
            // untouched but still marks the adapter idle.
            this.items.add(null);
            this.items.addAll(list);
            notifyDataSetChanged();
        }
        loadState = 273;
    }

    /**
     * The iterator's remove drops every answer by that author without a
     * ConcurrentModificationException. A full rebind follows because the removed positions may be
     * scattered.
     */
    public void removeUserAnswers(long userId) {
        for (Iterator<Object> it = this.items.iterator(); it.hasNext(); ) {
            Object next = it.next();
            if (next instanceof RecommendAnswer) {
                if (((RecommendAnswer) next).aUserId == userId) {
                    it.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every answer with this id, then notifies the adapter passed in rather than this one.
     */
    public void removeAnswer(RecyclerView.Adapter adapter, long id) {
        for (Iterator<Object> it = this.items.iterator(); it.hasNext(); ) {
            Object next = it.next();
            if (next instanceof RecommendAnswer) {
                if (((RecommendAnswer) next).id == id) {
                    it.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        // Order matters: the null check comes first, so the header row never reaches instanceof.
        // Types are 1 for null, 2 for User, 5 for FollowUserTag and 4 for anything else, which
        // gets the answer layout.
        return items.get(i) == null ? 1 : (items.get(i) instanceof User) ? 2 : (items.get(i) instanceof FollowUserTag) ? 5 : 4;
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        // Each layout here must match the holder that newViewHolder builds for the same type,
        // since each holder binds to its own generated binding.
        return viewType == 1 ?
                inflater.inflate(R.layout.item_follow_user_head, viewGroup, false) :
                viewType == 2 ?
                        inflater.inflate(R.layout.item_home_follow_user, viewGroup, false) :
                        viewType == 5 ?
                                inflater.inflate(R.layout.item_recommend_user, viewGroup, false) :
                                inflater.inflate(R.layout.adapter_home_answer_item, viewGroup, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new HeadHolder(view);
        } else if (viewType == 2) {
            return new UserHolder(view);
        } else if (viewType == 5) {
            return new UserCardHolder(view);
        }
        // Type 4 and any type not listed become answer holders, tagged with the follow-answer
        // source string.
        return new AnswerViewHolder(lifecycleOwner, view, "data_from_follow_answer");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only card rows get the grouping and toggle wiring; other holders rely on the base bind
        // alone.
        if (holder instanceof UserCardHolder) {
            final UserCardHolder userCardHolder = (UserCardHolder) holder;
            final FollowUserTag followUserTag = (FollowUserTag) items.get(position);
            // Both toggles are tagged with the tag text before they are registered, because the
            // register methods only accept a view whose tag equals the section key.
            userCardHolder.checkAllView.setTag(followUserTag.tag.content);
            userCardHolder.selectAllView.setTag(followUserTag.tag.content);
            registerSelectAllView(followUserTag.tag.content, userCardHolder.checkAllView);
            registerCheckAllView(followUserTag.tag.content, userCardHolder.selectAllView);
            // The divider shows on the first row and wherever the tag differs from the previous
            // row's tag. The item view tag is 6, 7 or 8 for the first row, a new group's first
            // row, and a continuing row. The neighbour rows are cast to FollowUserTag, so card
            // lists must hold only cards.
            if (position == 0) {
                userCardHolder.dividerView.setVisibility(View.VISIBLE);
                userCardHolder.itemView.setTag(6);
            } else if (!followUserTag.tag.content.equals(((FollowUserTag) items.get(position - 1)).tag.content)) {
                userCardHolder.dividerView.setVisibility(View.VISIBLE);
                userCardHolder.itemView.setTag(7);
            } else {
                userCardHolder.dividerView.setVisibility(View.GONE);
                userCardHolder.itemView.setTag(8);
            }
            // The thin separator shows only when the next row shares this tag. The last row of a
            // group, and the last row of the list, get the bottom line instead.
            if (position + 1 < items.size()) {
                if (followUserTag.tag.content.equals(((FollowUserTag) items.get(position + 1)).tag.content)) {
                    userCardHolder.lineView.setVisibility(View.VISIBLE);
                    userCardHolder.bottomLineView.setVisibility(View.GONE);
                } else {
                    userCardHolder.lineView.setVisibility(View.GONE);
                    userCardHolder.bottomLineView.setVisibility(View.VISIBLE);
                }
            } else {
                userCardHolder.lineView.setVisibility(View.GONE);
                userCardHolder.bottomLineView.setVisibility(View.VISIBLE);
            }

            userCardHolder.itemView.setContentDescription(followUserTag.tag.content);
        }
    }

    /* 判断标签是否全选:{@code true}已经全部被选择；{@code false}未全部选择 */
    public boolean isAllSelected(String tag) {
        // A tag with no map, or no section, counts as fully selected. Otherwise it is full when
        // its chosen users equal totalCount; for example, 3 of 3 returns true and 2 of 3 returns
        // false.
        return selectStates != null && selectStates.get(tag) != null ?
                selectStates.get(tag).users.size() == selectStates.get(tag).totalCount : true;
    }

    /* 全选 */
    public void selectAll(String tag, boolean isSelectAll) {
        // The tag's card rows are taken to sit at positions unreadCount through unreadCount +
        // totalCount - 1. With unreadCount 3 and totalCount 4, rows 3 to 6 are visited, and each
        // must be a FollowUserTag of this tag.
        for (int i = selectStates.get(tag).unreadCount, totalCount = selectStates.get(tag).unreadCount + selectStates.get(tag).totalCount; i < totalCount; i++) {
            if (isSelectAll) {
                addSelectedUser(tag, ((FollowUserTag) getItems().get(i)).user);
            } else {
                removeSelectedUser(tag, ((FollowUserTag) getItems().get(i)).user);
            }
        }
        // After the per-user updates, every registered per-user toggle still tagged with this tag
        // is set to match.
        applySelectAll(tag, isSelectAll);
    }

    /**
     * Returns false and changes nothing for a user already chosen, so repeats do not inflate
     * selectedCount. Selection uses the list's contains, so it depends on how User defines
     * equality.
     */
    private boolean addSelectedUser(String tag, User user) {
        if (isUserSelected(tag, user)) return false;

        selectStates.get(tag).users.add(user);
        selectedCount++;
        if (countListener != null) {
            countListener.onSelectedCountChanged(selectedCount);
        }
        // The header toggles are switched on only at the moment the last user of the tag is added.
        if (selectStates.get(tag).users.size() == selectStates.get(tag).totalCount) {
            applyCheckAll(tag, true);
        }
        return true;
    }

    /**
     * Header toggles clear only when the count drops from full to one short. With totalCount 5,
     * going from 5 to 4 clears them, but going from 4 to 3 does nothing more.
     */
    private boolean removeSelectedUser(String tag, User user) {
        if (isUserSelected(tag, user)) {
            selectStates.get(tag).users.remove(user);
            selectedCount--;
            if (countListener != null) {
                countListener.onSelectedCountChanged(selectedCount);
            }

            if (selectStates.get(tag).users.size() == selectStates.get(tag).totalCount - 1) {
                applyCheckAll(tag, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Throws if the tag has no section in the map, like every helper that reads
     * selectStates.get(tag) directly.
     */
    private boolean isUserSelected(String tag, User user) {
        return selectStates.get(tag).users.contains(user);
    }

    /**
     * Views are added once per tag and are never removed here. Recycled views stay in the list,
     * which is why the apply methods check the view's current tag.
     */
    private void registerSelectAllView(String tag, SelectAllTextView selectAllTextView) {
        if (!selectStates.get(tag).checkedViews.contains(selectAllTextView) && selectAllTextView.getTag().equals(tag)) {

            selectStates.get(tag).checkedViews.add(selectAllTextView);
        }
    }

    /**
     * Walks the list that registerSelectAllView fills, which onBindViewHolder stocks with per-user
     * toggles, skipping any recycled view now tagged with another section.
     */
    private void applySelectAll(String tag, boolean isSelectAll) {
        Iterator<SelectAllTextView> it = selectStates.get(tag).checkedViews.iterator();
        while (it.hasNext()) {
            SelectAllTextView v = it.next();
            if (v.getTag().equals(tag)) {
                v.setSelectAll(isSelectAll);
            }
        }
    }

    /**
     * onBindViewHolder passes each card's header toggle here, so the uncheckedViews list collects
     * header views.
     */
    private void registerCheckAllView(String tag, SelectAllTextView selectAllTextView) {
        if (!selectStates.get(tag).uncheckedViews.contains(selectAllTextView) && selectAllTextView.getTag().equals(tag)) {
            selectStates.get(tag).uncheckedViews.add(selectAllTextView);
        }
    }

    /**
     * Repaints the header toggles still tagged with this section. addSelectedUser and
     * removeSelectedUser call this when a tag becomes full or stops being full.
     */
    private void applyCheckAll(String tag, boolean isSelectAll) {
        Iterator<SelectAllTextView> it = selectStates.get(tag).uncheckedViews.iterator();
        while (it.hasNext()) {
            SelectAllTextView v = it.next();
            if (v.getTag().equals(tag)) {
                v.setSelectAll(isSelectAll);
            }
        }
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public void setStateListener(FollowStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Joins the chosen users of every tag in map order, so a user chosen under two tags appears
     * twice. Returns an empty list once release has cleared the map.
     */
    public List<User> getSelectedUsers() {
        List<User> selectedUsers = new ArrayList<>();
        if (selectStates != null) {
            for (Map.Entry<String, FollowSection> entry : selectStates.entrySet()) {
                selectedUsers.addAll(selectStates.get(entry.getKey()).users);
            }
        }
        return selectedUsers;
    }

    public int getDataSize() {
        return items.size();
    }

    /* 更新关注状态 */
    public void updateFollowState(boolean tag, long uid) {
        for (int i = 0; i < items.size(); i++) {
            // Only User items are checked. The null header row and other rows are passed over.
            // Follower counts move by one in the direction of the new state, and only the first
            // user with a matching uid changes.
            if (!(items.get(i) instanceof User)) continue;
            User user = (User) items.get(i);
            if (user != null && user.id == uid) {
                user.followed = tag;
                if (tag) {
                    user.fansNum++;
                } else {
                    user.fansNum--;
                }
                notifyItemChanged(i);
                return;
            }
        }
    }

    /* 释放界面资源 */
    public void release() {
        // cancel(true) may interrupt a run in progress. The listeners and the map are dropped so
        // this adapter no longer holds them.
        if (refreshTask != null) refreshTask.cancel(true);
        selectStates = null;
        countListener = null;
        stateListener = null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new tracker and schedule are made on each attach, with 10 and 5 seconds as the timing
        // arguments. Only the latest future is kept for release to cancel.
        exposureTracker = new TimelineUpdateTask(recyclerView);
        refreshTask = ThreadUtil.scheduleRepeating(exposureTracker, 10L, 5L, TimeUnit.SECONDS);
    }

    public interface CountListener {
        void onSelectedCountChanged(int count);
    }

    public interface FollowStateListener {
        void onSelectAllChanged(String tag, boolean isSelectAll);
    }

    /**
     * The header row's item is null, so there is nothing to bind.
     */
    private static class HeadHolder extends ViewHolder<ItemFollowUserHeadBinding, Object> {
        public HeadHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Object data) {
        }
    }

    /**
     * Binds a followed-user row from a User item; the context comes from the row's own view.
     */
    private static class UserHolder extends ViewHolder<ItemHomeFollowUserBinding, Object> {

        private Context context;

        public UserHolder(View view) {
            super(view);
            context = view.getContext();
        }

        @Override
        public void bindData(Object data) {
            bindUser((User) data);
        }

        public void bindUser(final User user) {
            // The null check guards bindUser when it is called directly with a null user.
            if (user != null) {
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context).load(user.portrait)
                            .placeholder(R.drawable.avatar_default_ic)
                            .error(R.drawable.avatar_default_ic)
                            .crossFade()
                            .into(binding.portrait);
                }

                binding.mboundView1.setText(user.userNick);

                Drawable drawable = null;
                // Only category 1 users get the badge drawable; every other category binds null,
                // which clears a badge left by a recycled row.
                if (user.category == 1) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.comment_auth);
                }
                binding.setDrawable(drawable);


                String data;
                // 粉丝数、回答数
                data = context.getString(R.string.user_answer_data,
                        user.fansNum,
                        user.dynamicsNum);

                binding.fans.setText(data);
                if (user.introduction.isEmpty()) {
                    binding.introduction.setText(R.string.introduction_default);
                } else {
                    binding.introduction.setText(user.introduction);
                }

                /* 语音播放 */
                if (user.myvoice != null && !user.myvoice.isEmpty()) {
                    // The button shows loading or pause only when this user's voice URL is the one
                    // playing and the shared state is PREPARING or PLAYING; otherwise it shows
                    // start, and a user with no voice gets the disabled look.
                    if (user.myvoice.equals(currentVoiceUrl) &&
                            (playState == PlayerState.PlayState.PREPARING || playState == PlayerState.PlayState.PLAYING)) {
                        if (playState == PlayerState.PlayState.PREPARING) {
                            binding.voicePlayButton.showLoading();
                        } else if (playState == PlayerState.PlayState.PLAYING) {
                            binding.voicePlayButton.showPause();
                        }
                    } else {
                        binding.voicePlayButton.showStart();
                    }
                } else {
                    binding.voicePlayButton.showUnable();
                }

                binding.voicePlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id is narrowed to int for AnswerFactory, and the voice URL is
                        // the playable source.
                        PlayerManager.getInstance().play(AnswerFactory.createAnswer(((int) user.id), user.myvoice));
                    }
                });

                //添加好友
                binding.addUser.setFollowState(user.followed);
                binding.addUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.addUser.onFollowClick(context, user.id);
                        // The id is recorded after the follow button handles the click.
                        lastFollowedId = user.id;
                    }
                });

                // 跳转到个人首页
                binding.mboundView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonPageActivity.start(context, user.id);
                    }
                });
            }
        }


    }

    /**
     * A non-static inner class, so its handlers can reach the adapter's selection state and
     * listeners directly.
     */
    private class UserCardHolder extends ViewHolder<ItemRecommendUserBinding, FollowUserTag> {

        /**
         * These initialisers run after the base constructor returns, so binding must already be
         * set by then.
         */
        protected View dividerView = binding.stickyHead.divider;
        protected TextView contentView = binding.stickyHead.stickyTag;
        protected SelectAllTextView selectAllView = binding.stickyHead.selectAllTv;
        protected SelectAllTextView checkAllView = binding.userCb;
        protected ImageView avatarView = binding.itemUser.portrait;
        protected TextView nickView = binding.itemUser.userNick;
        protected TextView fansNumView = binding.itemUser.fansNum;
        protected TextView dynamicsNumView = binding.itemUser.dynamicsNum;
        protected TextView introView = binding.itemUser.introduction;
        protected View lineView = binding.separateLine;
        protected View bottomLineView = binding.placeholderLine.placeholderLine;

        @Override
        public void bindData(FollowUserTag data) {
            bindFollowUser(data);
        }

        public UserCardHolder(View view) {
            super(view);
            // 点击头像进入个人主页
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads data when clicked, so it opens the user the holder holds at that
                    // moment rather than the one bound when the holder was made.
                    PersonPageActivity.start(v.getContext(), data.user.id);
                }
            });
        }

        public void bindFollowUser(final FollowUserTag item) {
            final String tag = item.tag.content;
            contentView.setText(tag);
            if (GlideWrap.getGlide(FollowAdapter.this.context) != null) {
                GlideWrap.getGlide(FollowAdapter.this.context).load(item.user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(avatarView);
            }
            nickView.setText(item.user.userNick);
            fansNumView.setText(String.valueOf(item.user.fansNum));
            dynamicsNumView.setText(String.valueOf(item.user.dynamicsNum));

            if (item.user.introduction.isEmpty()) {
                introView.setText(R.string.introduction_default);
            } else {
                introView.setText(item.user.introduction);
            }

            // Toggle states are recomputed on every bind, because recycled holders keep the last
            // row's look.
            checkAllView.setSelectAll(isUserSelected(tag, item.user));
            selectAllView.setSelectAll(isAllSelected(tag));

            if (item.user.myvoice != null && !item.user.myvoice.isEmpty()) {
                binding.itemUser.voicePlayButton.showStart();
            } else {
                binding.itemUser.voicePlayButton.showUnable();
            }

            // A per-user toggle change updates this tag's selection, then tells stateListener
            // whether the whole tag is now fully chosen.
            checkAllView.setViewStatusListener(new SelectAllTextView.SelectionStatusListener() {
                @Override
                public void onSelectAllChanged(boolean isSelectAll) {
                    String content = item.tag.content;
                    if (isSelectAll) {
                        addSelectedUser(content, item.user);
                    } else {
                        removeSelectedUser(content, item.user);
                    }
                    if (stateListener != null) {
                        stateListener.onSelectAllChanged(content, isAllSelected(content));
                    }
                }
            });

            selectAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header flips its own state first, then selectAll applies the new value
                    // to the section named by the header text, which bind set to the tag.
                    boolean isSelectAll = selectAllView.getSelectAll();
                    selectAllView.setSelectAll(!isSelectAll);
                    selectAll(contentView.getText().toString(), !isSelectAll);
                }
            });

            /* 语音播放相关操作 */
            if (item.user.myvoice != null && !item.user.myvoice.isEmpty()) {
                if (item.user.myvoice.equals(currentVoiceUrl) &&
                        (playState == PlayerState.PlayState.PREPARING || playState == PlayerState.PlayState.PLAYING)) {
                    if (playState == PlayerState.PlayState.PREPARING) {
                        binding.itemUser.voicePlayButton.showLoading();
                    } else if (playState == PlayerState.PlayState.PLAYING) {
                        binding.itemUser.voicePlayButton.showPause();
                    }
                } else {
                    binding.itemUser.voicePlayButton.showStart();
                }
            } else {
                binding.itemUser.voicePlayButton.showUnable();
            }

            binding.itemUser.voicePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the same way as UserHolder, using the card user's id narrowed to int
                    // and that user's voice URL.
                    PlayerManager.getInstance().play(AnswerFactory.createAnswer(((int) item.user.id), item.user.myvoice));
                }
            });
        }
    }
}
