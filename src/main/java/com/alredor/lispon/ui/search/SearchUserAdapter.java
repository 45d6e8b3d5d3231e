/*
 * Shows search results in one of two row layouts, chosen once at construction: a plain user row
 * when viewType is 0, or a challenger row with an invite button for any other value. The adapter
 * registers itself with the shared PlayerManager as a PlayerCallback. Each playback state change
 * re-binds the row at playingPosition, and every row reads the player's current answer and state
 * to draw its play button. The constructor adds the callback and only release removes it.
 * setSourceType must be called before challenger holders are created, because each holder copies
 * the value when built.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.ChooseChallengerItemBinding;
import com.alredor.lispon.databinding.NewVoiceSearchUserBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.IChallenger;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.challenge.ChallengeStatusEvent;
import com.alredor.lispon.ui.challenge.TopicPlayerActivity;
import com.alredor.lispon.ui.newvoice.events.NewVoiceEvent;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

public class SearchUserAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, ISearchUser>
    implements PlayerCallback {

  /**
   * Adapter position of the row whose sample voice was last started. setItems sets it to -1,
   * meaning no row to refresh; until then it holds the int default 0.
   */
  private int playingPosition;
  private Fragment fragment;
  /**
   * Adapter-wide layout mode: 0 gives user rows, anything else gives challenger rows. It is
   * separate from the per-position viewType that RecyclerView passes in.
   */
  private int viewType;
  /**
   * Passed to the invite request, the ChallengeStatusEvent and the topic player, but only through
   * holders built after it is set.
   */
  private int sourceType;

  public SearchUserAdapter(Context context, Fragment fragment, int viewType) {
    super(context);
    this.fragment = fragment;
    PlayerManager.getInstance().addCallback(this);
    this.viewType = viewType;
  }

  @Override
  public void setItems(List<ISearchUser> items) {
    super.setItems(items);
    // Positions from the previous list would point at unrelated rows, so the playing marker is
    // cleared.
    playingPosition = -1;
  }

  @Override
  public View createItemView(ViewGroup parent, int viewType) {
    // The viewType parameter is ignored; the constructor's mode decides every row's layout.
    if (this.viewType == 0) {
      return inflater.inflate(R.layout.item_new_voice_search_user, parent, false);
    } else {
      return inflater.inflate(R.layout.item_choose_challenger, parent, false);
    }
  }

  @Override
  public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
    if (this.viewType == 0) {
      return new UserViewHolder(itemView, fragment);
    } else {
      // sourceType is copied into the holder here, so a later setSourceType reaches only holders
      // created afterward.
      return new ChallengerViewHolder(itemView, fragment, sourceType);
    }
  }

  /**
   * Removes every item whose id equals uid, duplicates included, through the iterator so removing
   * while traversing is allowed. It then redraws the whole list rather than single rows.
   */
  public void removeUser(long uid) {
    Iterator<ISearchUser> it = items.iterator();
    while (it.hasNext()) {
      if (it.next().getId() == uid) {
        it.remove();
      }
    }

    notifyDataSetChanged();
  }

  public void setSourceType(int sourceType) {
    this.sourceType = sourceType;
  }

  /**
   * Row for the challenger layout. It casts its data to IChallenger, so items must implement that
   * type whenever viewType is nonzero.
   */
  class ChallengerViewHolder extends BaseAdapter2.ViewHolder {

    private Fragment fragment;
    private int sourceType;

    @Override
    public void bindData(Object data) {
      bindChallenger((IChallenger) data);
    }

    public ChallengerViewHolder(View itemView, Fragment fragment, int sourceType) {
      super(itemView);
      this.fragment = fragment;
      this.sourceType = sourceType;
      ((ChooseChallengerItemBinding) binding).portrait.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the profile page for whichever item the holder is bound to at click time.
          PersonPageActivity.start(v.getContext(), ((IChallenger) getData()).getId());
          StatisticHelper2.recordValue(
              "challenger_ui_see_person",
              String.valueOf(UserSearchFragment.TYPE_CHALLENGE)
          );

        }
      });
      ((ChooseChallengerItemBinding) binding).voicePlayBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(((IChallenger) getData()).getSampleVoice())) {
            // Starts the sample voice, with the challenger id narrowed to int for the answer
            // object.
            PlayerManager.getInstance().play(
                AnswerFactory.createAnswer((int) ((IChallenger) getData()).getId(),
                    ((IChallenger) getData()).getSampleVoice()));
            // The previously playing row is refreshed first so its button can go back to the start
            // state; then the clicked row becomes the playing one and is refreshed.
            if (playingPosition != -1) {
              notifyItemChanged(playingPosition);
            }
            playingPosition = getAdapterPosition();
            notifyItemChanged(playingPosition);
            // A NewVoiceEvent is posted after each playback start, for listeners elsewhere in the
            // app.
            EventBus.getDefault().post(new NewVoiceEvent());
          }
        }
      });
      ((ChooseChallengerItemBinding) binding).inviteUser.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 0: not invited yet, 2: the challenger has answered
          if (((IChallenger) getData()).getChallengeStatus() == 0) {
            // If requireLogin returns false, no invite is attempted.
            if (!LoginChecker.requireLogin(v.getContext()))
              return;

            // For an inactive challenger only a toast is shown and no request is sent.
            if (!((IChallenger) getData()).isActive()) {
              ToastUtil.showResId(R.string.setting_answer_price_closed);
            } else {
              StatisticHelper2.recordValue(
                  "challenger_ui_invite_user",
                  String.valueOf(UserSearchFragment.TYPE_CHALLENGE)
              );
              // The id is captured before the request so the posted event names the challenger
              // that was tapped.
              final long id = ((IChallenger) getData()).getId();
              RemoteApi.inviteJoinTopic(sourceType, ((IChallenger) getData()).getId(), new AccountCallback() {
                @Override
                public void onCallback(Object result) {
                  handleInviteResult((LspResponse<Boolean>) result);
                }

                // Errors are ignored; the status stays 0, so the button still offers the invite.
                @Override
                public void onError(int code, int event) {
                }

                public void handleInviteResult(LspResponse<Boolean> response) {
                  if (response.isSuccess()) {
                    EventBus.getDefault().post(new ChallengeStatusEvent(id, sourceType));
                    // 1: invited
                    ((IChallenger) getData()).setChallengeStatus(1);
                    // getAdapterPosition is -1 when the holder is no longer tied to a position, so
                    // the whole list is redrawn instead.
                    if (getAdapterPosition() != -1) {
                      SearchUserAdapter.this.notifyItemChanged(getAdapterPosition());
                    } else {
                      SearchUserAdapter.this.notifyDataSetChanged();
                    }
                  }
                }
              });
            }
          } else if (((IChallenger) getData()).getChallengeStatus() == 2) {
            // Status 2 opens the topic player on the challenger's answer. Status 1 has no branch,
            // so tapping an invited row does nothing.
            TopicPlayerActivity.startTopicWithMusic(
                v.getContext(), sourceType,
                ((IChallenger) getData()).getChallengeAnswerId()
            );
            StatisticHelper2.recordValue(
                "challenger_ui_see_answer",
                String.valueOf(UserSearchFragment.TYPE_CHALLENGE)
            );
          }
        }
      });

    }

    public void bindChallenger(IChallenger user) {

      // Glide is bound to the fragment, so binding runs only while the fragment is added;
      // otherwise the row keeps whatever it showed before.
      if (fragment.isAdded()) {
        GlideWrap.getGlide(fragment)
            .load(user.getPortrait())
            .placeholder(R.drawable.avatar_default_ic)
            .into(((ChooseChallengerItemBinding) binding).portrait);
        ((ChooseChallengerItemBinding) binding).authTv.setText(user.getNickname());
        ((ChooseChallengerItemBinding) binding).introduction.setText(user.getIntroduction());
        // The stats line is formatted from the fans count, dynamics count and introduction, in
        // that order.
        String info = context.getString(R.string.user_answer_data_ins, user.getFansNum(),
            user.getDynamicsNum(), user.getIntroduction()
        );
        ((ChooseChallengerItemBinding) binding).fans.setText(info);
        ((ChooseChallengerItemBinding) binding).setAuth(user.isQUser());

        if (TextUtils.isEmpty(user.getSampleVoice())) {
          ((ChooseChallengerItemBinding) binding).voicePlayBtn.showUnable();
        } else {
          // A row counts as current when its sample voice string equals the player's current
          // answer aVoice. For example, a match while PREPARING shows loading, while PLAYING shows
          // pause, and in any other state shows start.
          if (PlayerManager.getInstance().getCurrentAnswer() != null
              && TextUtils.equals(
              user.getSampleVoice(),
              PlayerManager.getInstance().getCurrentAnswer().aVoice
          )) {
            if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PREPARING) {
              ((ChooseChallengerItemBinding) binding).voicePlayBtn.showLoading();
            } else if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
              ((ChooseChallengerItemBinding) binding).voicePlayBtn.showPause();
            } else {
              ((ChooseChallengerItemBinding) binding).voicePlayBtn.showStart();
            }
          } else {
            ((ChooseChallengerItemBinding) binding).voicePlayBtn.showStart();
          }
        }

        // 0: not invited, 1: invited, otherwise answered
        if (user.getChallengeStatus() == 0) {
          ((ChooseChallengerItemBinding) binding).inviteUser.setText(R.string.invite);
          ((ChooseChallengerItemBinding) binding).inviteUser.setBackgroundResource(R.drawable.green_border_bg);
          ((ChooseChallengerItemBinding) binding).inviteUser.setTextColor(
              ContextCompat.getColor(context, R.color.text_green_color)
          );
        } else if (user.getChallengeStatus() == 1) {
          ((ChooseChallengerItemBinding) binding).inviteUser.setBackgroundResource(R.drawable.grey_bg);
          ((ChooseChallengerItemBinding) binding).inviteUser.setTextColor(
              ContextCompat.getColor(context, R.color.text_ba54_color)
          );
          ((ChooseChallengerItemBinding) binding).inviteUser.setText(R.string.invited);
        } else {
          ((ChooseChallengerItemBinding) binding).inviteUser.setBackgroundResource(R.drawable.green_bg);
          ((ChooseChallengerItemBinding) binding).inviteUser.setText(R.string.see_the_answer);
          ((ChooseChallengerItemBinding) binding).inviteUser.setTextColor(
              ContextCompat.getColor(context, R.color.white)
          );
        }
      }
    }
  }

  /**
   * Row for the plain user layout. A click on the whole row is forwarded to the listener's
   * onItemLongClick with the current item and position.
   */
  class UserViewHolder extends BaseAdapter2.ViewHolder {

    private Fragment fragment;

    @Override
    public void bindData(Object data) {
      bindUser((ISearchUser) data);
    }

    public UserViewHolder(View itemView, Fragment fragment) {
      super(itemView);
      this.fragment = fragment;
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Skipped when no listener is set or when the holder has no adapter position (-1).
          if (listener != null && getAdapterPosition() != -1) {
            listener.onItemLongClick(v, (ISearchUser) getData(), getAdapterPosition());
          }
        }
      });
      ((NewVoiceSearchUserBinding) binding).portrait.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PersonPageActivity.start(v.getContext(), ((ISearchUser) getData()).getId());
        }
      });
      ((NewVoiceSearchUserBinding) binding).voicePlayBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(((ISearchUser) getData()).getSampleVoice())) {
            // Same play flow as the challenger row: play, refresh the old row, mark and refresh
            // this row, then post the event.
            PlayerManager.getInstance().play(
                AnswerFactory.createAnswer((int) ((ISearchUser) getData()).getId(),
                    ((ISearchUser) getData()).getSampleVoice()));
            if (playingPosition != -1) {
              notifyItemChanged(playingPosition);
            }
            playingPosition = getAdapterPosition();
            notifyItemChanged(playingPosition);
            EventBus.getDefault().post(new NewVoiceEvent());
          }
        }
      });

    }

    public void bindUser(ISearchUser user) {

      // Same fragment guard as the challenger row; when it fails, nothing is rebound.
      if (fragment.isAdded()) {
        GlideWrap.getGlide(fragment)
            .load(user.getPortrait())
            .placeholder(R.drawable.avatar_default_ic)
            .into(((NewVoiceSearchUserBinding) binding).portrait);
        ((NewVoiceSearchUserBinding) binding).title.setText(user.getNickname());
        String info = context.getString(R.string.user_answer_data_ins, user.getFansNum(),
            user.getDynamicsNum(), user.getIntroduction()
        );
        ((NewVoiceSearchUserBinding) binding).fans.setText(info);
        ((NewVoiceSearchUserBinding) binding).setAuth(user.isQUser());

        // An empty sample voice disables the button; otherwise the player matching and state
        // checks below choose the icon.
        if (TextUtils.isEmpty(user.getSampleVoice())) {
          ((NewVoiceSearchUserBinding) binding).voicePlayBtn.showUnable();
        } else {
          if (PlayerManager.getInstance().getCurrentAnswer() != null
              && TextUtils.equals(
              user.getSampleVoice(),
              PlayerManager.getInstance().getCurrentAnswer().aVoice
          )) {
            if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PREPARING) {
              ((NewVoiceSearchUserBinding) binding).voicePlayBtn.showLoading();
            } else if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
              ((NewVoiceSearchUserBinding) binding).voicePlayBtn.showPause();
            } else {
              ((NewVoiceSearchUserBinding) binding).voicePlayBtn.showStart();
            }
          } else {
            ((NewVoiceSearchUserBinding) binding).voicePlayBtn.showStart();
          }
        }
      }
    }
  }

  /**
   * Only the row marked as playing is rebound; the state and string arguments are not read,
   * because bindUser or bindChallenger queries PlayerManager directly.
   */
  @Override
  public void onPlayStateChanged(PlayerState.PlayState state, String s) {
    if (playingPosition != -1) {
      notifyItemChanged(playingPosition);
    }
  }

  /**
   * Mode, buffering, answer start and progress events do not change any row, so these handlers are
   * empty.
   */
  @Override
  public void onModeChanged(int mode) {

  }

  @Override
  public void onBuffering(int percent) {

  }

  @Override
  public void onAnswerStart(int id, RecommendAnswer answer) {
  }

  @Override
  public void onProgress(long pos, int duration) {

  }

  /**
   * Unregisters from PlayerManager; without this call the player keeps a reference to the adapter.
   */
  public void release() {
    PlayerManager.getInstance().removeCallback(this);
  }
}
