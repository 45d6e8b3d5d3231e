/*
 * Shows a list of answers followed by one extra trailing row, and keeps per-user and per-answer
 * caches that every answer row reads when it binds. Those caches are shared by reference with each
 * answer holder. User responses arrive through onCallback or onUserLoaded, gift responses through
 * giftCallback, and gift completion through onGiftLoaded. Each of these writes to a cache and then
 * calls notifyItemChanged on the matching rows. When a row binds, the first answer may restore the
 * player's progress once. Binding the last answer reports its index to the ReachEndListener.
 */
package com.alredor.lispon.ui.challenge;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.TopicAnswerItemEmptyBinding;
import com.alredor.lispon.datasource.model.ListGift;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.push.LoginUserNotifySetting;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.remote.GiftRemoteDataSource;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.msg.NotifySettingItem;
import com.voice.live.lispon.R;

import java.util.List;

public class AnswerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, RecommendAnswer> implements LegacyCallback {

    /**
     * Set once in the constructor as 160dp converted to pixels, then handed to every answer
     * holder.
     */
    private int coverHeight;
    /**
     * Screen width minus 16dp on each side, computed once. For example, if 16dp converts to 48 px
     * on a 1080 px wide screen, the result is 1080 - 96 = 984 px.
     */
    private int contentWidth;
    /**
     * Compared with the player's default mode before progress is restored, and passed to the
     * reach-end listener so it can tell which list reached its end.
     */
    private int sourceId = TopicPlayerActivity.TAB_RECOMMEND;

    /**
     * A one-shot flag: it is cleared the first time progress is copied into the first row, so
     * later rebinds of that row never overwrite the bar again.
     */
    private boolean progressRestored = true;
    protected int selectedPosition = -1;

    /**
     * Stays null when the context is not a LifecycleOwner, and is passed to each answer holder as
     * it is.
     */
    private android.arch.lifecycle.LifecycleOwner lifecycleOwner;

    /**
     * These caches are handed to every answer holder by reference, so an entry put here is seen
     * the next time a row binds. userCenters is keyed by user id.
     */
    final LongSparseArray<UserCenter> userCenters = new LongSparseArray<>();
    final LongSparseArray<VisitorNotifySetting> visitorSettings = new LongSparseArray<>();
    final LongSparseArray<List<NotifySettingItem>> msgSettings = new LongSparseArray<>();
    /**
     * Keyed by the request's size field, which giftCallback compares against an answer's id.
     */
    final SparseArray<GiftState> giftStates = new SparseArray<>();
    final LongSparseArray<LoginUserNotifySetting> loginSettings = new LongSparseArray<>();

    AnswerAdapter(Context context, int sourceId) {
        super(context);
        if (context instanceof android.arch.lifecycle.LifecycleOwner) {
            this.lifecycleOwner = (android.arch.lifecycle.LifecycleOwner) context;
        }
        this.sourceId = sourceId;

        // The display width is read once here, so the row widths do not follow later changes in
        // screen size.
        WindowManager wm = (WindowManager)LisponApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        contentWidth = displayMetrics.widthPixels - 2 * AppUtils.dpToPx(16f);
        coverHeight = AppUtils.dpToPx(160f);
    }

