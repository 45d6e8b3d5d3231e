/*
 * Binds a song-list section to a holder: a title, a "more" text view, a horizontal recycler and an
 * included placeholder line that has its own child binding. The constructor maps five slots,
 * registers the placeholder as a contained binding and flags a full rebind. There are no variables
 * here, so a rebind only clears this binding's flag and runs the placeholder's bindings.
 * Invalidation and the pending check reach the placeholder too.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.voice.live.lispon.R;

public class PersonSonglistBinding extends ViewDataBinding {

    /**
     * Include data for the five slots; only the root, slot 0, contains an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The placeholder_line include goes to slot 1 and is inflated from
        // R.layout.placeholder_line, so bindings[1] is a child binding.
        sIncludes.setIncludes(0, new String[] { "placeholder_line" },
            new int[] { 1 }, new int[] { R.layout.placeholder_line });
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.song_list_title, 2);
        sViewsWithIds.put(R.id.music_more, 3);
        sViewsWithIds.put(R.id.pull_to_refresh, 4);
    }

    // views
    private final com.alredor.lispon.databinding.PlaceholderLineBinding placeholderLine;
    public final android.widget.TextView musicMore;
    public final com.alredor.lispon.view.HorizontalRecyclerView pullToRefresh;
    /**
     * The root is public, so callers can reach the section's LinearLayout directly.
     */
    public final android.widget.LinearLayout root;
    public final android.widget.TextView songListTitle;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces that with 0x1.
     */
    private long dirtyFlags = -1L;

    public PersonSonglistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: root at 0, placeholder at 1, then title, "more" link and recycler at 2 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.placeholderLine = (com.alredor.lispon.databinding.PlaceholderLineBinding) bindings[1];
        // Makes this binding the placeholder's container, so the placeholder's rebind requests
        // pass through this binding.
        setContainedBinding(this.placeholderLine);
        this.musicMore = (android.widget.TextView) bindings[3];
        this.pullToRefresh = (com.alredor.lispon.view.HorizontalRecyclerView) bindings[4];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.songListTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Forwarded so a full invalidation also refreshes the placeholder.
        placeholderLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending placeholder keeps this binding pending even when its own flag is 0.
        if (placeholderLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist; the id and value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Running the child's bindings is the only view work this pass does.
        executeBindingsOn(placeholderLine);
    }

    public static PersonSonglistBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or the call throws.
        if (!"layout/adapter_person_songlist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonSonglistBinding(bindingComponent, view);
    }
}
