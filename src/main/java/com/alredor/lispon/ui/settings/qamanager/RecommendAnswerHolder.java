/*
 * Binds one RecommendAnswer into a QuestionItemBinding row and routes taps on five views to a
 * single onClick, which picks the action by the view that was hit. Binding reads the shared static
 * displayConfig and pageSource, so both must be set before rows bind; the bubble layout uses them
 * to draw the play state. Play actions only happen for answered questions. A row tap opens
 * PlayerActivity with a one-item list. A bubble tap either plays that same single answer through
 * PlayerManager or, when the answer is locked, asks for payment first.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.QuestionItemBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.SelectableLinkMovement;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.songsheet.MusicOperationDialog;
import com.alredor.lispon.util.LinkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row for one question the user asked (the QA manager's question list): the question with its
 * images, the user asked with their introduction, and the answer's play bar, which shows waiting
 * or expired for questions not answered.
 */
public class RecommendAnswerHolder extends BaseAdapter2.ViewHolder<QuestionItemBinding, RecommendAnswer> implements View.OnClickListener {
    /**
     * Player state and current voice, set by QaListFragment for every row of the question list.
     */
    public static PlayerState.PlayState displayConfig;
    /**
     * Passed to the bubble layout on every bind and shared by all rows, like displayConfig.
     */
    public static String pageSource;

    public RecommendAnswerHolder(View itemView) {
        super(itemView);
        // All five views share this holder as their listener; onClick tells them apart by
        // identity.
        binding.getRoot().setOnClickListener(this);
        binding.bubbleLayout.setOnClickListener(this);
        binding.portrait.setOnClickListener(this);
        binding.contentTv.setOnClickListener(this);
        binding.operationImg.setOnClickListener(this);
    }

    @Override
    public void bindData(RecommendAnswer answer) {
        CharSequence title = AnswerUtils.buildTitle(answer, binding.contentTv);
        // A topic id of 0 means no topic, so the title stays as built and no link movement is set.
        if (answer.topicId != 0) {
            title = LinkUtils.highlightTopic(title, answer);
            binding.contentTv.setMovementMethod(SelectableLinkMovement.getInstance());
        }
        binding.contentTv.setText(title);
        binding.imageLayout.setData(answer.medias);
        binding.publishVoiceMark.setVisibility(answer.isPublishVoice() ? View.VISIBLE : View.GONE);

        binding.portrait.setAvatarAndRank(answer.aUserPortrait, LinkUtils.selectLastValid(answer.aUserSpMixDayRank, answer.aUserSpMixWeekRank, answer.aUserSpMixMonthRank));
        binding.authTv.setText(answer.aUserNick);
        binding.setAuth(answer.aCategory == 1);
        // The divider is hidden together with the introduction, so an empty introduction leaves no
        // stray separator.
        if (TextUtils.isEmpty(answer.aIntroduction)) {
            binding.introduction.setVisibility(View.GONE);
            binding.introductionDiv.setVisibility(View.GONE);
        } else {
            binding.introductionDiv.setVisibility(View.VISIBLE);
            binding.introduction.setVisibility(View.VISIBLE);
            binding.introduction.setText(answer.aIntroduction);
        }

        binding.bubbleLayout.setAnswerWithState(answer, displayConfig, pageSource, true);
        binding.voiceTime.setText(AppUtils.formatShortDuration(answer.aVoiceSeconds));
        // The duration and the operation button only apply to an answered question; waiting or
        // expired rows hide both.
        binding.voiceTime.setVisibility(answer.status == RecommendAnswer.STATUS_ANSWERED ? View.VISIBLE : View.GONE);
        binding.operationImg.setVisibility(answer.status == RecommendAnswer.STATUS_ANSWERED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A row without data ignores every tap.
        RecommendAnswer answer = getData();
        if (answer == null) {
            return;
        }
        Context context = v.getContext();
        // Only an answered question has a voice to open or play.
        if (binding.getRoot() == v && answer.status == RecommendAnswer.STATUS_ANSWERED) {
            // The player gets a list holding only this answer at index 0, so there is no neighbour
            // to skip to.
            List<RecommendAnswer> answers = new ArrayList<>();
            answers.add(answer);
            PlayerActivity.startPlayerWithList(context, answers, 0);
        } else if (binding.bubbleLayout == v && answer.status == RecommendAnswer.STATUS_ANSWERED) {
            // A locked answer is not played; the pay dialog is shown instead.
            if (AnswerUtils.isLocked(answer)) {
                new ListenPayDialog(context, answer).show();
            } else {
                List<RecommendAnswer> answers = new ArrayList<>();
                answers.add(answer);
                PlayerManager.getInstance().playList(AnswerFactory.asList(answers), 0);
            }
        } else if (binding.portrait == v) {
            PersonPageActivity.start(context, answer.aUserId);
        } else if (binding.contentTv == v) {
            // Forwards to the row's own click, which comes back here with the root as the view and
            // takes the first branch, so the player opens only for an answered question.
            binding.getRoot().performClick();
        } else if (binding.operationImg == v) {
            // The last argument is true when the question carried a diamond price, a coin price or
            // both.
            new MusicOperationDialog(context, answer.id, answer.aUserNick, answer.aUserId, answer.aUserId, answer.aUserPortrait, answer.aCategory, answer.listenDiamondPrice, answer.listenCoinPrice, answer.answerTags, answer.qPrice > 0 || answer.qCoinPrice > 0).show();
        }
    }
}
