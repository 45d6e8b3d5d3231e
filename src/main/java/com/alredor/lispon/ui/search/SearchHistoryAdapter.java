/*
 * Keeps a most-recent-first list of search keywords, shows it collapsed or in full, and writes it
 * to a PreferenceStore after each user edit. historyItems holds every entry, and visibleItems is
 * rebuilt from it by updateDisplayList after every change. The expanded flag picks which of the
 * two lists getItemCount, getItem and getItemViewType read. addKeyword, removeHistoryItem,
 * moveToTop and clearHistory persist through SAVE_KEY, while setHistoryItems only loads entries.
 * Row type 0 is the expand row (ExpandItem) and type 1 a keyword row (HistoryItem), each with its
 * own holder.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.Logger;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.lispon.databinding.ItemSearchHistoryBinding;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BaseAdapter2.ViewHolder;
import com.alredor.lispon.ui.base.DataItem;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    protected BaseAdapter2.ItemClickListener<DataItem> itemClickListener;
    private Context context;
    private PreferenceStore settings;
    /**
     * Full history, newest first; addKeyword trims it to ten entries, but setHistoryItems copies
     * its input without a limit.
     */
    private List<DataItem> historyItems = new ArrayList<>();
    /**
     * Collapsed view derived from historyItems; apart from clearHistory it is only changed by
     * updateDisplayList.
     */
    private List<DataItem> visibleItems = new ArrayList<>();
    private final String SAVE_KEY;
    /**
     * Set only by expand and never reset here, so once true the full list stays shown, even after
     * clearHistory.
     */
    private boolean expanded;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchHistoryAdapter(Context context, PreferenceStore settings, String saveKey) {
        this.context = context;
        this.settings = settings;
        SAVE_KEY = saveKey;
    }

    /**
     * Loads entries without writing them back to the store.
     */
    public void setHistoryItems(List<DataItem> items) {
        historyItems.clear();
        historyItems.addAll(items);
        updateDisplayList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The collapsed count includes the expand row; the expanded count is the raw history,
        // which holds no expand row.
        return !expanded ? visibleItems.size() : historyItems.size();
    }

    public DataItem getItem(int position) {
        return !expanded ? visibleItems.get(position) : historyItems.get(position);
    }

    public void setOnItemClickListener(BaseAdapter2.ItemClickListener<DataItem> listener) {
        itemClickListener = listener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any non-zero type gets the keyword holder and only type 0 gets the expand holder;
        // createItemView splits the layouts the same way.
        return !(viewType == 0)
                ? new HistoryViewHolder(createItemView(parent, viewType), this)
                : new ExpandViewHolder(createItemView(parent, viewType), this);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bindData(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    public View createItemView(ViewGroup parent, int viewType) {
        return !(viewType == 0)
                ? LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
                : LayoutInflater.from(context).inflate(R.layout.item_expand_history, parent, false);
    }

    public void expand() {
        expanded = true;
        notifyDataSetChanged();
    }


    public void addKeyword(String keyword) {
        HistoryItem tempItem = new HistoryItem(keyword);
        // Finding an earlier copy of the keyword depends on DataItem's equality, since a fresh
        // HistoryItem is compared.
        int index = historyItems.indexOf(tempItem);
        if (index != -1) {
            historyItems.remove(index);
        }
        // The keyword always ends up first. Example: with ten stored and a new keyword, the list
        // reaches eleven and the entry at index 10, the oldest, is dropped; a repeated keyword is
        // removed first, so the size does not grow.
        historyItems.add(0, tempItem);
        if (historyItems.size() > 10) {
            historyItems.remove(10);
        }
        updateDisplayList();
        notifyDataSetChanged();

        settings.putString(SAVE_KEY, serializeHistory());
    }

    /**
     * The index is an adapter position; keyword rows come before the expand row in both modes, so
     * the position equals the index in historyItems. Out-of-range indexes change nothing.
     */
    public void removeHistoryItem(int index) {
        if (index >= 0 && index < historyItems.size()) {
            historyItems.remove(index);
            updateDisplayList();
            notifyDataSetChanged();
            settings.putString(SAVE_KEY, serializeHistory());
        }
    }

    public void moveToTop(int index) {
        // -1 means no match and is ignored; only keyword rows (type 1) are moved to the front.
        if (index == -1) return;
        if (!(historyItems.get(index).getType() == 1)) return;
        DataItem item = historyItems.remove(index);
        historyItems.add(0, item);
        updateDisplayList();
        notifyDataSetChanged();
        settings.putString(SAVE_KEY, serializeHistory());
    }


    // The collapsed list shows the first three entries plus an expand row when there are more.
    private void updateDisplayList() {
        // Example: with five entries the collapsed list is entries 0 to 2 plus one ExpandItem,
        // four rows in all; with three entries it is just those three rows and no expand row.
        int subSize = historyItems.size() < 3
                                ? historyItems.size()
                                : 3;
        visibleItems.clear();
        visibleItems.addAll(historyItems.subList(0, subSize));
        if (historyItems.size() > 3) visibleItems.add(new ExpandItem());
    }

    // Joins up to ten keywords with commas for storage.
    private String serializeHistory() {
        StringBuilder sb = new StringBuilder();
        // Works on a copy and stops after ten entries, because setHistoryItems can leave more than
        // ten.
        List<DataItem> temp = new ArrayList<>(historyItems);
        Iterator<DataItem> it;
        if (temp.size() > 10) it = temp.subList(0, 10).iterator();
        else it = temp.iterator();
        // The first keyword is written without a leading comma; an empty history yields an empty
        // string.
        if (it.hasNext()) {
            sb.append(it.next().getData());
            while (it.hasNext()) {
                DataItem item = it.next();
                sb.append(",");
                sb.append(item.getData());
            }
        }
        Logger.info("getSaveString", sb.toString());
        return sb.toString();
    }

    /**
     * Stores an empty string rather than serializing, and clears visibleItems directly because
     * updateDisplayList is not called.
     */
    public void clearHistory() {
        historyItems.clear();
        visibleItems.clear();
        notifyDataSetChanged();
        settings.putString(SAVE_KEY, "");
    }

    static class ExpandItem extends DataItem<Object> {

        public ExpandItem() {
            // The expand row carries no data; only its type (0) matters.
            super(null);
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    public static class HistoryItem extends DataItem<String> {
        public HistoryItem(String data) {
            super(data);
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    /**
     * Holder for the expand row; it draws nothing from its data and only forwards clicks.
     */
    static class ExpandViewHolder extends ViewHolder {
        @Override
        public void bindData(Object data) {
            bindExpand((ExpandItem) data);
        }

        public void bindExpand(ExpandItem data) {
            this.data = data;
        }


        public ExpandViewHolder(View itemView, final SearchHistoryAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the ExpandItem and its position to the listener's onItemLongClick, but
                    // only while a listener is set and the row still has a position.
                    if (adapter.itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        adapter.itemClickListener.onItemLongClick(v, (DataItem) getData(), getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * Holder for a keyword row, with the keyword text and a delete icon.
     */
    static class HistoryViewHolder extends ViewHolder<ItemSearchHistoryBinding, DataItem<String>> {
        @Override
        public void bindData(DataItem<String> data) {
            bindHistory(data);
        }

        public void bindHistory(DataItem<String> data) {
            this.data = data;
            binding.historyTv.setText(data.getData());
        }

        public HistoryViewHolder(View itemView, final SearchHistoryAdapter adapter) {
            super(itemView);
            binding.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting goes through removeHistoryItem, so the change is persisted; clicks
                    // on rows already being removed (NO_POSITION) are dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        adapter.removeHistoryItem(getAdapterPosition());
                    }
                }
            });
            binding.historyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the text view, not the whole row, as the clicked view, along with the
                    // keyword item.
                    if (adapter.itemClickListener != null) {
                        adapter.itemClickListener.onItemLongClick(binding.historyTv, getData(), getAdapterPosition());
                    }
                }
            });
        }

    }

}
