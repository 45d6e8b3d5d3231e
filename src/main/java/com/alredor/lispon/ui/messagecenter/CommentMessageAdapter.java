/*
 * Binds comment notification rows in the message center. Each MessageDetail shows its sender's
 * nick, avatar and time, then the comment text with every @mention span highlighted. When
 * refDetail parses, a panel also shows the post that was commented on. bindItem does all the work
 * per row, re-parsing refDetail with the shared Gson on each bind, while the Pattern and the auth
 * drawable are built once per adapter. Avatar taps open the sender's person page, and taps on the
 * post panel open the player for message type 2.
 */
package com.alredor.lispon.ui.messagecenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.RefCommentDetail;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentMessageAdapter extends BaseItemAdapter<MessageDetail> {
    private Gson gson = new Gson();
    private Drawable authIcon;
    private Pattern mentionPattern = Pattern.compile("@{1}([\\s\\S])+?(\\|\\|\\|){1}");//匹配评论中字符串@到|||之间的内容，表示被@用户

    public CommentMessageAdapter(Context context) {
        super(context, null, true);
        authIcon = ContextCompat.getDrawable(context, R.drawable.comment_auth);
    }

    @Override
    protected void bindItem(ItemViewHolder viewHolder, MessageDetail item, int position) {
        viewHolder.setText(R.id.user_nick_tv, item.fUserNick);
        // 设置认证图标
        if (item.category == 1){
            viewHolder.setCompoundDrawables(R.id.user_nick_tv, null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
        }else {
            viewHolder.setCompoundDrawables(R.id.user_nick_tv, null, null, null, null);
        }

        viewHolder.setText(R.id.time_tv, AppUtils.formatDate(item.updateTime, "yyyy-MM-dd HH:mm"));

        // Encoding first stops user text from being read as markup when the highlighted string
        // goes through Html.fromHtml; @ and | are not escaped, so the pattern still matches.
        String content = TextUtils.htmlEncode(item.content);
        boolean hasMentioned = false;
        // The matcher keeps scanning the encoded text as it was before the loop, so reassigning
        // content inside the loop does not disturb matching.
        Matcher m = mentionPattern.matcher(content);
        while (m.find()){//把被@的用户名字高亮显示
            hasMentioned = true;
            String mentionText = m.group();
            // Drops the trailing three-character ||| and wraps the rest in a colored font tag plus
            // a non-breaking space, so "@Ann|||hi" becomes "<font
            // color='#1DD5C6'>@Ann&nbsp;</font>hi"; String.replace swaps every copy of the same
            // mention at once.
            content = content.replace(mentionText, "<font color='#1DD5C6'>"+mentionText.substring(0,mentionText.length()-3)+"&nbsp;</font>");
        }
        // Without a mention the raw, unencoded content is set as plain text, so ordinary comments
        // skip HTML parsing entirely.
        if (hasMentioned)
            viewHolder.setText(R.id.comment_content_tv, Html.fromHtml(content));
        else
            viewHolder.setText(R.id.comment_content_tv, item.content);
        ImageView avatarView = (ImageView) viewHolder.getView(R.id.user_avatar_img);
        // The load is skipped when the wrapper yields no Glide instance, and the ImageView is then
        // left as it was.
        if(GlideWrap.getGlide(context) != null){
            GlideWrap.getGlide(context)
                    .load(item.fUserPortrait)
                    .placeholder(R.drawable.avatar_default_ic)
                    .into(avatarView);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonPageActivity.start(context, item.fromUserId);

            }
        });
        // The original post shows only for a parsed refDetail, so a recycled row never keeps the
        // previous item's post.
        viewHolder.setVisibility(R.id.original_content_rl, View.GONE);
        if (item.refDetail != null) {
            // refDetail is turned back into text and parsed into RefCommentDetail, so it must
            // print as JSON of that shape; the null check below covers parses that yield no
            // object.
            final RefCommentDetail ref = gson.fromJson(item.refDetail.toString(), RefCommentDetail.class);
            if (ref != null) {
                viewHolder.setVisibility(R.id.original_content_rl, View.VISIBLE);
                viewHolder.setText(R.id.creator_name_tv, ref.qUserNick);
                viewHolder.setText(R.id.original_content_tv, ref.qContent);
                // 设置认证图标
                if (ref.qCategory == 1){
                    viewHolder.setCompoundDrawables(R.id.creator_name_tv, null, null, authIcon, null);
                }else {
                    viewHolder.setCompoundDrawables(R.id.creator_name_tv, null, null, null, null);
                }

                viewHolder.setText(R.id.create_time_tv, AppUtils.formatDate(ref.qTime, "yyyy-MM-dd HH:mm"));

                ImageView imgView = (ImageView) viewHolder.getView(R.id.creator_img);
                if(GlideWrap.getGlide(context) != null){
                    GlideWrap.getGlide(context)
                            .load(ref.qUserPortrait)
                            .placeholder(R.drawable.avatar_default_ic)
                            .into(imgView);
                }

                ImageView contentView = (ImageView) viewHolder.getView(R.id.content_img);
                // Only the first media entry's thumbnail is shown; with no media the image view is
                // hidden rather than left holding a recycled picture.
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
            }
            // The listener is attached even when ref is null; the view is hidden then and the click
            // would do nothing, because of the null check.
            viewHolder.getView(R.id.original_content_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only message type 2 opens the player; a tap on a parsed post of any other
                    // type does nothing.
                    if (ref != null && item.msgType == 2) {
                        // A one-item list built from the post's id and content, with the post
                        // author's nick copied in, is handed to the player at index 0, after the
                        // player source is reset to an empty string.
                        RecommendAnswer answer = AnswerFactory.createNotifiableAnswer(ref.id, null, ref.qContent);
                        answer.aUserNick = ref.qUserNick;
                        ArrayList<RecommendAnswer> newAnswerList = new ArrayList<RecommendAnswer>(1);
                        newAnswerList.add(answer);
                        PlayerManager.getInstance().setSource("");
                        PlayerActivity.startPlayerWithList(context, newAnswerList, 0);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_comment;
    }
}
