/*
 * Binds NavHeadView's fields to the views found by id under source, casts each view to the field's
 * type, and wires the back button and right text to onButtonClick through
 * DebouncingOnClickListener, which drops rapid repeated clicks. unbind clears the fields and the
 * click listeners. A second unbind throws IllegalStateException because target is already null.
 */
package com.alredor.lispon.view;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.voice.live.lispon.R;

public final class NavHeadView_ViewBinding implements Unbinder {
    private NavHeadView target;

    private android.view.View backView;
    private android.view.View rightTextView;

    public NavHeadView_ViewBinding(NavHeadView target, android.view.View source) {
        this.target = target;

        // The description string names the field and method reported when the id is missing from
        // source.
        android.view.View backView = Utils.findRequiredView(source, R.id.head_back, "field 'mHeadBack' and method 'onButtonClick'");
        target.mHeadBack = Utils.castView(backView, R.id.head_back, "field 'mHeadBack'", android.widget.ImageView.class);
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onButtonClick(p0);
            }
        });
        target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mHeadTitle'", android.widget.TextView.class);
        android.view.View rightTextView = Utils.findRequiredView(source, R.id.head_right_text, "field 'mHeadRight' and method 'onButtonClick'");
        target.mHeadRight = Utils.castView(rightTextView, R.id.head_right_text, "field 'mHeadRight'", android.widget.TextView.class);
        this.rightTextView = rightTextView;
        rightTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onButtonClick(p0);
            }
        });
        target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightIcon'", pl.droidsonroids.gif.GifImageView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local and nulled first, so later calls fail the null check.
        NavHeadView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadBack = null;
        target.mHeadTitle = null;
        target.mHeadRight = null;
        target.mRightIcon = null;

        backView.setOnClickListener(null);
        backView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
    }
}
