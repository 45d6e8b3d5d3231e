/*
 * Shows the home row of four shortcut entries: today's recommendations, anchors, song sheets and
 * rankings. Each entry opens its screen and records a one-time statistic on tap. Holder creation
 * wires the clicks and remembers the entry image view. Binding writes today's day of month onto
 * the first entry and, once a theme has been set through setIconProvider, swaps in that theme's
 * icons. EntryData has no fields and only reports view type 5.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alredor.lispon.databinding.NewHomeEntryBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.home.activity.RecommendMusicActivity;
import com.alredor.lispon.ui.search.usercategory.UsersActivity;
import com.alredor.lispon.ui.songsheet.SongSheetActivity;
import com.alredor.lispon.ui.sp.category.ModuleActivity;
import com.voice.live.lispon.R;

import java.util.Calendar;

public class EntryItem  extends BaseItemDelegate<EntryItem.EntryData, NewHomeEntryBinding> {


    /**
     * Taken from the most recently created holder and exposed through getEntryImage; it is null
     * until a holder is created.
     */
    private ImageView entryImage;
    /**
     * Optional theme for the entry icons. When it is null, bindItem keeps the layout's own
     * drawables and shows the day number.
     */
    private ThemeManager.Theme iconProvider;

    public EntryItem(Context context) {
        super(context);
    }

    public ImageView getEntryImage() {
        return entryImage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_home_entry;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<NewHomeEntryBinding, EntryData> holder) {
        super.onViewHolderCreated(holder);
        entryImage = holder.binding.usersIv;
        holder.binding.hotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 今日推荐
                RecommendMusicActivity.launch(context, "", null);
                StatisticHelper2.recordOnce("home_today_rec");
            }
        });
        holder.binding.anchorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 主播大全
                UsersActivity.start(context);
                StatisticHelper2.recordOnce("home_anchor");

            }
        });
        holder.binding.songSheetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 歌单大全
                SongSheetActivity.start(context, null);
                StatisticHelper2.recordOnce("home_songsheet");

            }
        });
        holder.binding.rankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 萌音排行榜
                ModuleActivity.start(v.getContext());
                // The rank entry records two events on each tap.
                StatisticHelper2.recordOnce("home_to_sp_show");
                StatisticHelper2.recordOnce("home_rank");
            }
        });
    }

    @Override
    public void bindItem(NewHomeEntryBinding binding, EntryData data) {
        Calendar calendar = Calendar.getInstance();
        // Shows the current day of month, for example "15" on the 15th, refreshed on every bind.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        binding.hotIv.setText(String.valueOf(day));
        if (iconProvider != null) {
            // A non-default theme supplies its own "today" background and the day number is
            // cleared. The default theme keeps the number drawn over its background.
            if(!iconProvider.isDefault()){
                binding.hotIv.setText("");
            }
            binding.hotIv.setBackground(iconProvider.getDrawable("today"));
            // Icons are looked up by the keys "anchor", "sheet" and "rank" and set as top
            // drawables.
            binding.anchorTv.setCompoundDrawablesWithIntrinsicBounds(null, iconProvider.getDrawable("anchor"), null, null);
            binding.songSheetTv.setCompoundDrawablesWithIntrinsicBounds(null, iconProvider.getDrawable("sheet"), null, null);
            binding.rankTv.setCompoundDrawablesWithIntrinsicBounds(null, iconProvider.getDrawable("rank"), null, null);

        }
    }

    /**
     * Takes effect on the next bindItem; views that are already bound keep their old icons.
     */
    public void setIconProvider(ThemeManager.Theme iconProvider) {
        this.iconProvider = iconProvider;
    }

    public static class EntryData implements ListItem {
        @Override
        public int getViewType() {
            return 5;
        }
    }
}
