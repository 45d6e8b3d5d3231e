/*
 * Shows recommended users as one row of an outer list, holding a horizontal RecyclerView of
 * avatars and nicknames. onViewHolderCreated builds the inner adapter, spacing decoration and
 * horizontal layout once per holder. bindData then replaces the inner list with the bound users,
 * and a tap opens that user's profile page by id. The "more" link opens UserActivity with argument
 * 2 and records the action_click_asmr_all_user statistic through recordOnce. Data that is not a
 * list, or is empty, hides the section with INVISIBLE.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.AsmrRecommendUsersBinding;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class RecommendUserSectionHolder extends BaseAdapter2.ViewHolder<AsmrRecommendUsersBinding,
        Object> {

    /**
     * Created in onViewHolderCreated and used without a null check in bindData, so that setup must
     * run first.
     */
    private RecommendUserListAdapter userAdapter;

    public RecommendUserSectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        userAdapter = new RecommendUserListAdapter(itemView.getContext());
        binding.recommendUsersRv.setAdapter(userAdapter);
        binding.recommendUsersRv.setHasFixedSize(true);
        // Added once per holder; adding it on every bind would stack the offsets.
        binding.recommendUsersRv.addItemDecoration(new UserListItemDecoration());
        binding.recommendUsersRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        binding.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActivity.start(itemView.getContext(), 2);
                StatisticHelper2.recordOnce("action_click_asmr_all_user");
            }
        });
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof List<?>) {
            // This unchecked cast trusts that the list holds User entries; the click listener
            // casts each item again.
            userAdapter.replaceData((List<User>) data);
            userAdapter.setItemClickListener(new OnItemChildActionListener() {
                @Override
                public void onItemChildAction(ItemViewHolder viewHolder, Object data, int position) {
                    openUserPage(viewHolder, (User) data, position);
                }

                private void openUserPage(ItemViewHolder viewHolder, User data, int position) {
                    PersonPageActivity.start(viewHolder.itemView.getContext(), data.id);
                }
            });

            // INVISIBLE keeps the section's height while hiding it.
            if (((List<User>) data).isEmpty()) {
                binding.getRoot().setVisibility(View.INVISIBLE);
            } else {
                binding.getRoot().setVisibility(View.VISIBLE);
            }
        } else {
            binding.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    private static final class UserListItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 12dp is converted to pixels once, when the decoration is created.
         */
        int itemSpacing = AppUtils.dpToPx(12.0f);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Worked offsets: the first avatar gets 16dp on the left and 6dp on the right, and
            // every other avatar gets 12dp left and 6dp right. That leaves an 18dp gap between
            // neighbours.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = AppUtils.dpToPx(16.0f);
                outRect.right = itemSpacing/2;
            } else {
                outRect.left = itemSpacing;
                outRect.right = itemSpacing/2;
            }
        }
    }

    private static final class RecommendUserListAdapter extends BaseItemAdapter<User> {

        public RecommendUserListAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        protected void bindItem(ItemViewHolder viewHolder, User user, int position) {
            if (GlideWrap.getGlide(context) != null) {
                ImageView avatarView = (ImageView) viewHolder.getView(R.id.user_avatar);
                // The placeholder avatar shows while the portrait loads.
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .into(avatarView);
            }

            viewHolder.setText(R.id.username_tv, user.userNick);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.category_recommend_user_item;
        }
    }
}
