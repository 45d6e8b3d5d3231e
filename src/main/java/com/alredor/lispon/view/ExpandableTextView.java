/*
 * Keeps the expanded flag in step with the line limit and the ellipsis: expand and collapse switch
 * both together and return early when already in the target state, so the listener hears each real
 * change exactly once. The tap handler expands only when the layout reports an ellipsized last
 * line, so a tap on a text that fits does nothing.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text that shows at most COLLAPSED_LINES lines, ending in an ellipsis, until it is tapped: a tap
 * on a text that does not fit expands it to all its lines. collapse() and toggleExpand() fold it
 * back. The listener hears of every change between the two states.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;
    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        // Passes the same default style attribute the two-argument TextView constructor uses, so
        // the theme's text appearance still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // This is the view's only click listener; a caller's setOnClickListener would replace it,
        // and tap-to-expand with it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded && isCut()) {
                    expand();
                }
            }
        });
    }

    /**
     * Whether the collapsed text hides part of itself: its last shown line is ellipsized.
     */
    private boolean isCut() {
        Layout layout = getLayout();
        // Before the first layout pass getLayout is null, so a tap that early never expands.
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        // With END truncation and a line cap, the ellipsis can only sit on the last line the
        // layout shows.
        return layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    private void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
        if (expandListener != null) {
            expandListener.onExpand(this);
        }
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        if (expandListener != null) {
            expandListener.onCollapse(this);
        }
    }

    public void toggleExpand() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface ExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }
}
