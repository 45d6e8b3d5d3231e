/*
 * Binds the rename background-music dialog to a LiveMusicInfo, with two-way text binding on the
 * name field. setMusicInfo stores the model, marks bit 1 and schedules a rebind. executeBindings
 * then copies the model's title into nameEdit, and on a full rebind (bit 2) it also attaches a
 * text watcher whose listener writes each edit back into the model's title. The other text views
 * are plain references found by id. The model is read when the rebind runs, so the last
 * setMusicInfo before then wins.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged;
import android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged;
import android.databinding.adapters.TextViewBindingAdapter.OnTextChanged;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.view.SingleLineEditView;
import com.voice.live.lispon.R;

public class RenameBgmDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView cancelTv;
    public final TextView confirmTv;
    private final RelativeLayout rootLayout;
    private LiveMusicInfo musicInfo;
    /**
     * Bit 1 means the model changed and bit 2 means a full rebind; starting at -1 sets both.
     */
    private long dirtyFlags = -1;
    public final SingleLineEditView nameEdit;
    public final TextView nameTipsTv;
    // Writes the edited name back into the bound music info.
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change once executeBindings has attached the watcher.
            String nameLocal = TextViewBindingAdapter.getTextString(RenameBgmDialogBinding.this.nameEdit);
            LiveMusicInfo liveMusicInfoLocal = RenameBgmDialogBinding.this.musicInfo;
            // With no model set, the edit is dropped. The write does not touch dirtyFlags, so it
            // schedules no rebind and does not loop back into setText.
            if ((liveMusicInfoLocal != null) & true) {
                liveMusicInfoLocal.title = nameLocal;
            }
        }
    };
    public final TextView titleTv;

    static {
        // Id slots start at 2 because slot 1 holds nameEdit, which is found through its tag rather
        // than by id.
        viewIdMap.put(R.id.title_tv, 2);
        viewIdMap.put(R.id.name_tips_tv, 3);
        viewIdMap.put(R.id.confirm_tv, 4);
        viewIdMap.put(R.id.cancel_tv, 5);
    }

    public RenameBgmDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root, nameEdit at 1 and the four mapped ids at 2 to 5.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.cancelTv = (TextView) bindings[5];
        this.confirmTv = (TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameEdit = (SingleLineEditView) bindings[1];
        // Clears the tag that let mapBindings place this view in slot 1.
        this.nameEdit.setTag(null);
        this.nameTipsTv = (TextView) bindings[3];
        this.titleTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 requests a full rebind without the model bit; executeBindings treats it as
            // covering both the text and the watcher.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 29 is handled, with the value cast to LiveMusicInfo. A value of another
        // type throws ClassCastException, and any other id returns false.
        if (29 == variableId) {
            setMusicInfo((LiveMusicInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMusicInfo(LiveMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Notifies property listeners on this binding under the same id 29 before the rebind is
        // requested.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        LiveMusicInfo liveMusicInfo = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveMusicInfo musicInfo = this.musicInfo;
        // The model is used only when bit 1 or bit 2 is set and the model is non-null; otherwise
        // title stays null.
        if (!((dirtyFlags & 3) == 0 || musicInfo == null)) {
            liveMusicInfo = musicInfo;
        }
        String title = null;
        if (liveMusicInfo != null) {
            title = liveMusicInfo.title;
        }
        // Example: after setMusicInfo the flags are 1, so 1 & 3 is non-zero and the title is
        // pushed, while 1 & 2 is zero and the watcher is left as is. After invalidateAll the flags
        // are 2 and both steps run. With a null model, the text is set to null.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.nameEdit, title);
        }
        // The watcher is attached only on a full rebind, so a model change does not replace it.
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (BeforeTextChanged) null, (OnTextChanged) null, (AfterTextChanged) null, this.textListener);
        }
    }

    public static RenameBgmDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_rename_bgm_0".equals(view.getTag())) {
            return new RenameBgmDialogBinding(bindingComponent, view);
        }
        // A root without this layout's marker throws instead of being bound.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
