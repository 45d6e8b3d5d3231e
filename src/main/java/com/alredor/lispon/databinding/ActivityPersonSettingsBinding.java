/*
 * Binds an inflated layout to typed view fields and keeps one view_titlebar2 include and nine
 * separate_line includes in step with it. The constructor resolves all 36 slots in one tree walk
 * using the static include table and id map, clears the lookup tags on the root and slot 1,
 * registers the ten includes as children and marks everything dirty. invalidateAll sets dirtyFlags
 * and schedules a pass, hasPendingBindings reads it with the includes, and executeBindings clears
 * it and then only runs the includes, since no variable or observed field feeds these views.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.NoticeTextView;
import com.alredor.lispon.view.TwitterButton;
import com.voice.live.lispon.R;

public class ActivityPersonSettingsBinding extends ViewDataBinding {
    /**
     * 36 slots: 0 is the root, 1 the container holding the separators, 2 the view_titlebar2
     * include, 3 to 11 the separate_line includes and 12 to 35 the id-only views.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(36);
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits set until the constructor's invalidateAll writes 2; read and written only under
     * this object's monitor in the methods below.
     */
    private long dirtyFlags = -1L;
    public final TwitterButton btnTwitter;
    public final TextView currentAccountTv;
    public final TextView gender;
    public final FrameLayout genderLayout;
    public final NoticeTextView genderTitle;
    public final FrameLayout headLayout;
    private final SeparateLineBinding separateLine1;
    private final SeparateLineBinding separateLine2;
    private final SeparateLineBinding separateLine3;
    private final SeparateLineBinding separateLine4;
    private final SeparateLineBinding separateLine5;
    private final SeparateLineBinding separateLine6;
    private final SeparateLineBinding separateLine7;
    private final SeparateLineBinding separateLine8;
    private final SeparateLineBinding separateLine9;
    public final TextView introduction;
    public final RelativeLayout introductionLayout;
    public final RoundImageView ivHeader;
    private final LinearLayout lyContent;
    private final LinearLayout contentLayout;
    public final FrameLayout nickLayout;
    public final TextView remark;
    public final RelativeLayout remarkLayout;
    public final NoticeTextView sampleVoiceTv;
    public final TextView signature;
    public final RelativeLayout signatureLayout;
    public final LinearLayout tagContainer;
    public final RelativeLayout tagLayout;
    public final TextView tagTitle;
    public final Titlebar2Binding titleBar;
    public final TextView tvBackground;
    public final TextView tvNick;
    public final TextView tvSampleVoiceTip;
    public final RelativeLayout twitterLayout;
    public final TextView twitterTv;
    public final LinearLayout voiceLayout;

    public ActivityPersonSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the local observable field count for the superclass; onFieldChange always
        // returns false, so it never starts a rebind.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.btnTwitter = (TwitterButton) bindings[33];
        this.currentAccountTv = (TextView) bindings[35];
        this.gender = (TextView) bindings[18];
        this.genderLayout = (FrameLayout) bindings[16];
        this.genderTitle = (NoticeTextView) bindings[17];
        this.headLayout = (FrameLayout) bindings[12];
        this.separateLine1 = (SeparateLineBinding) bindings[3];
        // Each separator include is registered as a child, so its rebind requests are passed up to
        // this binding.
        setContainedBinding(this.separateLine1);
        this.separateLine2 = (SeparateLineBinding) bindings[4];
        setContainedBinding(this.separateLine2);
        this.separateLine3 = (SeparateLineBinding) bindings[5];
        setContainedBinding(this.separateLine3);
        this.separateLine4 = (SeparateLineBinding) bindings[6];
        setContainedBinding(this.separateLine4);
        this.separateLine5 = (SeparateLineBinding) bindings[7];
        setContainedBinding(this.separateLine5);
        this.separateLine6 = (SeparateLineBinding) bindings[8];
        setContainedBinding(this.separateLine6);
        this.separateLine7 = (SeparateLineBinding) bindings[9];
        setContainedBinding(this.separateLine7);
        this.separateLine8 = (SeparateLineBinding) bindings[10];
        setContainedBinding(this.separateLine8);
        this.separateLine9 = (SeparateLineBinding) bindings[11];
        setContainedBinding(this.separateLine9);
        this.introduction = (TextView) bindings[26];
        this.introductionLayout = (RelativeLayout) bindings[25];
        this.ivHeader = (RoundImageView) bindings[13];
        this.lyContent = (LinearLayout) bindings[0];
        // Slot 0 is the root; clearing its tag removes the marker bind() checks, so a second
        // bind() on this root throws.
        this.lyContent.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        // Slot 1 is found by its binding tag, which is cleared the same way; the view must exist
        // or setTag throws NullPointerException.
        this.contentLayout.setTag(null);
        this.nickLayout = (FrameLayout) bindings[14];
        this.remark = (TextView) bindings[28];
        this.remarkLayout = (RelativeLayout) bindings[27];
        this.sampleVoiceTv = (NoticeTextView) bindings[30];
        this.signature = (TextView) bindings[21];
        this.signatureLayout = (RelativeLayout) bindings[20];
        this.tagContainer = (LinearLayout) bindings[24];
        this.tagLayout = (RelativeLayout) bindings[22];
        this.tagTitle = (TextView) bindings[23];
        // Slot 2 is the view_titlebar2 include placed under the root, exposed publicly unlike the
        // private separators.
        this.titleBar = (Titlebar2Binding) bindings[2];
        setContainedBinding(this.titleBar);
        this.tvBackground = (TextView) bindings[19];
        this.tvNick = (TextView) bindings[15];
        this.tvSampleVoiceTip = (TextView) bindings[31];
        this.twitterLayout = (RelativeLayout) bindings[32];
        this.twitterTv = (TextView) bindings[34];
        this.voiceLayout = (LinearLayout) bindings[29];
        setRootTag(root);
        // Must follow every include assignment, since invalidateAll dereferences titleBar and all
        // nine separators.
        invalidateAll();
    }

    static {
        // Parent slot 1 (contentLayout) holds nine separate_line includes whose bindings fill
        // slots 3 to 11, stored as separateLine1 to separateLine9.
        sIncludes.setIncludes(1, new String[]{"separate_line", "separate_line", "separate_line", "separate_line", "separate_line", "separate_line", "separate_line", "separate_line", "separate_line"}, new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11}, new int[]{R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line});
        // The one include under the root, slot 0, is view_titlebar2, whose binding takes slot 2
        // and becomes titleBar.
        sIncludes.setIncludes(0, new String[]{"view_titlebar2"}, new int[]{2}, new int[]{R.layout.view_titlebar2});
        // Id-only views take slots 12 to 35; 35 is the highest, which is why both counts are 36,
        // so a new view needs slot 36 and both counts raised.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_layout, 12);
        sViewsWithIds.put(R.id.iv_header, 13);
        sViewsWithIds.put(R.id.nick_layout, 14);
        sViewsWithIds.put(R.id.tv_nick, 15);
        sViewsWithIds.put(R.id.gender_layout, 16);
        sViewsWithIds.put(R.id.gender_title, 17);
        sViewsWithIds.put(R.id.gender, 18);
        sViewsWithIds.put(R.id.tv_background, 19);
        sViewsWithIds.put(R.id.signature_layout, 20);
        sViewsWithIds.put(R.id.signature, 21);
        sViewsWithIds.put(R.id.tag_layout, 22);
        sViewsWithIds.put(R.id.tag_title, 23);
        sViewsWithIds.put(R.id.tag_container, 24);
        sViewsWithIds.put(R.id.introduction_layout, 25);
        sViewsWithIds.put(R.id.introduction, 26);
        sViewsWithIds.put(R.id.remark_layout, 27);
        sViewsWithIds.put(R.id.remark, 28);
        sViewsWithIds.put(R.id.voice_layout, 29);
        sViewsWithIds.put(R.id.sample_voice_tv, 30);
        sViewsWithIds.put(R.id.tv_sample_voice_tip, 31);
        sViewsWithIds.put(R.id.twitter_layout, 32);
        sViewsWithIds.put(R.id.btn_twitter, 33);
        sViewsWithIds.put(R.id.twitter_tv, 34);
        sViewsWithIds.put(R.id.current_account_tv, 35);
    }

    /**
     * 2 is 1 << 1, the first bit above the one local-field bit; only its being nonzero matters.
     * The includes are invalidated outside the lock, then one rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.titleBar.invalidateAll();
        this.separateLine1.invalidateAll();
        this.separateLine2.invalidateAll();
        this.separateLine3.invalidateAll();
        this.separateLine4.invalidateAll();
        this.separateLine5.invalidateAll();
        this.separateLine6.invalidateAll();
        this.separateLine7.invalidateAll();
        this.separateLine8.invalidateAll();
        this.separateLine9.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding's own flags are nonzero; otherwise the ten includes are asked in order
     * and the first that reports work ends the check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included layout also counts.
        if (this.titleBar.hasPendingBindings() || this.separateLine1.hasPendingBindings()
                || this.separateLine2.hasPendingBindings() || this.separateLine3.hasPendingBindings()
                || this.separateLine4.hasPendingBindings() || this.separateLine5.hasPendingBindings()
                || this.separateLine6.hasPendingBindings() || this.separateLine7.hasPendingBindings()
                || this.separateLine8.hasPendingBindings() || this.separateLine9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any id and value, stores nothing and reports true; these views take no variables.
     */
    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    /**
     * Always false: observed field changes never dirty this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The snapshot variable lives only inside the synchronized block and is never used; zeroing
     * the field is the effect. Includes then run their pending bindings, titleBar first and the
     * separators in number order.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
        executeBindingsOn(this.separateLine1);
        executeBindingsOn(this.separateLine2);
        executeBindingsOn(this.separateLine3);
        executeBindingsOn(this.separateLine4);
        executeBindingsOn(this.separateLine5);
        executeBindingsOn(this.separateLine6);
        executeBindingsOn(this.separateLine7);
        executeBindingsOn(this.separateLine8);
        executeBindingsOn(this.separateLine9);
    }

    /**
     * Only a root still carrying the activity_person_settings layout tag is accepted; any other
     * view, including a root already bound once, throws a RuntimeException naming the tag found.
     */
    public static ActivityPersonSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_person_settings_0".equals(view.getTag())) {
            return new ActivityPersonSettingsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
