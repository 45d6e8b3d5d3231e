/*
 * Holds final references to the product-settings screen: a title bar include, eleven text views, a
 * cache RelativeLayout and eleven divider includes. The title bar hangs from the root at slot 0,
 * while the placeholder and separator includes hang from the content LinearLayout at slot 1. Each
 * include becomes a child binding that the constructor registers, and that invalidateAll,
 * hasPendingBindings and executeBindings visit in the same fixed order. No value is pushed into
 * any view; a pass only clears flags and drives the children.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.alredor.lispon.view.NoticeTextView;
import com.voice.live.lispon.R;

public class ProductSettingsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // 26 slots: root 0, content layout 1, title bar binding 2, divider bindings 3 to 13 and id
        // views 14 to 25.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        // The three arrays line up by position: the first entry puts a placeholder_line binding in
        // slot 3, the third puts a separate_line in slot 5, and the last puts a placeholder_line
        // in slot 13.
        sIncludes.setIncludes(1, 
            new String[] {"placeholder_line", "placeholder_line", "separate_line", "separate_line", "separate_line", "separate_line", "separate_line", "separate_line", "placeholder_line", "placeholder_line", "placeholder_line"},
            new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13},
            new int[] {R.layout.placeholder_line, R.layout.placeholder_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.separate_line, R.layout.placeholder_line, R.layout.placeholder_line, R.layout.placeholder_line});
        // The title bar is attached to the root itself, not to the content layout.
        sIncludes.setIncludes(0, 
            new String[] {"view_titlebar2"},
            new int[] {2},
            new int[] {R.layout.view_titlebar2});
    }
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Id views fill slots 14 to 25; for example, R.id.cache_layout takes slot 21 and is cast
        // to RelativeLayout, while R.id.how_to_use takes 19 as a NoticeTextView.
        sViewsWithIds.put(R.id.block_list_tv, 14);
        sViewsWithIds.put(R.id.notify_push, 15);
        sViewsWithIds.put(R.id.gp_comment, 16);
        sViewsWithIds.put(R.id.suggest, 17);
        sViewsWithIds.put(R.id.user_law, 18);
        sViewsWithIds.put(R.id.how_to_use, 19);
        sViewsWithIds.put(R.id.privacy_law, 20);
        sViewsWithIds.put(R.id.cache_layout, 21);
        sViewsWithIds.put(R.id.cache_data, 22);
        sViewsWithIds.put(R.id.version, 23);
        sViewsWithIds.put(R.id.log_out, 24);
        sViewsWithIds.put(R.id.delete_account, 25);
    }

    public final TextView blockListText;

    public final TextView cacheDataText;

    public final RelativeLayout cacheLayout;

    public final TextView deleteAccountText;

    public final TextView gpCommentText;

    public final NoticeTextView howToUseText;

    public final TextView logOutText;

    private final LinearLayout rootLayout;

    private final LinearLayout contentLayout;

    public final Titlebar2Binding titlebar;

    /**
     * Divider fields follow slot order: placeholderFirst 3, placeholderSecond 4, separatorOne to
     * separatorSix 5 to 10, placeholderLower 11, placeholderMiddle 12, placeholderBottom 13.
     */
    private final PlaceholderLineBinding placeholderFirst;

    private final PlaceholderLineBinding placeholderSecond;

    private final SeparateLineBinding separatorOne;

    private final SeparateLineBinding separatorTwo;

    private final SeparateLineBinding separatorThree;

    private final SeparateLineBinding separatorFour;

    private final SeparateLineBinding separatorFive;

    private final SeparateLineBinding separatorSix;

    private final PlaceholderLineBinding placeholderLower;

    private final PlaceholderLineBinding placeholderMiddle;

    private final PlaceholderLineBinding placeholderBottom;

    public final TextView notifyPushText;

    public final TextView privacyLawText;

    public final TextView suggestText;

    public final TextView userLawText;

    public final TextView versionText;

    /**
     * All bits are set at first; the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = -1L;

    /**
     * The casts must agree with the include table; casting a slot to the wrong binding class
     * throws ClassCastException when the screen is built.
     */
    public ProductSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.blockListText = (TextView) bindings[14];
        this.cacheDataText = (TextView) bindings[22];
        this.cacheLayout = (RelativeLayout) bindings[21];
        this.deleteAccountText = (TextView) bindings[25];
        this.gpCommentText = (TextView) bindings[16];
        this.howToUseText = (NoticeTextView) bindings[19];
        this.logOutText = (TextView) bindings[24];
        // Both layouts that host includes carried binding tags for mapBindings, and those tags are
        // cleared here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.titlebar = (Titlebar2Binding) bindings[2];
        // Each child is registered right after its cast, so it forwards rebind requests through
        // this binding.
        setContainedBinding(this.titlebar);
        this.placeholderFirst = (PlaceholderLineBinding) bindings[3];
        setContainedBinding(this.placeholderFirst);
        this.placeholderSecond = (PlaceholderLineBinding) bindings[4];
        setContainedBinding(this.placeholderSecond);
        this.separatorOne = (SeparateLineBinding) bindings[5];
        setContainedBinding(this.separatorOne);
        this.separatorTwo = (SeparateLineBinding) bindings[6];
        setContainedBinding(this.separatorTwo);
        this.separatorThree = (SeparateLineBinding) bindings[7];
        setContainedBinding(this.separatorThree);
        this.separatorFour = (SeparateLineBinding) bindings[8];
        setContainedBinding(this.separatorFour);
        this.separatorFive = (SeparateLineBinding) bindings[9];
        setContainedBinding(this.separatorFive);
        this.separatorSix = (SeparateLineBinding) bindings[10];
        setContainedBinding(this.separatorSix);
        this.placeholderLower = (PlaceholderLineBinding) bindings[11];
        setContainedBinding(this.placeholderLower);
        this.placeholderMiddle = (PlaceholderLineBinding) bindings[12];
        setContainedBinding(this.placeholderMiddle);
        this.placeholderBottom = (PlaceholderLineBinding) bindings[13];
        setContainedBinding(this.placeholderBottom);
        this.notifyPushText = (TextView) bindings[15];
        this.privacyLawText = (TextView) bindings[20];
        this.suggestText = (TextView) bindings[17];
        this.userLawText = (TextView) bindings[18];
        this.versionText = (TextView) bindings[23];
        // Stores this binding on the root view for later lookup, then the full invalidate makes
        // every child dirty.
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidate; all twelve children are marked dirty before the
                // one rebind request.
                mDirtyFlags = 0x2L;
        }
        titlebar.invalidateAll();
        placeholderFirst.invalidateAll();
        placeholderSecond.invalidateAll();
        separatorOne.invalidateAll();
        separatorTwo.invalidateAll();
        separatorThree.invalidateAll();
        separatorFour.invalidateAll();
        separatorFive.invalidateAll();
        separatorSix.invalidateAll();
        placeholderLower.invalidateAll();
        placeholderMiddle.invalidateAll();
        placeholderBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks own flags, then each child in slot order, and returns true at the first with
        // work; a false result needs all thirteen checks to come back clean.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        if (placeholderFirst.hasPendingBindings()) {
            return true;
        }
        if (placeholderSecond.hasPendingBindings()) {
            return true;
        }
        if (separatorOne.hasPendingBindings()) {
            return true;
        }
        if (separatorTwo.hasPendingBindings()) {
            return true;
        }
        if (separatorThree.hasPendingBindings()) {
            return true;
        }
        if (separatorFour.hasPendingBindings()) {
            return true;
        }
        if (separatorFive.hasPendingBindings()) {
            return true;
        }
        if (separatorSix.hasPendingBindings()) {
            return true;
        }
        if (placeholderLower.hasPendingBindings()) {
            return true;
        }
        if (placeholderMiddle.hasPendingBindings()) {
            return true;
        }
        if (placeholderBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing; every id and value are reported as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Children rebind in slot order, title bar first, after this binding's own flags are
        // cleared.
        executeBindingsOn(titlebar);
        executeBindingsOn(placeholderFirst);
        executeBindingsOn(placeholderSecond);
        executeBindingsOn(separatorOne);
        executeBindingsOn(separatorTwo);
        executeBindingsOn(separatorThree);
        executeBindingsOn(separatorFour);
        executeBindingsOn(separatorFive);
        executeBindingsOn(separatorSix);
        executeBindingsOn(placeholderLower);
        executeBindingsOn(placeholderMiddle);
        executeBindingsOn(placeholderBottom);
    }
    public static ProductSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException before any view is cast.
        if (!"layout/ui_product_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductSettingsBinding(bindingComponent, view);
    }

}
