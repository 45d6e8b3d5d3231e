/*
 * Binds the main screen: a view pager, a skip area with three portraits, a bottom navigation row
 * of five buttons, a frame container, an included separator line, and three view stubs that are
 * inflated later. Each stub is wrapped in a ViewStubProxy tied to this binding. Once a stub is
 * inflated, its binding is reachable through getBinding and executeBindings also runs it; until
 * then getBinding returns null and the stub is skipped. The separator's child binding is refreshed
 * together with this binding on every invalidate, pending check and pass.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alredor.library.widget.CustomViewPager;
import com.alredor.lispon.view.NoticeImageButton;
import com.voice.live.lispon.R;

public class MainBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // 18 slots: the root at 0, the content layout at 1, the separator binding at 2, and the
        // fifteen mapped ids at 3 to 17.
        sIncludes = new IncludedLayouts(18);
        // The view at slot 1 holds the separate_line include, whose binding fills slot 2.
        sIncludes.setIncludes(1, new String[]{"separate_line"}, new int[]{2}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_vp, 3);
        sViewsWithIds.put(R.id.recommend_user_vs, 4);
        sViewsWithIds.put(R.id.rl_skip, 5);
        sViewsWithIds.put(R.id.skip_portrait3, 6);
        sViewsWithIds.put(R.id.skip_portrait2, 7);
        sViewsWithIds.put(R.id.skip_portrait, 8);
        sViewsWithIds.put(R.id.main_nav_bns, 9);
        sViewsWithIds.put(R.id.home_ib, 10);
        sViewsWithIds.put(R.id.focus_ib, 11);
        sViewsWithIds.put(R.id.add_ib, 12);
        sViewsWithIds.put(R.id.explore_ib, 13);
        sViewsWithIds.put(R.id.mine_ib, 14);
        sViewsWithIds.put(R.id.container, 15);
        sViewsWithIds.put(R.id.answer_guide_view, 16);
        sViewsWithIds.put(R.id.auth_result_view, 17);
    }

    public final ImageButton addIb;

    /**
     * A proxy rather than a view: the stub is replaced when it is inflated, so the proxy stays the
     * handle that refers to it before and after.
     */
    public final ViewStubProxy answerGuideView;

    public final ViewStubProxy authResultView;

    public final FrameLayout container;

    public final NoticeImageButton exploreIb;

    public final ImageButton focusIb;

    public final ImageButton homeIb;

    public final LinearLayout mainNavBns;

    public final LinearLayout contentLayout;

    public final CustomViewPager mainVp;

    public final NoticeImageButton mineIb;

    public final ViewStubProxy recommendUserVs;

    public final RelativeLayout rlSkip;

    private final RelativeLayout rootLayout;

    public final ImageView skipPortrait;

    public final ImageView skipPortrait2;

    public final ImageView skipPortrait3;

    private final SeparateLineBinding separateLine;

    private long dirtyFlags = -1;

    public MainBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local fields, which is 0 here.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);


        this.addIb = (ImageButton) bindings[12];
        // Slot 16 is a raw ViewStub. The proxy wraps it, and setContainingBinding ties the binding
        // created at inflation to this binding, so that binding uses this binding's component and
        // can be run from here.
        this.answerGuideView = new ViewStubProxy((ViewStub) bindings[16]);
        this.answerGuideView.setContainingBinding(this);
        this.authResultView = new ViewStubProxy((ViewStub) bindings[17]);
        this.authResultView.setContainingBinding(this);


        this.container = (FrameLayout) bindings[15];


        this.exploreIb = (NoticeImageButton) bindings[13];


        this.focusIb = (ImageButton) bindings[11];


        this.homeIb = (ImageButton) bindings[10];


        this.mainNavBns = (LinearLayout) bindings[9];
        this.contentLayout = (LinearLayout) bindings[1];
        // The content layout is found through its binding tag, which is cleared after mapping, as
        // the root's is below.
        this.contentLayout.setTag(null);


        this.mainVp = (CustomViewPager) bindings[3];


        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[2];
        setContainedBinding(this.separateLine);


        this.mineIb = (NoticeImageButton) bindings[14];
        this.recommendUserVs = new ViewStubProxy((ViewStub) bindings[4]);
        this.recommendUserVs.setContainingBinding(this);


        this.rlSkip = (RelativeLayout) bindings[5];


        this.skipPortrait = (ImageView) bindings[8];


        this.skipPortrait2 = (ImageView) bindings[7];


        this.skipPortrait3 = (ImageView) bindings[6];


        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the separator is invalidated along with this binding's flag; the stub
                // bindings are not touched here.
                dirtyFlags = 0x1L;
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
        // Only the separator is consulted; inflated stubs' pending work is not checked by this
        // method.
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
        executeBindingsOn(separateLine);
        // getBinding stays null until its stub is inflated, so each stub is checked on its own.
        // The order is separator, answer guide, auth result, then recommend user.
        if ((answerGuideView.getBinding()) != null) {
            executeBindingsOn(answerGuideView.getBinding());
        }
        if ((authResultView.getBinding()) != null) {
            executeBindingsOn(authResultView.getBinding());
        }
        if ((recommendUserVs.getBinding()) != null) {
            executeBindingsOn(recommendUserVs.getBinding());
        }
    }

    public static MainBinding bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        // bind accepts only a root tagged "layout/ui_main_0" and throws for any other tag or none.
        if (!"layout/ui_main_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new MainBinding(bindingComponent, view);
    }
}
