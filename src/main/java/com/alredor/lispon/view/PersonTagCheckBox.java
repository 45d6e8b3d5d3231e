/*
 * Checkbox styled as a tag chip whose color is picked from its text. Each text setter hashes the
 * text into a fixed palette. setTextAndStroke gives an outlined background with text in the same
 * color, setTextAndBackgroundTrans does the same on a different shape resource, and
 * setTextAndBackground gives a filled background with white text. setChecked uses the filled style
 * when checked and the outlined one when unchecked, so checking a box restyles it without the
 * caller touching colors.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.util.Log;

import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class PersonTagCheckBox extends AppCompatCheckBox {

    /**
     * strokeColor is both the outline color and the text color; the stroke setters overwrite it
     * from the palette.
     */
    private int strokeColor;
    private int strokeWidth;
    /**
     * Palette indexed by the text's hash; its order fixes which text gets which color.
     */
    private List<Integer> tagColors = new ArrayList<>();
    private float cornerRadius;

    public PersonTagCheckBox(Context context) {
        this(context, null);
    }

    public PersonTagCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonTagCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagColors.add(0xFFFB7777);
        tagColors.add(0xFFFB5F89);
        tagColors.add(0xFF4D6B9A);
        tagColors.add(0xFF6BD9FF);
        tagColors.add(0xFFCD57ED);
        tagColors.add(0xFF48CB35);
        tagColors.add(0xFFF5CD61);
        tagColors.add(0xFF9797FF);
        tagColors.add(0xFF6FD564);
        tagColors.add(0xFF5F9AFF);
        tagColors.add(0xFFFE8B4D);
        tagColors.add(0xFF47DFD3);
        // Indices 0, 1 and 4 of the styleable give stroke color (default white), stroke width
        // (default 1) and corner radius (default 12).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LiveTagTextView);
        strokeColor = array.getColor(0, 0xFFFFFFFF);
        strokeWidth = (int) array.getDimension(1, 1);
        cornerRadius = array.getFloat(4, 12);
        array.recycle();
        applyTagStyle();
    }

    private void applyTagStyle() {
        this.setTextColor(strokeColor);
        this.setBackgroundResource(R.drawable.live_tag_shape);
        // mutate() gives this view its own drawable state, so setting stroke and radius does not
        // change other views using the same resource.
        GradientDrawable background = (GradientDrawable) this.getBackground().mutate();
        background.setStroke(strokeWidth, strokeColor);
        background.setCornerRadius(cornerRadius);
        this.setBackgroundDrawable(background);
    }

    private void applyTransparentTagStyle() {
        this.setTextColor(strokeColor);
        this.setBackgroundResource(R.drawable.live_tag_trans_shape);
        GradientDrawable background = (GradientDrawable) this.getBackground().mutate();
        background.setStroke(strokeWidth, strokeColor);
        background.setCornerRadius(cornerRadius);
        this.setBackgroundDrawable(background);
    }

    public void setTextAndStroke(String text) {
        // Empty text keeps the previous stroke color.
        if (!text.isEmpty()) {
            // The remainder of the hash can be negative, so Math.abs brings it into 0..11; e.g.
            // hash -25 gives -1, then index 1. Equal texts always get the same color.
            int colorIndex = Math.abs(text.hashCode() % tagColors.size());
            Log.d("LiveTagTextView", text + "--" + text.hashCode() + "--" + tagColors.size());
            if (colorIndex >= 0 && colorIndex < tagColors.size()) {
                strokeColor = tagColors.get(colorIndex);
            }
        }
        applyTagStyle();
        super.setText(text);
    }

    public void setTextAndBackgroundTrans(String text) {
        if (!text.isEmpty()) {
            int colorIndex = Math.abs(text.hashCode() % tagColors.size());
            Log.d("LiveTagTextView", text + "--" + text.hashCode() + "--" + tagColors.size());
            if (colorIndex >= 0 && colorIndex < tagColors.size()) {
                strokeColor = tagColors.get(colorIndex);
            }
        }
        applyTransparentTagStyle();
        super.setText(text);
    }

    public void setTextAndBackground(String text) {
        // Fill used when the text is empty.
        int backgroundColor = 0xFF00FF00;
        if (!text.isEmpty()) {
            int colorIndex = Math.abs(text.hashCode() % tagColors.size());
            if (colorIndex >= 0 && colorIndex < tagColors.size()) {
                backgroundColor = tagColors.get(colorIndex);
            }
        }
        super.setBackgroundResource(R.drawable.user_tag_shape);
        GradientDrawable background = (GradientDrawable) this.getBackground().mutate();
        background.setColor(backgroundColor);
        super.setBackgroundDrawable(background);
        super.setText(text);
        // White text, set after the filled background is in place.
        super.setTextColor(0xFFFFFFFF);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // CompoundButton's constructor calls this before the palette exists; the constructor
        // styles the box itself afterwards.
        if (tagColors == null) {
            return;
        }
        // Both branches recolor from the current text, filled when checked and outlined when not.
        if (checked) {
            setTextAndBackground(String.valueOf(getText()));
        } else {
            setTextAndStroke(String.valueOf(getText()));
        }
    }
}
