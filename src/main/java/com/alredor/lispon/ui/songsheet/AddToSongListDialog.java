/*
 * Bottom dialog that loads the user's song lists, keeps only entries whose type is 1, and shows
 * them under a header row. Tapping a list sends an add request with that list's id and the id
 * given to the constructor, then closes the dialog. The response posts a SelectedPosition event
 * and shows a toast. The header and the empty-list view both open QuickCreateSongListActivity with
 * the constructor id instead.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.library.utils.DensityUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.DialogAddToSongListBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.MySongList;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.view.BaseBottomDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddToSongListDialog extends BaseBottomDialog<DialogAddToSongListBinding> implements View.OnClickListener, AccountCallback, OnItemChildActionListener<MusicInfo> {
    private SongListItemAdapter adapter;

    /**
     * Id passed to the constructor; it is sent as the second argument of addMusicToList and as the
     * quick-create screen's extra.
     */
    private int musicListId;
    /**
     * Id of the last tapped list, kept so onAddResult can post it once the asynchronous add
     * request returns.
     */
    private int selectedMusicId;

    public AddToSongListDialog(Context context, int musicId) {
        super(context);
        this.musicListId = musicId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The response arrives asynchronously and uses adapter, which onBindView must have created
        // by then. The cast to LspResponse<MySongList> throws ClassCastException if the callback
        // delivers another type.
        RemoteApi.getMySongList(new AccountCallback() {
            @Override
            public void onCallback(Object obj) {
                onSongListsLoaded((LspResponse<MySongList>) obj);
            }

            public void onSongListsLoaded(LspResponse<MySongList> data) {
                binding.loadPb.setVisibility(View.INVISIBLE);
                // Only type 1 entries are shown. If the response holds none, for example two
                // entries of type 0, the empty view is shown instead of an empty list.
                List<MusicInfo> filter=new ArrayList<>();
                for(MusicInfo info:data.data.list){
                    if(info.type==1){
                        filter.add(info);
                    }
                }
                if (filter.isEmpty()) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_song_list, null, false);
                    adapter.setEmptyView(view);
                    adapter.notifyDataSetChanged();
                    // Here only the create button inside the empty view opens the quick-create
                    // screen, whereas in onError the whole empty view is clickable.
                    view.findViewById(R.id.create_tv).setOnClickListener(AddToSongListDialog.this);
                } else {
                    adapter.replaceData(filter);
                }
            }

            @Override
            public void onError(int errorCode, int errorMessage) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_song_list, null, false);
                adapter.setEmptyView(view);
                adapter.notifyDataSetChanged();
                view.setOnClickListener(AddToSongListDialog.this);
                binding.loadPb.setVisibility(View.INVISIBLE);
                // Delegates to the dialog's own onError, so a failed load shows the same
                // no-network toast as a failed add.
                AddToSongListDialog.this.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onBindView() {
        adapter = new SongListItemAdapter(getContext());
        binding.mySongListRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.mySongListRv.setAdapter(adapter);

        // The header is inflated against the list so its layout params resolve, but it is not
        // attached there; the adapter places it above the items.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_current_song_list_header, binding.mySongListRv,false);
        adapter.setHeaderView(view);
        view.setOnClickListener(this);
        adapter.setItemClickListener(this);
    }

    @Override
    public int getDialogHeight() {
        // Fixed 273 dp height, converted to pixels for the current screen density.
        return DensityUtils.dp2px(getContext(), 273);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_to_song_list;
    }

    @Override
    public void onClick(View v) {
        // Shared by the header row and the empty view's create button: it opens the quick-create
        // screen with the constructor id and closes this dialog.
        Intent intent = new Intent(v.getContext(), QuickCreateSongListActivity.class);
        intent.putExtra("intent_music_id", musicListId);
        v.getContext().startActivity(intent);
        dismiss();
    }

    @Override
    public void onItemChildAction(ItemViewHolder holder, MusicInfo item, int childPosition) {
        onMusicSelected(holder, item, childPosition);
    }

    public void onMusicSelected(ItemViewHolder h, MusicInfo item, int position) {
        selectedMusicId = item.id;
        // The dialog is dismissed right away. The outcome is handled later in onCallback, which
        // calls dismiss again.
        RemoteApi.addMusicToList(String.valueOf(item.id), String.valueOf(musicListId), this);
        dismiss();
    }

    @Override
    public void onCallback(Object obj) {
        onAddResult((LspResponse<Object>) obj);
    }

    public void onAddResult(LspResponse<Object> result) {
        if (result.isSuccess()) {
            // Only a successful response broadcasts the selected list id; a failure just shows a
            // toast.
            EventBus.getDefault().post(new SelectedPosition(selectedMusicId));
            ToastUtil.showResId(R.string.add_to_song_list_successful);
        } else {
            ToastUtil.showResId(R.string.add_to_song_list_failed);
        }
        dismiss();
    }

    @Override
    public void onError(int errorCode, int errorMessage) {
        ToastUtil.showResId(R.string.no_network_title);
    }
}
