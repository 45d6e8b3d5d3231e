/*
 * Checks, under Robolectric, how BaseAdapter2 and StatefulAdapter drive a RecyclerView. Each test
 * builds an adapter and fills it, attaches it to the list that setUp made, then forces a measure
 * and layout pass so that rows exist before reading them back. Rows are read through the layout
 * manager and the sort_type label of user_sort_gridview_item. Change notices are caught by
 * registering AdapterDataObservers. A recording adapter and holder log the lifecycle hooks in
 * order, and a stateful adapter built from a DelegateRegistry covers appending, removing and
 * inserting.
 */
package com.alredor.lispon.ui.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.lispon.databinding.UserSortGridviewItemBinding;
import com.alredor.lispon.ui.search.usercategory.SortAdapter;
import com.alredor.lispon.ui.search.usercategory.SortItem;
import com.alredor.lispon.TestServer;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * BaseAdapter2 as the screens use it: rows are created by the subclass, bound to the items in list
 * order, taps reach the ItemClickListener with the tapped item and position, and the list changes
 * (replace, append, clear) update what the RecyclerView shows. SortAdapter (the sort grid of
 * UsersActivity) is the app's own subclass; a small subclass here records the hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapter2Test {

    /**
     * Runs once before any test, so TestServer exists before setUp builds the first activity.
     */
    @BeforeClass
    public static void server() {
        // The app's own LisponApp runs; what its onCreate asks for, the stand-in server answers.
        TestServer.get();
    }

    /**
     * Rebuilt before every test by setUp, so no adapter or row carries over from one test to the
     * next.
     */
    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can take a content
        // view and host the list.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no children, and findViewByPosition
        // in the helpers would have nothing to search.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    /**
     * RecyclerView creates and binds rows only during a layout pass, which Robolectric does not
     * run by itself here, so each test calls this after every adapter change before counting
     * children or reading texts; the child counts asserted below rely on every row fitting in this
     * exact 1080x1920 size.
     */
    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the label of the row laid out at this adapter position; findViewByPosition gives
     * null for a position that is not laid out, so callers run layout() first.
     */
    private String sortTypeText(int position) {
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.sort_type)).getText().toString();
    }

    /**
     * Keeps the key order, so position i of the result holds keys[i]; each SortItem gets false as
     * its second argument.
     */
    private static List<SortItem> sortItems(String... keys) {
        List<SortItem> items = new ArrayList<>();
        for (String key : keys) {
            items.add(new SortItem(key, false));
        }
        return items;
    }

    @Test
    public void rowsAreBoundToTheItemsInOrder() {
        SortAdapter adapter = new SortAdapter(activity);
        List<SortItem> items = sortItems("sp", "lis", "ans", "rise");
        // Items are set before the adapter is attached, so the first layout already creates and
        // binds all four rows.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        layout();

        assertEquals(4, adapter.getItemCount());
        assertEquals(4, recyclerView.getChildCount());
        // The expected texts show SortAdapter mapping each key to a string resource: sp to
        // users_sort_sp, lis to users_sort_listen, ans to users_sort_answer and rise to
        // users_sort_up.
        assertEquals(activity.getString(R.string.users_sort_sp), sortTypeText(0));
        assertEquals(activity.getString(R.string.users_sort_listen), sortTypeText(1));
        assertEquals(activity.getString(R.string.users_sort_answer), sortTypeText(2));
        assertEquals(activity.getString(R.string.users_sort_up), sortTypeText(3));
        // assertSame checks that each holder and the adapter give back the very item object at
        // that position, and that the holder's binding is the generated binding of the row layout.
        for (int i = 0; i < items.size(); i++) {
            BaseAdapter2.ViewHolder holder = (BaseAdapter2.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            assertSame(items.get(i), holder.getData());
            assertSame(adapter, holder.getAdapter());
            assertTrue(holder.binding instanceof UserSortGridviewItemBinding);
            assertSame(items.get(i), adapter.getItem(i));
        }
    }

    @Test
    public void aTapReachesTheListenerWithTheTappedItemAndPosition() {
        SortAdapter adapter = new SortAdapter(activity);
        final List<Object[]> calls = new ArrayList<>();
        // Set before the rows exist: the holders take the listener when they are created.
        adapter.setItemClickListener(new BaseAdapter2.ItemClickListener<SortItem>() {
            @Override
            public void onItemClick(View view, SortItem data, int position) {
                calls.add(new Object[]{"click", view, data, position});
            }

            @Override
            public void onItemLongClick(View view, SortItem data, int position) {
                // SortAdapter reports a plain tap here, where UsersActivity selects the sort.
                calls.add(new Object[]{"tap", view, data, position});
            }
        });
        List<SortItem> items = sortItems("sp", "lis", "ans");
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        layout();

        // Position 2 is the last of three rows, so a wrong item or position passed to the listener
        // would not match items.get(2) and 2.
        View row = recyclerView.getLayoutManager().findViewByPosition(2);
        // performClick returns true only when the row view has a click listener, so this also
        // proves the holder set one up when it was created.
        assertTrue(row.performClick());

        // A single call, and of the long-click method, so the tap never reaches onItemClick; the
        // view passed is the row view itself.
        assertEquals(1, calls.size());
        assertEquals("tap", calls.get(0)[0]);
        assertSame(row, calls.get(0)[1]);
        assertSame(items.get(2), calls.get(0)[2]);
        assertEquals(2, calls.get(0)[3]);
    }

    @Test
    public void appendingAddsRowsAfterTheShownOnes() {
        SortAdapter adapter = new SortAdapter(activity);
        adapter.setItems(sortItems("sp", "lis"));
        recyclerView.setAdapter(adapter);
        layout();
        // Registered after the first layout, so only notices sent from here on land in inserted.
        final List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });

        adapter.addItems(sortItems("ans", "rise"));
        layout();

        assertEquals(1, inserted.size());
        // With two rows shown and two added, the notice starts at 2, the old size, and covers 2
        // items, so addItems appends instead of refreshing every row.
        assertEquals(2, inserted.get(0)[0]);
        assertEquals(2, inserted.get(0)[1]);
        assertEquals(4, recyclerView.getChildCount());
        assertEquals(activity.getString(R.string.users_sort_sp), sortTypeText(0));
        assertEquals(activity.getString(R.string.users_sort_answer), sortTypeText(2));
        assertEquals(activity.getString(R.string.users_sort_up), sortTypeText(3));

        // An empty page adds nothing and sends no change.
        adapter.addItems(new ArrayList<SortItem>());
        // A null page is taken like an empty one: no exception, no notice, and the data count
        // stays at 4.
        adapter.addData(null);
        assertEquals(1, inserted.size());
        assertEquals(4, adapter.getDataCount());
    }

    @Test
    public void replacingAndClearingChangeWhatIsShown() {
        SortAdapter adapter = new SortAdapter(activity);
        List<SortItem> first = sortItems("sp", "lis", "ans");
        adapter.setItems(first);
        recyclerView.setAdapter(adapter);
        layout();

        // The adapter keeps its own list: the caller's list may change afterwards.
        first.clear();
        assertEquals(3, adapter.getItemCount());

        // setItems replaces the list rather than appending to it, so one row remains.
        adapter.setItems(sortItems("rise"));
        layout();
        assertEquals(1, recyclerView.getChildCount());
        assertEquals(activity.getString(R.string.users_sort_up), sortTypeText(0));

        // setData also replaces: getItems then holds only the two new items, with ans first.
        adapter.setData(sortItems("ans", "sp"));
        layout();
        assertEquals(2, adapter.getItems().size());
        assertEquals(activity.getString(R.string.users_sort_answer), sortTypeText(0));

        // After clearItems and a layout pass the list holds no child views at all.
        adapter.clearItems();
        layout();
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, recyclerView.getChildCount());

        adapter.setItems(sortItems("sp"));
        // clear() empties the data as clearItems does, and setItems(null) leaves an adapter with
        // no items instead of throwing.
        adapter.clear();
        assertEquals(0, adapter.getDataCount());
        adapter.setItems(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void hooksRunAtCreationRecyclingAndAttachment() {
        RecordingAdapter adapter = new RecordingAdapter(activity);
        // Attaching the adapter calls onAttach at once, before any items are set or any layout
        // runs.
        recyclerView.setAdapter(adapter);
        assertEquals(1, adapter.attached);
        adapter.setItems(Arrays.asList("a", "b"));
        layout();

        // One holder per shown item: two items give two holders, none reused yet.
        assertEquals(2, adapter.created.size());
        for (RecordingHolder holder : adapter.created) {
            // Each holder was told once that it was created, before its first bind.
            assertEquals(1, holder.createdCalls);
            assertEquals("created", holder.events.get(0));
            assertNotNull(holder.binding);
            assertSame(adapter, holder.getAdapter());
        }
        // Each holder binds exactly one item, in list order, and its bindData runs after
        // onViewHolderCreated.
        assertEquals(Arrays.asList("created", "bind a"), adapter.created.get(0).events);
        assertEquals(Arrays.asList("created", "bind b"), adapter.created.get(1).events);

        // Rows that leave for reuse go through onViewHolderRecycled, where the screens drop what
        // the last bind registered.
        adapter.clearItems();
        // The layout pass after clearing removes both rows, and RecyclerView hands their holders
        // back for reuse, which reaches onViewHolderRecycled once for each.
        layout();
        assertEquals(2, adapter.recycled.size());

        // Setting the list's adapter to null calls onDetach once; the holders recorded in created
        // stay in the adapter's own list.
        recyclerView.setAdapter(null);
        assertEquals(1, adapter.detached);
        assertFalse(adapter.created.isEmpty());
    }

    @Test
    public void aFooterRowPastTheItemsIsBoundWithNull() {
        // As TopicAdapter and the topic AnswerAdapter do: one extra row after the items.
        RecordingAdapter adapter = new RecordingAdapter(activity) {
            @Override
            public int getItemCount() {
                // One row more than items: position 1 has no item behind it, and the base adapter
                // binds it with null instead of failing, as the second holder's "bind null" shows.
                return items.size() + 1;
            }
        };
        adapter.setItems(Arrays.asList("a"));
        recyclerView.setAdapter(adapter);
        layout();

        assertEquals(2, recyclerView.getChildCount());
        assertEquals(Arrays.asList("created", "bind a"), adapter.created.get(0).events);
        assertEquals(Arrays.asList("created", "bind null"), adapter.created.get(1).events);
    }

    @Test
    public void statefulAdapterReportsAppendedAndRemovedRows() {
        StatefulAdapter<Row> adapter = statefulAdapterShowingAB();
        List<String> notices = noticesOf(adapter);

        // As the song sheet's next page: the new rows are inserted after the shown ones.
        adapter.appendItems(Arrays.asList(new Row("c"), new Row("d")));
        layout();
        // The notice covers only positions 2 and 3, so the rows a and b are not reported again.
        assertEquals(Arrays.asList("inserted 2+2"), notices);
        assertEquals(4, recyclerView.getChildCount());
        assertEquals("d", sortTypeText(3));

        // As the home list's live module: removing a row that is not there changes nothing.
        adapter.removeItem(item -> item.text.equals("x"));
        adapter.removeItem(item -> item.text.equals("a"));
        layout();
        // Removing a, at position 0, sends one removal of one row, and the rows after it move up:
        // d goes from position 3 to 2.
        assertEquals(Arrays.asList("inserted 2+2", "removed 0+1"), notices);
        assertEquals(3, adapter.getItemCount());
        assertEquals("d", sortTypeText(2));
    }

    @Test
    public void statefulAdapterInsertsPastTheEndAtTheLastRowAndFindsNoMatchAsMinusOne() {
        StatefulAdapter<Row> adapter = statefulAdapterShowingAB();
        List<String> notices = noticesOf(adapter);

        // As the home list's live module at a server index past the end: the row is added last
        // and reported there.
        adapter.insertItem(5, new Row("c"));
        layout();
        assertEquals(Arrays.asList("inserted 2+1"), notices);
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("c", sortTypeText(2));

        // As the home list's theme change: a filter that matches no row gives -1, which changes
        // no row.
        int none = adapter.findPosition(item -> item.text.equals("x"));
        assertEquals(-1, none);
        // Passing -1 here leaves the rows as they were, as row c at position 2 shows after the
        // layout.
        adapter.notifyItemChanged(none);
        layout();
        assertEquals(1, adapter.findPosition(item -> item.text.equals("b")));
        assertEquals("c", sortTypeText(2));
    }

    /** A stateful adapter of rows "a" and "b", laid out in the list. */
    private StatefulAdapter<Row> statefulAdapterShowingAB() {
        // View type 0 maps to a delegate that inflates user_sort_gridview_item and puts the row's
        // text in sort_type, so sortTypeText reads Row.text back.
        DelegateRegistry registry = new DelegateRegistry(activity);
        registry.register(0, new BaseItemDelegate<Row, UserSortGridviewItemBinding>(activity) {
            @Override
            public int getLayoutId() {
                return R.layout.user_sort_gridview_item;
            }

            @Override
            public void bindItem(UserSortGridviewItemBinding binding, Row item) {
                binding.sortType.setText(item.text);
            }
        });
        StatefulAdapter<Row> adapter = new StatefulAdapter<>(registry);
        // Wrapped in an ArrayList so that the list can change size, unlike the fixed-size list
        // Arrays.asList returns.
        adapter.setData(new ArrayList<>(Arrays.asList(new Row("a"), new Row("b"))));
        recyclerView.setAdapter(adapter);
        layout();
        return adapter;
    }

    /** The range notices that the adapter sends from now on, as "inserted 2+1" and the like. */
    private static List<String> noticesOf(RecyclerView.Adapter adapter) {
        // Only range notices are recorded, and a whole-set change through onChanged adds nothing,
        // so an empty list means that no range was reported.
        final List<String> notices = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notices.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notices.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notices.add("removed " + positionStart + "+" + itemCount);
            }
        });
        return notices;
    }

    /**
     * Every Row reports view type 0, the only type registered in statefulAdapterShowingAB.
     */
    private static class Row implements ListItem {
        final String text;

        Row(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * Logs each hook into events, so the tests can check both how often and in what order the base
     * adapter calls them.
     */
    private static class RecordingHolder extends BaseAdapter2.ViewHolder<UserSortGridviewItemBinding, String> {
        int createdCalls;
        final List<String> events = new ArrayList<>();

        RecordingHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onViewHolderCreated() {
            createdCalls++;
            events.add("created");
        }

        @Override
        public void bindData(String data) {
            events.add("bind " + data);
            // Reads the item back through getData(), which the tests expect to be the item that
            // was just bound.
            binding.sortType.setText(getData());
        }
    }

    /**
     * Each override only counts or records, so the tests see when BaseAdapter2 calls it.
     */
    private static class RecordingAdapter extends BaseAdapter2<RecordingHolder, String> {
        final List<RecordingHolder> created = new ArrayList<>();
        final List<RecordingHolder> recycled = new ArrayList<>();
        int attached;
        int detached;

        RecordingAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // inflater is the base adapter's field; attachToRoot is false because RecyclerView
            // adds the row view itself.
            return inflater.inflate(R.layout.user_sort_gridview_item, parent, false);
        }

        @Override
        public RecordingHolder newViewHolder(View itemView, int viewType) {
            // Recording every holder made lets the tests count creations and inspect each holder's
            // events.
            RecordingHolder holder = new RecordingHolder(itemView);
            created.add(holder);
            return holder;
        }

        @Override
        public void onViewHolderRecycled(RecordingHolder holder) {
            recycled.add(holder);
        }

        @Override
        public void onAttach(RecyclerView recyclerView) {
            attached++;
        }

        @Override
        public void onDetach() {
            detached++;
        }
    }
}
