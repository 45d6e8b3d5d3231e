/*
 * Binds sample-voice notification rows: the sender, or an anonymous label when the nick is empty,
 * then the time and avatar. The sample-voice panel is always shown and the post panel always
 * hidden, in the layout shared with FavoriteMessageAdapter. bindItem runs the same steps as that
 * adapter's msgType 14 branch. The constructor still registers an item listener that opens the
 * player by id, but it acts only on msgType 3 rows with a parsable refDetail.
 */
package com.alredor.lispon.ui.messagecenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.RefFavoriteDetail;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.cardvoice.LisponMyVoiceCardActivity;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class SampleVoiceMessageAdapter extends BaseItemAdapter<MessageDetail> {
    /**
     * Used only by the item listener's refDetail parse; bindItem never reads refDetail.
     */
    private Gson gson = new Gson();

    public SampleVoiceMessageAdapter(final Context context) {
        super(context, null, true);
        setItemClickListener(new OnItemChildActionListener() {
            @Override
            public void onItemChildAction(ItemViewHolder holder, Object data, int position) {
                openFavoriteSource(holder, (MessageDetail) data, position);
            }

            // Launches PlayerActivity with the post id as a String extra after clearing the player
            // source; rows that are not msgType 3, lack refDetail or fail to parse are ignored.
            public void openFavoriteSource(ItemViewHolder holder, MessageDetail data, int position) {
                if (data.refDetail != null) {
                    RefFavoriteDetail ref = gson.fromJson(data.refDetail.toString(), RefFavoriteDetail.class);
                    if (ref != null && data.msgType == 3) {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("id", String.valueOf(ref.id));
                        PlayerManager.getInstance().setSource("");
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void bindItem(ItemViewHolder viewHolder, final MessageDetail item, int position) {
        // A null or empty nick falls back to the anonymous-user string.
        if (TextUtils.isEmpty(item.fUserNick)) {
            viewHolder.setTextRes(R.id.user_nick_tv, R.string.anonymous_user);
        } else {
            viewHolder.setText(R.id.user_nick_tv, item.fUserNick);
        }

        // 设置认证图标
        if (item.category == 1){
            // This adapter keeps no cached auth drawable and loads a fresh one on each bind.
            viewHolder.setCompoundDrawables(R.id.user_nick_tv, null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
        }else {
            viewHolder.setCompoundDrawables(R.id.user_nick_tv, null, null, null, null);
        }

        viewHolder.setText(R.id.time_tv, AppUtils.formatDate(item.updateTime, "yyyy-MM-dd HH:mm"));
        ImageView avatarView = (ImageView) viewHolder.getView(R.id.user_avatar_img);
        if(GlideWrap.getGlide(context) != null){
            GlideWrap.getGlide(context)
                    .load(item.fUserPortrait)
                    .placeholder(R.drawable.avatar_default_ic)
                    .into(avatarView);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.fromUserId != 0) { //！＝ 0 ，不是匿名用户，才跳转个人空间
                    PersonPageActivity.start(context, item.fromUserId);
                }
            }
        });

        // Both panel visibilities are set on every bind, so a recycled holder always shows the
        // sample-voice panel.
        viewHolder.setVisibility(R.id.original_content_rl, View.GONE);
        viewHolder.setVisibility(R.id.original_content_sample_voice, View.VISIBLE);
        viewHolder.setText(R.id.tv_sample_voice_tip, context.getResources().getString(R.string.favorite_your_sample_voice_content));
        viewHolder.setTextColorRes(R.id.tv_sample_voice_tip, R.color.text_gray_color);

        viewHolder.setText(R.id.favorite_tips, context.getResources().getString(R.string.favorite_your_sample_voice));

        viewHolder.getView(R.id.original_content_sample_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps and items without sampleVoice do nothing; status 0 opens the
                // voice card for item.userId, and any other status shows a dialog whose only
                // button dismisses it.
                if (AccountManager.isLoggedIn()) {
                    if (item.sampleVoice != null) {
                        if (item.sampleVoice.status == 0) {
                            LisponMyVoiceCardActivity.start(context, item.userId);
                        } else {
                            new AlertDialog.Builder(context)
                                    .setMessage(R.string.favorite_your_sample_voice_delete)
                                    .setPositiveButton("了解", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Same layout as FavoriteMessageAdapter, which is why the post panel is hidden explicitly
        // in bindItem.
        return R.layout.item_message_favorite;
    }
}
