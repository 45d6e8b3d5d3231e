/*
 * Renders one home music module: a titled horizontal list of MusicInfo cells ending in a loading
 * cell, plus a "more" link whose target depends on the module type. Paging goes through
 * SongSheetLoader, which is asked for the module id when the list adapter's load-more callback
 * fires or when the loading cell is already visible at bind time. SongSheetModuleItem carries the
 * growing list, the noMore flag and the load count across binds. Each bind replaces the adapter's
 * data with that list.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemHomeTagAndListBinding;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.category.AsmrMainActivity;
import com.alredor.lispon.ui.category.CategoryActivity;
import com.alredor.lispon.ui.home.SongSheetLoader;
import com.alredor.lispon.ui.home.activity.HomePageSongSheetActivity;
import com.alredor.lispon.ui.home.callback.OnToggleListener;
import com.alredor.lispon.ui.home.card.HorizontalSpaceDecoration;
import com.alredor.lispon.ui.home.card.MusicListAdapter;
import com.alredor.lispon.ui.songsheet.SongSheetActivity;
import com.alredor.lispon.view.SlopeTouchListener;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class SongSheetModuleAdapter
    extends BaseItemDelegate<SongSheetModuleAdapter.SongSheetModuleItem, ItemHomeTagAndListBinding> {

    /**
     * Receives the module id each time another page is wanted.
     */
    private SongSheetLoader homeCallback;

    public SongSheetModuleAdapter(Context context, SongSheetLoader homeCallback) {
        super(context);
        this.homeCallback = homeCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_tag_and_list;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<ItemHomeTagAndListBinding, SongSheetModuleItem> holder) {
        holder.binding.musicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SongSheetActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        holder.binding.pullToRefresh.setNestedScrollingEnabled(true);
        holder.binding.pullToRefresh.addItemDecoration(new HorizontalSpaceDecoration(AppUtils.dpToPx(16.0F), AppUtils.dpToPx(10.0F)));

        // One MusicListAdapter per holder, starting empty; bindItem fills it with replaceData.
        final MusicListAdapter adapter = new MusicListAdapter(context, new ArrayList<MusicInfo>(), true);
        adapter.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean isChecked) {
                // holder.item is read when the callback fires, so the request uses the module the
                // holder shows at that moment, not the one it showed at creation.
                homeCallback.loadModule(holder.item.moduleId);
            }
        });
        // The adapter's top view is a 120 by 120 dp loading layout; isListVisible and bindItem
        // look it up through getTopView.
        adapter.setTopLayout(R.layout.load_loading_layout, AppUtils.dpToPx(120.0F), AppUtils.dpToPx(120.0F));
        holder.binding.pullToRefresh.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.binding.pullToRefresh.setAdapter(adapter);
        holder.binding.pullToRefresh.setHasFixedSize(true);
        holder.binding.pullToRefresh.setOnTouchListener(new SlopeTouchListener(holder.binding.pullToRefresh));
        // Enlarges the "more" link's touch area by 32 on each side.
        AppUtils.expandTouchArea(holder.binding.musicMore, 32, 32, 32, 32);
        // This listener replaces the one set at the start of this method, so a "more" tap follows
        // the module-type branches below.
        holder.binding.musicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the module type, then branches on it case-insensitively; a type matching
                // none of the five branches opens nothing.
                StatisticHelper2.recordValue("click_home_module_more", holder.item.moduleType);
                if ("asmr".equalsIgnoreCase(holder.item.moduleType)) {
                    AsmrMainActivity.start(context);
                } else if ("acting".equalsIgnoreCase(holder.item.moduleType)) {
                    CategoryActivity.start(context, 1);
                } else if ("music".equalsIgnoreCase(holder.item.moduleType)) {
                    CategoryActivity.start(context, 0);
                } else if ("voice_collect_rec".equalsIgnoreCase(holder.item.moduleType)) {
                    SongSheetActivity.start(context, "\u30aa\u30b9\u30b9\u30e1");
                } else if ("voice_collect_list".equalsIgnoreCase(holder.item.moduleType)) {
                    // The cast requires the item's musicList to be an ArrayList, otherwise it
                    // throws ClassCastException.
                    HomePageSongSheetActivity.start(context, (ArrayList<MusicInfo>) holder.item.musicList, holder.item.moduleId,
                                                    holder.item.loadCount, holder.item.title);
                }
            }
        });
    }

    @Override
    public void bindItem(ItemHomeTagAndListBinding binding, SongSheetModuleItem item) {
        binding.tagTv.setText(item.title);
        // The holder's adapter is reused, and its module name and data are overwritten on each
        // bind.
        MusicListAdapter adapter = (MusicListAdapter) binding.pullToRefresh.getAdapter();
        adapter.setModuleName(item.moduleType);
        adapter.replaceData(item.musicList);
        // The loader cell is disabled once no more pages exist and put back for a module that
        // still has pages.
        if(item.noMore){
            adapter.setLoadMoreVisible(false);
        } else if(adapter.getTopView().getParent() == null){
            adapter.setTopView(adapter.getTopView(), AppUtils.dpToPx(120.0F), AppUtils.dpToPx(120.0F));
        }
        // Requests the next page right away only while more exist and the loading cell is already
        // on screen, for example when a short first page leaves room for it.
        if(!item.noMore && isListVisible(binding.pullToRefresh,adapter)){
            homeCallback.loadModule(item.moduleId);
        }
        // Keeps the bound item on the root view as its tag.
        binding.getRoot().setTag(item);
    }

    /**
     * The loading cell counts as visible when the last visible item's view is a ViewGroup that
     * holds the top view as a direct child. No visible items, or a non-group view, gives false.
     */
    private boolean isListVisible(RecyclerView recyclerView, MusicListAdapter adapter){
        LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int position = manager.findLastVisibleItemPosition();
        if(position != RecyclerView.NO_POSITION) {
            View view = manager.findViewByPosition(position);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                return group.indexOfChild(adapter.getTopView()) != -1;
            }
        }
        return false;
    }

    public static class SongSheetModuleItem implements EventNameProvider, ListItem {

        public final int position;
        public final String moduleId;
        public final String moduleType;
        private List<MusicInfo> musicList;
        private String title ;
        private boolean noMore = false;
        private int loadCount;
        private int pageIndex;

        public SongSheetModuleItem(String moduleId, List<MusicInfo> musicList, String title, String type, int position) {
            this.moduleId = moduleId;
            this.musicList = musicList;
            this.position = position;
            this.title = title;
            moduleType = type;
            // loadCount starts at 2 and rises by one for each non-empty page appended; after two
            // such pages it is 4.
            loadCount = 2;
        }

        public void markNoMore() {
            noMore = true;
        }

        public void appendMusic(List<MusicInfo> musicInfoList){
            // A null or empty page marks the module exhausted, after which bindItem hides the
            // loading cell and stops requesting.
            if(musicInfoList == null || musicInfoList.isEmpty()){
                noMore = true;
            }else {
                // pageIndex is the list size before appending, which is the index of the first new
                // entry. For example, 10 items plus 5 more gives 10.
                pageIndex = musicList.size();
                loadCount += 1;
                musicList.addAll(musicInfoList);
            }
        }

        @Override
        public int getViewType() {
            // View type 1 selects this delegate; the event name is the module type.
            return 1;
        }

        @Override
        public String getEventName() {
            return moduleType;
        }
    }
}
