/*
 * Binds a comment row's like state and comment data to its views. setLiked and setComment, also
 * reachable through setVariable with ids 22 and 6, store a value, mark a dirty bit and schedule a
 * rebind. executeBindings later reads the stored values and updates only the views whose bits are
 * set. The like flag picks the top drawable of likeCount, and the comment supplies likeCount's
 * text. The dirty bits are shared between the setters and the binding pass and are guarded by
 * synchronizing on the binding itself.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.alredor.library.widget.ConstrainEndLayout;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.voice.live.lispon.R;

public class SingleCommentsLayoutMyBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;

    /**
     * Maps the ids of views that are found only by id to their slots in the array returned by
     * mapBindings. Slots 0 and 1 hold the root and likeCount, which are found by their layout tags
     * instead.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final RoundImageView avatarImg;
    public final TextView commentText;
    public final TextView likeCount;
    private boolean liked;
    private CommentInfo comment;
    /**
     * Bit 0x1 marks liked, 0x2 marks comment and 0x4 marks a full refresh. Starting at -1 sets
     * every bit until the constructor's invalidateAll narrows the value to 0x4.
     */
    private long dirtyFlags = -1;
    private final ConstrainEndLayout rootLayout;

    static {
        viewsWithIds.put(R.id.comment_tv, 2);
        viewsWithIds.put(R.id.avatar_img, 3);
    }

    public SingleCommentsLayoutMyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Walks the inflated hierarchy and returns four views indexed by slot. The casts below
        // rely on the layout keeping these slot numbers and view classes.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);

        this.avatarImg = (RoundImageView) bindings[3];
        this.likeCount = (TextView) bindings[1];
        // Unlike the root, likeCount's tag is replaced with a fixed string rather than cleared.
        this.likeCount.setTag("handleTag");
        this.commentText = (TextView) bindings[2];
        this.rootLayout = (ConstrainEndLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        // Schedules the first pass, so the views show the defaults before any setter runs: the
        // unlike drawable, and a count of "0" from the null comment.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both masks used in executeBindings (0x5 and 0x6), so the next pass
            // rewrites both the drawable and the text.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell that the variable does not belong to
        // this layout. A null Boolean for id 22 would throw on unboxing.
        if (22 == variableId) {
            setLiked(((Boolean) variable).booleanValue());
        } else if (6 == variableId) {
            setComment((CommentInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        // The field is written outside the lock; only the dirty bit is synchronized, and the pass
        // reads whatever value is current when it runs.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public void setComment(CommentInfo comment) {
        this.comment = comment;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Drawable likeCountDrawable = null;
        String likeCountInt0StringLikeCount = null;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setter called during this pass
            // marks its bit for the following pass and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean liked = this.liked;
        CommentInfo comment = this.comment;
        // Runs for a like change or a full refresh. For example, after only setLiked the flags are
        // 0x1, so this block runs but both 0x6 blocks below are skipped and the text stays as it
        // was.
        if ((dirtyFlags & 0x5) != 0) {

            if ((dirtyFlags & 0x5) != 0) {
                if (liked) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }


            if (liked) {
                likeCountDrawable = getDrawableFromResource(this.likeCount, R.drawable.comment_like);
            } else {
                likeCountDrawable = getDrawableFromResource(this.likeCount, R.drawable.comment_unlike);
            }
        }

        if ((dirtyFlags & 0x6) != 0) {
            // A null comment shows "0" instead of failing.
            likeCountInt0StringLikeCount = String.valueOf(comment != null ? comment.likeCount : 0);

        }

        if ((dirtyFlags & 0x6) != 0) {
            TextViewBindingAdapter.setText(this.likeCount, likeCountInt0StringLikeCount);

        }
        if ((dirtyFlags & 0x5) != 0) {
            TextViewBindingAdapter.setDrawableTop(this.likeCount, likeCountDrawable);
        }
    }

    public static SingleCommentsLayoutMyBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A missing or different tag, null included,
        // throws, so bind only works on views inflated from that layout.
        if ("layout/single_comments_layout_my_0".equals(view.getTag())) {
            return new SingleCommentsLayoutMyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
