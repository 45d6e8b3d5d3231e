/*
 * Builds a grouped, preselected list of recommended users from the server's tag groups and follows
 * the chosen ones in one request. load fetches the groups and hands them to showUsers, which
 * flattens them into rows plus a per-tag FollowSection map for FollowAdapter. The adapter reports
 * selection counts and per-group select-all state back through the two listener interfaces. A
 * header pinned above the RecyclerView is rewritten on every scroll to show the group of the first
 * visible row, and it drives that group's select-all. The Listener hears either that users were
 * followed or that the chooser was skipped, and release passes cleanup on to the adapter.
 */
package com.alredor.lispon.ui.follow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.RecommendUserChooseBinding;
import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.TagUsers;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.FollowEvent;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommended-user chooser of ui_recommend_user_choose, shown by the main screen after the tag
 * guide and by the follow page when it has nothing to show: the users of the chosen tags, grouped
 * under their tag, all selected at first, each group with a select-all header that sticks to the
 * top of the list. The choose button follows the selected users in one request.
 */
public class RecommendUserChooser implements FollowAdapter.CountListener, FollowAdapter.FollowStateListener {

    public interface Listener {
        /**
         * The selected users were followed on the server.
         */
        void onUsersFollowed(List<User> users);

        /**
         * The user left the chooser without following anyone, or there was no one to choose.
         */
        void onSkipped();
    }

    private final RecommendUserChooseBinding binding;
    private final FollowAdapter adapter;
    private final Listener listener;
    /**
     * True from sending the follow request until its callback arrives; followSelected returns
     * early while it is set, so repeated taps on the choose button send no second request.
     */
    private boolean following;

