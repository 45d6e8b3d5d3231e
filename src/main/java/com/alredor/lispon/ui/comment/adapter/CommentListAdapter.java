/*
 * Holds the comment screen's list in one flat item list: the profile User at index 0, then any hot
 * comments, then the regular comments. topCount marks where regular comments begin and
 * hasHotSection flags the hot block. Loading, adding, removing and like updates edit the list and
 * these two counters together, and the item holders read the counters back to decide which row
 * shows a section header. updateComments and addComment read index 0, so setUserProfile must have
 * run first. The profile holder is kept so the empty-state layout can follow the item count, and
 * release unregisters its EventBus subscription.
 */
package com.alredor.lispon.ui.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.comment.adapter.holder.CommentItemViewHolder;
import com.alredor.lispon.ui.comment.adapter.holder.CommentProfileViewHolder;
import com.alredor.lispon.ui.comment.event.CommentLikeEvent;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;

public class CommentListAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {

    private CommentProfileViewHolder profileHolder;
    //profile item plus hot comments, i.e. the index where the regular comments start
    public int topCount = 0;
    //1 when hot comments follow the profile item, else 0
    public int hasHotSection = 0;
    private long pageOwnerId;
    private int sourceId;

    public CommentListAdapter(Context context, long pageOwnerId, int sourceId) {
        super(context);
        this.pageOwnerId = pageOwnerId;
        this.sourceId = sourceId;
        // Starts with neither the profile nor hot comments counted; the item holders read these
        // counters through this adapter.
        topCount = 0;
        hasHotSection = 0;
    }

    public void setUserProfile(User profile) {
        if (profile != null) {
            if (items.isEmpty() || !(items.get(0) instanceof User)) {
                // Inserts only when slot 0 holds no User yet; a later profile replaces it in
                // place, so the comments below keep their indices.
                items.add(0, profile);
            } else {
                items.set(0, profile);
            }
            notifyItemChanged(0);
            // Counts the profile row; hot comments added later are counted on top of this 1.
            topCount = 1;
        }
    }

    public void updateFollowState(FollowEvent event) {
        if (!items.isEmpty()) {
            // Assumes slot 0 is the profile; the fan count changes locally by one so the header
            // updates without a reload.
            User user = (User) items.get(0);
            if (user.id == event.userId) {
                user.followed = event.followed;
                if (event.followed) {
                    user.fansNum++;
                } else {
                    user.fansNum--;
                }
                notifyItemChanged(0);
            }
        }
    }

    public int getTopCount() {
        return topCount;
    }

    public void updateComments(List<CommentInfo> comments, List<CommentInfo> hotComments, RequestAction action) {
        User user = (User) items.get(0);
        if (user != null) {
            if (hotComments != null && hotComments.size() > 0) {
                hasHotSection = 1;
                // Hot comments go straight after the profile. Example: profile plus 2 hot comments
                // gives topCount 3, so regular comments start at index 3.
                items.addAll(hasHotSection, hotComments);
                topCount += hotComments.size();
            }
            // A refresh puts the new page ahead of the existing regular comments; any other action
            // appends it at the end.
            if (action == RequestAction.REFRESH) {
                items.addAll(topCount, comments);
            } else {
                items.addAll(comments);
            }
            refreshProfileState();
            notifyDataSetChanged();
        }
    }

    public void addComment(CommentInfo comment) {
        User user = (User) items.get(0);
        if (user == null || comment == null) return;
        // A new comment becomes the first regular comment, just below any hot ones.
        items.add(topCount, comment);
        refreshProfileState();
        notifyDataSetChanged();
    }

    public void removeComment(int commentDynamicId) {
        Iterator<Object> iterator = items.iterator();
        int itemIndex = 0;
        boolean removeSuccess = false;
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof CommentInfo) {
                if (((CommentInfo) obj).id == commentDynamicId) {
                    iterator.remove();
                    removeSuccess = true;
                    //a hot comment may also be in the regular list, so keep scanning
                    if (topCount > 1 && itemIndex < topCount) {
                        // Shrinks the top block so regular comments still start at topCount.
                        topCount -= 1;
                    } else if (itemIndex >= topCount) {
                        // A match in the regular part ends the scan, since everything after it is
                        // also regular.
                        break;
                    }
                }
            }
            itemIndex++;
        }
        if (removeSuccess) {
            // When the last hot comment is gone, topCount has fallen back to 1. Example: topCount
            // 2 with one hot comment drops to 1, equals hasHotSection, and the hot header is
            // switched off.
            if (topCount == hasHotSection) {
                hasHotSection = 0;
            }
            refreshProfileState();
            notifyDataSetChanged();
        }
    }

    public void updateLikeState(CommentLikeEvent event) {
        // Every copy with the id is updated, so a comment shown both as hot and as regular stays
        // in step; an unlike never takes likeCount below zero.
        for (Object item : items) {
            if (item instanceof CommentInfo) {
                if (((CommentInfo) item).id == event.commentId) {
                    if (!event.liked && ((CommentInfo) item).likeCount > 0) {
                        ((CommentInfo) item).likeCount -= 1;
                        continue;
                    }
                    if (event.liked) {
                        ((CommentInfo) item).likeCount += 1;
                    }
                }

            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the profile row at position 0; every other row is type 3 and uses the comment
        // layout.
        if (position == 0) return 1;
        return 3;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return inflater.inflate(R.layout.adapter_comment_profile, parent, false);
        }
        return inflater.inflate(R.layout.adapter_comment_item, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType) {
        if (viewType == 1) {
            // Kept so refreshProfileState and release can reach the single profile row.
            profileHolder = new CommentProfileViewHolder(view);
            return profileHolder;
        }
        return new CommentItemViewHolder(view, this, pageOwnerId, sourceId);
    }

    public void refreshProfileState() {
        if (profileHolder != null) {
            // Shows the empty-comments layout only when the profile is the sole item.
            profileHolder.setNotifyEnabled(getItemCount() == 1);
        }
    }

    @Override
    public void onViewHolderRecycled(ViewHolder holder) {
        // Lets the holder clean up before the base class handles recycling.
        holder.onRecycled();
        super.onViewHolderRecycled(holder);
    }

    public void release() {
        // The profile holder registers with EventBus in its constructor, and this is where that
        // registration is dropped.
        if (profileHolder != null) {
            profileHolder.unregisterEvents();
        }
    }


}