    /**
     * Refreshes only the first row whose answer user matches, because of the break. onUserLoaded,
     * by contrast, refreshes every row whose question user matches.
     */
    public void refreshUser(long uid) {
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            if (items.get(i).aUserId == uid) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The trailing row is always counted, so an empty list still reports one row, at position 0.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 answers, positions 0 to 2 are type 0 and position 3 is type 1.
        return position == items.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base binding runs first. The per-position changes below are then applied on top of
        // it.
        super.onBindViewHolder(holder, position);

        if (holder instanceof AnswerItemViewHolder) {
            AnswerItemViewHolder theHolder = (AnswerItemViewHolder) holder;

            // Rows are recycled, so every row other than the first must explicitly hide the cover
            // it may have shown before.
            if (position == 0) {
                theHolder.coverView.setVisibility(View.VISIBLE);

                // Progress is copied only when all of these hold: the player is on this same
                // voice, the flag is still set, the player is playing or paused, its index is
                // positive, the bar is still at zero, and the player's default mode matches this
                // list's sourceId.
                if (PlayerManager.getInstance().getCurrentAnswer() != null
                                && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(items.get(position).aVoice)
                                && progressRestored
                                && (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING || PlayerManager.getInstance().getState() == PlayerState.PlayState.PAUSE)
                                && PlayerManager.getInstance().getIndex() > 0
                                && theHolder.progressBar.getProgress() == 0f
                                && PlayerManager.getInstance().getDefaultMode() == sourceId) {
                    int progress = PlayerManager.getInstance().getIndex();
                    theHolder.progressBar.setProgress(progress);
                    progressRestored = false;
                }

            } else {
                theHolder.coverView.setVisibility(View.GONE);
            }

            // The bound data is looked up by indexOf, so the listener fires when the last answer
            // binds. The listener must be set before that happens, because it is called without a
            // null check.
            if (items.size() > 0 && items.indexOf(theHolder.getData()) == items.size() - 1) {
                reachEndListener.onReachEnd(items.indexOf(theHolder.getData()), sourceId);
            }
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return inflater.inflate(R.layout.topic_answer_item, parent, false);
        } else {
            return inflater.inflate(R.layout.topic_answer_item_empty, parent, false);
        }
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View root, int viewType) {
        if (viewType == 0) {
            // Answer rows need the context to be an Activity, because of this cast. The real
            // display density and half of MainUI.decorHeight are passed to the holder.
            WindowManager wm = ((Activity)context).getWindowManager();

            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);

            return new AnswerItemViewHolder(lifecycleOwner,
                    root,
                    contentWidth,
                    MainUI.decorHeight / 2,
                    metrics.density,
                    coverHeight,
                    visitorSettings,
                    userCenters,
                    loginSettings,
                    giftStates,
                    giftCallback,
                    sourceId);
        } else {
            // The trailing row gets a holder that sets its empty view to half of contentWidth.
            return new CoverViewHolder(root, contentWidth);
        }
    }

    /**
     * Forwards to the base detach handling so callers outside RecyclerView can detach a holder by
     * hand.
     */
    public void detachHolder(BaseAdapter2.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewHolderRecycled(BaseAdapter2.ViewHolder holder) {
        // The holder releases its own state before the base adapter finishes recycling it.
        holder.onRecycled();
        super.onViewHolderRecycled(holder);
    }

    private static class CoverViewHolder extends BaseAdapter2.ViewHolder<TopicAnswerItemEmptyBinding, Object> {
        public CoverViewHolder(View itemView, int contentWidth) {
            super(itemView);
            ViewGroup.LayoutParams vp = binding.emptyView.getLayoutParams();
            vp.width = contentWidth / 2;
            binding.emptyView.setLayoutParams(vp);
        }

        @Override
        public void bindData(Object data) {
        }
    }

    /**
     * Starts with loaded false when a gift list arrives; onGiftLoaded later sets it to true.
     */
    static class GiftState {
        public boolean loaded;
        public ListGift gift;

        GiftState(boolean loaded, ListGift gift){
            this.loaded = loaded;
            this.gift = gift;
        }
    }

    /**
     * Assumes the response is an LspResponse of UserCenter. Any other type fails the cast with a
     * ClassCastException.
     */
    @Override
    public void onCallback(Object response) {
        onUserLoaded((LspResponse<UserCenter>) response);
    }

    /**
     * On success it replaces any earlier state for that id with an unloaded one, then refreshes
     * the first matching row. On error it stores nothing.
     */
    private ResponseListener<ListGift> giftCallback = new ResponseListener<ListGift>() {
        @Override
        public void onSuccess(NetRequest request, ResponseData<ListGift> responseData) {
            GiftRemoteDataSource.GiftListRequest req = (GiftRemoteDataSource.GiftListRequest) request;
            giftStates.put(req.size, new GiftState(false, responseData.getData()));

            // Every answer, including the last, is searched for a matching row to refresh.
            int theLeft = items.size();
            for (int i = 0; i < theLeft; ++i) {
                if (getItem(i).id == req.size) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public void onError(NetRequest request, int errorCode) {
        }
    };

    /**
     * A null or failed response changes nothing. Otherwise the user is cached by id, and every row
     * whose question user matches is refreshed, without stopping at the first match.
     */
    public void onUserLoaded(LspResponse<UserCenter> response) {
        if (response == null || !response.isSuccess()) return;
        userCenters.put(response.data.id, response.data);
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).qUserId == response.data.id) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Marks the state as loaded if one exists. The matching row is refreshed even when no state is
     * stored for the id.
     */
    void onGiftLoaded(int id) {
        // Same bound as the gift callback: every answer is searched.
        int theLeft = items.size();
        GiftState theGiftState = giftStates.get(id, null);
        if (theGiftState != null) {
            theGiftState.loaded = true;
        }
        for (int i = 0; i < theLeft; ++i) {
            if (id == getItem(i).id) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setReachEndListener(ReachEndListener reachEndListener) {
        this.reachEndListener = reachEndListener;
    }

    private ReachEndListener reachEndListener;

    public interface ReachEndListener {
        void onReachEnd(int position, int sourceId);
    }
}
