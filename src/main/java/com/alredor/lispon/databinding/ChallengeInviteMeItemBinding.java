/*
 * Binds three variables to a row. name and subtitle go straight into two text views, and an
 * IChallengeInfo supplies a title, a description and two counts. Each setter stores its value,
 * sets its own dirty bit (name 0x1, subtitle 0x2, challengeInfo 0x4), notifies listeners with its
 * variable id and requests a rebind; invalidateAll sets 0x8. executeBindings snapshots and clears
 * the flags, then writes only the views whose mask meets the snapshot, so changing one variable
 * leaves the other variables' views alone. The three id'd views are exposed but not bound.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.datasource.model.challenge.IChallengeInfo;

public class ChallengeInviteMeItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only three views have ids. Slots 1 to 6 belong to bound text views that mapBindings
        // finds on its own, which gives ten slots in all with the root at 0.
        sViewsWithIds.put(com.voice.live.lispon.R.id.message_tip, 7);
        sViewsWithIds.put(com.voice.live.lispon.R.id.avatar_img, 8);
        sViewsWithIds.put(com.voice.live.lispon.R.id.content_layout, 9);
    }

    // views
    public final TextView challengeDesc;
    public final TextView draftCount;
    public final TextView nameTv;
    public final TextView listenCount;
    private final LinearLayout rootLayout;
    public final TextView messageTip;
    public final TextView subtitleTv;
    public final RoundImageView avatarImg;
    public final ConstraintLayout contentLayout;
    public final TextView challengeTitle;
    // variables
    private String name;
    private String subtitle;
    private IChallengeInfo challengeInfo;

    /**
     * Bit layout: 0x1 is name, 0x2 is subtitle, 0x4 is challengeInfo and 0x8 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ChallengeInviteMeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.avatarImg = (RoundImageView) bindings[8];
        this.contentLayout = (ConstraintLayout) bindings[9];
        this.challengeDesc = (TextView) bindings[4];
        // Each bound view's tag is cleared once the view is held in its field.
        this.challengeDesc.setTag(null);
        this.draftCount = (TextView) bindings[6];
        this.draftCount.setTag(null);
        this.nameTv = (TextView) bindings[2];
        this.nameTv.setTag(null);
        this.listenCount = (TextView) bindings[5];
        this.listenCount.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageTip = (TextView) bindings[7];
        this.subtitleTv = (TextView) bindings[1];
        this.subtitleTv.setTag(null);
        this.challengeTitle = (TextView) bindings[3];
        this.challengeTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 7, 32 and 17 are the same values each setter passes to notifyPropertyChanged. A
        // value of the wrong type throws ClassCastException at the cast.
        if (7 == variableId) {
            setName((String) variable);
        }
        else if (32 == variableId) {
            setSubtitle((String) variable);
        }
        else if (17 == variableId) {
            setChallengeInfo((IChallengeInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setName(String name) {
        this.name = name;
        synchronized (this) {
            // The bit is ORed rather than assigned, so several setters called before one rebind
            // all stay marked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public void setChallengeInfo(IChallengeInfo challengeInfo) {
        this.challengeInfo = challengeInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start at null or 0, and those are the values the views receive when
        // challengeInfo is null.
        java.lang.String challengeInfoGetDraftCount = null;
        java.lang.String challengeInfoGetChallengeTittle = null;
        int challengeInfoGetDraftCount1 = 0;
        java.lang.String challengeInfoGetListenCount = null;
        java.lang.String name = this.name;
        int challengeInfoGetListenCount1 = 0;
        java.lang.String challengeInfoGetChallengeDesc = null;
        java.lang.String subtitle = this.subtitle;
        IChallengeInfo challengeInfo = this.challengeInfo;

        // 0xc is challengeInfo or a full rebind. For example, after invalidateAll alone the
        // snapshot is 0x8, and 0x8 & 0xc is nonzero, so every challenge field is recomputed.
        if ((dirtyFlags & 0xcL) != 0) {



                // A null challengeInfo skips every getter. Both counts stay 0, so the count views
                // read "0" rather than empty, while the title and description get null.
                if (challengeInfo != null) {
                    // read challengeInfo.draftCount
                    challengeInfoGetDraftCount1 = challengeInfo.getDraftCount();
                    // read challengeInfo.challengeTittle
                    challengeInfoGetChallengeTittle = challengeInfo.getChallengeTittle();
                    // read challengeInfo.challengeDesc
                    challengeInfoGetChallengeDesc = challengeInfo.getChallengeDesc();
                    // read challengeInfo.listenCount
                    challengeInfoGetListenCount1 = challengeInfo.getListenCount();
                }


                // read String.valueOf(challengeInfo.draftCount)
                challengeInfoGetDraftCount = java.lang.String.valueOf(challengeInfoGetDraftCount1);
                // read String.valueOf(challengeInfo.listenCount)
                challengeInfoGetListenCount = java.lang.String.valueOf(challengeInfoGetListenCount1);
        }
        // 0x9 is name or a full rebind. For example, after setSubtitle alone the snapshot is 0x2,
        // so this test fails and nameTv is not rewritten.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.nameTv, name);
        }
        // 0xa is subtitle or a full rebind.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleTv, subtitle);
        }
        // This uses the same mask as the reads above, so these four views are written only when
        // their values have just been computed.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.challengeDesc, challengeInfoGetChallengeDesc);
            TextViewBindingAdapter.setText(this.draftCount, challengeInfoGetDraftCount);
            TextViewBindingAdapter.setText(this.listenCount, challengeInfoGetListenCount);
            TextViewBindingAdapter.setText(this.challengeTitle, challengeInfoGetChallengeTittle);
        }
    }

    public static ChallengeInviteMeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws before any field is mapped.
        if (!"layout/item_challenge_invite_me_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChallengeInviteMeItemBinding(bindingComponent, view);
    }
}
