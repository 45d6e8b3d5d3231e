/*
 * Binds a topic-answer item that contains the separate_line layout as a nested binding, and
 * exposes its text, image, counter and avatar views. The root is found by its tag, the nested
 * layout goes into slot 1, and the other views are found by id in slots 2 to 16. invalidateAll,
 * hasPendingBindings and executeBindings each also act on the nested binding, so the two stay in
 * step. No variables exist, so this binding's own rebind only clears flags before running the
 * child's.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.ScrollTextView;
import com.alredor.lispon.ui.home.view.PlayBarView;
import com.alredor.lispon.view.Image4Layout;
import com.alredor.lispon.view.UserAvatarView;
import com.voice.live.lispon.R;

public class ItemTopicAnswerBinding extends ViewDataBinding {
    
    /**
     * 17 slots cover the root, the included binding and the fifteen views found by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(17);
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // The include belongs to the view at slot 0; layout "separate_line" is stored at slot 1 as
        // a binding created from R.layout.separate_line.
        sIncludes.setIncludes(0,
                new String[] {"separate_line"},
                new int[] {1},
                new int[] {R.layout.separate_line});
        // Maps view ids to slots 2 to 16, after the root and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.operation_img, 2);
        sViewsWithIds.put(R.id.publish_voice_mark, 3);
        sViewsWithIds.put(R.id.titleTv, 4);
        sViewsWithIds.put(R.id.contentTv, 5);
        sViewsWithIds.put(R.id.image_layout, 6);
        sViewsWithIds.put(R.id.nick, 7);
        sViewsWithIds.put(R.id.introduction_div, 8);
        sViewsWithIds.put(R.id.introduction, 9);
        sViewsWithIds.put(R.id.portrait, 10);
        sViewsWithIds.put(R.id.bubble_layout, 11);
        sViewsWithIds.put(R.id.voice_time, 12);
        sViewsWithIds.put(R.id.listen_num, 13);
        sViewsWithIds.put(R.id.love_num, 14);
        sViewsWithIds.put(R.id.reply_num, 15);
        sViewsWithIds.put(R.id.share, 16);
    }
    
    
    /**
     * All bits set at start so the first check reports pending work; guarded by the instance lock.
     */
    private long mDirtyFlags = -1;
    
    public final PlayBarView playBar;
    public final TextView contentTv;
    public final Image4Layout imageLayout;
    public final TextView introduction;
    public final View introductionDiv;
    public final ScrollTextView listenNum;
    public final ScrollTextView loveNum;
    private final LinearLayout rootLayout;
    public final TextView nick;
    public final ImageView operationImg;
    public final UserAvatarView portrait;
    public final TextView publishVoiceMark;
    public final ScrollTextView replyNum;
    public final ImageView share;
    /**
     * Nested binding for the included line; it is private, so outside code reaches it only through
     * this binding's lifecycle calls.
     */
    private final SeparateLineBinding separateLine;
    public final TextView titleTv;
    public final TextView voiceTime;
    
    public ItemTopicAnswerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings creates the nested binding for slot 1 as well as locating the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.playBar = (com.alredor.lispon.ui.home.view.PlayBarView) bindings[11];
        this.contentTv = (android.widget.TextView) bindings[5];
        this.imageLayout = (com.alredor.lispon.view.Image4Layout) bindings[6];
        this.introduction = (android.widget.TextView) bindings[9];
        this.introductionDiv = (android.view.View) bindings[8];
        this.listenNum = (com.alredor.library.widget.ScrollTextView) bindings[13];
        this.loveNum = (com.alredor.library.widget.ScrollTextView) bindings[14];
        this.separateLine = (com.alredor.lispon.databinding.SeparateLineBinding) bindings[1];
        // Registers the included binding as contained by this one, so its rebind requests are
        // routed through this binding.
        setContainedBinding(this.separateLine);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's layout tag is cleared; the views found by id keep theirs.
        this.rootLayout.setTag(null);
        this.nick = (android.widget.TextView) bindings[7];
        this.operationImg = (android.widget.ImageView) bindings[2];
        this.portrait = (com.alredor.lispon.view.UserAvatarView) bindings[10];
        this.publishVoiceMark = (android.widget.TextView) bindings[3];
        this.replyNum = (com.alredor.library.widget.ScrollTextView) bindings[15];
        this.share = (android.widget.ImageView) bindings[16];
        this.titleTv = (android.widget.TextView) bindings[4];
        this.voiceTime = (android.widget.TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated as well, so a full rebind also refreshes the included layout.
        separateLine.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts even when this binding's own flags are clear.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id; nothing is stored.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The child's pending bindings run in the same pass, after this binding's flags are
        // cleared; its own flags decide whether it does anything.
        executeBindingsOn(separateLine);
    }
    
    public static ItemTopicAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws if the root's tag is null or names another layout.
        if (!"layout/item_topic_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTopicAnswerBinding(bindingComponent, view);
    }
    
    
}
