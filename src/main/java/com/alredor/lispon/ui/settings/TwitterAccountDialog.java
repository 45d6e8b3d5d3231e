/*
 * Bottom dialog listing Twitter user names in a RecyclerView, where the last entry is a
 * new-account option shown without an @ prefix. A tap on any row is passed to the listener's
 * onItemLongClick with the name and position, and cancel only dismisses.
 */
package com.alredor.lispon.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.DialogBindTwitterBinding;
import com.alredor.lispon.databinding.TwitterItemDialogBinding;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.view.BaseBottomDialog;
import com.voice.live.lispon.R;

import java.util.List;

public class TwitterAccountDialog extends BaseBottomDialog<DialogBindTwitterBinding> {

    /**
     * Held by reference and handed to the adapter in onCreate.
     */
    private List<String> sessionNames;
    private BaseAdapter2.ItemClickListener<String> itemClickListener;

    public TwitterAccountDialog(Context context, List<String> sessionNames) {
        super(context);
        this.sessionNames = sessionNames;
    }

    /**
     * Must be set before show, since onCreate passes the listener to the adapter only once.
     */
    public void setItemClickListener(BaseAdapter2.ItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwitterSessionAdapter adapter = new TwitterSessionAdapter(getContext());
        binding.sessionRv.setAdapter(adapter);
        binding.sessionRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setItems(sessionNames);
        adapter.setItemClickListener(itemClickListener);
        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwitterAccountDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_twitter;
    }


    private static class TwitterSessionHolder extends BaseAdapter2.ViewHolder {

        public TwitterSessionHolder(View root, final BaseAdapter2.ItemClickListener<String> listener) {
            super(root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position -1 means the holder has no adapter position, so the tap is ignored.
                    if (listener != null && getAdapterPosition() != -1)
                        listener.onItemLongClick(view, (String) getData(), getAdapterPosition());
                }
            });
        }

        public void bindName(String name) {
            // 最后一项是“新建账号”，不加 @ 前缀
            if (getAdapterPosition() != getAdapter().getItemCount() - 1) {
                ((TwitterItemDialogBinding) binding).twitterTv.setText(String.format("@%s", name));
            } else {
                ((TwitterItemDialogBinding) binding).twitterTv.setText(name);
            }
        }

        @Override
        public void bindData(Object data) {
            bindName((String) data);
        }
    }

    private static class TwitterSessionAdapter extends BaseAdapter2 {

        public TwitterSessionAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.dialog_item_twitter, null, false);
        }

        @Override
        public TwitterSessionHolder newViewHolder(View root, int viewType) {
            // The listener is the one the dialog's onCreate gave the adapter.
            return new TwitterSessionHolder(root, listener);
        }
    }
}
