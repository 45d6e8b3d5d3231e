/*
 * Binds the recommend-user-choose layout to typed view fields; the screen has no binding
 * variables. The constructor has mapBindings fill a seven-slot array from the root view. Slot 0
 * holds the root, slot 1 the container, slot 2 the included sticky-head binding, and slots 3 to 6
 * the views listed in sViewsWithIds. Each slot is then cast into a field. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the object's lock, and each of
 * them passes the same step on to the sticky-head binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class RecommendUserChooseBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The count 7 must equal the array size passed to mapBindings. The include is registered
        // under parent slot 1, the container, and its binding lands in slot 2.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"item_recommend_user_sticky_head"}, new int[]{2}, new int[]{R.layout.item_recommend_user_sticky_head});
        // Each id is mapped to the array slot where mapBindings stores that view, so slots 3 to 6
        // here must match the indexes the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recommend_title, 3);
        sViewsWithIds.put(R.id.goto_main, 4);
        sViewsWithIds.put(R.id.main_rv, 5);
        sViewsWithIds.put(R.id.user_choosed, 6);
    }

    public final TextView gotoMain;
    public final RecyclerView mainRv;
    public final RelativeLayout container;
    public final ItemRecommendUserStickyHeadBinding stickyHead;
    public final Button userChoosed;
    private final RelativeLayout rootLayout;
    public final RelativeLayout recommendTitle;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public RecommendUserChooseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.gotoMain = (TextView) bindings[4];
        this.mainRv = (RecyclerView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container = (RelativeLayout) bindings[1];
        this.container.setTag(null);
        this.recommendTitle = (RelativeLayout) bindings[3];
        this.stickyHead = (ItemRecommendUserStickyHeadBinding) bindings[2];
        // Registering the include makes it part of this binding, so its own rebinds run through
        // executeBindingsOn below.
        setContainedBinding(this.stickyHead);
        this.userChoosed = (Button) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is bit 1, one past the single slot count passed to super, so it marks a full
            // rebind rather than any field change.
            mDirtyFlags = 0x2L;
        }
        stickyHead.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (stickyHead.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Flags are read and cleared under the lock first, so a later invalidateAll call sets new
        // bits that this pass cannot wipe out.
        executeBindingsOn(stickyHead);
    }

    public static RecommendUserChooseBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact tag, or the call fails; a view whose tag is null throws
        // "view tag isn't correct on view:null".
        if (!"layout/ui_recommend_user_choose_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendUserChooseBinding(bindingComponent, view);
    }
}
