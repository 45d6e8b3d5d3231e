/*
 * Maps the inflated card-voice layout into public fields once: the root, the error tip, the
 * refresh text and the card stack. There are no variables or expressions to bind. The constructor
 * maps the views by id slot, clears the root's tag, stores itself on the root and calls
 * invalidateAll. invalidateAll sets the single dirty bit and requests a rebind. executeBindings
 * only clears that bit, so hasPendingBindings turns false after the first pass and stays false
 * until the next invalidateAll.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.lispon.view.voicecard.LisponStackCardLayout;
import com.voice.live.lispon.R;

/**
 * Binding for fragment_lispon_card_voice (activity_lispon_card_voice pairs with
 * LisponCardVoiceBinding2): the card stack and its error tip. It holds no variables.
 */
public class LisponCardVoiceBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; every id view has the slot given here, below the count 4 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_error_tip, 1);
        sViewsWithIds.put(R.id.tv_refresh, 2);
        sViewsWithIds.put(R.id.stack_card_layout, 3);
    }

    public final LinearLayout llErrorTip;
    public final LisponStackCardLayout stackCardLayout;
    public final TextView tvRefresh;
    private final LinearLayout rootLayout;
    /**
     * All bits are set at first, so the binding is pending even before the constructor's
     * invalidateAll sets the flag to 0x1.
     */
    private long dirtyFlags = -1;

    public LisponCardVoiceBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field ids, because the layout observes no objects.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llErrorTip = (LinearLayout) bindings[1];
        this.tvRefresh = (TextView) bindings[2];
        this.stackCardLayout = (LisponStackCardLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag below then stores this binding on the same
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // Nothing is observed, so no field change can mark this binding dirty.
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

    public static LisponCardVoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against mapping a view that was not inflated from this layout; a wrong or missing
        // tag throws instead of producing mis-cast fields.
        if (!"layout/fragment_lispon_card_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LisponCardVoiceBinding(bindingComponent, view);
    }
}
