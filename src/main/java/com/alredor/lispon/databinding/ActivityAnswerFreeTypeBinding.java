/*
 * Turns an inflated activity_answer_free_type view tree into typed fields, one for each slot of
 * the array that mapBindings fills from the static include and id tables. The constructor casts
 * each slot and clears the binding tags on the three layout containers. It then attaches the four
 * included bindings as children, stores itself on the root and calls invalidateAll last.
 * invalidateAll, hasPendingBindings and executeBindings each act on this binding's own dirtyFlags
 * under its lock, then pass the same call on to each included binding. No variable or observed
 * field feeds any view, so a rebind only runs the included bindings.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.lispon.view.PersonTagLayout;
import com.voice.live.lispon.R;

/**
 * Binding for layout/activity_answer_free_type_0. It holds 32 slots, including four included
 * sub-layouts that must be invalidated, checked and executed along with this binding.
 */
public class ActivityAnswerFreeTypeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // The 32 slots are the root, the two include parents, four include bindings and 25 id'd
        // views.
        sIncludes = new IncludedLayouts(32);
        // These are the includes under the container in slot 1: placeholder_line becomes the
        // binding in slot 5 and separate_line the one in slot 6. The three arrays are matched by
        // position, so they must keep the same length and order.
        sIncludes.setIncludes(1,
                new String[]{"placeholder_line", "separate_line"},
                new int[]{5, 6},
                new int[]{R.layout.placeholder_line, R.layout.separate_line});
        // These are the includes under the container in slot 2: separate_line goes to slot 3 and
        // separate_left_line to slot 4. So separate_line appears twice in the tree, and each copy
        // gets its own binding object.
        sIncludes.setIncludes(2,
                new String[]{"separate_line", "separate_left_line"},
                new int[]{3, 4},
                new int[]{R.layout.separate_line, R.layout.separate_left_line});
        // Maps each view id to the slot where mapBindings stores that view, which is the index the
        // constructor later casts from.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 7);
        sViewsWithIds.put(R.id.complete, 8);
        sViewsWithIds.put(R.id.separate_line, 9);
        sViewsWithIds.put(R.id.rl_free_answer, 10);
        sViewsWithIds.put(R.id.placeholder_line_h, 11);
        sViewsWithIds.put(R.id.switch_free_answer, 12);
        sViewsWithIds.put(R.id.free_price_set, 13);
        sViewsWithIds.put(R.id.free_query_et, 14);
        sViewsWithIds.put(R.id.pay_price_set, 15);
        sViewsWithIds.put(R.id.pay_query_et, 16);
        sViewsWithIds.put(R.id.tv_rule, 17);
        sViewsWithIds.put(R.id.ll_free_type, 18);
        sViewsWithIds.put(R.id.tv_label, 19);
        sViewsWithIds.put(R.id.rcv_types, 20);
        sViewsWithIds.put(R.id.ll_pay_type_select, 21);
        sViewsWithIds.put(R.id.placeholder_line_price, 22);
        sViewsWithIds.put(R.id.tv_pay_type_title, 23);
        sViewsWithIds.put(R.id.iv_left, 24);
        sViewsWithIds.put(R.id.tv_pay_type, 25);
        sViewsWithIds.put(R.id.set_title, 26);
        sViewsWithIds.put(R.id.choose_tag, 27);
        sViewsWithIds.put(R.id.view, 28);
        sViewsWithIds.put(R.id.tag_title, 29);
        sViewsWithIds.put(R.id.recommend_tag, 30);
        sViewsWithIds.put(R.id.price_set_layout, 31);
    }

    public final PersonTagLayout chooseTag;

    public final Button complete;

    public final TextView freePriceSet;

    public final EditText freeQueryEt;

    public final TextView goBack;

    public final ImageView ivLeft;

    public final LinearLayout llFreeType;

    public final RelativeLayout llPayTypeSelect;

    public final LinearLayout llBody;

    public final PlaceholderLineBinding placeholderLine;

    public final View placeholderLineH;

    public final View placeholderLinePrice;

    public final TextView payPriceSet;

    public final EditText payQueryEt;

    public final LinearLayout priceSetLayout;

    public final RecyclerView rcvTypes;

    public final AutoLinefeedLayout recommendTag;

    public final RelativeLayout rlFreeAnswer;

    /**
     * This is the separate_line include from slot 6 under the header; the copy in slot 3 is the
     * private separateLine1.
     */
    public final SeparateLineBinding separateLine;

    /**
     * A plain view with id separate_line from slot 9, a different object from both separate_line
     * include bindings.
     */
    public final View separateLine0;

    public final TextView setTitle;

    public final SwitchCompat switchFreeAnswer;

    public final TextView tagTitle;

    public final TextView tvLabel;

    public final TextView tvPayType;

    public final TextView tvPayTypeTitle;

    public final TextView tvRule;

    public final View view;

    /**
     * Slot 0; outside code reaches the same view through getRoot().
     */
    private final RelativeLayout rlRoot;

    private final LinearLayout llHeader;

    /**
     * Private include bindings from slots 3 and 4; though hidden, they still take part in every
     * invalidate, pending check and execute below.
     */
    private final SeparateLineBinding separateLine1;

    private final SeparateLeftLineBinding separateLine2;

    /**
     * Every bit is set only until the constructor's closing invalidateAll writes 0x4.
     * executeBindings resets it to 0, and any nonzero value counts as pending.
     */
    private long dirtyFlags = -1;

    public ActivityAnswerFreeTypeBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 sets how many observed-field slots the superclass reserves; onFieldChange never
        // reports a change for either of them.
        super(bindingComponent, root, 2);
        // The count 32 must match IncludedLayouts(32) and the highest slot, which is 31.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.chooseTag = (PersonTagLayout) bindings[27];
        this.complete = (Button) bindings[8];
        this.freePriceSet = (TextView) bindings[13];
        this.freeQueryEt = (EditText) bindings[14];
        this.goBack = (TextView) bindings[7];
        this.ivLeft = (ImageView) bindings[24];
        this.llFreeType = (LinearLayout) bindings[18];
        this.llPayTypeSelect = (RelativeLayout) bindings[21];
        this.llBody = (LinearLayout) bindings[2];
        // The containers carry a binding tag so that mapBindings can find them, and once they are
        // cast the tag is cleared. The binding itself is stored only on the root, by setRootTag.
        this.llBody.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.llHeader = (LinearLayout) bindings[1];
        this.llHeader.setTag(null);
        this.separateLine1 = (SeparateLineBinding) bindings[3];
        // setContainedBinding makes this binding the include's container, so a rebind the child
        // requests is passed up to this binding.
        setContainedBinding(this.separateLine1);
        this.separateLine2 = (SeparateLeftLineBinding) bindings[4];
        setContainedBinding(this.separateLine2);
        this.payPriceSet = (TextView) bindings[15];
        this.payQueryEt = (EditText) bindings[16];
        this.priceSetLayout = (LinearLayout) bindings[31];
        this.placeholderLine = (PlaceholderLineBinding) bindings[5];
        setContainedBinding(this.placeholderLine);
        this.placeholderLineH = (View) bindings[11];
        this.placeholderLinePrice = (View) bindings[22];
        this.rcvTypes = (RecyclerView) bindings[20];
        this.recommendTag = (AutoLinefeedLayout) bindings[30];
        this.rlFreeAnswer = (RelativeLayout) bindings[10];
        this.separateLine = (SeparateLineBinding) bindings[6];
        setContainedBinding(this.separateLine);
        this.separateLine0 = (View) bindings[9];
        this.setTitle = (TextView) bindings[26];
        this.switchFreeAnswer = (SwitchCompat) bindings[12];
        this.tagTitle = (TextView) bindings[29];
        this.tvLabel = (TextView) bindings[19];
        this.tvPayType = (TextView) bindings[25];
        this.tvPayTypeTitle = (TextView) bindings[23];
        this.tvRule = (TextView) bindings[17];
        this.view = (View) bindings[28];
        // setRootTag stores this binding on the root view so DataBindingUtil.getBinding can find
        // it. invalidateAll must come after every slot is assigned, because it calls into the four
        // include fields.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the same lock that executeBindings holds while it reads and clears the
            // flags.
            dirtyFlags = 0x4L;
        }
        // Each include is marked dirty too, so a full refresh reaches the lines inside the header
        // and body. requestRebind then schedules executeBindings instead of running it at once.
        separateLine1.invalidateAll();
        separateLine2.invalidateAll();
        placeholderLine.invalidateAll();
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are read under the lock; the includes are asked afterwards, outside it,
            // and the first one with work pending ends the checks with true.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (separateLine1.hasPendingBindings()) {
            return true;
        }
        if (separateLine2.hasPendingBindings()) {
            return true;
        }
        if (placeholderLine.hasPendingBindings()) {
            return true;
        }
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No id is handled: every id, known or not, is ignored and true is returned.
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
        // Copying and zeroing the flags in one locked step means an invalidateAll from another
        // thread is either taken by this pass or left set for the next one. The copy drives no
        // view here.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the pending work of each include as part of this pass, in the same order
        // invalidateAll marks them.
        executeBindingsOn(separateLine1);
        executeBindingsOn(separateLine2);
        executeBindingsOn(placeholderLine);
        executeBindingsOn(separateLine);
    }

    public static ActivityAnswerFreeTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from another layout. A view with no tag fails as well, since
        // equals(null) is false, and the message then ends in null.
        if (!"layout/activity_answer_free_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAnswerFreeTypeBinding(bindingComponent, view);
    }
}
