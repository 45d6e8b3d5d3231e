/*
 * Gives typed access to the back and notice images, two tab items, a guideline, the tips text, a
 * plain separator view and a view pager in the activity_my_challenge layout. All eight are found
 * by id in one mapBindings pass. Nothing is bound to data, so the dirty-flag methods only record
 * and clear a pending rebind.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.voice.live.lispon.R;

public class ActivityMyChallengeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 8. The constructor casts each slot to the field's declared widget
     * type, so if the layout changes a view's type, construction fails with a ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView backImg;
    public final ViewPagerFixed contentVp;
    public final Guideline guideline;
    public final ColorfulTabStripItem invitedMeTab;
    public final ImageView noticeImg;
    public final TextView myInviterTips;
    private final LinearLayout rootLayout;
    /**
     * This is a plain View rather than an included binding, so it is not invalidated or executed
     * along with this binding.
     */
    public final View separateLine;
    public final ColorfulTabStripItem startedByMeTab;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.back_img, 1);
        sViewsWithIds.put(R.id.invite_me_tab, 2);
        sViewsWithIds.put(R.id.my_inviter_tips, 3);
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(R.id.started_by_me_tab, 5);
        sViewsWithIds.put(R.id.notice_img, 6);
        sViewsWithIds.put(R.id.separate_line, 7);
        sViewsWithIds.put(R.id.content_vp, 8);
    }

    public ActivityMyChallengeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.backImg = (ImageView) bindings[1];
        this.contentVp = (ViewPagerFixed) bindings[8];
        this.guideline = (Guideline) bindings[4];
        // The invite_me_tab view in slot 2 fills this field, and started_by_me_tab in slot 5 fills
        // startedByMeTab.
        this.invitedMeTab = (ColorfulTabStripItem) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.myInviterTips = (TextView) bindings[3];
        this.noticeImg = (ImageView) bindings[6];
        this.separateLine = (View) bindings[7];
        this.startedByMeTab = (ColorfulTabStripItem) bindings[5];
        setRootTag(root);
        // Leaves the binding pending until the first rebind clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The answer comes from the flag alone, because there are no included bindings to ask.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set, although none is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityMyChallengeBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_my_challenge_0".equals(view.getTag())) {
            return new ActivityMyChallengeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
