/*
 * Gives typed access to the views of a person-settings header: avatar, nickname, three tag frames,
 * description, voice play controls with a progress bar, and a login area. The id table assigns
 * those 16 views slots 1 to 16, with the root in slot 0. The constructor casts each slot into its
 * field, clears the root's tag, attaches the binding and queues one rebind. No data is bound, so
 * the rebind methods only manage the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ViewPersonSettingsBinding extends ViewDataBinding {

    public final ImageView btnPersonSettings;
    public final LinearLayout bubbleLayout;
    public final ImageView ivHeader;
    public final LinearLayout loginView;
    /**
     * Root view in slot 0, kept private while the other views are public.
     */
    private final FrameLayout rootLayout;
    public final TextView payTips;
    public final ImageView playIcon;
    public final ImageView playVoice;
    public final TextView recordMsg;
    public final View separateLine;
    public final FrameLayout tag1;
    public final FrameLayout tag2;
    public final FrameLayout tag3;
    public final LinearLayout tagLayout;
    public final TextView tvDesc;
    public final TextView tvNick;
    public final ProgressBar voiceLoading;
    private long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers must line up with the indices cast in the constructor; a mismatch
        // raises ClassCastException or returns the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_header, 1);
        sViewsWithIds.put(R.id.tv_nick, 2);
        sViewsWithIds.put(R.id.tag_layout, 3);
        sViewsWithIds.put(R.id.tag1, 4);
        sViewsWithIds.put(R.id.tag2, 5);
        sViewsWithIds.put(R.id.tag3, 6);
        sViewsWithIds.put(R.id.tv_desc, 7);
        sViewsWithIds.put(R.id.btn_person_settings, 8);
        sViewsWithIds.put(R.id.bubble_layout, 9);
        sViewsWithIds.put(R.id.play_icon, 10);
        sViewsWithIds.put(R.id.pay_tips, 11);
        sViewsWithIds.put(R.id.play_voice, 12);
        sViewsWithIds.put(R.id.voice_loading, 13);
        sViewsWithIds.put(R.id.record_msg, 14);
        sViewsWithIds.put(R.id.separate_line, 15);
        sViewsWithIds.put(R.id.login_view, 16);
    }


    public ViewPersonSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 17 slots: the root plus the 16 listed ids. An id missing from the inflated layout leaves
        // its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.btnPersonSettings = (ImageView) bindings[8];
        this.bubbleLayout = (LinearLayout) bindings[9];
        this.ivHeader = (ImageView) bindings[1];
        this.loginView = (LinearLayout) bindings[16];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.payTips = (TextView) bindings[11];
        this.playIcon = (ImageView) bindings[10];
        this.playVoice = (ImageView) bindings[12];
        this.recordMsg = (TextView) bindings[14];
        this.separateLine = (View) bindings[15];
        this.tag1 = (FrameLayout) bindings[4];
        this.tag2 = (FrameLayout) bindings[5];
        this.tag3 = (FrameLayout) bindings[6];
        this.tagLayout = (LinearLayout) bindings[3];
        this.tvDesc = (TextView) bindings[7];
        this.tvNick = (TextView) bindings[2];
        this.voiceLoading = (ProgressBar) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
        return true;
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
    }
    /**
     * Throws a RuntimeException unless the root's tag equals this layout's tag; a null tag fails
     * the check.
     */
    public static ViewPersonSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_person_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPersonSettingsBinding(bindingComponent, view);
    }
}
