/*
 * Binds the music operation dialog layout, which includes a separator line with its own
 * SeparateLineBinding. Eight slots are mapped: the root at 0, the include at 1, and six views by
 * id at 2 to 7, covering the add-to-list area and the block, price, tags and delete text views.
 * The binding has no data of its own, so it mainly keeps the included child in step.
 * invalidateAll, hasPendingBindings and executeBindings each pass through to the child after
 * handling the own flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class MusicOperationDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;
    public final LinearLayout addToListLayout;
    public final TextView addToSongList;
    public final TextView blockUserTv;
    public final TextView deleteAnswerTv;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    private final SeparateLineBinding mboundView01;
    public final TextView modifyPriceTv;
    public final TextView modifyTagsTv;

    static {
        // Eight matches the total slot count; the root's include at slot 1 is inflated from the
        // separate_line layout.
        includes = new IncludedLayouts(8);
        includes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        viewIdMap = new SparseIntArray();
        // Id slots start at 2 because the root and the include take slots 0 and 1.
        viewIdMap.put(R.id.add_to_list_layout, 2);
        viewIdMap.put(R.id.add_to_song_list, 3);
        viewIdMap.put(R.id.block_user_tv, 4);
        // The ids are spelled modift_price_tv and modift_tags_tv; they fill slots 5 and 6 for
        // modifyPriceTv and modifyTagsTv.
        viewIdMap.put(R.id.modift_price_tv, 5);
        viewIdMap.put(R.id.modift_tags_tv, 6);
        viewIdMap.put(R.id.delete_answer_tv, 7);
    }

    public MusicOperationDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap);
        this.addToListLayout = (LinearLayout) bindings[2];
        this.addToSongList = (TextView) bindings[3];
        this.blockUserTv = (TextView) bindings[4];
        this.deleteAnswerTv = (TextView) bindings[7];
        this.mboundView01 = (SeparateLineBinding) bindings[1];
        // Makes this binding the container of the separator, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.mboundView01);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.modifyPriceTv = (TextView) bindings[5];
        this.modifyTagsTv = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // A full rebind of the dialog also invalidates the included separator.
        this.mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The dialog stays pending while the child has work, even when the own flag is zero.
        if (this.mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and reports success without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the separator's pending bindings once the own flag is cleared.
        executeBindingsOn(this.mboundView01);
    }

    public static MusicOperationDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_music_operation_0".equals(view.getTag())) {
            return new MusicOperationDialogBinding(bindingComponent, view);
        }
        // Only a root carrying this layout's marker is accepted; any other tag throws.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
