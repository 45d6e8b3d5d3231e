/*
 * Drives the recommendation list: row 0 holds the recommended-user list, row 1 the music list, and
 * each later row one answer. The constructor fills the two section rows with placeholder objects
 * so positions 0 and 1 exist before any data arrives. setUsers and setMusics each replace one
 * section and redraw only that row, while updateAnswers and removeUser rebuild items from the
 * adapter's own lists. Loops over answers start at headerCount and cast each later row to
 * RecommendAnswer.
 */
package com.alredor.lispon.ui.category;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.AsmrInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryRecommendAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {

    private LifecycleOwner lifecycleOwner;

    private List<User> users = new ArrayList<>();

    private List<AsmrInfo.AsmrMusic> musics = new ArrayList<>();

    private List<RecommendAnswer> answers = new ArrayList<>();

    /**
     * Fixed at 2 once the constructor adds the placeholders; it marks the index where answer rows
     * begin.
     */
    private int headerCount;

    public CategoryRecommendAdapter(Context context) {
        super(context);

        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }

        // The placeholders are not lists, so both section holders respond by hiding their section
        // until real data is set.
        items.add(new Object());
        items.add(new Object());

        headerCount = items.size();
    }

    /**
     * 推荐用户
     */
    public void setUsers(List<User> users) {
        this.users.clear();
        this.users.addAll(users);

        items.set(0, users);
        // Only row 0 is redrawn; answer rows keep their positions.
        notifyItemChanged(0);
    }

    /**
     * 推荐音乐
     */
    public void setMusics(List<AsmrInfo.AsmrMusic> musics) {
        this.musics.clear();
        this.musics.addAll(musics);

        items.set(1, musics);
        // Only row 1 is redrawn; the answers after it stay in place.
        notifyItemChanged(1);
    }

    /**
     * 其他推荐
     */
    public void updateAnswers(List<RecommendAnswer> answers, boolean loadMore) {
        // When loadMore is true, the new answers replace the old ones. When it is false, the
        // existing answers stay and the new ones are added after them.
        if (loadMore) {
            this.answers.clear();

            // The comparison is made only when row 2 already holds an answer. Example: that answer
            // has aTime 1000 and the incoming times are 1200, 1100 and 900, so count is 2 and the
            // tip toast shows 2.
            if (items!= null && !items.isEmpty() && items.size() > 2 && items.get(2) instanceof RecommendAnswer) {
                long lastATime = ((RecommendAnswer) items.get(2)).aTime;
                int count = 0;
                for (RecommendAnswer answer : answers) {
                    if (answer.aTime > lastATime) {
                        count ++;
                    }
                }

                if (count > 0) {
                    ToastUtil.showText(context.getString(R.string.recomment_refresh_tips, count));
                } else {
                    ToastUtil.showText(context.getString(R.string.refresh_no_tips));
                }
            }
        }
        // Items is always rebuilt in section order, so the placeholders are replaced by the
        // adapter's own users and musics lists.
        items.clear();
        items.add(users);
        items.add(musics);
        this.answers.addAll(answers);
        items.addAll(this.answers);
        //refresh all
        notifyDataSetChanged();
    }

    public boolean hasNoData() {
        // Placeholder rows do not count; this is true only when all three lists are empty.
        return users.isEmpty() && musics.isEmpty() && answers.isEmpty();
    }

    // update the listened flag of the answer with the given id
    public void updateListened(int answerId, boolean listened) {
        for (int i = headerCount; i < getItemCount(); i++) {
            RecommendAnswer answer = ((RecommendAnswer) items.get(i));
            // Only the first answer with a matching id is updated and redrawn.
            if (answer.id == answerId) {
                answer.listened = listened;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void refreshUserInfo() {
        for (int i = headerCount; i < this.getItemCount(); ++i) {
            RecommendAnswer answer = (RecommendAnswer) items.get(i);
            Account user = AccountManager.getUser();
            // Rows by someone other than the logged-in user are skipped, as are all rows when no
            // user or profile is loaded. The first matching answer gets the current profile fields
            // and is redrawn.
            if (user == null || answer == null || user.getUid() != answer.aUserId || user.userCenter == null) {
                continue;
            }
            answer.aUserNick = user.userCenter.userNick;
            answer.aIntroduction = user.userCenter.introduction;
            answer.aUserPortrait = user.userCenter.portrait;
            answer.aVoice = user.userCenter.myvoice;
            answer.aVoiceSeconds = user.userCenter.myvoiceLength;
            notifyItemChanged(i);
            break;
        }
    }

    /**
     * This removes the answer from items and from the answers list, so a later updateAnswers or
     * removeUser does not bring it back. The passed adapter is the one notified.
     */
    public void removeAnswer(RecyclerView.Adapter adapter, long removedAnswerId) {
        for (Iterator<Object> iterator = items.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            if (object instanceof RecommendAnswer) {
                if (((RecommendAnswer) object).id == removedAnswerId) {
                    iterator.remove();
                    answers.remove(object);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void updateFollowCount(int voiceId, boolean isFollow) {
        for (Iterator<AsmrInfo.AsmrMusic> iterator = musics.iterator(); iterator.hasNext();) {
            AsmrInfo.AsmrMusic music = iterator.next();
            // Each voiceId is parsed as a long and compared with the int id, so "57" matches 57. A
            // voiceId that is not a number throws NumberFormatException from this line.
            if (Long.valueOf(music.voiceId) == voiceId) {

                if (isFollow) {
                    // The music objects are shared with the list in row 1, so the changed count
                    // shows there when row 1 is redrawn.
                    music.followCount++;
                } else {
                    music.followCount--;
                }
                notifyItemChanged(1);
                break;
            }
        }
    }

    /**
     * In the user list only the first entry from this user is removed; all of the user's music and
     * answers are removed.
     */
    public void removeUser(long userId) {
        for (Iterator<User> iterator = users.iterator(); iterator.hasNext();) {
            if (iterator.next().id == userId) {
                iterator.remove();
                break;
            }
        }

        for(Iterator<AsmrInfo.AsmrMusic> iterator = musics.iterator(); iterator.hasNext();) {
            if (iterator.next().userId == userId) {
                iterator.remove();
            }
        }

        for (Iterator<RecommendAnswer> iterator = answers.iterator(); iterator.hasNext();) {
            if (iterator.next().aUserId == userId) {
                iterator.remove();
            }
        }

        // After filtering, items is rebuilt so every removed entry disappears from its section or
        // answer rows at once.
        items.clear();
        items.add(users);
        items.add(musics);
        items.addAll(answers);
        notifyDataSetChanged();
    }

    public void refreshRange(RecyclerView.Adapter adapter) {
        // Starting at headerCount leaves the two section rows out of the change notice.
        adapter.notifyItemRangeChanged(headerCount, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the users section (type 0), row 1 is the music section (type 1), and every
        // later row is an answer (type 4).
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 4;
        }
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return inflater.inflate(R.layout.asmr_recommend_users, viewGroup, false);
            case 1:
                return inflater.inflate(R.layout.asmr_recommend_music, viewGroup, false);
            default:
                return inflater.inflate(R.layout.adapter_home_answer_item, viewGroup, false);
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        switch (viewType) {
            case 0:
                return new RecommendUserSectionHolder(itemView);
            case 1:
                return new AsmrMusicSectionHolder(itemView);
            default:
                return new AnswerViewHolder(lifecycleOwner, itemView, "data_from_category_question", false);
        }
    }
}
