/*
 * Lists challenge and topic messages, one row per MessageDetail, for the message kind given by the
 * int type; 9, 10 and 11 get distinct wording, events and click targets. Each
 * ChallengeMessageHolder is built with the adapter's fragment and type, parses the row's refDetail
 * JSON into a ChallengeMessageInfo on every bind, and keeps it so its click listeners can open the
 * topic, the player or the sender's page. setItems and addItems compare each item's updateTime
 * with the lastReadTime given at construction and mark at most one item per scan with
 * needShowNewMessageTip, which the holder turns into a visible tip. The tipShown flag links the
 * two: setItems clears it, and addItems scans only while it is still false.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ChallengeInviteMeItemBinding;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.ChallengeMessageInfo;
import com.alredor.lispon.datasource.model.challenge.IChallengeInfo;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChallengeMessageAdapter extends BaseAdapter2 {
    private Fragment fragment;
    /**
     * Time of the user's last visit to this list, compared against each item's updateTime to place
     * the new-message tip.
     */
    private long lastReadTime;
    /**
     * True once a scan has found the first item at or before lastReadTime, whether or not that
     * item was flagged; it stops later addItems calls from flagging a second row.
     */
    private boolean tipShown;
    private int type;

    /**
     * The challengeInfo field is replaced on every bind, so the listeners set up once in the
     * constructor always act on the row currently shown in a recycled view.
     */
    static class ChallengeMessageHolder extends BaseAdapter2.ViewHolder<ChallengeInviteMeItemBinding, MessageDetail> {
        private IChallengeInfo challengeInfo;
        private Fragment fragment;
        private int type;

        @Override
        public void bindData(MessageDetail data) {
            bindMessage(data);
        }

        void setChallengeInfo(IChallengeInfo challengeInfo) {
            this.challengeInfo = challengeInfo;
        }

        ChallengeMessageHolder(View itemView, Fragment fragment, int type) {
            super(itemView);
            this.fragment = fragment;
            this.type = type;
            // Listeners are attached once per view and read data and challengeInfo only when
            // tapped, so they follow whatever row was bound last.
            binding.avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonPageActivity.start(v.getContext(), data.fromUserId);
                }
            });
            // Only types 10 and 11 make the name open the player; type 9 rows leave the name
            // without a listener.
            if (type == 10 || type == 11) {
                binding.nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (challengeInfo != null) {
                            if (type == 10) {
                                StatisticHelper2.recordOnce("enter_player_from_i_invite");
                            } else {
                                StatisticHelper2.recordOnce("enter_player_from_join_topic");
                            }
                            // Plays a one-item list made of a notifiable answer for the topic's
                            // qaId, starting at index 0, with the player source set to an empty
                            // string.
                            List<RecommendAnswer> dataList = new ArrayList<>();
                            dataList.add(AnswerFactory.createNotifiableAnswer(challengeInfo.getQaId(), null, ""));
                            PlayerManager.getInstance().setSource("");
                            PlayerActivity.startPlayerWithList(v.getContext(), dataList, 0);
                        }
                    }
                });
            }
            binding.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id;
                    // Taps that come before the first bind, while challengeInfo is still null, do
                    // nothing.
                    if (challengeInfo != null) {
                        TopicPlayerActivity.startTopic(v.getContext(), challengeInfo.getChallengeId());
                        // 9 records the invite_me event and 10 the i_invite event; 11 and any
                        // other type fall to join_topic.
                        switch (type) {
                            case 9:
                                id = "see_topic_from_invite_me";
                                break;
                            case 10:
                                id = "see_topic_from_i_invite";
                                break;
                            default:
                                id = "see_topic_from_join_topic";
                                break;
                        }
                        StatisticHelper2.recordOnce(id);
                    }
                }
            });
        }

        /**
         * Parses detail.refDetail as JSON on every bind and pushes the result both into the layout
         * binding and into the holder field that the click listeners read.
         */
        public void bindMessage(MessageDetail detail) {
            String message;
            IChallengeInfo challengeMessageInfo = AppUtils.fromJson(detail.refDetail.toString(), ChallengeMessageInfo.class);
            binding.setChallengeInfo(challengeMessageInfo);
            setChallengeInfo(challengeMessageInfo);
            // The type picks the wording and the tip event: 9 uses invited_to_join_topic, 11 uses
            // join_the_topic, and 10 or any other type uses join_by_topic_invited. The break
            // inside each if skips the GONE line, and both visibilities are set because the view
            // is recycled.
            switch (type) {
                case 9:
                    message = context.getString(R.string.invited_to_join_topic, detail.fUserNick);
                    if (detail.needShowNewMessageTip) {
                        String id = "topic_invite_me_message_show";
                        StatisticHelper2.recordOnce(id);
                        binding.messageTip.setVisibility(View.VISIBLE);
                        break;
                    }
                    binding.messageTip.setVisibility(View.GONE);
                    break;
                case 11:
                    message = context.getString(R.string.join_the_topic, detail.fUserNick);
                    if (detail.needShowNewMessageTip) {
                        String id = "topic_invite_join_message_show";
                        StatisticHelper2.recordOnce(id);
                        binding.messageTip.setVisibility(View.VISIBLE);
                        break;
                    }
                    binding.messageTip.setVisibility(View.GONE);
                    break;
                default:
                    message = context.getString(R.string.join_by_topic_invited, detail.fUserNick);
                    if (detail.needShowNewMessageTip) {
                        String id = "topic_invite_by_me_message_show";
                        StatisticHelper2.recordOnce(id);
                        binding.messageTip.setVisibility(View.VISIBLE);
                        break;
                    }
                    binding.messageTip.setVisibility(View.GONE);
                    break;
            }
            // A null or empty description hides its view, and the view is shown again for rows
            // that have one.
            if (TextUtils.isEmpty(challengeMessageInfo.getChallengeDesc())) {
                binding.challengeDesc.setVisibility(View.GONE);
            } else {
                binding.challengeDesc.setVisibility(View.VISIBLE);
            }
            binding.setName(message);
            binding.setSubtitle(AppUtils.formatDate(detail.updateTime, "yyyy-MM-dd HH:mm"));
            // The avatar loads only while the fragment is added, so no Glide request is started
            // for a detached fragment.
            if (fragment.isAdded()) {
                Glide.with(fragment).load(detail.fUserPortrait).placeholder(R.drawable.avatar_default_ic).into(binding.avatarImg);
            }
        }
    }

    @Override
    public ChallengeMessageAdapter.ChallengeMessageHolder newViewHolder(View view, int viewType) {
        return this.createHolder(view, viewType);
    }

    /**
     * type must match the type given to the fragment's presenter, because every holder uses it to
     * pick text and click behavior.
     */
    ChallengeMessageAdapter(Context context, Fragment fragment, int type, long lastReadTime) {
        super(context);
        this.fragment = fragment;
        this.type = type;
        this.lastReadTime = lastReadTime;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_challenge_invite_me, parent, false);
    }

    public ChallengeMessageHolder createHolder(View view, int viewType) {
        return new ChallengeMessageHolder(view, fragment, type);
    }

    /**
     * Example with lastReadTime 100 and updateTimes [150, 120, 90, 80]: 150 and 120 are newer, 90
     * is the first match at index 2 and gets flagged, and the loop breaks at 80. With [90, 80] the
     * match is at index 0, so nothing is flagged, but tipShown still becomes true.
     */
    @Override
    public void setItems(List list) {
        super.setItems(list);
        tipShown = false;
        // The first message not newer than the last visit gets the new-message tip, unless it is at the top
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            MessageDetail item = (MessageDetail) iterator.next();
            if (!tipShown && item.updateTime <= lastReadTime) {
                if (items.indexOf(item) != 0) {
                    item.needShowNewMessageTip = true;
                }
                tipShown = true;
            } else if (tipShown) {
                break;
            }
        }
    }

    /**
     * Runs only when no earlier page held an old item, and then rescans the whole list from the
     * top. Example: the first page is [150, 120] and the next page is [90]; the scan reaches 90 at
     * index 2 and flags it.
     */
    @Override
    public void addItems(List list) {
        super.addItems(list);
        if (!tipShown) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                MessageDetail item = (MessageDetail) iterator.next();
                if (!tipShown && item.updateTime <= lastReadTime) {
                    if (items.indexOf(item) != 0) {
                        item.needShowNewMessageTip = true;
                    }
                    tipShown = true;
                } else if (tipShown) {
                    break;
                }
            }
        }
    }
}
