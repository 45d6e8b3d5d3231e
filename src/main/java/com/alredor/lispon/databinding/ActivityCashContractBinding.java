/*
 * Holds typed references to a screen's views: a title bar, a back icon, a title text, a WebView
 * page and an agree text. The views are found once, by slot index, in the inflated view tree. The
 * binding declares no variables, so a rebind pass only clears its dirty flag. The constructor maps
 * the views, attaches this binding to the root and requests the first rebind. Callers get an
 * instance through bind, which checks the root's layout tag first.
 */
package com.alredor.lispon.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ActivityCashContractBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * ids start at 1, and the size passed to mapBindings (6) must exceed the highest slot.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.head_back, 2);
        sViewsWithIds.put(R.id.head_title, 3);
        sViewsWithIds.put(R.id.web_page, 4);
        sViewsWithIds.put(R.id.agree_tv, 5);
    }
    // views
    public final TextView agreeTv;
    public final ImageView headBackIv;
    public final TextView headTitleTv;
    private final ConstraintLayout rootLayout;
    public final LinearLayout titleLayout;
    public final WebView webPage;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityCashContractBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.agreeTv = (TextView) bindings[5];
        this.headBackIv = (ImageView) bindings[2];
        this.headTitleTv = (TextView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the plain layout tag that bind checks, so calling bind on this root a second time
        // fails that check.
        this.rootLayout.setTag(null);
        this.titleLayout = (LinearLayout) bindings[1];
        this.webPage = (WebView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change made during the pass sets fresh
        // bits for the next pass. No view here depends on a variable, so the value is not read.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Rejects any view whose tag is not exactly this layout's marker, including a null tag, which
     * yields a message ending in "null". Comparing from the literal side keeps a null tag from
     * throwing NullPointerException.
     */
    public static ActivityCashContractBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_cash_contract_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new ActivityCashContractBinding(bindingComponent, view);
    }
}
