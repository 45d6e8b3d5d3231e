/*
 * Binds a music list row whose views include a nested separator layout with its own binding. The
 * include table tells mapBindings to build that child binding in slot 2, inside the inner layout
 * at slot 1, while the id table places the row's own views in slots 3 to 9. The child's lifecycle
 * follows this binding's own. invalidateAll marks both dirty, hasPendingBindings reports true if
 * either is pending, and executeBindings clears this flag and then runs the child's pass. bind
 * checks the view's tag before building any of this.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alredor.lispon.ui.settings.recorder.RecordProgressBar;
import com.voice.live.lispon.R;

public class ItemLiveMusicListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 10 matches the slot count passed to mapBindings. Both cover slots 0 to 9.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(10);
        // Inside the view in slot 1, the include tagged separate_line becomes slot 2, inflated
        // from the separate_line layout. Its slot therefore holds a SeparateLineBinding rather
        // than a view.
        sIncludes.setIncludes(1,
                new String[]{"separate_line"},
                new int[]{2},
                new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.load_progress, 3);
        sViewsWithIds.put(R.id.play_status, 4);
        // The title and time ids come from the support library's R class, while the other ids come
        // from the app's.
        sViewsWithIds.put(android.support.v4.R.id.title, 5);
        sViewsWithIds.put(R.id.songer, 6);
        sViewsWithIds.put(android.support.v4.R.id.time, 7);
        sViewsWithIds.put(R.id.download_progress, 8);
        sViewsWithIds.put(R.id.add_music_icon, 9);
    }

    public final ImageView addMusicIcon;
    public final RecordProgressBar downloadProgress;
    public final ProgressBar loadProgress;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;
    private final SeparateLineBinding separateLineBinding;
    public final ImageView playStatus;
    public final TextView songer;
    public final TextView time;
    public final TextView title;

    private long mDirtyFlags = -1L;

    public ItemLiveMusicListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots in all. Slot 0 is the root, slot 1 the inner layout, slot 2 the included
        // binding, and slots 3 to 9 the ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.addMusicIcon = (ImageView) bindings[9];
        this.downloadProgress = (RecordProgressBar) bindings[8];
        this.loadProgress = (ProgressBar) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        // The inner layout is cleared of its tag too, as it is a bound slot of its own.
        this.innerLayout.setTag(null);
        this.separateLineBinding = (SeparateLineBinding) bindings[2];
        // Registering the included binding as contained ties it to this binding as its parent.
        setContainedBinding(this.separateLineBinding);
        this.playStatus = (ImageView) bindings[4];
        this.songer = (TextView) bindings[6];
        this.time = (TextView) bindings[7];
        this.title = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated as well, so a full rebind of the row also refreshes the
        // separator.
        separateLineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the row, even when this binding's own
        // flag is zero.
        if (separateLineBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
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
        // The child's pass runs after this binding's flag is cleared, so the separator is brought
        // up to date in the same pass.
        executeBindingsOn(separateLineBinding);
    }
    public static ItemLiveMusicListBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Only a root tagged with this layout's marker is accepted. Any other tag throws before
        // the constructor maps views or builds the child binding.
        if (!"layout/item_live_music_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveMusicListBinding(component, view);
    }
}
