/*
 * Shows users as a horizontal strip inside one row of an outer list. The outer holder owns an
 * inner adapter and passes it only a non-empty List whose first element is a SimpleUserInfo. Each
 * inner row loads the portrait through Glide with a default avatar and shows the nickname. Only
 * position 0 gets a 10dp left margin, and tapping a row opens that user's person page.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alredor.lispon.databinding.NewPopTopBinding;
import com.alredor.lispon.databinding.NewPopTopItemBinding;
import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.library.utils.AppUtils;
import com.voice.live.lispon.R;

import java.util.List;

public class TopUsersViewHolder extends BaseAdapter2.ViewHolder<NewPopTopBinding, Object> {

    /**
     * Created once per holder and reused on every bind, with setItems replacing its content.
     */
    private TopUsersAdapter topUsersAdapter;

    public TopUsersViewHolder(View itemView) {
        super(itemView);
        topUsersAdapter = new TopUsersAdapter(itemView.getContext());
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.topRecyview.setLayoutManager(manager);
        binding.topRecyview.setAdapter(topUsersAdapter);
        // Tells the RecyclerView that changes to its content do not alter its own size.
        binding.topRecyview.setHasFixedSize(true);
    }

    @Override
    public void bindData(Object data) {
        // Any other data, including an empty list, leaves the users shown earlier in place.
        if (data instanceof List && !((List) data).isEmpty() && ((List) data).get(0) instanceof SimpleUserInfo) {
            List<SimpleUserInfo> list = (List<SimpleUserInfo>) data;
            topUsersAdapter.setItems(list);
        }
    }


    /**
     * Every inner row is a UserViewHolder of the single view type 0.
     */
    private static final class TopUsersAdapter extends BaseAdapter2 {

        public TopUsersAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.new_pop_top_item, parent, false);
        }

        @Override
        public BaseAdapter2.ViewHolder newViewHolder(View view, int viewType) {
            return createUserHolder(view, viewType);
        }

        public UserViewHolder createUserHolder(View view, int viewType) {
            return new UserViewHolder(view);
        }

        /**
         * Overrides the payload form of the bind so that every bind passes through bindUserHolder.
         * The cast holds because newViewHolder creates only UserViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindUserHolder((UserViewHolder) holder, position, payloads);
        }

        public void bindUserHolder(UserViewHolder holder, int position, List<Object> payloads) {
            // The base bind runs first and the margin is then set from the position, so a recycled
            // view moved away from position 0 loses its margin.
            super.onBindViewHolder(holder, position, payloads);
            holder.applyLeftMargin(position);
        }
    }

    private static class UserViewHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {

        /**
         * Looked up by root_layout inside the binding root, and when it is null applyLeftMargin
         * does nothing.
         */
        private LinearLayout rootLayout;
        private Context context;

        @Override
        public void bindData(Object data) {
            // The data must be a SimpleUserInfo, or the cast throws.
            bindUser((SimpleUserInfo) data);
        }

        public UserViewHolder(View itemView) {
            super(itemView);
            ((NewPopTopItemBinding) binding).getRoot().setOnClickListener(this);
            rootLayout = (LinearLayout) ((NewPopTopItemBinding) binding).getRoot().findViewById(R.id.root_layout);
            context = itemView.getContext();
        }

        public void bindUser(SimpleUserInfo item) {
            // When GlideWrap returns null for this context the portrait load is skipped and the
            // view keeps its previous image, while the nickname is always set.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(item.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .into(((NewPopTopItemBinding) binding).portrait);
            }
            ((NewPopTopItemBinding) binding).userNick.setText(item.userNick);
        }

        public void applyLeftMargin(int position) {
            if (rootLayout != null) {
                // The cast requires root_layout's params to be RecyclerView.LayoutParams.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
                if (rootLayout != null && layoutParams != null) {
                    // Example: the first user gets dpToPx(10) pixels on the left and every later
                    // user gets 0, which also clears a margin left over from an earlier bind.
                    if (position == 0) {
                        layoutParams.leftMargin = AppUtils.dpToPx(10.0F);
                    } else {
                        layoutParams.leftMargin = 0;
                    }
                    rootLayout.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The id of the bound item selects which person page to open.
            SimpleUserInfo info = (SimpleUserInfo) getData();
            PersonPageActivity.start(context, info.id);
        }
    }
}
