/*
 * Binds the live-stream setup screen: a title edit field with a clear icon, a tag row with two tag
 * frames, a cover image with its mark, a recycler view, a start button, and one included separator
 * line. The content layout at slot 1 contains the separate_line include, whose child binding lands
 * at slot 2. Every lifecycle method handles this binding's dirty flag first and then forwards to
 * that child. bind checks the layout tag before it constructs the binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class LiveSettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // 14 slots: the root at 0, the content layout at 1, the separator binding at 2, and the
        // eleven mapped ids at 3 to 13.
        sIncludes = new IncludedLayouts(14);
        // The view at slot 1 holds a separate_line include; its binding goes in slot 2, and the
        // layout resource is given so the child binding can be created.
        sIncludes.setIncludes(1, new String[]{"separate_line"}, new int[]{2}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 3);
        sViewsWithIds.put(R.id.live_title, 4);
        sViewsWithIds.put(R.id.clear_iv, 5);
        sViewsWithIds.put(R.id.live_tag, 6);
        sViewsWithIds.put(R.id.tag_layout, 7);
        sViewsWithIds.put(R.id.tag1, 8);
        sViewsWithIds.put(R.id.tag2, 9);
        sViewsWithIds.put(R.id.cover_iv, 10);
        sViewsWithIds.put(R.id.cover_mark, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.start_bn, 13);
    }

    public final ImageView clearIv;

    public final RoundAngleImageView coverIv;

    public final ImageView coverMark;

    public final TextView goBack;

    public final TextView liveTag;

    public final EditText liveTitle;

    public final RecyclerView recyclerView;

    public final android.widget.Button startBn;

    public final FrameLayout tag1;

    public final FrameLayout tag2;

    public final LinearLayout tagLayout;

    private final LinearLayout contentLayout;

    private final RelativeLayout rootLayout;

    /**
     * This is a child binding, not a View; callers reach the separator's views through it.
     */
    public final SeparateLineBinding separateLine;

    private long dirtyFlags = -1;

    public LiveSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills both the plain views and the include slot in one walk of the tree.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);


        this.clearIv = (ImageView) bindings[5];


        this.coverIv = (RoundAngleImageView) bindings[10];


        this.coverMark = (ImageView) bindings[11];


        this.goBack = (TextView) bindings[3];


        this.liveTag = (TextView) bindings[6];


        this.liveTitle = (EditText) bindings[4];


        this.rootLayout = (RelativeLayout) bindings[0];
        // Neither the root nor the content layout appears in the id table. Both are found through
        // their binding tags, and those tags are cleared after mapping.
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);


        this.recyclerView = (RecyclerView) bindings[12];


        this.separateLine = (SeparateLineBinding) bindings[2];
        // Linking the child makes it part of this binding's tree, so the calls below can forward
        // to it.
        setContainedBinding(this.separateLine);


        this.startBn = (android.widget.Button) bindings[13];


        this.tag1 = (FrameLayout) bindings[8];


        this.tag2 = (FrameLayout) bindings[9];


        this.tagLayout = (LinearLayout) bindings[7];



        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets this binding's own bit (0x2), then marks the included separator so both
                // rebuild on the next pass.
                dirtyFlags = 0x2L;
        }
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still counts as pending while the separator has work.
        if (separateLine.hasPendingBindings()) {
            return true;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the separator's own pass right after this one's flags are cleared.
        executeBindingsOn(separateLine);
    }

    public static LiveSettingBinding bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        // Example: a root tagged "layout/ui_live_setting_0" passes; a view with no tag throws with
        // the message ending in "null".
        if (!"layout/ui_live_setting_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new LiveSettingBinding(bindingComponent, view);
    }
}
