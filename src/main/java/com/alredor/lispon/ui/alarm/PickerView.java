/*
 * Draws a vertical wheel of strings with the selected item in the centre, largest and most opaque,
 * and the other items shrinking and fading with distance. The selection stays in the middle
 * because the item list itself is rotated: dragging moves offsetY and rotates one step each time
 * the drag passes half an item spacing. Lifting the finger starts a Timer task that sends Handler
 * messages every 10 ms to ease offsetY back to zero and then report the centre item. Drawing waits
 * for onMeasure, which loads the text sizes from dimensions.
 */
package com.alredor.lispon.ui.alarm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * My wheel view
 *
 */
public class PickerView extends View {
    // text sizes
    private int maxTextSize = 22;
    /**
     * These are defaults until onMeasure replaces both with dimension values; the item spacing
     * used for layout and drag is 1.8 times minTextSize.
     */
    private int minTextSize = 17;
    // text alpha of the max size
    private float maxAlpha = 255;
    // text alpha of the min size
    private float minAlpha = 80;
    // text color of the text
    private int textColor = 0x333333;
    // current scroll offset of the items
    private float offsetY = 0;

    /**
     * Index in items of the centred entry; setData and setSelected leave it at items.size() / 2.
     */
    private int selectedIndex;
    /**
     * Held by reference and rotated in place, so a list passed to setData is reordered as the
     * wheel turns.
     */
    private List<String> items;
    private Paint paint;
    private int measuredHeight;
    private int measuredWidth;
    // determine if the view is measured
    private boolean measured = false;
    // determine to use curved mode
    private boolean curved = true;


    private OnSelectListener listener;
    private ScrollTask scrollTask;
    private Timer timer;
    private float lastTouchY;

    /**
     * Runs on the thread that created the view and takes each ScrollTask tick off the Timer
     * thread. Each tick moves offsetY 5 px toward zero; below 5 px it snaps to 0, stops the task
     * and reports the selection. Example: 12 goes to 7, then 2, then 0.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (Math.abs(offsetY) < 5) {
                offsetY = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    // Reported once per settle, because the task field is cleared first and later
                    // ticks skip this branch.
                    notifySelected();
                }
            } else {
                offsetY = offsetY - ((offsetY) / Math.abs(offsetY)) * 5;
            }
            invalidate();
        }
    };

    public PickerView (Context context) {
        this(context, null);
    }

    public PickerView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PickerView);
        curved = a.getBoolean(0, true);
        a.recycle();
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
    /**
     * Notify that a item is selected
     */
    private void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }
    /**
     * Set display items
     *
     * @param items
     */
    public void setData(List<String> items) {
        this.items = items;
        // Starts at the middle entry; for example, 24 items select index 12.
        this.selectedIndex = items.size() / 2;
        invalidate();
    }

    /**
     * Select the index of an item
     *
     * @param index
     */
    public void setSelected(int index) {
        // Rotates the list until the chosen entry sits at size / 2. Example with five items a to e
        // and index 4: position is -2, two forward rotations give c d e a b, and selectedIndex
        // ends at 2, which holds e.
        selectedIndex = index;
        int position = items.size() / 2 - selectedIndex;
        if (position < 0) {
            for (int i = 0; i < -position; i++) {
                rotateForward();
                selectedIndex--;
            }
        } else if (position > 0) {
            for (int i = 0; i < position; i++) {
                rotateBackward();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * Select an item
     *
     * @param selectedItem
     */
    public void setSelected(String selectedItem) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selectedItem)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Get the selected item
     *
     * @return
     */
    public String getSelected() {
        return items.get(selectedIndex);
    }
    /**
     * Rotate forward
     */
    private void rotateForward() {
        // Moves the first item to the end, shifting every other entry one index down.
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }
    /**
     * Rotate back
     */
    private void rotateBackward() {
        // Moves the last item to the front, shifting every other entry one index up.
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        maxTextSize = getResources().getDimensionPixelSize(R.dimen.picker_view_max);
        minTextSize = getResources().getDimensionPixelSize(R.dimen.picker_view_min);

        // Drawing is skipped until this is set, because it needs the measured size and the text
        // sizes.
        measured = true;
        invalidate();
    }
    /**
     * Init some infos
     */
    private void init() {
        // A cancelled Timer cannot schedule again, so onDetachedFromWindow drops this one and
        // onAttachedToWindow creates a new one.
        timer = new Timer();
        items = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // This colour has zero alpha bits; drawing sets the real alpha for each item with
        // setAlpha.
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawItems(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        // set text size and alpha in proportion to the offset
        float scale = computeScale(measuredHeight / 4.0f, offsetY);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        // start coordinates
        float x = (float) (measuredWidth / (curved ? 1.3 : 3.6));
        float y = (float) (measuredHeight / 2.0 + offsetY);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // distance to the text baseline
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);

        // draw other items before the current one
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // draw other items behind the current one
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * rawOffset is the distance in items from the centre, and rawOffsetSign is -1 above and 1
     * below. Item i is placed 1.8 × minTextSize × i away, plus the drag offset in its direction.
     */
    private void drawItem(Canvas canvas, int rawOffset, int rawOffsetSign) {
        // get deltaY
        float offset = 1.8f * minTextSize * rawOffset + rawOffsetSign * offsetY;
        // set the textsize and alpha in proportion to the offset
        float scale = computeScale(measuredHeight / 4.0f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        // start coordinates
        float y = (float) (measuredHeight / (rawOffsetSign == -1 ? 2.1 : 1.9) + rawOffsetSign * offset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // distance to the text baseline
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + rawOffsetSign * rawOffset),
                (float) (measuredWidth / (curved ? 1.3 : 3.6)), baseline, paint);
    }

    private float computeScale(float height, float offset) {
        // Computes 1 minus the squared ratio, clamped at 0. Example: height 100 and offset 50 give
        // 0.75; an offset of 100 or more gives 0.
        float scale = (float) (1 - Math.pow(offset / height, 2));
        return (scale < 0) ? 0 : scale;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops any settling animation where it is.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        float offset = event.getY() - lastTouchY;
        offsetY += offset;
        // Half the item spacing is the switch point. Example: minTextSize 30 gives spacing 54, so
        // at offset 28 the list rotates backward and the offset becomes -26, and the text does not
        // jump.
        if (offsetY > minTextSize * 1.8f / 2) {
            rotateBackward();
            offsetY -= minTextSize * 1.8f;
        } else if (offsetY < -minTextSize * 1.8f / 2) {
            rotateForward();
            offsetY += minTextSize * 1.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A release with no net offset needs no animation, so no selection is reported.
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }

            scrollTask = new ScrollTask(scrollHandler);
            timer.schedule(scrollTask, 0, 10);
        }
    }


    /**
     * cancel scrolling if it's scrolling
     */
    public void cancelScroll() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
    }


    public void release() {
        cancelScroll();
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are cleared; the handler is kept so scrolling works after a later
        // attach.
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            // release() cancels the Timer, and clearing the field lets onAttachedToWindow make a
            // new one.
            release();
            timer = null;
        }
    }

    /**
     * Runs on the Timer thread and only posts an empty message, so all changes to offsetY happen
     * on the Handler's thread.
     */
    private static class ScrollTask extends TimerTask {
        private Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // send a message to handle it
            handler.sendMessage(handler.obtainMessage());
        }
    }


    public interface OnSelectListener {
        void onSelect(String selected);
    }

}
