/*
 * Builds a category page from three separately loaded sources (music, users and answers) and
 * publishes them only once all three have arrived. Each setter ORs a bit into dataFlags: 0x1 for
 * music, 0x2 for users and 0x4 for answers. When the value is exactly 0x7, notifyIfReady rebuilds
 * items as [musics, users, answers...] and posts a CategoryRefreshEvent on EventBus. Bit 0x8, set
 * by requestRefresh, makes notifyIfReady post a refresh request instead of publishing. Attaching
 * to a RecyclerView schedules a repeating TimelineUpdateTask through ThreadUtil, with timings of
 * 10 and 5 seconds, and stopRefresh cancels it.
 */
package com.alredor.lispon.ui.category;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CategoryAnswerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {

    /**
     * Set only when the context is a LifecycleOwner; otherwise each AnswerViewHolder receives
     * null.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * Only clearAll resets this to 0. removeUser and selectVoice do nothing unless it equals
     * exactly 0x7.
     */
    private int dataFlags = 0;

    //music list
    private List<MusicInfo> musics = new ArrayList<>();

    private List<User> users = new ArrayList<>();

    private List<RecommendAnswer> answers = new ArrayList<>();

    /**
     * Row index of the answer currently marked as selected, or -1 if none. It is kept so the
     * previous row can be redrawn when the selection moves.
     */
    private int selectedPosition = -1;
    /**
     * Source tag handed to each answer holder: category type 0 gets the song value, and any other
     * type gets the acting value.
     */
    private String answerSource;
    private TimelineUpdateTask refreshTask;
    private ScheduledFuture refreshFuture;

    private int categoryType;

    public CategoryAnswerAdapter(Context context, int categoryType) {
        super(context);

        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }

        this.categoryType = categoryType;

        if (categoryType == 0) {
            answerSource = "data_from_category_answer_song";
        } else {
            answerSource = "data_from_category_answer_acting";
        }
    }

    public void setMusics(List<MusicInfo> musicInfoList) {
        // Stores the given list itself, not a copy, so removeUser later edits that same list in
        // place.
        this.musics = musicInfoList;

        dataFlags = dataFlags | 0x1;
        notifyIfReady();
    }

    public void updateUsers(List<User> users, boolean append) {
        if (append) {
            // The append path leaves dataFlags unchanged and redraws only the users row, so it
            // relies on the page already having been published.
            this.users.addAll(users);
            // Appending users notifies row 1, where the users section sits according to
            // getItemViewType.
            notifyItemChanged(1);
        } else {
            this.users.clear();
            this.users.addAll(users);
            // The replace path counts as the users load and may complete the 0x7 set.
            dataFlags = dataFlags | 0x2;
            notifyIfReady();
        }
    }

    public void appendAnswers(List<RecommendAnswer> answers, boolean append) {
        if (!append) {
            this.answers.clear();
            this.answers.addAll(answers);

            dataFlags = (dataFlags | 0x4);

            notifyIfReady();
        } else {
            // New answers go after the current last row. For example, with 2 section rows and 10
            // answers the start index is 12, and the inserted range begins there. This path does
            // not check dataFlags.
            int startItemIndex = items.size();
            this.answers.addAll(answers);
            items.addAll(answers);
            notifyItemRangeInserted(startItemIndex, answers.size());
        }
    }

    public void requestRefresh() {
        // Once this bit is set, dataFlags can no longer equal 0x7. Every later setter call then
        // posts a refresh request instead of publishing, until clearAll resets the flags.
        dataFlags = dataFlags | 0x8;
        EventBus.getDefault().post(new CategoryRefreshEvent(true));
    }

    void removeUser(long userId) {
        if (dataFlags != 0x7) {
            return;
        }
        Iterator<MusicInfo> iterator = musics.iterator();

        while (iterator.hasNext()) {
            MusicInfo music = iterator.next();
            if (music.userId == userId) {
                iterator.remove();
            }
        }

        Iterator<User> iterator1 = users.iterator();
        while (iterator1.hasNext()) {
            if (iterator1.next().id == userId) {
                iterator1.remove();
            }
        }

        Iterator<RecommendAnswer> iterator2 = answers.iterator();
        while (iterator2.hasNext()) {
            if (iterator2.next().aUserId == userId) {
                iterator2.remove();
            }
        }

        // Rebuilt in the same order that notifyIfReady uses, so rows 0 and 1 stay the two
        // sections.
        items.clear();
        items.add(musics);
        items.add(users);
        items.addAll(answers);
        notifyDataSetChanged();
    }

    public void clearAll() {
        dataFlags = 0;
        items.clear();
        musics.clear();
        users.clear();
        answers.clear();
        notifyDataSetChanged();
    }

    private void notifyIfReady() {
        // Example: music then users gives 0x3, and nothing is published. Adding answers gives 0x7,
        // which publishes. With 0x8 also set (0xF), only a refresh request is posted.
        if ((dataFlags & 0x8) > 0) {
            EventBus.getDefault().post(new CategoryRefreshEvent(true));
        } else if (dataFlags == 0x7) {
            items.clear();
            items.add(musics);
            items.add(users);
            items.addAll(answers);
            EventBus.getDefault().post(new CategoryRefreshEvent(false));
            notifyDataSetChanged();
        }
    }

    public void removeAnswer(RecyclerView.Adapter adapter, long removedAnswerId) {
        for (Iterator<Object> iterator = items.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            // The instanceof check skips the two section rows, which hold lists rather than
            // answers.
            if (object instanceof RecommendAnswer) {
                if (((RecommendAnswer) object).id == removedAnswerId) {
                    iterator.remove();
                }
            }
        }
        // The adapter passed in by the caller is notified, not this adapter itself.
        adapter.notifyDataSetChanged();
    }

    // mark voice as selected
    public void selectVoice(String voice) {
        if (dataFlags != 0x7) {
            return;
        }
        int position = -1;
        // Answers start at index 2. Each row from
        // 2 on is cast to RecommendAnswer.
        for (int i = 2; i < items.size(); i++) {
            if (TextUtils.equals(((RecommendAnswer) items.get(i)).aVoice, voice)) {
                position = i;
                break;
            }
        }

        // Both the old and the new row are redrawn. For example, moving from row 3 to row 5
        // notifies 3 and then 5. A voice that is not found redraws only the old row and leaves the
        // selection at -1.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        if (position != -1) {
            notifyItemChanged(position);
        }
        selectedPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the music section (type 0), row 1 is the users section (type 2), and every
        // later row is an answer (type 4). createItemView and newViewHolder switch on these same
        // values.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 2;
            default:
                return 4;
        }
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return inflater.inflate(R.layout.category_recommend_music_list, viewGroup, false);
            case 2:
                return inflater.inflate(R.layout.category_recommend_users, viewGroup, false);
            default:
                return inflater.inflate(R.layout.adapter_home_answer_item, viewGroup, false);
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        switch (viewType) {
            case 0:
                return new CategoryMusicHolder(itemView, categoryType);
            case 2:
                return new CategoryUserHolder(itemView, categoryType);
            default:
                return new AnswerViewHolder(lifecycleOwner, itemView, answerSource, false);
        }
    }

    @Override
    public void onAttach(RecyclerView recyclerView) {
        super.onAttach(recyclerView);

        // Each attach makes a new task and a new schedule for the given RecyclerView.
        refreshTask = new TimelineUpdateTask(recyclerView);

        refreshFuture = ThreadUtil.scheduleRepeating(refreshTask, 10, 5, TimeUnit.SECONDS);
    }

    public void stopRefresh() {
        if (refreshFuture != null) {
            // cancel(true) may interrupt a run in progress. refreshFuture stays set, so calling
            // this again is harmless.
            refreshFuture.cancel(true);
        }
    }
}
