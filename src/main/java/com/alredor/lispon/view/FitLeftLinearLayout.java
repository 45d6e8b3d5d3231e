/*
 * Caps the first child of this LinearLayout at the width its siblings leave free. Each measure
 * pass records the first child and its horizontal margins, and sums the measured widths and left
 * and right margins of every later visible child. Layout then records the container width, and
 * draw turns those values into the first child's max width, which takes effect on a later measure
 * pass.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class FitLeftLinearLayout extends LinearLayout {
  public int childCount;

  /**
   * Reset at the start of every measure pass. For example, later children 40 and 30 px wide, each
   * with 4 px margins on both sides, give 40+8+30+8 = 86.
   */
  public int otherChildrenWidth;

  public int layoutWidth;

  public int  firstLeftMargin;
  public int  firstRightMargin;

  public View firstChild;

  public FitLeftLinearLayout(Context context) {
    this(context, null);
  }

  public FitLeftLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public FitLeftLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDivider();
  }

  private void initDivider() {
   setDividerDrawable(getContext().getResources().getDrawable(R.drawable.icon_diamond_16));
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    childCount = getChildCount();
    otherChildrenWidth = 0;
    for (int i = 0; i < childCount; i++) {

      View child = getChildAt(i);
      if (i == 0 && child instanceof TextView) {
        ((TextView) child).setSingleLine();
      }
      // A GONE child adds nothing; if child 0 is GONE, firstChild and its margins keep their
      // values from an earlier pass.
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      int rightMargin = lp.rightMargin;
      int leftMargin = lp.leftMargin;
      int topMargin = lp.topMargin;
      int bottomMargin = lp.bottomMargin;
      if (i == 0) {
        firstChild = child;
        firstLeftMargin = leftMargin;
        firstRightMargin = rightMargin;
      }
      if (i >= 1) {
        otherChildrenWidth += width + rightMargin + leftMargin;
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    layoutWidth = getWidth();
    super.onLayout(changed, l, t, r, b);
  }

  /**
   * Example: width 300, first-child margins 8 and 8, and others 86 give a cap of 198 px. An
   * ImageView honours max width only when adjustViewBounds is on.
   */
  @Override protected void onDraw(Canvas canvas) {
    // 第一个子View占用其余子View剩下的宽度
    if(firstChild instanceof TextView){
      ((TextView) firstChild).setMaxWidth(
          layoutWidth - firstRightMargin - firstLeftMargin - otherChildrenWidth);
    }else if(firstChild instanceof  ImageView){
      ((ImageView) firstChild).setMaxWidth(
          layoutWidth - firstRightMargin - firstLeftMargin - otherChildrenWidth);
    }
    super.onDraw(canvas);
  }

  @Override public void invalidate() {
    super.invalidate();
  }
}
