/*
 * Binds favorite notification rows: the sender, or an anonymous label when the nick is empty, then
 * the time and avatar, then one of two panels chosen by msgType. Type 14 shows a fixed
 * sample-voice panel; for a logged-in user a tap on it opens the voice card or shows a dialog,
 * depending on the sample voice's status. Any other type shows the favorited post parsed from
 * refDetail. Two click paths lead to the player, the whole-item listener set in the constructor
 * and the post panel's own listener, and both act only for msgType 3.
 */
package com.alredor.lispon.ui.messagecenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.RefFavoriteDetail;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.cardvoice.LisponMyVoiceCardActivity;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class FavoriteMessageAdapter extends BaseItemAdapter<MessageDetail> {
    /**
     * Shared by the item click listener and bindItem; both re-parse refDetail on every call.
     */
    private Gson gson = new Gson();
    /**
     * Built once in the constructor and used for the favorited post's author; the sender row loads
     * its own copy on each bind.
     */
    private Drawable authIcon;

    public FavoriteMessageAdapter(final Context context) {
        super(context, null, true);
        setItemClickListener(new OnItemChildActionListener() {
            @Override
            public void onItemChildAction(ItemViewHolder holder, Object data, int position) {
                openFavoriteSource(holder, (MessageDetail) data, position);
            }

            // Starts PlayerActivity by id only when refDetail is present, parses, and the row is
            // msgType 3; every other row ignores the tap.
            public void openFavoriteSource(ItemViewHolder holder, MessageDetail data, int position) {
                if (data.refDetail != null) {
                    RefFavoriteDetail ref = gson.fromJson(data.refDetail.toString(), RefFavoriteDetail.class);
                    if (ref != null && data.msgType == 3) {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        // The id travels as a String extra named "id", so 42 becomes "42"; the
                        // player source is cleared before launch.
                        intent.putExtra("id", String.valueOf(ref.id));
                        PlayerManager.getInstance().setSource("");
                        context.startActivity(intent);
                    }
                }
            }
        });
        authIcon = ContextCompat.getDrawable(context, R.drawable.comment_auth);
    }

    @Override
    protected void bindItem(ItemViewHolder viewHolder, final MessageDetail item, int position) {
        // A null or empty nick shows the anonymous-user string instead.
        if (TextUtils.isEmpty(item.fUserNick)) {
            viewHolder.setTextRes(R.id.user_nick_tv, R.string.anonymous_user);
        } else {
            viewHolder.setText(R.id.user_nick_tv, item.fUserNick);
        }
        // 设置认证图标
        if (item.category == 1){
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
            public void onClick(View v) {
                if(item.fromUserId != 0) { //！＝ 0 ，不是匿名用户，才跳转个人空间
                    PersonPageActivity.start(context, item.fromUserId);
                }
            }
        });

        // Type 14 ignores refDetail and shows the fixed sample-voice panel, hiding the post panel
        // so a recycled row does not keep the previous item's post.
        if(item.msgType==14) {
            viewHolder.setVisibility(R.id.original_content_rl, View.GONE);
            viewHolder.setVisibility(R.id.original_content_sample_voice, View.VISIBLE);
            viewHolder.setText(R.id.tv_sample_voice_tip, context.getResources().getString(R.string.favorite_your_sample_voice_content));
            viewHolder.setTextColorRes(R.id.tv_sample_voice_tip, R.color.text_gray_color);

            viewHolder.setText(R.id.favorite_tips, context.getResources().getString(R.string.favorite_your_sample_voice));

            viewHolder.getView(R.id.original_content_sample_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing while logged out or when the item carries no sampleVoice;
                    // status 0 opens the voice card for item.userId, and any other status shows a
                    // one-button dialog that only dismisses itself.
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
        } else {
            // Every path from here sets both panels' visibility, so a recycled row never shows a
            // panel left over from its previous item.
            if (item.refDetail != null) {
                // Parsed fresh on each bind and kept final so the click listeners below can read
                // it.
                final RefFavoriteDetail ref = gson.fromJson(item.refDetail.toString(), RefFavoriteDetail.class);
                if (ref != null) {
                    viewHolder.setVisibility(R.id.original_content_rl, View.VISIBLE);
                    viewHolder.setVisibility(R.id.original_content_sample_voice, View.GONE);

                    viewHolder.setText(R.id.favorite_tips, context.getResources().getString(R.string.favorite_your_comment));
                    viewHolder.setText(R.id.creator_name_tv, ref.qUserNick);
                    // 设置认证图标
                    if (ref.qCategory == 1){
                        viewHolder.setCompoundDrawables(R.id.creator_name_tv, null, null, authIcon, null);
                    }else {
                        viewHolder.setCompoundDrawables(R.id.creator_name_tv, null, null, null, null);
                    }
                    viewHolder.setText(R.id.original_content_tv, ref.qContent);
                    viewHolder.setText(R.id.create_time_tv, AppUtils.formatDate(ref.qTime, "yyyy-MM-dd HH:mm"));

                    ImageView imgView = (ImageView) viewHolder.getView(R.id.creator_img);
                    if(GlideWrap.getGlide(context) != null){
                        GlideWrap.getGlide(context)
                                .load(ref.qUserPortrait)
                                .placeholder(R.drawable.avatar_default_ic)
                                .into(imgView);
                    }

                    ImageView contentView = (ImageView) viewHolder.getView(R.id.content_img);
                    // Only the first media thumbnail is shown, with no placeholder; an empty or
                    // null media array hides the image view.
                    if (ref.medias == null || ref.medias.length == 0) {
                        contentView.setVisibility(View.GONE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        if(GlideWrap.getGlide(context) != null){
                            GlideWrap.getGlide(context)
                                    .load(ref.medias[0].thumbnail)
                                    .into(contentView);
                        }
                    }
                } else {
                    viewHolder.setVisibility(R.id.original_content_rl, View.GONE);
                    viewHolder.setVisibility(R.id.original_content_sample_voice, View.GONE);
                }
                // Attached even when ref failed to parse; the null check inside then makes the tap
                // a no-op, as does any msgType other than 3. Unlike the item listener, this path
                // hands the player a one-item list instead of an id extra and leaves the player
                // source unchanged.
                viewHolder.getView(R.id.original_content_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ref != null && item.msgType == 3) {
                            RecommendAnswer answer = AnswerFactory.createNotifiableAnswer(ref.id, null, ref.qContent);
                            answer.aUserNick = ref.qUserNick;
                            ArrayList<RecommendAnswer> answerList = new ArrayList<RecommendAnswer>(1);
                            answerList.add(answer);
                            PlayerActivity.startPlayerWithList(context, answerList, 0);
                        }
                    }
                });
                // Replaces the avatar listener set earlier in this bind, so for rows with
                // refDetail the person page opens for any fromUserId, 0 included.
                viewHolder.getView(R.id.user_avatar_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonPageActivity.start(context, item.fromUserId);

                    }
                });
            } else {
                // With no refDetail both panels are hidden, leaving only the sender part of the
                // row visible.
                viewHolder.setVisibility(R.id.original_content_rl, View.GONE);
                viewHolder.setVisibility(R.id.original_content_sample_voice, View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with SampleVoiceMessageAdapter.
        return R.layout.item_message_favorite;
    }
}
