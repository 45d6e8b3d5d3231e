/*
 * Recycler adapter for answer-type messages: each row shows the message text and time. When the
 * message carries refDetail JSON, bindItem parses it into a RefAnswerDetail to show the referenced
 * question, its author, its time and its first image. Tapping that question panel opens a player,
 * an answer screen or an official Q&A page, depending on msgType and refStatus. markAnswered
 * rewrites a row's refStatus inside its JSON so the next bind parses it as answered.
 */
package com.alredor.lispon.ui.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.RefAnswerDetail;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.official.OfficialQaActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerQuestionActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class MessageAnswerAdapter extends BaseItemAdapter<MessageDetail> {
    private Drawable commentAuthIcon;
    /**
     * Shared parser; refDetail is kept as JSON and parsed again on every bind.
     */
    private Gson gson = new Gson();

    public MessageAnswerAdapter(Context context) {
        super(context, null, true);
        this.commentAuthIcon = ContextCompat.getDrawable(context, R.drawable.comment_auth);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_answer;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final MessageDetail msgDetail, int position) {
        holder.setText(R.id.content_tv, msgDetail.content);
        holder.setText(R.id.time_tv, AppUtils.formatDate(msgDetail.updateTime, "yyyy-MM-dd HH:mm"));
        // The original question shows only for a parsed refDetail, so a recycled row never keeps
        // the previous item's question or its tap.
        holder.setVisibility(R.id.original_content_rl, View.GONE);
        if (msgDetail.refDetail != null) {
            // Parsing from the JSON on each bind means the change markAnswered makes shows up
            // without a separate model field.
            final RefAnswerDetail qaDetail = this.gson.fromJson(msgDetail.refDetail.toString(), RefAnswerDetail.class);
            if (qaDetail != null) {
                holder.setVisibility(R.id.original_content_rl, View.VISIBLE);
                holder.setText(R.id.creator_name_tv, qaDetail.qUserNick);
                // qCategory 1 adds the auth icon beside the name; any other value clears the
                // drawables, so a recycled row drops the icon.
                if (qaDetail.qCategory == 1) {
                    holder.setCompoundDrawables(R.id.creator_name_tv, null, null, this.commentAuthIcon, null);
                } else {
                    holder.setCompoundDrawables(R.id.creator_name_tv, null, null, null, null);
                }
                holder.setText(R.id.original_content_tv, qaDetail.qContent);
                holder.setText(R.id.create_time_tv, AppUtils.formatDate(qaDetail.qTime, "yyyy-MM-dd HH:mm"));
                ImageView imgView = (ImageView) holder.getView(R.id.creator_img);
                if (GlideWrap.getGlide(this.context) != null) {
                    GlideWrap.getGlide(this.context).load(qaDetail.qUserPortrait).placeholder(R.drawable.avatar_default_ic).into(imgView);
                }
                ImageView contentImgView = (ImageView) holder.getView(R.id.content_img);
                // Only the first media's thumbnail is shown; a null or empty array hides the image
                // view.
                if (qaDetail.medias == null || qaDetail.medias.length == 0) {
                    contentImgView.setVisibility(View.GONE);
                } else {
                    contentImgView.setVisibility(View.VISIBLE);
                    if (GlideWrap.getGlide(this.context) != null) {
                        GlideWrap.getGlide(this.context).load(qaDetail.medias[0].thumbnail).into(contentImgView);
                    }
                }
            }
            holder.getView(R.id.original_content_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // msgType 1 with refStatus 1 plays the referenced item as a one-entry list
                    // from index 0, and refStatus 0 opens AnswerQuestionActivity; any other
                    // refStatus does nothing. msgType 6 opens the official Q&A page, and other
                    // types ignore the tap.
                    if (msgDetail.msgType == 1) {
                        if (qaDetail.refStatus == 1) {
                            RecommendAnswer answer = AnswerFactory.createNotifiableAnswer(qaDetail.id, null, qaDetail.qContent);
                            answer.aUserNick = qaDetail.qUserNick;
                            ArrayList<RecommendAnswer> answers = new ArrayList<>(1);
                            answers.add(answer);
                            PlayerManager.getInstance().setSource("");
                            PlayerActivity.startPlayerWithList(MessageAnswerAdapter.this.context, answers, 0);
                        } else if (qaDetail.refStatus == 0) {
                            // The answer screen is started for result with request code 200, which
                            // MessageDetailActivity.onActivityResult handles; the cast requires
                            // the adapter's context to be an Activity.
                            intent = new Intent(MessageAnswerAdapter.this.context, AnswerQuestionActivity.class);
                            intent.putExtra("fid", String.valueOf(msgDetail.refId));
                            intent.putExtra("uid", String.valueOf(AccountManager.getUser().getUid()));
                            intent.putExtra("source", "MessageBox");
                            ((Activity) MessageAnswerAdapter.this.context).startActivityForResult(intent, 200);
                        }
                    } else if (msgDetail.msgType == 6) {
                        OfficialQaActivity.start(MessageAnswerAdapter.this.context, msgDetail.refId);
                    }
                }
            });
        }
    }

    /**
     * Marks the first row whose refId matches the answer's id and that has refDetail: it sets
     * refStatus to 1 in that row's JSON and redraws only that row, so a later tap plays the answer
     * instead of reopening the answer screen. If nothing matches, nothing changes.
     */
    public void markAnswered(RecommendAnswer answer) {
        int count = this.data.size();
        for (int i = 0; i < count; i++) {
            MessageDetail detail = this.data.get(i);
            if (detail.refId == answer.id && detail.refDetail != null) {
                detail.refDetail.addProperty("refStatus", Integer.valueOf(1));
                notifyItemChanged(i);
                return;
            }
        }
    }
}
