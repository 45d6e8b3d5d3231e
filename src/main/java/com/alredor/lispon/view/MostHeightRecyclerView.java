/*
 * A RecyclerView whose height is capped by the maxHeight styled attribute. A positive value
 * replaces the parent's height spec with AT_MOST of that size, so with maxHeight 400, content 600
 * tall is measured at 400. Zero, or an unset attribute, leaves measurement to RecyclerView.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.voice.live.lispon.R;

public class MostHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MostHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MostHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MostHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MostHeightRecyclerView);
        if (typedArray != null) {
            // getLayoutDimension returns negative values for match_parent and wrap_content, which
            // leaves the cap off.
            maxHeight = typedArray.getLayoutDimension(0, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, height);
    }
}
