/*
 * Wraps the comment item layout, exposing its views and also the included separate_line layout as
 * a nested SeparateLineBinding. It binds no variables of its own. Its work is to clear its own
 * flags and pass invalidation, pending checks and execution on to the nested binding, so the
 * include stays in step with this one.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class AdapterCommentItemBinding extends ViewDataBinding {

    public final ImageView commentAuthImage;
    public final TextView commentContentText;
    public final TextView commentTimeText;
    public final LinearLayout commentItemLayout;
    public final SeparateLineBinding separateLine;
    public final TextView expandViewText;
    public final RoundImageView portrait;
    public final ImageView praiseIcon;
    public final LinearLayout praiseLayout;
    public final TextView praiseNumText;
    public final TextView userNickText;
    private final LinearLayout rootLayout;
    private long dirtyFlags = 0xffffffffffffffffL;
    /**
     * The include table is sized 12 to match the array of mapped views built in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Registers the include under the view in slot 1, commentItemLayout, and puts its binding
        // in slot 2, which the constructor casts to SeparateLineBinding.
        sIncludes.setIncludes(1,
                new String[]{"separate_line"},
                new int[]{2},
                new int[]{R.layout.separate_line});
        sViewsWithIds.put(R.id.expand_view, 3);
        sViewsWithIds.put(R.id.portrait, 4);
        sViewsWithIds.put(R.id.userNick, 5);
        sViewsWithIds.put(R.id.comment_auth, 6);
        sViewsWithIds.put(R.id.comment_time, 7);
        sViewsWithIds.put(R.id.praise_layout, 8);
        sViewsWithIds.put(R.id.praise_ic, 9);
        sViewsWithIds.put(R.id.praise_num, 10);
        sViewsWithIds.put(R.id.comment_context, 11);
    }

    public AdapterCommentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.commentAuthImage = (ImageView) bindings[6];
        this.commentContentText = (TextView) bindings[11];
        this.commentTimeText = (TextView) bindings[7];
        this.commentItemLayout = (LinearLayout) bindings[1];
        this.commentItemLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[2];
        // Registers the nested binding as contained in this one, so the nested binding's rebind
        // requests go through this binding.
        setContainedBinding(this.separateLine);
        this.expandViewText = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.portrait = (RoundImageView) bindings[4];
        this.praiseIcon = (ImageView) bindings[9];
        this.praiseLayout = (LinearLayout) bindings[8];
        this.praiseNumText = (TextView) bindings[10];
        this.userNickText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets this binding's own bit and also invalidates the nested binding; without the
            // second call the separator would not be refreshed on a full invalidation.
            dirtyFlags = 0x2L;
        }
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if this binding is dirty or if the nested binding has pending work.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the nested binding's pending work as part of this pass, after this binding's own
        // flags are cleared.
        executeBindingsOn(separateLine);
    }

    public static AdapterCommentItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The targeted tags
        final Object tag = view.getTag();
        // Any root whose tag is not exactly this layout's tag throws before mapping.
        if (!"layout/adapter_comment_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new AdapterCommentItemBinding(bindingComponent, view);
    }
}
