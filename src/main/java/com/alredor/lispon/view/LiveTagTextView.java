/*
 * A TextView drawn as a rounded tag whose outline and text colour come from a fixed palette,
 * picked by the hash of the text. The constructor reads padding, stroke, radius and colour from
 * styled attributes. applyStyle then puts a mutated copy of live_tag_shape behind the text and
 * strokes it with the current colour. setTextAndBackground instead fills user_tag_shape with the
 * palette colour and shows white text.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆角带框
 */
public class LiveTagTextView extends AppCompatTextView {

    private int textColor;
    private int strokeWidth;
    private int horizontalPadding;
    private float cornerRadius;
    private int verticalPadding;

    /**
     * Twelve ARGB colours. Tags are assigned to them by hash, so the same text always gets the
     * same colour.
     */
    private List<Integer> colors = new ArrayList<>();

    {
        colors.add(-297097);
        colors.add(-303223);
        colors.add(-11703398);
        colors.add(-9709057);
        colors.add(-3319827);
        colors.add(-12006603);
        colors.add(-668319);
        colors.add(-6842369);
        colors.add(-9448092);
        colors.add(-10511617);
        colors.add(-95411);
        colors.add(-12066861);
    }

    public LiveTagTextView(Context context) {
        this(context, null);
    }

    public LiveTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by position. The defaults are white text, a stroke of 1, horizontal
        // padding 5, vertical padding 3 and a radius of 4.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveTagTextView);
        textColor = a.getColor(0, Color.WHITE);
        strokeWidth = (int) a.getDimension(1, 1);
        horizontalPadding = (int) a.getDimension(2, 5);
        verticalPadding = (int) a.getDimension(3, 3);
        cornerRadius = a.getFloat(4, 4);
        a.recycle();

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        applyStyle();
    }

    private void applyStyle() {
        setTextColor(textColor);
        setBackgroundResource(R.drawable.live_tag_shape);

        // mutate() gives this view its own drawable state, so the stroke and radius do not change
        // other views that use the same shape.
        GradientDrawable background = (GradientDrawable) getBackground().mutate();
        background.setStroke(strokeWidth, textColor);
        background.setCornerRadius(cornerRadius);
        setBackgroundDrawable(background);
    }

    /**
     * The colour index is abs(hash % 12), always between 0 and 11. For example, a hash of -25
     * gives -1, and its absolute value 1 picks the second colour. Empty text keeps the previous
     * colour.
     */
    public void setText(String text) {
        if (!text.isEmpty()) {
            int colorIndex = Math.abs(text.hashCode() % colors.size());
            Log.d("LiveTagTextView", text + "--" + text.hashCode() + "--" + colors.size());
            if (colorIndex >= 0 && colorIndex < colors.size()) {
                textColor = colors.get(colorIndex);
            }
        }

        applyStyle();
        super.setText(text);
    }

    /**
     * An explicit colour bypasses the palette.
     */
    public void setTextWithColor(String text, int color) {
        textColor = color;
        applyStyle();
        super.setText(text);
    }

    public void setTextAndBackground(String text) {
        int currTextColor = Color.GREEN;
        // Null or empty text falls back to a green fill, and the text is always white.
        if (text != null && !text.isEmpty()) {
            int colorIndex = Math.abs(text.hashCode() % colors.size());

            if (colorIndex >= 0 && colorIndex < colors.size()) {
                currTextColor = colors.get(colorIndex);
            }
        }
        super.setBackgroundResource(R.drawable.user_tag_shape);
        GradientDrawable background = (GradientDrawable) getBackground().mutate();
        background.setColor(currTextColor);
        super.setBackgroundDrawable(background);

        super.setText(text);
        super.setTextColor(Color.WHITE);
    }
}
