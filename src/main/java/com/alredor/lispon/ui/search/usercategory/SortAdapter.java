/*
 * Fills the sort popup grid with one cell per SortItem. Each cell's texts come from the item's
 * sortKey, and its highlight comes from the item's selected flag. A tap on a cell forwards the
 * bound item to the adapter's listener through onItemLongClick, which is where UsersActivity
 * handles the choice of sort.
 */
package com.alredor.lispon.ui.search.usercategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.UserSortGridviewItemBinding;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

public class SortAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, SortItem> {

    public SortAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.user_sort_gridview_item, parent, false);
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View v, int viewType) {
        // The listener is captured when the holder is built, so a listener set on the adapter
        // later does not reach holders that already exist.
        return new SortViewHolder(v, listener);
    }

    private static class SortViewHolder extends BaseAdapter2.ViewHolder<UserSortGridviewItemBinding, SortItem> {

        public SortViewHolder(final View itemView, final ItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain clicks are reported through onItemLongClick, with the item currently
                    // bound to this holder and its current adapter position.
                    listener.onItemLongClick(itemView, data, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(SortItem data) {
            bindSort(data);
        }

        public void bindSort(SortItem item) {
            // A key with no case leaves both texts as the previously bound item set them; "rise"
            // is the only key that uses its own message resource.
            switch (item.sortKey) {
                case "sp":
                    binding.sortType.setText(R.string.users_sort_sp);
                    binding.sortMsg.setText(R.string.users_sort_msg);
                    break;
                case "lis":
                    binding.sortType.setText(R.string.users_sort_listen);
                    binding.sortMsg.setText(R.string.users_sort_msg);
                    break;
                case "ans":
                    binding.sortType.setText(R.string.users_sort_answer);
                    binding.sortMsg.setText(R.string.users_sort_msg);
                    break;
                case "rise":
                    binding.sortType.setText(R.string.users_sort_up);
                    binding.sortMsg.setText(R.string.users_sort_up_msg);
                    break;
            }

            // The selected state is applied for every key, including keys with no case above.
            binding.setSelected(item.selected);
        }
    }
}
