/*
 * RecyclerView adapter for challenger rows. Adapter type 1 uses item_choose_challenger with
 * FollowChallengerViewHolder, which adds sample-voice playback and a fans line; any other type
 * uses item_choose_challenger_follow with ChallengerViewHolder. Both holders invite a challenger
 * to the challenge through RemoteApi.inviteJoinTopic and draw the button from the challenge
 * status: 0 invite, 1 invited, anything else see the answer. The adapter joins the PlayerManager
 * callbacks in its constructor and leaves them in release. Player state changes redraw the row at
 * playingPosition so its play button follows the player.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.ChooseChallengerFollowItemBinding;
import com.alredor.lispon.databinding.ChooseChallengerItemBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.IChallenger;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.newvoice.events.NewVoiceEvent;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class ChallengerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, IChallenger> implements PlayerCallback {

  private int type;//0：关注列表，1：推荐列表
  private int challengeId;
  /**
   * Adapter position of the row whose sample was started last. It holds Java's default 0 until a
   * sample is started, so that row is the one redrawn on state changes.
   */
  private int playingPosition;
  private boolean hasActiveSample;
  private Fragment fragment;

  public ChallengerAdapter(Context context, Fragment fragment, int challengeId, int type) {
    super(context);
    this.fragment = fragment;
    this.challengeId = challengeId;
    this.type = type;
    // Paired with removeCallback in release, which the owning fragment calls in onDestroy.
    PlayerManager.getInstance().addCallback(this);
  }

  @Override
  public View createItemView(ViewGroup parent, int viewType) {

    // viewType is ignored, so every row in one adapter uses the same layout, chosen by the list
    // type.
    return type == 1 ? inflater.inflate(R.layout.item_choose_challenger, parent, false) : inflater.inflate(R.layout.item_choose_challenger_follow, parent, false);
  }

  @Override
  public ViewHolder newViewHolder(View view, int viewType) {
    // Each holder's binding class must match the layout chosen in createItemView:
    // FollowChallengerViewHolder uses ChooseChallengerItemBinding for item_choose_challenger.
    return type == 1 ? new FollowChallengerViewHolder(view, fragment, challengeId) : new ChallengerViewHolder(view, fragment, challengeId);
  }

  /**
   * Scans the items in a straight line for a matching id, marks the first match invited (status 1)
   * and redraws only that row. If no item matches, nothing changes.
   */
  public void updateChallengeStatus(long challengeId) {
    int size = items.size();
    for (int i = 0; i < size; ++i) {
      if (items.get(i).getId() == challengeId) {
        items.get(i).setChallengeStatus(1);
        notifyItemChanged(i);
        break;
      }
    }
  }

  @Override
  public void onPlayStateChanged(PlayerState.PlayState state, String from) {
    // Only the current row is redrawn here; the row that played before is redrawn in the play
    // click handler when a new sample starts.
    if (playingPosition != -1) {
      notifyItemChanged(playingPosition);
    }
  }

  @Override
  public void onModeChanged(int mode) {

  }

  @Override
  public void onBuffering(int progress) {

  }

  @Override
  public void onProgress(long progress, int duration) {

  }

  @Override
  public void onAnswerStart(int type, RecommendAnswer answer) {

  }

  /**
   * Must be called when the owner goes away, because the PlayerManager singleton otherwise keeps
   * calling onPlayStateChanged on this adapter.
   */
  public void release() {
    PlayerManager.getInstance().removeCallback(this);
  }

  class ChallengerViewHolder extends ViewHolder<ChooseChallengerFollowItemBinding, IChallenger> {

    private int challengeId;
    private Fragment fragment;

    /**
     * challengeId and fragment hide the adapter fields of the same name; the adapter passes in the
     * same values.
     */
    public ChallengerViewHolder(View itemView, Fragment fragment, int challengeId) {
      super(itemView);
      this.fragment = fragment;
      this.challengeId = challengeId;

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PersonPageActivity.start(v.getContext(), getData().getId());
          // type here is the adapter's list type, recorded as the string "0" or "1".
          StatisticHelper2.recordValue("challenger_ui_see_person", String.valueOf(type));
        }
      });
      binding.inviteUser.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Status 0: not invited yet, 2: answer available
          if (getData().getChallengeStatus() == 0) {
            // The invite goes ahead only when LoginChecker.requireLogin returns true.
            if (LoginChecker.requireLogin(v.getContext())) {
              // An inactive challenger only produces a toast; the invite request is still sent.
              if (!getData().isActive()) {
                ToastUtil.showResId(R.string.setting_answer_price_closed);
              }
              StatisticHelper2.recordValue("challenger_ui_invite_user", String.valueOf(type));
              RemoteApi.inviteJoinTopic(challengeId, getData().getId(), new AccountCallback() {
                @Override
                public void onCallback(Object object) {
                  onResponse((LspResponse<Boolean>) object);
                }

                public void onResponse(LspResponse<Boolean> response) {
                  if (response.isSuccess()) {
                    // On success the item is marked invited locally so the next bind shows the
                    // invited style. Failures are ignored, so the button stays on invite.
                    getData().setChallengeStatus(1);
                    // getPosition returns -1 when the holder no longer has a position; the whole
                    // list is then redrawn instead.
                    if (getPosition() != -1) {
                      notifyItemChanged(getPosition());
                    } else {
                      notifyDataSetChanged();
                    }
                  }
                }

                @Override
                public void onError(int type, int errno) {

                }
              });
            }


          } else if (getData().getChallengeStatus() == 2) {
            //去看答案
            StatisticHelper2.recordValue("challenger_ui_see_answer", String.valueOf(type));
            // Opens the answer player for this challenge, using the challenger's answer id.
            TopicPlayerActivity.startTopicWithMusic(v.getContext(), challengeId, getData().getChallengeAnswerId());
          }
        }
      });
    }

    @Override
    public void bindData(IChallenger object) {
      bind(object);
    }

    public void bind(IChallenger challenger) {
      // Binding is skipped entirely while the fragment is not added, so the row keeps whatever it
      // showed before.
      if (fragment.isAdded()) {
        ChooseChallengerFollowItemBinding itemBinding = binding;
        GlideWrap.getGlide(fragment).load(challenger.getPortrait()).placeholder(R.drawable.avatar_default_ic).into(itemBinding.portrait);
        itemBinding.authTv.setText(challenger.getNickname());
        itemBinding.setAuth(challenger.isQUser());

        // Any status other than 0 or 1 shows the see-answer style.
        if (challenger.getChallengeStatus() == 0) {
          itemBinding.inviteUser.setBackgroundResource(R.drawable.green_border_6dp_bg);
          itemBinding.inviteUser.setText(R.string.invite);
          itemBinding.inviteUser.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
        } else if (challenger.getChallengeStatus() == 1) {
          itemBinding.inviteUser.setBackgroundResource(R.drawable.grey_bg);
          itemBinding.inviteUser.setText(R.string.invited);
          itemBinding.inviteUser.setTextColor(ContextCompat.getColor(context, R.color.text_ba54_color));
        } else {
          itemBinding.inviteUser.setBackgroundResource(R.drawable.green_bg);
          itemBinding.inviteUser.setText(R.string.see_the_answer);
          itemBinding.inviteUser.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

      }
    }
  }

  class FollowChallengerViewHolder extends ViewHolder<ChooseChallengerItemBinding, IChallenger> {

    private int challengeId;
    private Fragment fragment;

    public FollowChallengerViewHolder(View itemView, Fragment fragment, int challengeId) {
      super(itemView);
      this.fragment = fragment;
      this.challengeId = challengeId;

      // In this layout only the portrait opens the profile; the other holder opens it from the
      // whole row.
      binding.portrait.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PersonPageActivity.start(v.getContext(), getData().getId());
          StatisticHelper2.recordValue("challenger_ui_see_person", String.valueOf(type));
        }
      });
      binding.inviteUser.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getData().getChallengeStatus() == 0) {
            if (LoginChecker.requireLogin(v.getContext())) {
              if (!getData().isActive()) {
                ToastUtil.showResId(R.string.setting_answer_price_closed);
              }
              StatisticHelper2.recordValue("challenger_ui_invite_user", String.valueOf(type));
              RemoteApi.inviteJoinTopic(challengeId, getData().getId(), new AccountCallback() {
                @Override
                public void onCallback(Object object) {
                  onResponse((LspResponse<Boolean>) object);
                }

                public void onResponse(LspResponse<Boolean> response) {
                  if (response.isSuccess()) {
                    getData().setChallengeStatus(1);
                    if (getPosition() != -1) {
                      notifyItemChanged(getPosition());
                    } else {
                      notifyDataSetChanged();
                    }
                  }
                }

                @Override
                public void onError(int type, int errno) {

                }
              });
            }

          } else if (getData().getChallengeStatus() == 2) {
          }
        }
      });
      binding.voicePlayBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A null or empty sample does nothing; bind shows such a row's button as unavailable.
          if (!TextUtils.isEmpty(getData().getSampleVoice())) {
            StatisticHelper2.recordOnce("play_sample_voice_in_rec");
            AppsFlyerEventReporter.reportEvent("android_playSampleVoice");
            // The id is cast to int for AnswerFactory, so an id above Integer.MAX_VALUE would be
            // truncated.
            PlayerManager.getInstance().play(AnswerFactory.createAnswer((int) getData().getId(), getData().getSampleVoice()));
            // The old row is redrawn first so its button returns to start, then the new row is
            // recorded and redrawn. For example, if row 2 was playing and row 5 is tapped, rows 2
            // and 5 are redrawn and playingPosition becomes 5.
            if (playingPosition != -1) {
              notifyItemChanged(playingPosition);
            }
            playingPosition = getPosition();
            notifyItemChanged(playingPosition);

            // Tells the fragment to reset the shared player when it is destroyed.
            EventBus.getDefault().post(new NewVoiceEvent());
          }
        }
      });
    }

    @Override
    public void bindData(IChallenger object) {
      bind(object);
    }

    public void bind(IChallenger challenger) {

      if (fragment.isAdded()) {
        ChooseChallengerItemBinding itemBinding = binding;
        GlideWrap.getGlide(fragment).load(challenger.getPortrait()).placeholder(R.drawable.avatar_default_ic).into(itemBinding.portrait);
        itemBinding.authTv.setText(challenger.getNickname());

        itemBinding.introduction.setText(challenger.getIntroduction());
        // The format string receives the fans count, the dynamics count and the introduction, in
        // that order.
        String fansSub = context.getString(R.string.user_answer_data_ins, challenger.getFansNum(), challenger.getDynamicsNum(), challenger.getIntroduction());
        itemBinding.fans.setText(fansSub);
        itemBinding.setAuth(challenger.isQUser());
        if (TextUtils.isEmpty(challenger.getSampleVoice())) {
          itemBinding.voicePlayBtn.showUnable();
        } else {
          // A row shows loading or pause only when the player's current answer has the same voice
          // string as this row's sample; rows are matched by voice string, not by position.
          if (PlayerManager.getInstance().getCurrentAnswer() != null && TextUtils.equals(challenger.getSampleVoice(),
              PlayerManager.getInstance().getCurrentAnswer().aVoice)) {
            if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PREPARING) {
              itemBinding.voicePlayBtn.showLoading();
              hasActiveSample = true;
            } else if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
              itemBinding.voicePlayBtn.showPause();
              hasActiveSample = true;
            } else {
              // Any other player state for the matching sample shows the start button.
              itemBinding.voicePlayBtn.showStart();
            }
          } else {
            itemBinding.voicePlayBtn.showStart();
          }
        }
        // Same status mapping as ChallengerViewHolder, but the invite style uses green_border_bg.
        if (challenger.getChallengeStatus() == 0) {
          itemBinding.inviteUser.setText(R.string.invite);
          itemBinding.inviteUser.setBackgroundResource(R.drawable.green_border_bg);
          itemBinding.inviteUser.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
        } else if (challenger.getChallengeStatus() == 1) {
          itemBinding.inviteUser.setBackgroundResource(R.drawable.grey_bg);
          itemBinding.inviteUser.setTextColor(ContextCompat.getColor(context, R.color.text_ba54_color));
          itemBinding.inviteUser.setText(R.string.invited);
        } else {
          itemBinding.inviteUser.setBackgroundResource(R.drawable.green_bg);
          itemBinding.inviteUser.setText(R.string.see_the_answer);
          itemBinding.inviteUser.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

      }
    }
  }
}
