/*
 * Binds the views of the activity_auth_va_0 layout to typed fields and drives the nested
 * separate_line binding; it has no variables and sets no view values itself. The static tables
 * tell mapBindings which slot each view or include fills, and the constructor casts each slot into
 * a field. invalidateAll, hasPendingBindings and executeBindings each pass the refresh on to the
 * nested binding. A dirty-flag word, read and written under the object's lock, records whether a
 * rebind is pending.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class AuthVaActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView audioLink;
    public final ImageView clearIv;
    public final EditText emailEt;
    public final TextView emailTitle;
    public final TextView gender;
    public final FrameLayout genderLayout;
    public final TextView genderTitle;
    public final TextView goBack;
    public final EditText introduce;
    public final TextView introduceTitle;
    public final FrameLayout nickLayout;
    public final EditText productLink;
    public final Button save;
    public final SeparateLineBinding separateLine;
    public final TextView userNick;
    public final FrameLayout voiceLayout;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;

    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // View slot 1, the inner LinearLayout, holds the one include; its binding goes into slot
        // 2. The table is sized for all 18 slots that mapBindings fills.
        sIncludes.setIncludes(1,
                new String[]{"separate_line"},
                new int[]{2},
                new int[]{R.layout.separate_line});
        // Maps layout ids to slots 3 to 17; slots 0 to 2 (root, inner layout, include) are not
        // found through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 3);
        sViewsWithIds.put(R.id.save, 4);
        sViewsWithIds.put(R.id.nick_layout, 5);
        sViewsWithIds.put(R.id.userNick, 6);
        sViewsWithIds.put(R.id.gender_layout, 7);
        sViewsWithIds.put(R.id.gender_title, 8);
        sViewsWithIds.put(R.id.gender, 9);
        sViewsWithIds.put(R.id.email_title, 10);
        sViewsWithIds.put(R.id.email_et, 11);
        sViewsWithIds.put(R.id.clear_iv, 12);
        sViewsWithIds.put(R.id.introduce_title, 13);
        sViewsWithIds.put(R.id.introduce, 14);
        sViewsWithIds.put(R.id.voice_layout, 15);
        sViewsWithIds.put(R.id.audio_link, 16);
        sViewsWithIds.put(R.id.product_link, 17);
    }

    public AuthVaActivityBinding(DataBindingComponent component, View view) {
        super(component, view, 1);
        // Every bit is set, so the binding counts as pending until the first executeBindings;
        // invalidateAll at the end of the constructor narrows it to 2.
        mDirtyFlags = -1L;
        // mapBindings walks the view tree and returns 18 slots indexed as in the static tables;
        // each cast below assumes the layout has that view type at that id, otherwise a
        // ClassCastException is thrown.
        Object[] views = mapBindings(component, view, 18, sIncludes, sViewsWithIds);
        audioLink = (TextView) views[16];
        clearIv = (ImageView) views[12];
        emailEt = (EditText) views[11];
        emailTitle = (TextView) views[10];
        gender = (TextView) views[9];
        genderLayout = (FrameLayout) views[7];
        genderTitle = (TextView) views[8];
        goBack = (TextView) views[3];
        introduce = (EditText) views[14];
        introduceTitle = (TextView) views[13];
        rootLayout = (LinearLayout) views[0];
        // Clears the tag that mapBindings used to find this view.
        rootLayout.setTag(null);
        innerLayout = (LinearLayout) views[1];
        innerLayout.setTag(null);
        nickLayout = (FrameLayout) views[5];
        productLink = (EditText) views[17];
        save = (Button) views[4];
        separateLine = (SeparateLineBinding) views[2];
        // Makes this binding the container of the included one, so the child's rebind requests go
        // through this binding.
        setContainedBinding(separateLine);
        userNick = (TextView) views[6];
        voiceLayout = (FrameLayout) views[15];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2 stays set; the included binding is then invalidated too, so a single
            // rebind refreshes both.
            mDirtyFlags = 2L;
        }
        separateLine.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while this binding has dirty bits or the included binding reports its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables: any id is reported as handled and the value is dropped.
     */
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
        // Clears the pending flags under the lock; the nested binding then runs its own pending
        // work.
        synchronized (this) {
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(separateLine);
    }

    public static AuthVaActivityBinding bind(View view, DataBindingComponent component) {
        // Any other tag, null included, makes bind throw a RuntimeException that shows the actual
        // tag.
        if (!"layout/activity_auth_va_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AuthVaActivityBinding(component, view);
    }
}
