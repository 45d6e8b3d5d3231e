/*
 * Shows a category's recommended song lists in a three-column grid, with a more label that opens
 * SongSheetActivity. The holder builds a MusicAdapter once when created and bindData replaces its
 * items; the adapter draws title, author, square cover and follow count, and listens to its own
 * item taps to open SongListDetailActivity with the list id. GridSpacingDecoration pads each cell
 * according to its column.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.CategoryRecommendMusicListBinding;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.alredor.lispon.ui.songsheet.SongSheetActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class CategoryMusicHolder extends BaseAdapter2.ViewHolder<CategoryRecommendMusicListBinding, Object> implements View.OnClickListener {
    private MusicAdapter adapter;
    /**
     * 1 selects the first fixed category string in onClick; every other value selects the second.
     */
    private int type = 0;

    public CategoryMusicHolder(View view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        adapter = new MusicAdapter(itemView.getContext());
        binding.recommendListRv.setAdapter(adapter);
        binding.recommendListRv.setHasFixedSize(true);
        binding.recommendListRv.addItemDecoration(new GridSpacingDecoration());
        // The three spans here match the column count assumed by GridSpacingDecoration and by the
        // itemWidth division.
        binding.recommendListRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        binding.moreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof List) {
            adapter.replaceData((List<MusicInfo>) data);
        }
    }

    @Override
    public void onClick(View v) {
        String classPath = (type == 1) ? "セリフ・演技" : "ミュージック";
        SongSheetActivity.start(v.getContext(), classPath);
    }

    // Splits the spacing between the three grid columns.
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Half of 5dp in whole pixels, truncated by integer division; at density 3 that is 15 / 2
         * = 7.
         */
        int spacing = AppUtils.dpToPx(5.0F) / 2;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Views without grid layout params get no offsets.
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                int pos = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

                // Left cells pad only their right, middle cells both sides and right cells only
                // their left, so each gap between neighbours is 2 * spacing, for example 14px, and
                // the outer edges get none.
                int last = pos % 3;
                if (last == 0) {
                    outRect.right = spacing;
                } else if (last == 1) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                }
            }
        }
    }

    public static final class MusicAdapter extends BaseItemAdapter<MusicInfo> implements OnItemChildActionListener {

        private int itemWidth;

        public MusicAdapter(Context context) {
            super(context, null, false);
            // The adapter is its own item click listener.
            setItemClickListener(this);
            // Same width formula as the answer list: at 1080px and density 3, (1080 - 144) / 3 =
            // 312px per cover.
            itemWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(48.0F)) / 3;
        }

        @Override
        protected void bindItem(ItemViewHolder holder, MusicInfo data, int position) {
            holder.setText(R.id.music_name, data.title);
            holder.setText(R.id.music_writer, data.userNick);
            if (GlideWrap.getGlide(context) != null) {
                ImageView imageView = (ImageView) holder.getView(R.id.music_img);
                GlideWrap.getGlide(context).load(data.coverPic).placeholder(R.drawable.home_music_default_ic).into(imageView);
                // Here the cover is resized only when no TAG_SET_LAYOUT tag is present, and only
                // inside a RelativeLayout.
                if (imageView.getTag(R.id.TAG_SET_LAYOUT) == null && imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemWidth;
                    imageView.setLayoutParams(layoutParams);
                }
            }
            // The follow count is written into the listen_num view as plain digits.
            holder.setText(R.id.listen_num, String.valueOf(data.followCount));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.category_recommend_music_list_item;
        }

        @Override
        public void onItemChildAction(ItemViewHolder holder, Object data, int position) {
            // data is cast to MusicInfo, and the opened detail screen is keyed by its id.
            onItemClick(holder, (MusicInfo) data, position);
        }

        public void onItemClick(ItemViewHolder holder, MusicInfo data, int position) {
            //查看详情页
            SongListDetailActivity.start(holder.getItemView().getContext(), data.id);
        }
    }

}
