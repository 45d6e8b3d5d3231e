/*
 * Gives typed access to the background-music screen's views, mapped once at construction. These
 * are the control row (mode, play and seek bar), the music list with its empty view, and the two
 * add-music layouts. No variables or expressions are bound. The constructor maps by id slot and
 * then calls invalidateAll. That sets the single dirty bit and requests a rebind. The later
 * executeBindings pass only clears the bit, leaving hasPendingBindings false until the next
 * invalidateAll.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.voice.live.lispon.R;

/**
 * Binding for fragment_live_bgm: the playback controls, the music list with its empty view, and the
 * two ways to add music. It holds no variables.
 */
public class LiveBgmBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; every id view has the slot given here, below the count 9 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.control_layout, 1);
        sViewsWithIds.put(R.id.play_mode, 2);
        sViewsWithIds.put(R.id.play_music, 3);
        sViewsWithIds.put(R.id.seek_bar, 4);
        sViewsWithIds.put(R.id.list_bgm, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
        sViewsWithIds.put(R.id.add_bgm_layout, 7);
        sViewsWithIds.put(R.id.add_bgm_local_layout, 8);
    }

    public final LinearLayout addBgmLayout;
    public final LinearLayout addBgmLocalLayout;
    public final LinearLayout controlLayout;
    public final LinearLayout emptyLayout;
    public final ListView listBgm;
    public final ImageView playMode;
    public final ImageView playMusic;
    public final SeekBar seekBar;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, all bits set, so the binding reports pending work before invalidateAll resets
     * it to 0x1.
     */
    private long dirtyFlags = -1;

    public LiveBgmBinding(DataBindingComponent bindingComponent, View root) {
        // The layout observes no objects, so no local field ids are reserved.
        super(bindingComponent, root, 0);
        // The casts below follow the slots in sViewsWithIds. For example, R.id.list_bgm was put at
        // 5, so bindings[5] is the ListView.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.controlLayout = (LinearLayout) bindings[1];
        this.playMode = (ImageView) bindings[2];
        this.playMusic = (ImageView) bindings[3];
        this.seekBar = (SeekBar) bindings[4];
        this.listBgm = (ListView) bindings[5];
        this.emptyLayout = (LinearLayout) bindings[6];
        this.addBgmLayout = (LinearLayout) bindings[7];
        this.addBgmLocalLayout = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called only after all nine fields are assigned; it marks the binding dirty and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the whole binding, since there is nothing finer to track.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change notification never dirties this binding.
        return false;
    }

    /**
     * Nothing is bound to the views; a pass only clears the dirty flag.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static LiveBgmBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout before any cast can fail on the wrong
        // view types.
        if (!"layout/fragment_live_bgm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveBgmBinding(bindingComponent, view);
    }
}
