/*
 * Loads today's earning and a paged earning history, groups the history by calendar day and turns
 * it into a flat list of header, entry and footer rows for the view. loadHistory fills dayGroups
 * and expandedDays from each page, and toggleDay flips one day's open state; both end by
 * rebuilding the whole list with buildItems. A type of 0 starts over from empty state and cursor
 * 0, and other types append the next page after the id of the last item received.
 */
package com.alredor.lispon.ui.money;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.payment.EarningHistoryItem;
import com.alredor.lispon.datasource.model.payment.TodayEarning;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.presenter.BasePresenter;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.ui.base.ListItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EarningHistoryPresenter extends BasePresenter
{
    private MoneyContract.EarningView view;
    private WalletApi remoteSource;

    /**
     * Open state per day key, which buildItems reads; each day key gets an entry here when its
     * group is first created.
     */
    private Map<String, Boolean> expandedDays = new HashMap<>();

    /**
     * Sorts day keys newest first, because reversing compareTo on zero-padded yyyy-MM-dd strings,
     * which compare character by character from the year down, gives reverse time order.
     */
    private final Comparator<String> dateOrder = new Comparator<String>()
    {
        @Override
        public int compare(String l, String r)
        {
            return compareReversed(l, r);
        }

        public int compareReversed(String l, String r)
        {
            return r.compareTo(l);
        }
    };

    private Map<String, DayGroup> dayGroups = new TreeMap(dateOrder);

    private boolean hasMore;
    /**
     * Id of the last item of the latest page, sent as the cursor for the next request; a fresh
     * load resets it to 0.
     */
    private int nextCursor = 0;

    public EarningHistoryPresenter(MoneyContract.EarningView view)
    {
        this.view = view;
        remoteSource = LisponApp.getInstance().getDataComponent().getWalletApi();
    }

    @Override
    public void start()
    {
        remoteSource.fetchTodayEarning(new ResponseListener<TodayEarning>()
        {
            @Override
            public void onSuccess(NetRequest request, ResponseData<TodayEarning> response)
            {
                // The point balance is stored in the repository before the view check, so it is
                // kept even when the view is no longer active.
                LisponApp.getInstance().getAppComponent().getRepository().setPendingCount(response.getData().pointBalance);

                if (isViewActive(view))
                {
                    view.showTodayEarning(response.getData());
                }
            }

            @Override
            public void onError(NetRequest request, int errCode)
            {
                if (isViewActive(view))
                {
                    view.onError(0, errCode);
                }
            }
        });
    }

    public void loadHistory(final int type, boolean showProgress, String type2)
    {
        // A fresh load drops all grouped data and open states before the request, so the rebuilt
        // list holds only the first page.
        if (type == 0)
        {
            dayGroups.clear();
            expandedDays.clear();

            view.showLoading(showProgress);
            nextCursor = 0;
            hasMore = true;
        }

        remoteSource.fetchEarningHistory(nextCursor, type2, new ResponseListener<List<EarningHistoryItem>>()
        {
            @Override
            public void onSuccess(NetRequest request, ResponseData<List<EarningHistoryItem>> response)
            {
                if (isViewActive(view))
                {
                    if (type == 0)
                    {
                        view.showLoading(false);
                    }
                    String dayKey = null;
                    if (response.getData() != null)
                    {
                        for (EarningHistoryItem item : response.getData())
                        {
                            // Items are grouped by the day of createTimeMs, and a day seen for the
                            // first time starts open.
                            dayKey = AppUtils.formatDate(item.createTimeMs, "yyyy-MM-dd");
                            DayGroup dayGroup = dayGroups.get(dayKey);
                            if (dayGroup == null)
                            {
                                expandedDays.put(dayKey, true);
                                dayGroup = new DayGroup(new ArrayList<>(), true);
                                dayGroups.put(dayKey, dayGroup);
                            }
                            dayGroup.items.add(item);
                        }

                        // An empty page marks the end of the history; a null page leaves both
                        // hasMore and the cursor unchanged.
                        if (response.getData().size() > 0)
                        {
                            nextCursor = response.getData().get(response.getData().size() - 1).id;
                        }
                        else
                        {
                            hasMore = false;
                        }

                        // The day of the page's last item is set open again, even if that day
                        // already existed and had been collapsed.
                        if (dayKey != null)
                        {
                            expandedDays.put(dayKey, true);
                        }
                    }
                    view.showEarningList(type, buildItems());
                }
            }

            @Override
            public void onError(NetRequest request, int errCode)
            {
                if (isViewActive(view))
                {
                    if (type == 0)
                    {
                        view.showLoading(false);
                    }
                    view.onError(type, errCode);
                }
            }
        });
    }

    /**
     * The title must be a key in dayGroups, as the header rows from buildItems carry; the list is
     * then rebuilt and sent with type 0.
     */
    void toggleDay(String title, boolean isOpen)
    {
        DayGroup dayGroup = dayGroups.get(title);

        dayGroup.expanded = isOpen;
        expandedDays.put(title, dayGroup.expanded);

        view.showEarningList(0, buildItems());
    }

    /**
     * For each day, newest first, adds a header row and, if the day is open, one entry row per
     * item, then one footer carrying hasMore. Example: an open day with three items and a closed
     * day give header, three entries, header and footer, six rows in all. With no days the list
     * stays empty and gets no footer.
     */
    private List<ListItem> buildItems()
    {
        List<ListItem> items = new ArrayList<>();

        Set<Map.Entry<String, DayGroup>> entries = dayGroups.entrySet();
        for (Map.Entry<String, DayGroup> entry : entries)
        {
            DayGroup dayGroup = dayGroups.get(entry.getKey());
            if (expandedDays.get(entry.getKey()) == false)
            {
                items.add(new EarningGroupBinder.GroupItemModel(entry.getKey(), false));
                continue;
            }

            items.add(new EarningGroupBinder.GroupItemModel(entry.getKey(), expandedDays.get(entry.getKey())));
            for (EarningHistoryItem historyItem : dayGroup.items)
            {
                items.add(new EarningHistoryAdapter.EarningHistoryEntry(historyItem));
            }
        }

        if (!items.isEmpty())
        {
            LoadMoreBinder.LoadMoreModel loadMoreModel = new LoadMoreBinder.LoadMoreModel(hasMore);
            items.add(loadMoreModel);
        }

        return items;
    }

    public static class DayGroup
    {
        private List<EarningHistoryItem> items;
        private boolean expanded;

        public DayGroup(List<EarningHistoryItem> items, boolean expanded)
        {
            this.items = items;
            this.expanded = expanded;
        }
    }
}
