/*
 * Maps int view types to the ItemDelegate that creates and binds their rows, keyed in a
 * SparseArray; registering a type again keeps only the last delegate, and looking up a type never
 * registered gives null.
 */
package com.alredor.lispon.ui.base;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;

import com.voice.live.lispon.R;

/**
 * The delegates of a StatefulAdapter by view type. The adapter's placeholder types come
 * registered: 998 the network error row (no retry), 999 the empty row; register replaces them.
 */
public class DelegateRegistry {
    private final SparseArray<ItemDelegate> delegates = new SparseArray<>();

    public DelegateRegistry(Context context) {
        register(998, new NetworkErrorItem(context, null));
        // The empty row's layout has nothing to bind, so bindItem does nothing with the null item.
        register(999, new BaseItemDelegate<ListItem, ViewDataBinding>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.recyclerview_emptyview;
            }

            @Override
            public void bindItem(ViewDataBinding binding, ListItem item) {
            }
        });
    }

    public void register(int viewType, ItemDelegate delegate) {
        delegates.put(viewType, delegate);
    }

    public ItemDelegate get(int viewType) {
        return delegates.get(viewType);
    }
}
