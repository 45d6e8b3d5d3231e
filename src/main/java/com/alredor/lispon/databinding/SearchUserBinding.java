/*
 * Binds a user search row with two boolean variables. authenticated adds a badge drawable to the
 * right of the nickname. expanded switches the follow text between an arrow drawable with a yellow
 * color and no drawable with another color. Each setter stores its value, sets its own dirty bit
 * (0x1 authenticated, 0x2 expanded) and requests a rebind; invalidateAll sets 0x4 to refresh both.
 * executeBindings reads and clears the flags under the lock, then updates only the views whose
 * variable changed, so toggling one variable leaves the other view untouched.
 */
package com.alredor.lispon.databinding;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class SearchUserBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_avatar_img, 3);
        // The follow text (slot 2) and nickname (slot 1) are reached through binding tags, so only
        // the avatar and divider need ids.
        sViewsWithIds.put(R.id.separate_line, 4);
    }
    // views
    public final TextView followTv;
    public final View separateLine;
    public final RoundImageView userAvatarImg;
    public final TextView nickTv;
    private final ConstraintLayout rootLayout;
    // variables
    private boolean authenticated;
    private boolean expanded;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SearchUserBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.followTv = (TextView) bindings[2];
        this.followTv.setTag(null);
        this.separateLine = (View) bindings[4];
        this.userAvatarImg = (RoundImageView) bindings[3];
        this.nickTv = (TextView) bindings[1];
        this.nickTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks, so one full refresh recomputes both views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Ids 27 and 18 match the notifyPropertyChanged calls in the setters. The casts unbox,
            // so a null value for either throws NullPointerException. Any other id returns false.
            if (27 == variableId) {
                setAuthenticated((boolean) variable);
            }
            else if (18 == variableId) {
                setExpanded((boolean) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, on which only the follow text depends, so the nickname is not touched on the
     * next pass.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean authenticated = this.authenticated;
        Drawable authenticatedDrawableComments = null;
        boolean expanded = this.expanded;
        // Holds a resolved color int, not a resource id. The 0 default is applied only when the
        // 0x6 mask is clear, and then nothing is applied.
        int expandedTextViewColorTextYellowColorTextViewTextColorText_ba54_color = 0;
        Drawable expandedFollowTvAndroidDrawableIcRightArrowFollowTv = null;

        // Example: setAuthenticated(false) alone gives flags 0x1. 0x1 & 0x5 is nonzero, so the
        // nickname drawable becomes null. 0x1 & 0x6 is zero, so the follow text is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                if((dirtyFlags & 0x5L) != 0) {
                    if(authenticated) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                        // read authenticated ? @drawable/comment_auth : null
                authenticatedDrawableComments = authenticated ? getDrawableFromResource(nickTv, R.drawable.comment_auth) : null;
        }
        // Example: setExpanded(true) gives flags 0x2, so the follow text gets ic_right_arrow and
        // text_yellow_color. With false it gets no drawable and text_ba54_color. Colors are looked
        // up through the follow view's resources on every pass that reaches here.
        if ((dirtyFlags & 0x6L) != 0) {
                if((dirtyFlags & 0x6L) != 0) {
                    if(expanded) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x8L;
                    }
                }

                        // read expanded ? @drawable/ic_right_arrow : null
                expandedFollowTvAndroidDrawableIcRightArrowFollowTv = expanded ? getDrawableFromResource(followTv, R.drawable.ic_right_arrow) : null;
                        // read expanded ? @color/text_yellow_color : @color/text_ba54_color
                expandedTextViewColorTextYellowColorTextViewTextColorText_ba54_color = expanded ? getColorFromResource(followTv, R.color.text_yellow_color) : getColorFromResource(followTv, R.color.text_ba54_color);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The drawable and the color are set together, so switching expanded back never leaves
            // the other state's arrow or color behind.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.followTv, expandedFollowTvAndroidDrawableIcRightArrowFollowTv);
            this.followTv.setTextColor(expandedTextViewColorTextYellowColorTextViewTextColorText_ba54_color);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.nickTv, authenticatedDrawableComments);
        }
    }
    public static SearchUserBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this row's layout marker; a root already bound here has a
        // null tag and fails too.
        if (!"layout/item_search_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SearchUserBinding(bindingComponent, view);
    }
}
