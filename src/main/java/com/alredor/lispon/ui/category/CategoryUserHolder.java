/*
 * Shows a horizontal strip of recommended users with a loading view that the adapter shows while
 * more users can be fetched. bindData reads CategoryActivity's isHasMore to re-attach and show or
 * hide that view, then either replaces the adapter's list or appends only its new tail. When the
 * host context implements OnToggleListener it receives the adapter's load-more callback. Tapping a
 * user opens their profile page, and the more label opens UserActivity with this holder's type.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.CategoryRecommendUsersBinding;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.home.callback.OnToggleListener;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class CategoryUserHolder extends BaseAdapter2.ViewHolder<CategoryRecommendUsersBinding, Object> {
    private UserAdapter adapter;
    /**
     * One loading view per holder, reused across binds; a null parent means it is currently
     * detached.
     */
    private View loadingView;
    private int itemSize;
    private int type;

    CategoryUserHolder(View view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        adapter = new UserAdapter(itemView.getContext());
        // Inflated without a parent, so its size comes from setTopView rather than the layout's
        // root params.
        loadingView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.load_loading_layout, null, false);
        // 120dp in pixels, used as both width and height of the loading view; 360px at density 3.
        itemSize = AppUtils.dpToPx(120.0F);
        adapter.setTopView(loadingView, itemSize, itemSize);
        // Without this interface on the context no load-more callback is set.
        if (itemView.getContext() instanceof OnToggleListener) {
            OnToggleListener listener = (OnToggleListener) itemView.getContext();
            adapter.setLoadMoreListener(listener);
        }

        binding.recommendUsersRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), OrientationHelper.HORIZONTAL, false));
        binding.recommendUsersRv.setAdapter(adapter);
        binding.recommendUsersRv.setHasFixedSize(true);
        binding.recommendUsersRv.addItemDecoration(new HorizontalSpacingDecoration());
        AppUtils.expandClickArea(binding.moreTv, 48);
        binding.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivity.start(v.getContext(), type);
                // The same event name is recorded for every type.
                StatisticHelper2.recordOnce("action_click_music_hot");
            }
        });
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof List) {
            List<User> userList = (List<User>) data;
            if (itemView.getContext() instanceof CategoryActivity) {
                CategoryActivity activity = (CategoryActivity) itemView.getContext();
                // Re-registers the loading view only when more pages exist and it is detached, so
                // an attached view is never handed over again.
                if (activity.isHasMore() && loadingView.getParent() == null) {
                    //显示Loading
                    adapter.setTopView(loadingView, itemSize, itemSize);
                }
                // Hides the loading view when the activity reports no more pages.
                adapter.setLoadMoreVisible(activity.isHasMore());
            }
            // Replace when the new list is empty, when the adapter is empty, or when it already
            // holds at least as many users; otherwise append only the tail. With 10 held and 25
            // passed, items 10 to 24 are appended, which assumes the new list starts with the
            // users already shown.
            if (userList.isEmpty() || adapter.getDataCount() >= userList.size() || adapter.getDataCount() <= 0) {
                adapter.replaceData(userList);
            } else {
                adapter.appendData(userList.subList(adapter.getDataCount(), userList.size()));
            }
            // Hide the loading view once it is already visible as the last item
            binding.recommendUsersRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.recommendUsersRv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recommendUsersRv.getLayoutManager();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        if (lastPosition != RecyclerView.NO_POSITION) {
                            View lastView = layoutManager.findViewByPosition(lastPosition);
                            // Only a last visible view that directly contains the loading view
                            // counts.
                            if (lastView instanceof ViewGroup && ((ViewGroup) lastView).indexOfChild(loadingView) != -1) {
                                adapter.setLoadMoreVisible(false);
                            }
                        }
                    }
                }
            }, 50);
        }
    }

    public static final class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing = AppUtils.dpToPx(12.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The first user gets a 16dp left margin and the others 12dp; every item has half of
            // 12dp on its right, so neighbours sit 18dp apart (6 + 12).
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = AppUtils.dpToPx(16.0F);
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            }
        }
    }

    private static final class UserAdapter extends BaseItemAdapter<User> {

        public UserAdapter(Context context) {
            super(context, null, true);
            setItemClickListener(new OnItemChildActionListener() {
                @Override
                public void onItemChildAction(ItemViewHolder holder, Object data, int position) {
                    onUserClick(holder, (User) data, position);
                }

                public void onUserClick(ItemViewHolder holder, User data, int position) {
                    // Opens the profile page for the tapped user's id.
                    PersonPageActivity.start(UserAdapter.this.context, data.id);
                }
            });
        }

        @Override
        protected void bindItem(ItemViewHolder holder, User data, int position) {
            if (GlideWrap.getGlide(context) != null) {
                ImageView imageView = (ImageView) holder.getView(R.id.user_avatar);
                GlideWrap.getGlide(context).load(data.portrait).placeholder(R.drawable.avatar_default_ic).into(imageView);
            }
            holder.setText(R.id.username_tv, data.userNick);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.category_recommend_user_item;
        }
    }

}
