/*
 * Binds the layout marked "layout/single_comments_layout_0" and drives two values onto likeTv. The
 * boolean like selects the top drawable, and commentInfo supplies the like count shown as text.
 * setLike sets dirty bit 0x1, setCommentInfo sets 0x2 and invalidateAll sets 0x4; each setter also
 * notifies observers and schedules a rebind. executeBindings takes and clears the flags, then uses
 * mask 0x5 to update the drawable and mask 0x6 to update the text, so each setter refreshes only
 * its own part.
 */
package com.alredor.lispon.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.ConstrainEndLayout;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.voice.live.lispon.R;

public class SingleCommentsLayoutBinding extends ViewDataBinding {
    private boolean like;
    private CommentInfo commentInfo;
    public final RoundImageView avatarImg;
    public final LinearLayout commentLayout;
    public final TextView likeTv;
    public final TextView commentTv;
    private final ConstrainEndLayout root;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 2 to 4. Slot 1, likeTv, has no id entry and is found by its binding tag.
        SingleCommentsLayoutBinding.sViewsWithIds.put(R.id.comment_layout, 2);
        SingleCommentsLayoutBinding.sViewsWithIds.put(R.id.avatar_img, 3);
        SingleCommentsLayoutBinding.sViewsWithIds.put(R.id.comment_tv, 4);
    }

    public SingleCommentsLayoutBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Returns 5 slots: the root at 0, likeTv at 1 and the id-mapped views at 2 to 4.
        final Object[] mapBindings = mapBindings(bindingComponent, view, 5, SingleCommentsLayoutBinding.sIncludes, SingleCommentsLayoutBinding.sViewsWithIds);
        this.avatarImg = (RoundImageView)mapBindings[3];
        this.commentLayout = (LinearLayout)mapBindings[2];
        (this.likeTv = (TextView)mapBindings[1]).setTag((Object)"handleTag");
        this.commentTv = (TextView)mapBindings[4];
        this.root = (ConstrainEndLayout)mapBindings[0];
        // Clears the root's layout marker, so bind() on the same view throws afterwards.
        this.root.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the invalidate-all bit and falls inside both masks tested in executeBindings.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        boolean handled = true;
        // 22 maps to like and 6 to commentInfo. The boolean cast unboxes, so a null value for 22
        // throws NullPointerException; any other id returns false.
        if (22 == variableId) {
            this.setLike((boolean)value);
        }
        else if (6 == variableId) {
            this.setCommentInfo((CommentInfo)value);
        }
        else {
            handled = false;
        }
        return handled;
    }

    public void setLike(final boolean like) {
        // The field is written outside the lock; only the flag update is guarded.
        this.like = like;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(22);
        super.requestRebind();
    }

    public void setCommentInfo(final CommentInfo commentInfo) {
        // A null commentInfo is accepted and later shows as a count of "0".
        this.commentInfo = commentInfo;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Drawable drawableFromResource = null;
        String value = null;
        synchronized (this) {
            // Copies and resets the flags in one locked step, so a setter that runs during the
            // pass marks a fresh rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final boolean like = this.like;
        final CommentInfo commentInfo = this.commentInfo;
        // Matches after setLike (0x1) or invalidateAll (0x4). For example, setLike(false) leaves
        // flags at 0x1, which loads comment_unlike and leaves the text alone.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            if ((dirtyFlags & 0x5L) != 0x0L) {
                if (like) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            if (like) {
                drawableFromResource = this.getDrawableFromResource(this.likeTv, R.drawable.comment_like);
            }
            else {
                drawableFromResource = this.getDrawableFromResource(this.likeTv, R.drawable.comment_unlike);
            }
        }
        // Matches after setCommentInfo (0x2) or invalidateAll (0x4). For example, a commentInfo
        // with likeCount 12 gives the text "12".
        if ((0x6L & dirtyFlags) != 0x0L) {
            int likeCount = 0;
            if (commentInfo != null) {
                likeCount = commentInfo.likeCount;
            }
            value = String.valueOf(likeCount);
        }
        // The drawable is applied above the text, and only when the like bit or the invalidate-all
        // bit was set.
        if ((0x5L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setDrawableTop(this.likeTv, drawableFromResource);
        }
        if ((dirtyFlags & 0x6L) != 0x0L) {
            // Runs only when commentInfo or invalidateAll marked the text dirty, so the count text
            // is not reset by setLike alone.
            TextViewBindingAdapter.setText(this.likeTv, value);
        }
    }

    public static SingleCommentsLayoutBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found unless the view carries this layout's
        // marker.
        if (!"layout/single_comments_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleCommentsLayoutBinding(bindingComponent, view);
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
}
