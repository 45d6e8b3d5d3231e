/*
 * Shows the followed users as rows with portrait, nickname and a badge, and opens per-user live
 * notification settings when a row is tapped. A row tap runs itemListener: for a logged-in user
 * the settings are fetched from RemoteApi and handed to the NotifyPopupHelper, while a visitor
 * gets a VisitorNotifyDialog instead. The tapped index is kept in clickedPosition so that a later
 * updateNotifyState call, given the settings edited in the popup, can set that user's openNotify
 * flag and redraw the row. Portrait or nickname taps open the user's personal page.
 */
package com.alredor.lispon.ui.settings.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.HeaderFooterAdapter;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.SettingNotifyFollowerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.UserProfile;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.voice.live.lispon.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowerNotifyAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, UserProfile> {
    /**
     * Optional wrapping adapter; when set, row redraws go through it and positions are shifted by
     * its header count, because the rows sit after its headers.
     */
    private HeaderFooterAdapter pullView;
    private NotifyPopupHelper presenter;
    /**
     * Item index of the last row tapped by a logged-in user, or -1 before any tap;
     * updateNotifyState uses it to know which profile to update.
     */
    private int clickedPosition = -1;
    /**
     * Static, so it is shared by every instance of this adapter, and each view holder reads it
     * while binding to decide whether to show the overlay.
     */
    private static boolean editMode;

    public FollowerNotifyAdapter(Context context, NotifyPopupHelper presenter) {
        super(context);
        this.presenter = presenter;
    }

    public void setItemClickListener(HeaderFooterAdapter pullView) {
        this.pullView = pullView;
    }

    /**
     * Relies on clickedPosition from an earlier logged-in row tap; it returns without change for a
     * null or empty list or when the stored index no longer lies inside items, for example after
     * the list shrank.
     */
    public void updateNotifyState(List<NotifySettingItem> settingItems) {
        int position = this.clickedPosition;
        if (settingItems == null || settingItems.isEmpty() || position < 0 || position >= items.size()) {
            return;
        }
        UserProfile userProfile = items.get(position);

        // Becomes true at the first entry whose info reports checked and stays false when all
        // entries are unchecked or skipped; for entries unchecked, null, checked it turns true at
        // the third and stops.
        boolean anyChecked = false;
        for (NotifySettingItem item : settingItems) {
            if (item == null || item.info == null) {
                continue;
            }
            if (anyChecked || item.info.isChecked()) {
                anyChecked = true;
            } else {
                anyChecked = false;
            }
            if (anyChecked) {
                break;
            }
        }
        userProfile.openNotify = anyChecked;
        // The wrapper's index is header count plus item index, so with 1 header item 2 is redrawn
        // at position 3.
        if (pullView != null) {
            pullView.notifyItemChanged(pullView.getHeaderCount() + position);
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Passing false turns editMode on and marks every profile's isUserClosedUpdateSettings true;
     * passing true does the opposite. The whole list is redrawn so every row's overlay follows the
     * new mode.
     */
    public void setEditMode(boolean normalMode) {
        editMode = !normalMode;
        for (UserProfile item : items) {
            item.isUserClosedUpdateSettings = !normalMode;
        }

        if (pullView != null) {
            pullView.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_setting_notify_follower, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int type) {
        return new FollowerViewHolder(view, itemListener);
    }


    public interface FollowerItemListener {
        void onItemAction(View view, int position, UserProfile userInfo);
    }

    private FollowerItemListener itemListener = new FollowerItemListener() {

        @Override
        public void onItemAction(View view, final int position, final UserProfile userProfile) {
            // clickedPosition is only recorded on this branch, so a visitor tap leaves the
            // previous value in place.
            if (AccountManager.isLoggedIn()) {
                clickedPosition = position;
                RemoteApi.getLiveNotifySettings(userProfile.id, new Callback<LspResponse<LiveNotifySettings>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                            // The HTTP status and the presence of data are checked here; the body's
                            // own success flag is not looked at.
                            presenter.showPopup(userProfile.id, userProfile.userNick, userProfile.portrait, response.body().data);
                        } else {
                            ToastUtil.showResId(R.string.no_network_title);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {
                        ToastUtil.showResId(R.string.no_network_title);
                    }
                });
            } else {
                // A visitor gets the dialog built from the user id alone, which loads the settings
                // itself once created.
                new VisitorNotifyDialog(context, userProfile.id).show();
            }
        }
    };

    private class FollowerViewHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {

        private Context context;
        private FollowerItemListener listener;

        @Override
        public void bindData(Object data) {
            bindProfile((UserProfile) data);
        }

        public FollowerViewHolder(View itemView, FollowerItemListener listener) {
            super(itemView);
            this.context = itemView.getContext();
            this.listener = listener;
        }

        public void bindProfile(UserProfile profile) {
            Glide.with(context).load(profile.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(((SettingNotifyFollowerBinding) binding).portraitImg);

            ((SettingNotifyFollowerBinding) binding).userNickTv.setText(profile.userNick);

            // Only category 1 shows the badge image; any other value hides it.
            if (profile.category == 1) {
                ((SettingNotifyFollowerBinding) binding).commentAuthIv.setVisibility(View.VISIBLE);
            } else {
                ((SettingNotifyFollowerBinding) binding).commentAuthIv.setVisibility(View.GONE);
            }

            ((SettingNotifyFollowerBinding) binding).rootLayout.setOnClickListener(this);
            ((SettingNotifyFollowerBinding) binding).userNickTv.setOnClickListener(this);
            ((SettingNotifyFollowerBinding) binding).portraitImg.setOnClickListener(this);

            // The overlay follows the static editMode flag, so rows bound after setEditMode pick
            // up the current mode.
            if (editMode) {
                ((SettingNotifyFollowerBinding) binding).viewOverlay.setVisibility(View.VISIBLE);
            } else {
                ((SettingNotifyFollowerBinding) binding).viewOverlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            UserProfile profile = (UserProfile) getData();

            if (v == ((SettingNotifyFollowerBinding) binding).rootLayout) {
                if (listener != null) {
                    // getPosition counts the wrapper's headers, so they are subtracted to get the
                    // index into items that updateNotifyState later reads back.
                    int headerCount = pullView == null ? 0 : pullView.getHeaderCount();
                    listener.onItemAction(v, getPosition() - headerCount, profile);
                }
            } else if (v == ((SettingNotifyFollowerBinding) binding).portraitImg || v == ((SettingNotifyFollowerBinding) binding).userNickTv) {
                PersonPageActivity.start(context, profile.id);
            }
        }
    }
}
