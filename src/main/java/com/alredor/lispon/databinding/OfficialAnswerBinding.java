/*
 * Binds the item_official_answer_0 row, whose root holds an included separate_line layout, and
 * shows a drawable at the title's left when the auth variable is true. setVariable or setAuth
 * stores the value and sets dirty bit 1. invalidateAll sets bit 2 and also invalidates the
 * include. executeBindings clears the flags under the lock, updates the title drawable when either
 * bit is set, and then runs the include's pending work.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.ScrollTextView;
import com.alredor.lispon.ui.home.view.PlayBarView;
import com.alredor.lispon.view.UserAvatarView;
import com.voice.live.lispon.R;

public class OfficialAnswerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final PlayBarView bubbleLayout;
    public final TextView introduction;
    public final View introductionDiv;
    public final ScrollTextView listenNum;
    public final ScrollTextView loveNum;
    private final LinearLayout rootLayout;
    /**
     * Held privately, so only this class drives the include's rebinding.
     */
    private final SeparateLineBinding separateLine;
    public final TextView title;
    public final ImageView operationImg;
    public final UserAvatarView portrait;
    public final ScrollTextView replyNum;
    public final ImageView share;
    public final TextView voiceTime;
    /**
     * Backing value for the auth variable; false until set.
     */
    private boolean auth;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The include sits in the root (slot 0) and its binding goes into slot 2; the table is
        // sized for all 13 slots.
        sIncludes.setIncludes(0,
                new String[]{"separate_line"},
                new int[]{2},
                new int[]{R.layout.separate_line});
        // Slots 3 to 12 by id; mapBindings finds the title in slot 1 without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.operation_img, 3);
        sViewsWithIds.put(R.id.introduction_div, 4);
        sViewsWithIds.put(R.id.introduction, 5);
        sViewsWithIds.put(R.id.portrait, 6);
        sViewsWithIds.put(R.id.bubble_layout, 7);
        sViewsWithIds.put(R.id.voice_time, 8);
        sViewsWithIds.put(R.id.listen_num, 9);
        sViewsWithIds.put(R.id.love_num, 10);
        sViewsWithIds.put(R.id.reply_num, 11);
        sViewsWithIds.put(R.id.share, 12);
    }

    public OfficialAnswerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Each cast assumes the view type at that id; a mismatch throws ClassCastException.
        Object[] views = mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds);
        bubbleLayout = (PlayBarView) views[7];
        introduction = (TextView) views[5];
        introductionDiv = (View) views[4];
        listenNum = (ScrollTextView) views[9];
        loveNum = (ScrollTextView) views[10];
        rootLayout = (LinearLayout) views[0];
        rootLayout.setTag((Object) null);
        separateLine = (SeparateLineBinding) views[2];
        // Makes this binding the container of the included one, so the child's rebind requests
        // pass through here.
        setContainedBinding(separateLine);
        title = (TextView) views[1];
        // Clears the title's mapping tag.
        title.setTag((Object) null);
        operationImg = (ImageView) views[3];
        portrait = (UserAvatarView) views[6];
        replyNum = (ScrollTextView) views[11];
        share = (ImageView) views[12];
        voiceTime = (TextView) views[8];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces the title drawable to be recomputed, and invalidating the include lets
            // one pass refresh both.
            mDirtyFlags = 2L;
        }

        separateLine.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while this binding has dirty bits or the include has its own.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Id 27 is auth, and other ids are reported as not handled. A null value throws
        // NullPointerException when unboxed, and a non-Boolean value throws ClassCastException.
        if (27 == variableId) {
            this.setAuth(((Boolean) variable).booleanValue());
        } else {
            handled = false;
        }

        return handled;
    }

    public void setAuth(boolean auth) {
        // Stores the value before raising bit 1, so the next pass sees it.
        this.auth = auth;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        // Tells this binding's property listeners that id 27 changed, then asks for a rebind.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        boolean auth = false;
        Drawable drawable = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        auth = this.auth;
        // Example: right after construction the flags are 2 and 2 & 3 = 2, so the drawable is
        // resolved from auth, which defaults to false and gives null. After setAuth(true) the
        // flags are 1 and the badge is loaded.
        if ((dirtyFlags & 3L) != 0L) {
            if ((dirtyFlags & 3L) != 0L) {
                if (auth) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            if (auth) {
                // Loads the drawable through the title view's resources.
                drawable = getDrawableFromResource(title, R.drawable.comment_auth);
            } else {
                drawable = null;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Places the result at the title's left; null removes any left drawable.
            TextViewBindingAdapter.setDrawableLeft(title, drawable);
        }
        // Runs after this binding's own updates, so the include's pending bindings are applied in
        // the same pass.
        executeBindingsOn(separateLine);
    }

    public static OfficialAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException with the actual tag when it is not this layout's tag or is
        // null.
        if (!"layout/item_official_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OfficialAnswerBinding(bindingComponent, view);
    }
}
