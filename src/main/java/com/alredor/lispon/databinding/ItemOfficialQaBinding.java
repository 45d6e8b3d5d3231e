/*
 * Shows one official question in an item view from four text variables. Each setter stores its
 * value, sets its own dirty bit, notifies property observers and requests a rebind.
 * executeBindings then copies each value whose bit, or the full-invalidate bit, is set into its
 * text view. The remaining mapped views are exposed as fields only. bind checks the root's layout
 * tag before it builds the binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.alredor.lispon.view.Image4Layout;
import com.voice.live.lispon.R;

/**
 * Binding for item_official_qa, one official question: its variables keyword, content, title and
 * answerNum are shown in tvKeyword, tvContent, tvLink and tvAnswerNum.
 */
public class ItemOfficialQaBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_keyword, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.media_view, 3);
        sViewsWithIds.put(R.id.tv_link, 4);
        sViewsWithIds.put(R.id.tv_answer, 5);
        sViewsWithIds.put(R.id.tv_answer_num, 6);
        sViewsWithIds.put(R.id.tab_new, 7);
        sViewsWithIds.put(R.id.tab_hot, 8);
    }

    /**
     * mediaView, tabNew, tabHot and tvAnswer are mapped only; executeBindings never writes to
     * them, so callers set them directly.
     */
    public final Image4Layout mediaView;
    public final ColorfulTabStripItem tabHot;
    public final ColorfulTabStripItem tabNew;
    public final TextView tvAnswer;
    public final TextView tvAnswerNum;
    public final TextView tvContent;
    public final TextView tvKeyword;
    public final TextView tvLink;
    private final LinearLayout rootLayout;
    // variables
    private String keyword;
    private String content;
    private String title;
    /**
     * Kept as text and shown unchanged, so any counting or formatting happens before setAnswerNum.
     */
    private String answerNum;
    /**
     * Bits: 0x1 keyword, 0x2 content, 0x4 title, 0x8 answerNum, 0x10 full invalidate. Starts with
     * every bit set, so the first pass binds everything.
     */
    private long dirtyFlags = -1L;

    public ItemOfficialQaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 plus the eight id views, in the order of the static map.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.tvKeyword = (TextView) bindings[1];
        this.tvContent = (TextView) bindings[2];
        this.mediaView = (Image4Layout) bindings[3];
        this.tvLink = (TextView) bindings[4];
        this.tvAnswer = (TextView) bindings[5];
        this.tvAnswerNum = (TextView) bindings[6];
        this.tabNew = (ColorfulTabStripItem) bindings[7];
        this.tabHot = (ColorfulTabStripItem) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-set start value with the full-invalidate bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full invalidate bit is part of every variable's mask below.
                dirtyFlags = 0x10L;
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
     * Dispatches by variable id to the matching setter. An id this layout does not declare returns
     * false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 35:
                setKeyword((String) variable);
                return true;
            case 4:
                setContent((String) variable);
                return true;
            case 36:
                setTitle((String) variable);
                return true;
            case 1:
                setAnswerNum((String) variable);
                return true;
        }
        return false;
    }

    /**
     * Each setter or-s in its own bit, so several setters before one pass fold into a single
     * update; for example, setKeyword then setTitle leave 0x5.
     */
    public void setKeyword(String Keyword) {
        this.keyword = Keyword;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setContent(String Content) {
        this.content = Content;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public String getTitle() {
        return title;
    }

    public void setAnswerNum(String AnswerNum) {
        this.answerNum = AnswerNum;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public String getAnswerNum() {
        return answerNum;
    }

    /**
     * The variables are plain Strings, so no field is observed; only the setters or invalidateAll
     * cause updates.
     */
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
        String keyword = this.keyword;
        String content = this.content;
        String title = this.title;
        String answerNum = this.answerNum;

        // Each view is set when its own bit or the full bit 0x10 is set. After setTitle alone the
        // flags are 0x4, so only the 0x14 mask matches and just tvLink is updated; the other three
        // masks give 0. A null value clears its view.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.tvKeyword, keyword);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, content);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.tvLink, title);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.tvAnswerNum, answerNum);
        }
    }

    public static ItemOfficialQaBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's root tag makes bind throw instead of mapping the wrong
        // slots.
        if (!"layout/item_official_qa_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOfficialQaBinding(bindingComponent, view);
    }
}
