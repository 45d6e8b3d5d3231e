/*
 * Lays out tab items in a row and keeps their check states in step: checking one item unchecks the
 * others, scrolls the item into view when the row sits inside a HorizontalScrollView, and moves a
 * linked ViewPager. Each item gets a widget listener that calls selectTab when that item becomes
 * checked. selectTab walks the children, sets check states, scrolls the parent and moves the pager
 * to the item's index. In the other direction, setViewPager registers a page listener that checks
 * the item at the selected page's index in the same way. Child index and page index are treated as
 * the same number, so tabs must be in page order.
 */
package com.alredor.library.widget.tabstrip;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.debug.log.DebugLog;

/**
 * This LinearLayout can only contain ColorfulTabStripItem or BackgroundTabStripItem children
 */
public class ColorfulTabStrip extends LinearLayout {

    /**
     * Null until setViewPager is called; while null, selecting a tab only changes check states and
     * scrolling.
     */
    private ViewPager viewPager;

    public ColorfulTabStrip(Context context) {
        super(context);
        init();
    }

    public ColorfulTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * 完成所有、孩子的填充，并且，准备使用前，调用。
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Any child type other than the two tab item classes throws InvalidChildException, so the
        // layout fails while it is being inflated.
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof BackgroundTabStripItem) {
                ((BackgroundTabStripItem) getChildAt(i)).setOnCheckedChangeWidgetListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    selectTab(buttonView);
                                }
                            }
                        });
            } else if (getChildAt(i) instanceof ColorfulTabStripItem) {
                ((ColorfulTabStripItem) getChildAt(i)).setOnCheckedChangeWidgetListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    selectTab(buttonView);
                                }
                            }
                        });
            } else {
                throw new InvalidChildException();
            }
        }

        // If the first child was not already checked, checking it fires its widget listener, which
        // runs selectTab and unchecks every other child; an empty strip leaves nothing checked.
        if (childCount > 0) {
            View firstChild = getChildAt(0);
            if (firstChild instanceof ColorfulTabStripItem) {
                ((ColorfulTabStripItem) firstChild).setChecked(true);
            } else if (firstChild instanceof BackgroundTabStripItem) {
                ((BackgroundTabStripItem) firstChild).setChecked(true);
            }
        }
    }

    /**
     * Called with the item that just became checked. Unchecking the other items also fires their
     * listeners, but with isChecked false, so no further selectTab follows; re-checking
     * selectedView changes nothing because it is already checked.
     */
    private void selectTab(View selectedView) {
        // 如果自己有父控件并且是HorizontalScrollView，需要对父控件进行调整，以确保被选中的
        // item 在可视范围内
        HorizontalScrollView horizontalScrollView = null;
        if (getParent() instanceof HorizontalScrollView) {
            horizontalScrollView = (HorizontalScrollView) getParent();
        }

        int childCount = getChildCount();
        // 找到当前的被选中的view
        for (int i = 0; i < childCount; i++) {
            // Children of other types are skipped here, which can only happen for ones added
            // through addView.
            View childAt = getChildAt(i);
            if (childAt instanceof ColorfulTabStripItem) {
                ColorfulTabStripItem stripItem = (ColorfulTabStripItem) childAt;
                if (stripItem == selectedView) {
                    stripItem.setChecked(true);
                    if (horizontalScrollView != null) {
                        Rect rect = new Rect();
                        horizontalScrollView.getHitRect(rect);
                        // getGlobalVisibleRect overwrites rect with the item's visible area; when
                        // the item is not fully visible, it is scrolled to the item's left edge.
                        if (!stripItem.getGlobalVisibleRect(rect) || rect.width() < stripItem.getWidth()) {
                            // Example: an item 120 px wide with only 80 px on screen gives
                            // rect.width() 80 < 120, so the scroll view scrolls to x equal to the
                            // item's left offset inside this strip; an item fully off screen makes
                            // getGlobalVisibleRect return false and takes the same path.
                            int left = stripItem.getLeft();
                            horizontalScrollView.scrollTo(left, 0);
                        }
                        DebugLog.log(rect.toShortString());
                    }
                    if (viewPager != null) {
                        // Uses the child index i as the page number; false switches pages without
                        // the smooth-scroll animation.
                        viewPager.setCurrentItem(i, false);
                    }
                } else {
                    stripItem.setChecked(false);
                }
            } else if (childAt instanceof BackgroundTabStripItem) {
                BackgroundTabStripItem stripItem = (BackgroundTabStripItem) childAt;
                if (stripItem == selectedView) {
                    stripItem.setChecked(true);
                    if (horizontalScrollView != null) {
                        Rect rect = new Rect();
                        horizontalScrollView.getHitRect(rect);
                        if (!stripItem.getGlobalVisibleRect(rect) || rect.width() < stripItem.getWidth()) {
                            int left = stripItem.getLeft();
                            horizontalScrollView.scrollTo(left, 0);
                        }
                        DebugLog.log(rect.toShortString());
                    }
                    if (viewPager != null) {
                        viewPager.setCurrentItem(i, false);
                    }
                } else {
                    stripItem.setChecked(false);
                }
            }
        }
    }

    /**
     * Keeps the pager for selectTab and adds a page listener, so page changes made by swiping or
     * by setCurrentItem update the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects by position rather than by view: the child at index position is checked,
                // all others are unchecked, and that child is scrolled into view; the pager itself
                // is not set again here.
                int childCount = getChildCount();
                // 如果自己有父控件并且是HorizontalScrollView，需要对父控件进行调整，以确保被选中的
                // item 在可视范围内
                HorizontalScrollView horizontalScrollView = null;
                if (getParent() instanceof HorizontalScrollView) {
                    horizontalScrollView = (HorizontalScrollView) getParent();
                }

                for (int i = 0; i < childCount; i++) {
                    View childAt = getChildAt(i);
                    if (childAt instanceof ColorfulTabStripItem) {
                        ColorfulTabStripItem stripItem = (ColorfulTabStripItem) childAt;
                        // When this item was unchecked, checking it fires its widget listener, so
                        // selectTab also runs for it and calls setCurrentItem with the index the
                        // pager already shows.
                        if (i == position) {
                            stripItem.setChecked(true);
                            if (horizontalScrollView != null) {
                                Rect rect = new Rect();
                                horizontalScrollView.getHitRect(rect);
                                if (!stripItem.getGlobalVisibleRect(rect) || rect.width() < stripItem.getWidth()) {
                                    int left = stripItem.getLeft();
                                    horizontalScrollView.scrollTo(left, 0);
                                }
                                DebugLog.log(rect.toShortString());
                            }
                        } else {
                            stripItem.setChecked(false);
                        }
                    } else if (childAt instanceof BackgroundTabStripItem) {
                        BackgroundTabStripItem stripItem = (BackgroundTabStripItem) childAt;
                        if (i == position) {
                            stripItem.setChecked(true);
                            if (horizontalScrollView != null) {
                                Rect rect = new Rect();
                                horizontalScrollView.getHitRect(rect);
                                if (!stripItem.getGlobalVisibleRect(rect) || rect.width() < stripItem.getWidth()) {
                                    int left = stripItem.getLeft();
                                    horizontalScrollView.scrollTo(left, 0);
                                }
                                DebugLog.log(rect.toShortString());
                            }
                        } else {
                            stripItem.setChecked(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Wires tabs added from code through this one-argument overload in the same way as
     * onFinishInflate; unlike there, a child of another type is added without error and without a
     * listener, and no child is checked automatically.
     */
    @Override
    public void addView(View child) {
        super.addView(child);

        if (child instanceof BackgroundTabStripItem) {
            ((BackgroundTabStripItem) child).setOnCheckedChangeWidgetListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectTab(buttonView);
                            }
                        }
                    });
        } else if (child instanceof ColorfulTabStripItem) {
            ((ColorfulTabStripItem) child).setOnCheckedChangeWidgetListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectTab(buttonView);
                            }
                        }
                    });
        }
    }

    /**
     * Thrown from onFinishInflate when a child is neither tab item type.
     */
    public static class InvalidChildException extends RuntimeException {

        public InvalidChildException() {
            super("the view in ColorfulTabStrip must be sub class of ColorfulTabStripItem");
        }
    }
}
