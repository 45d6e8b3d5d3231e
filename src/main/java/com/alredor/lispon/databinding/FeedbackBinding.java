package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.voice.live.lispon.R;

public class FeedbackBinding extends android.a.j {
    private static final android.a.j.b_2 sIncludes = new android.a.j.b_2(10);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView clearImage;
    public final EditText contentEditText;
    public final EditText emailEditText;
    public final Button saveButton;
    public final Titlebar2Binding titlebar;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final RelativeLayout contentLayout;
    private final LinearLayout emailLayout;
    private final PlaceholderLineBinding placeholderLine;
    private final SeparateLineBinding separateLine;

    static {
        sIncludes.a(2, new String[]{"placeholder_line", "separate_line"}, new int[]{4, 5}, new int[]{R.layout.placeholder_line, R.layout.separate_line});
        sIncludes.a(1, new String[]{"view_titlebar2"}, new int[]{3}, new int[]{R.layout.view_titlebar2});
        sViewsWithIds.put(R.id.save, 6);
        sViewsWithIds.put(R.id.email_et, 7);
        sViewsWithIds.put(R.id.clear_iv, 8);
        sViewsWithIds.put(R.id.content_et, 9);
    }

    public FeedbackBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = a(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.clearImage = (ImageView) bindings[8];
        this.contentEditText = (EditText) bindings[9];
        this.emailEditText = (EditText) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.emailLayout = (LinearLayout) bindings[2];
        this.emailLayout.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding) bindings[4];
        b(this.placeholderLine);
        this.separateLine = (SeparateLineBinding) bindings[5];
        b(this.separateLine);
        this.saveButton = (Button) bindings[6];
        this.titlebar = (Titlebar2Binding) bindings[3];
        b(this.titlebar);
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        this.titlebar.d();
        this.placeholderLine.d();
        this.separateLine.d();
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titlebar.e()) {
            return true;
        }
        if (this.placeholderLine.e()) {
            return true;
        }
        if (this.separateLine.e()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        a(this.titlebar);
        a(this.placeholderLine);
        a(this.separateLine);
    }

    public static FeedbackBinding bindView(View view, android.a.d_2 bindingComponent) {
        if (!"layout/ui_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedbackBinding(bindingComponent, view);
    }
}