    public RecommendUserChooser(RecommendUserChooseBinding binding, Listener listener) {
        this.binding = binding;
        this.listener = listener;
        adapter = new FollowAdapter(binding.getRoot().getContext());
        adapter.setCountListener(this);
        adapter.setStateListener(this);
        binding.mainRv.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        binding.mainRv.setAdapter(adapter);
        // Each scroll step re-reads the first visible row, so the header switches groups as a new
        // tag reaches the top.
        binding.mainRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateStickyHead();
            }
        });
        binding.stickyHead.selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header stands for the group under it, whose name it shows.
                String tag = binding.stickyHead.stickyTag.getText().toString();
                // Flips the header's own state first, then applies the same value to every row of
                // that tag's group in the adapter.
                boolean selectAll = !binding.stickyHead.selectAllTv.getSelectAll();
                binding.stickyHead.selectAllTv.setSelectAll(selectAll);
                adapter.selectAll(tag, selectAll);
            }
        });
        binding.gotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUserChooser.this.listener.onSkipped();
            }
        });
        binding.userChoosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followSelected();
            }
        });
        // Until showUsers has rows, the header stays hidden and the choose button stays disabled.
        binding.stickyHead.getRoot().setVisibility(View.INVISIBLE);
        binding.userChoosed.setEnabled(false);
    }

    /**
     * Asks the server for the users of the given tags, a comma list of tag ids. No tags, no users,
     * or a failed request end the chooser as skipped.
     */
    public void load(String tagIds) {
        // Any onResult call, whatever its code, ends the chooser as skipped.
        RemoteApi.getTagRecommendUsers(tagIds, new DataCallbacks.TagUsersListCallback() {
            @Override
            public void onSuccess(List<TagUsers> list) {
                showUsers(list);
            }

            @Override
            public void onResult(int code) {
                listener.onSkipped();
            }
        });
    }

    /**
     * Flattens the groups into one row list in server order. Example: groups A (3 users), B (0
     * users) and C (2 users) give rows A,A,A,C,C, with section A starting at 0 with total 3 and
     * section C starting at 3 with total 2.
     */
    void showUsers(List<TagUsers> list) {
        List<FollowUserTag> rows = new ArrayList<>();
        // LinkedHashMap keeps the sections in the order their rows were added, keyed by tag text.
        Map<String, FollowSection> sections = new LinkedHashMap<>();
        if (list != null) {
            for (TagUsers tagUsers : list) {
                // A group with a repeated tag text is skipped as a whole, because each title maps
                // to exactly one contiguous run of rows described by its start index and count.
                if (tagUsers.tag == null || tagUsers.users == null || tagUsers.users.isEmpty()
                        || sections.containsKey(tagUsers.tag.content)) {
                    continue;
                }
                // A group's rows sit together, starting at the index kept in unreadCount, which
                // FollowAdapter.selectAll walks from.
                FollowSection section = new FollowSection();
                section.title = tagUsers.tag.content;
                section.unreadCount = rows.size();
                section.totalCount = tagUsers.users.size();
                section.users.addAll(tagUsers.users);
                sections.put(section.title, section);
                for (User user : tagUsers.users) {
                    FollowUserTag row = new FollowUserTag();
                    row.user = user;
                    row.tag = tagUsers.tag;
                    rows.add(row);
                }
            }
        }
        // When there is nothing to choose, the host is told at once and the list is never filled.
        if (rows.isEmpty()) {
            listener.onSkipped();
            return;
        }
        adapter.setData(rows, sections);
        // Every row starts counted as selected, so the choose button is enabled with the full row
        // count.
        onSelectedCountChanged(rows.size());
        binding.stickyHead.getRoot().setVisibility(View.VISIBLE);
        // Fills the header right away, since no scroll event arrives until the user moves the
        // list.
        updateStickyHead();
    }

    /**
     * Shows the group of the first visible row in the sticky header.
     */
    private void updateStickyHead() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.mainRv.getLayoutManager();
        // NO_POSITION comes before the first layout pass, so the first row is used instead; an
        // index past the data, as with an empty adapter, leaves the header unchanged.
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            first = 0;
        }
        if (first >= adapter.getItemCount()) {
            return;
        }
        // The cast and the tag access hold because showUsers builds every row as a FollowUserTag
        // with a non-null tag.
        String tag = ((FollowUserTag) adapter.getItem(first)).tag.content;
        binding.stickyHead.stickyTag.setText(tag);
        binding.stickyHead.selectAllTv.setSelectAll(adapter.isAllSelected(tag));
    }

    @Override
    public void onSelectedCountChanged(int count) {
        binding.userChoosed.setEnabled(count > 0);
    }

    @Override
    public void onSelectAllChanged(String tag, boolean isSelectAll) {
        // Only the group currently in the header is updated here; other groups pick up their state
        // from isAllSelected when they scroll to the top.
        if (tag.equals(binding.stickyHead.stickyTag.getText().toString())) {
            binding.stickyHead.selectAllTv.setSelectAll(isSelectAll);
        }
    }

    /**
     * Follows every selected user once, however many of the chosen tags he is under.
     */
    private void followSelected() {
        // If the user is not logged in, the account screen opens and nothing is sent; the user
        // taps again after signing in.
        if (!AccountManager.isLoggedIn()) {
            AccountManagerActivity.start(binding.getRoot().getContext());
            return;
        }
        if (following) {
            return;
        }
        final List<User> users = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        // The same user can be selected under several tags, so a linear scan keeps only the first
        // occurrence of each id. Example: selections 7 (tag A), 9, 7 (tag B) give users [7, 9] and
        // ids "7,9".
        for (User user : adapter.getSelectedUsers()) {
            boolean listed = false;
            for (User u : users) {
                listed |= u.id == user.id;
            }
            if (!listed) {
                users.add(user);
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(user.id);
            }
        }
        if (users.isEmpty()) {
            return;
        }
        // Set before the request so that taps during it are ignored; the callback clears it
        // whether or not the request succeeded.
        following = true;
        RemoteApi.followUsers(ids.toString(), new LegacyCallback<LspResponse>() {
            @Override
            public void onCallback(LspResponse response) {
                following = false;
                // On success, each user is marked followed and one FollowEvent per user is posted,
                // and then the host gets the deduplicated list. On failure, a network toast shows
                // and the chooser stays open for another try.
                if (response != null && response.isSuccess()) {
                    for (Iterator<User> it = users.iterator(); it.hasNext(); ) {
                        User user = it.next();
                        user.followed = true;
                        EventBus.getDefault().post(new FollowEvent(true, user.id));
                    }
                    listener.onUsersFollowed(users);
                } else {
                    ToastUtil.showResId(R.string.no_network_toast);
                }
            }
        });
    }

    /**
     * The chooser holds nothing else to free, so it only passes the release on to the adapter.
     */
    public void release() {
        adapter.release();
    }
}
