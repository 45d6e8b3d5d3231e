/*
 * Shows a user's song lists in two collapsible groups, "created" (type 1) and "favorited" (type
 * 2), from a list passed in the launch intent or fetched from the server. The three lists are
 * split from one combined list. The adapter holds the same created and favorite list objects, so
 * each edit is a change to those lists followed by notifyDataSetChanged. EventBus events from
 * other screens and delete or unfollow replies keep the lists current. The player callback and the
 * sticky playlist event set which row shows the playing icon. Long-press delete and the create
 * button are offered only when the logged-in user owns the page.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.MySongListActivityBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.MySongList;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySongListActivity extends BindingActivity<MySongListActivityBinding> implements AccountCallback{
    /**
     * Every list returned by the server or the intent, in its order; createdSongs and
     * favoriteSongs are rebuilt from it by splitSongs after removals.
     */
    private List<MusicInfo> allSongs = new ArrayList<>();
    /**
     * Passed to the adapter by reference, so splitSongs must clear and refill this same object
     * rather than replace it, or the adapter would keep showing the old list.
     */
    private List<MusicInfo> createdSongs = new ArrayList<>();
    private List<MusicInfo> favoriteSongs = new ArrayList<>();
    private SongListAdapter adapter;
    private MySongList songList;
    private String userId;
    /**
     * Only the HIDE state is handled; -1 clears the playing marker so no row shows the playing
     * icon while the player is hidden.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String msg) {
            switch (state) {
                case HIDE:
                    adapter.setPlayingId(-1);adapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onBuffering(int bufferingPercent) {
        }

        @Override
        public void onProgress(long progress, int allDuration) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int currentPosition1,RecommendAnswer ansWer) {

        }
    };

    /**
     * Reply to the RemoteApi.getMySongList request made in onCreate; the payload is cast unchecked
     * to the song-list response.
     */
    @Override
    public void onCallback(Object data) {
        LspResponse<MySongList> res = (LspResponse<MySongList>)data;
        onSongListLoaded(res);
    }

    /**
     * Launches with an already loaded list so onCreate can skip the network request; MySongList
     * goes in as a Serializable extra.
     */
    public static void startWithSongList(Context context, MySongList songList,String userId) {
        Intent intent = new Intent(context, MySongListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_song_list",songList);
        intent.putExtra("intent_extra_userid",userId);
        context.startActivity(intent);
    }

    /**
     * Launches without a list, so onCreate fetches it through RemoteApi.getMySongList.
     */
    public static void startWithUserId(Context context, String userId) {
        Intent intent = new Intent(context, MySongListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_userid",userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before EventBus registration below, because the sticky
        // PlaylistChangeEvent can be delivered during register and its handler uses the adapter.
        adapter = new SongListAdapter(this,getIntent().getStringExtra("intent_extra_userid"));
        EventBus.getDefault().register(this);
        // Registered before any data is set, so every later notifyDataSetChanged toggles the empty
        // layout: hidden when at least one group has rows, shown when both lists are empty.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if(adapter.getGroupCount() != 0){
                    viewBinding.emptyLayout.setVisibility(View.GONE);
                }else{
                    viewBinding.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        viewBinding.mySongListLv.setAdapter(adapter);
        viewBinding.mySongListLv.setGroupIndicator(null);
        userId = getIntent().getStringExtra("intent_extra_userid");
        songList = (MySongList) getIntent().getSerializableExtra("intent_extra_song_list");
        // Each branch ends the same way as onSongListLoaded: normalize a null list to empty, split
        // it, hand both halves to the adapter and expand every group.
        if (songList == null) {
            showLoading();
            RemoteApi.getMySongList(this);
        } else {
            if (songList.list == null) {
                songList.list = new ArrayList<>();
            }
            allSongs = songList.list;
            splitSongs(songList.list,createdSongs,favoriteSongs);
            adapter.setCreatedList(createdSongs);
            adapter.setFavoriteList(favoriteSongs);
            adapter.notifyDataSetChanged();
            // Expanding runs after the notify so getGroupCount already reflects the new data (0, 1
            // or 2 groups).
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                viewBinding.mySongListLv.expandGroup(i);
            }
        }
        viewBinding.mySongListLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The id passed here comes from getChildId, which is the song list's id, not a row
                // index.
                SongListDetailActivity.start(MySongListActivity.this,id);
                return true;
            }
        });
        // Owner check: the create button and long-press delete are enabled only when a logged-in
        // user's uid equals the page's userId. userId must be a numeric string, since Long.valueOf
        // throws on anything else.
        if(!AccountManager.isLoggedIn() || AccountManager.getUser() == null || userId == null || AccountManager.getUser().getUid() != Long.valueOf(userId)){
            viewBinding.createTv.setVisibility(View.INVISIBLE);
        }else{
            viewBinding.createTv.setVisibility(View.VISIBLE);
            viewBinding.mySongListLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Collapsed groups hide rows, so the flat position is first mapped to the one it
                    // would have with every group expanded.
                    long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
                    // For a group header the packed child is -1.
                    int child = ExpandableListView.getPackedPositionChild(packed);
                    // Builds a flat index where index 0 is the first header, created rows follow,
                    // then the second header, then favorite rows. Example: with 3 created lists,
                    // group 1 child 0 gives 3+1+0+1 = 5.
                    position = (ExpandableListView.getPackedPositionGroup(packed) == 1 ? createdSongs.size() + 1 : 0) + child + 1;
                    // Header rows (index 0, or index created+1 when the created group exists) are
                    // not deletable and fall through to the default long-click handling.
                    if(createdSongs.isEmpty() && position == 0 || !createdSongs.isEmpty() && (position == 0 || position == createdSongs.size() + 1)){
                        return false;
                    }
                    // In the example, pos is 4. It is above 3, so it drops to 3 to skip the
                    // favorites header, and the next branch picks favoriteSongs.get(3-3) =
                    // favoriteSongs.get(0).
                    int pos = position - 1;
                    if(!createdSongs.isEmpty() && pos > createdSongs.size()){
                        //因为有“我关注的”的义字
                        pos -= 1;
                    }
                    MusicInfo info = null;
                    // When createdSongs is empty, group 0 holds favorites: child c gives pos c,
                    // which is ≥ 0, so favoriteSongs.get(c) is read.
                    if(pos >= createdSongs.size()){
                        info = favoriteSongs.get(pos - createdSongs.size());
                    }else{
                        info = createdSongs.get(pos);
                    }
                    // The second argument chooses the server action: true (the user owns the list)
                    // deletes it, false unfollows it.
                    showDeleteDialog(info.id,AccountManager.isLoggedIn() && (info.userId == AccountManager.getUser().getUid()));
                    return true;
                }

            });
        }
        viewBinding.createTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySongListActivity.this,EditSongListInfoActivity.class);
                // Request code 2001 is matched in onActivityResult to insert the newly created
                // list.
                startActivityForResult(intent, 2001);
            }
        });
        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Removed in onDestroy; without that the player manager would keep calling into this
        // finished activity.
        PlayerManager.getInstance().addCallback(playerListener);
        AppUtils.expandTouchArea(viewBinding.backImg,48, 48, 48, 48);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_song_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners added in onCreate.
        PlayerManager.getInstance().removeCallback(playerListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted playing id is applied as soon as the activity registers, even if
     * it was posted before this screen opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onPlayListChange(PlaylistChangeEvent event) {
        adapter.setPlayingId(event.playingId);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only created lists are searched, since title, cover and privacy are edited on lists the user
     * made; the first list with a matching id is updated and the loop stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongListChange(SongListMetaEvent event) {
        for(MusicInfo item : createdSongs) {
            if( item.id != event.songListId) {
                continue;
            }
            item.title = event.title;
            item.coverPic = event.coverPic;
            // The event carries a boolean, while MusicInfo stores privacy as 1 or 0; getChildView
            // shows the lock only for 1.
            item.isPrivate = event.isPrivate ? 1 : 0;
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Posted by QuickCreateSongListActivity after a list is created; the new list goes first in
     * both created and all lists so it appears at the top of its group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateListEvent(MusicInfoEvent event)
    {
        createdSongs.add(0,event.musicInfo);
        allSongs.add(0,event.musicInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unfollowing removes the first list with a matching id from allSongs and re-splits, so it
     * leaves whichever group held it. Following prepends the list to favorites and allSongs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(MusicSelection musicSelection)
    {
        if(!musicSelection.selected){
            Iterator<MusicInfo> it = allSongs.iterator();
            while (it.hasNext()){
                MusicInfo info = it.next();
                if(info.id == musicSelection.musicInfo.id){
                    it.remove();
                    break;
                }
            }
            splitSongs(allSongs,createdSongs,favoriteSongs);
            adapter.notifyDataSetChanged();
        }else{
            favoriteSongs.add(0,musicSelection.musicInfo);
            allSongs.add(0,musicSelection.musicInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears both target lists, then sorts each entry by type: 1 goes to created, 2 goes to
     * favorite, and any other type is dropped from both groups. A null source leaves both empty.
     */
    private void splitSongs(List<MusicInfo> allList,List<MusicInfo> created,List<MusicInfo> favorite){
        created.clear();
        favorite.clear();
        if (allList != null) {
            for (MusicInfo info : allList) {
                if(info.type == 1){
                    created.add(info);
                }else if(info.type == 2){
                    favorite.add(info);
                }
            }
        }
    }

    /**
     * Expects response.data to be present; only a null list inside it is replaced with an empty
     * one.
     */
    public void onSongListLoaded(LspResponse<MySongList> response) {
        hideLoading();
        if (response.data.list == null) {
            response.data.list = new ArrayList<>();
        }
        // allSongs takes the response's list object itself, so later removals edit that list in
        // place.
        allSongs = response.data.list;
        splitSongs(allSongs,createdSongs,favoriteSongs);
        adapter.setCreatedList(createdSongs);
        adapter.setFavoriteList(favoriteSongs);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            viewBinding.mySongListLv.expandGroup(i);
        }
    }

    /**
     * Only errorCode 100 changes the view, to the empty layout with the network-error image and no
     * arrow; other codes only hide the loading indicator.
     */
    @Override
    public void onError(int type, int errorCode) {
        hideLoading();
        if (errorCode == 100) {
            //网络错误
            viewBinding.emptyLayout.setVisibility(View.VISIBLE);
            viewBinding.arrowImg.setVisibility(View.INVISIBLE);
            viewBinding.statusImg.setImageResource(R.drawable.network_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new list arrives as a CollectInfo extra and is converted twice, so createdSongs and
        // allSongs each get their own MusicInfo object.
        if(requestCode == 2001 && resultCode == RESULT_OK){
            //创建了歌单
            CollectInfo collectInfo = (CollectInfo) data.getSerializableExtra("intent_collect_info");
            createdSongs.add(0,collectInfo.toMusicInfo());
            allSongs.add(0,collectInfo.toMusicInfo());
            adapter.notifyDataSetChanged();
            // Group 0 is the created group whenever createdSongs is non-empty, which it now is.
            viewBinding.mySongListLv.expandGroup(0);
        }
    }

    /**
     * View holder stored in each group row's tag so a recycled row skips the findViewById calls.
     */
    private static class GroupHolder {
        TextView title;
        ImageView arrowIcon;
    }

    private static class SongInfoHolder {
        ImageView cover;
        TextView title;
        TextView listenCount;
        ImageView playingIcon;
    }
    /**
     * Group 0 is the created lists if any exist, otherwise the favorites; group 1 is always the
     * favorites. Every group method repeats this mapping and must stay in step with the long-click
     * index math in onCreate.
     */
    private static class SongListAdapter extends BaseExpandableListAdapter {
        private List<MusicInfo> createdList = new ArrayList<>();
        private List<MusicInfo> favoriteList = new ArrayList<>();
        /**
         * Id of the list now playing; starts at 0 and is compared with each row's MusicInfo.id.
         */
        private int playingSongId;
        private Context context;
        private String userId;

        public SongListAdapter(Context context,String userId) {
            this.context = context;
            this.userId = userId;

        }

        /**
         * Stores the caller's list object, not a copy, so the activity's later in-place edits show
         * after notifyDataSetChanged.
         */
        public void setCreatedList(List<MusicInfo> list) {
            createdList = list;
        }

        public void setFavoriteList(List<MusicInfo> list) {
            favoriteList = list;
        }

        public void setPlayingId(int songId) {
            playingSongId = songId;
        }

        /**
         * Gives 0, 1 or 2; an empty list produces no group at all, not an empty group.
         */
        @Override
        public int getGroupCount() {
            int count = 0;
            if (!createdList.isEmpty()) count++;
            if (!favoriteList.isEmpty()) count++;
            return count;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int childrenCount;
            switch (groupPosition) {
                case 0:
                    if (!createdList.isEmpty()) {
                        childrenCount = createdList.size();
                    } else {
                        childrenCount = favoriteList.size();
                    }
                    break;
                default:
                    childrenCount = favoriteList.size();
                    break;
            }
            return childrenCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            Object group;
            switch (groupPosition) {
                case 0:
                    if (!createdList.isEmpty()) {
                        group = createdList;
                    } else {
                        group = favoriteList;
                    }
                    break;
                default:
                    group = favoriteList;
                    break;
            }
            return group;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Object child;
            switch (groupPosition) {
                case 0:
                    if (!createdList.isEmpty()) {
                        child = createdList.get(childPosition);
                    } else {
                        child = favoriteList.size();
                    }
                    break;
                default:
                    child = favoriteList.size();
                    break;
            }
            return child;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Returns the song list id for the row, which the child click passes on to the detail
         * screen.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            long id = -1;
            if (groupPosition == 0 && !createdList.isEmpty()) {
                id = createdList.get(childPosition).id;
            } else {
                id = favoriteList.get(childPosition).id;
            }
            return id;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_song_list_group_item, parent, false);
                holder = new GroupHolder();
                holder.title = (TextView) convertView.findViewById(R.id.create_tv);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrorw_img);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            String text;
            // The header wording depends on whether the viewer is the page owner, using the same
            // uid check as the activity; the favorites header gives the favorite count.
            if (groupPosition == 0 && !createdList.isEmpty()) {
                if(AccountManager.isLoggedIn() && AccountManager.getUser() != null && userId != null && AccountManager.getUser().getUid() == Long.valueOf(userId)){
                    text = context.getString(R.string.i_create_count, createdList.size());
                }else{
                    text = context.getString(R.string.i_create_count_not_self, createdList.size());
                }
            } else {
                text = context.getString(R.string.i_favorite_count, favoriteList.size());
            }
            holder.title.setText(text);
            // The arrow image follows the group's expanded state and is set on every bind, since
            // rows are recycled.
            if (isExpanded) {
                holder.arrowIcon.setImageResource(R.drawable.more_tag_close);
            } else {
                holder.arrowIcon.setImageResource(R.drawable.more_tag_open);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SongInfoHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_song_list_info_item, parent, false);
                holder = new SongInfoHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.cover_img);
                holder.title = (TextView) convertView.findViewById(R.id.title_tv);
                holder.listenCount = (TextView) convertView.findViewById(R.id.listen_count_tv);
                holder.playingIcon = (ImageView) convertView.findViewById(R.id.playing_img);
                convertView.setTag(holder);
            } else {
                holder = (SongInfoHolder) convertView.getTag();
            }
            MusicInfo info;
            // Chooses the row's list by the same group mapping as getChildrenCount.
            switch (groupPosition) {
                case 0:
                    info = createdList.isEmpty() ? favoriteList.get(childPosition) : createdList.get(childPosition);
                    break;
                default:
                    info = favoriteList.get(childPosition);
                    break;

            }
            // The image load is skipped when GlideWrap returns no instance, which leaves the
            // recycled row's previous image in place.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(info.coverPic).placeholder(R.drawable.home_music_default_ic).into(holder.cover);
            }
            holder.title.setText(info.title);
            String listenCountStr = context.getString(R.string.listen_count_and_create, info.voiceCount, info.userNick);
            holder.listenCount.setText(listenCountStr);
            // The lock is shown only on private created lists (type 1, isPrivate 1). The else
            // branch clears it, because a recycled view may still carry it.
            if (info.type == 1 && info.isPrivate == 1) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.private_lock), null);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Visibility is set on both branches for the same reason: views are recycled.
            if (info.id == playingSongId) {
                holder.playingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playingIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Shows a one-item menu. Choosing it calls the server to delete the list when isDelete is true
     * or to unfollow it otherwise, and the list is removed locally only after the server reports
     * success.
     */
    private void showDeleteDialog(final long songListId,final boolean isDelete){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] items = new String[]{getString(R.string.delete)};
        AccountCallback callback = new AccountCallback() {
            @Override
            public void onCallback(Object res) {
                handleDeleteResponse((LspResponse<Object>)res);
            }

            @Override
            public void onError(int code, int errorCode) {
                if(isDelete){
                    ToastUtil.showResId(R.string.delete_song_list_failed);
                }else{
                    ToastUtil.showResId(R.string.unfollow_song_list_failed);
                }
            }
            // On success, the first entry with this id is removed from allSongs and both groups
            // are rebuilt. On failure, or on onError, a toast matching the chosen action is shown.
            public void handleDeleteResponse(LspResponse<Object> result) {
                if (result.isSuccess()) {
                    Iterator<MusicInfo> iter = allSongs.iterator();
                    while(iter.hasNext()){
                        MusicInfo info = iter.next();
                        if( info.id == songListId){
                            iter.remove();
                            break;
                        }
                    }
                    splitSongs(allSongs, createdSongs,favoriteSongs);
                    adapter.notifyDataSetChanged();

                } else {
                    if(isDelete){
                        ToastUtil.showResId(R.string.delete_song_list_failed);
                    }else{
                        ToastUtil.showResId(R.string.unfollow_song_list_failed);
                    }
                }
            }

        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is sent first; the dialog is closed whether or not it later
                // succeeds.
                RemoteApi.deleteOrUnfollowSongList(String.valueOf(songListId),isDelete,callback);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
