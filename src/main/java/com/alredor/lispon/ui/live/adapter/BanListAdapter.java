/*
 * Shows the banned users of a live room as rows with nickname and avatar, using BaseAdapter2 to
 * inflate item_live_ban_list and wrap each row in a BanViewHolder. Tapping a row opens that user's
 * profile page. Tapping the unbind button asks for confirmation first; on confirm, the ban is
 * lifted through LiveBanManager and a MusicMeta event carrying the user's details is posted on the
 * default EventBus.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.ItemLiveBanListBinding;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.live.b.MusicMeta;
import com.alredor.lispon.ui.live.data.LiveBanManager;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class BanListAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, LiveBanInfo> {

    public BanListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_live_ban_list, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType) {
        return new BanViewHolder(view);
    }

    private static class BanViewHolder extends ViewHolder implements View.OnClickListener {


        /**
         * Taken from the row view and used for Glide, the profile activity and the confirm dialog.
         */
        private Context context;

        /**
         * One holder listens to both the whole row and the unbind button, and onClick tells them
         * apart by view identity.
         */
        public BanViewHolder(View view) {
            super(view);
            context = view.getContext();
            ((ItemLiveBanListBinding) binding).getRoot().setOnClickListener(this);
            ((ItemLiveBanListBinding) binding).unbind.setOnClickListener(this);
        }

        @Override
        public void bindData(Object data) {
            bindBan((LiveBanInfo) data);
        }

        public void bindBan(final LiveBanInfo ban) {
            ((ItemLiveBanListBinding) binding).title.setText(ban.userNick);
            // The avatar load is skipped when GlideWrap returns no instance; the default avatar
            // shows while loading and on error.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load( ban.portrait).placeholder(
                        R.drawable.avatar_default_ic).error(
                        R.drawable.avatar_default_ic).into(((ItemLiveBanListBinding) binding).portrait);
            }
        }

        @Override
        public void onClick(View v) {
            LiveBanInfo ban = (LiveBanInfo) getData();
            // Any view other than the unbind button, including the row root, opens the profile for
            // ban.id.
            if (v == ((ItemLiveBanListBinding) binding).unbind) {
                confirmUnban(ban);
            } else {
                PersonPageActivity.start(context, ban.id);
            }
        }

        public void confirmUnban(final LiveBanInfo ban) {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.string.live_unban_tips);
            dialog.show();
            dialog.setExtraClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks are routed by view id, and any other id leaves the dialog open.
                    if (v.getId() == R.id.cancel) {
                        dialog.dismiss();
                    } else if (v.getId() == R.id.confirm) {
                        // The ban is lifted first, then the event is posted, and only then is the
                        // dialog dismissed.
                        LiveBanManager.getInstance().unban(ban);
                        // The event reuses MusicMeta fields to carry the unbanned user: title
                        // holds the portrait, localPath the id, artist the nickname and duration
                        // the category, with repeat set to false.
                        MusicMeta tips = new MusicMeta();
                        tips.repeat = false;
                        tips.title = ban.portrait;
                        tips.localPath = ban.id;
                        tips.artist = ban.userNick;
                        tips.duration = ban.category;
                        EventBus.getDefault().post(tips);
                        dialog.dismiss();
                    }
                }
            });
        }

    }


}
