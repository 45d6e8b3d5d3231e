/*
 * Renders one comment row and handles its clicks. bindData fills the row and picks its section
 * header from the adapter's hasHotSection and topCount. The first hot comment gets the hot label,
 * and the first regular comment gets the total count read from the hosting CommentActivity, which
 * the context must be. A like tap toggles the praised-id set in HomeDataCache, calls the remote
 * API and posts a CommentLikeEvent; a row tap posts a ReplyEvent, and a long press opens report or
 * delete options. Each holder also observes the HomeDataCache LiveData for its sourceId and
 * rechecks the header when that data changes.
 */
package com.alredor.lispon.ui.comment.adapter.holder;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.AdapterCommentItemBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.comment.adapter.CommentListAdapter;
import com.alredor.lispon.ui.comment.event.CommentLikeEvent;
import com.alredor.lispon.ui.comment.event.ReplyEvent;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class CommentItemViewHolder extends BaseAdapter2.ViewHolder<AdapterCommentItemBinding, Object> implements Observer, View.OnClickListener {

    private Context context;
    private long pageOwnerId;
    private int sourceId;
    private CommentListAdapter listAdapter;

    /**
     * The LiveData observed in the constructor must carry AnswerDataInfo, because the value is
     * cast to it here.
     */
    @Override
    public void onChanged(Object data) {
        updateCommentCount((AnswerDataInfo) data);
    }

    public CommentItemViewHolder(View itemView, CommentListAdapter listAdapter, long pageUserId, int sourceId) {
        super(itemView);
        this.listAdapter = listAdapter;
        this.context = itemView.getContext();
        this.pageOwnerId = pageUserId;
        this.sourceId = sourceId;
        binding.praiseLayout.setOnClickListener(this);
        binding.commentItemLayout.setOnClickListener(this);
        binding.portrait.setOnClickListener(this);
        binding.commentItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOptionsDialog();
                return true;
            }
        });

        // Observation is bound to the context's lifecycle, so it happens only when the context is
        // a LifecycleOwner, and each holder adds its own observer.
        LiveData liveData = HomeDataCache.getInstance().getLatestInfo(sourceId);
        if (liveData!=null && context instanceof LifecycleOwner) {
            liveData.observe((LifecycleOwner) context, this);
        }
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof CommentInfo) {
            CommentInfo item = (CommentInfo) data;

            int position = getPosition();
            // Example: profile plus 2 hot comments gives hasHotSection 1 and topCount 3, so
            // position 1 gets the hot label, position 3 the total and position 2 none. With no hot
            // comments, hasHotSection is 0 and topCount is 1, so position 1 gets the total.
            if (position == listAdapter.hasHotSection && listAdapter.hasHotSection ==1) {
                //显示热门回答
                binding.expandViewText.setVisibility(View.VISIBLE);
                binding.expandViewText.setText(context.getResources().getString(R.string.hot_comment));
            } else if (position == listAdapter.topCount) {
                //显示总评论条数
                binding.expandViewText.setText(context.getResources().getString(R.string.total_comment, ((CommentActivity) context).commentCount));
                binding.expandViewText.setVisibility(View.VISIBLE);
            } else {
                binding.expandViewText.setVisibility(View.GONE);
            }

            // A userCategory of 1 shows the badge beside the name; any other value hides it, which
            // also clears a badge left over from a recycled row.
            if (item.userCategory == 1) {
                binding.commentAuthImage.setVisibility(View.VISIBLE);
            } else {
                binding.commentAuthImage.setVisibility(View.GONE);
            }

            binding.userNickText.setText(item.userNick);
            String dateInfo = AppUtils.formatRelativeTime(item.commentTime / 1000L);
            binding.commentTimeText.setText(dateInfo);

            if (!TextUtils.isEmpty(item.replyUserNick)) {
                String atStr = "@" + item.replyUserNick;
                // The mention is written into item.content itself, so the startsWith check stops
                // it from being added again on every rebind.
                boolean atAlready = item.content.startsWith(atStr);
                if (!atAlready) {
                    item.content = atStr + " " + item.content;
                }
                // The span covers the @ and the nick but not the space. Example: nick "ann" gives
                // "@ann ..." and atLen 4, so characters 0 to 3 are coloured.
                int atLen = item.replyUserNick.length() + 1;
                SpannableString sb = new SpannableString(item.content);
                ForegroundColorSpan f = new ForegroundColorSpan(context.getResources().getColor(R.color.text_green_color));
                sb.setSpan(f, 0, atLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.commentContentText.setText(sb);
            } else {
                binding.commentContentText.setText(item.content);
            }
            updatePraise(item);
            // Portrait loading is skipped when GlideWrap returns no loader for this context.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(item.userPortrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(binding.portrait);
            }
        }
    }

    private void updatePraise(CommentInfo item) {
        if (item == null) return;
        // The liked state comes from the cached set of praised ids, not from the comment object.
        boolean liked = HomeDataCache.getInstance().isComPraise(item.id);

        if (liked) {
            binding.praiseIcon.setBackgroundResource(R.drawable.praise_press);
        } else {
            binding.praiseIcon.setBackgroundResource(R.drawable.praise_normal);
        }
        // The count is hidden at zero rather than showing 0.
        if (item.likeCount > 0) {
            binding.praiseNumText.setText(item.likeCount + "");
            binding.praiseNumText.setVisibility(View.VISIBLE);
        } else {
            binding.praiseNumText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        CommentInfo info = (CommentInfo) getData();
        if (v == binding.praiseLayout) {
            boolean liked;
            // The local praised set is toggled first, so updatePraise below already shows the new
            // icon. likeCount is not touched here; in this code,
            // CommentListAdapter.updateLikeState is what adjusts it for a CommentLikeEvent.
            if (HomeDataCache.getInstance().isComPraise(info.id)) {
                HomeDataCache.getInstance().cancelComPraiseId(info.id);
                RemoteApi.unlikeComment(info.id);
                liked = false;
            } else {
                HomeDataCache.getInstance().addComPraiseId(info.id);
                RemoteApi.likeComment(info.id);
                liked = true;
            }
            CommentLikeEvent event = new CommentLikeEvent();
            event.commentId = info.id;
            event.liked = liked;
            EventBus.getDefault().post(event);
            updatePraise(info);
        } else if (v == binding.commentItemLayout) {
            ReplyEvent replyEvent = new ReplyEvent();
            replyEvent.comment = info;
            // The answer id sent with the reply is this list's sourceId.
            replyEvent.answerId = sourceId;
            EventBus.getDefault().post(replyEvent);
        } else if (v == binding.portrait) {
            PersonPageActivity.start(context, ((CommentInfo)getData()).userId);
        }
    }

    private void showOptionsDialog() {
        final CommentInfo comment = (CommentInfo) getData();
        Account account = AccountManager.getUser();
        String[] items;
        String str1 = context.getResources().getString(R.string.report);
        // Delete is offered only to a logged-in user who wrote the comment or owns the page;
        // everyone else sees report alone.
        if (account != null && (account.getUid() == comment.userId || account.getUid() == pageOwnerId)) {
            String str2 = context.getResources().getString(R.string.delete);
            items = new String[]{str1, str2};
        } else {
            items = new String[]{str1};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is always report. Any other index can only be delete, which exists only
                // in the two-item list.
                if (which == 0) {
                    RemoteApi.reportComment(comment.id);
                } else {
                    RemoteApi.deleteComment(sourceId, comment.id);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void updateCommentCount(AnswerDataInfo answerDataInfo) {
        // Rows are left alone when the new data reports zero comments. Otherwise the header logic
        // from bindData runs again, with the total taken from the activity's commentCount rather
        // than from answerDataInfo.
        if (binding == null || answerDataInfo.commentCount == 0) return;

        int position = getPosition();
        if (position == listAdapter.hasHotSection && listAdapter.hasHotSection ==1) {
            //显示热门回答
            binding.expandViewText.setVisibility(View.VISIBLE);
            binding.expandViewText.setText(context.getResources().getString(R.string.hot_comment));
        } else if (position == listAdapter.topCount) {
            //显示总评论条数
            binding.expandViewText.setText(context.getResources().getString(R.string.total_comment, ((CommentActivity) context).commentCount));
            binding.expandViewText.setVisibility(View.VISIBLE);
        } else {
            binding.expandViewText.setVisibility(View.GONE);
        }
    }
}
