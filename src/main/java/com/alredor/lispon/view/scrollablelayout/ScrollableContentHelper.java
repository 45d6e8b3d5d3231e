/*
 * Decides whether a supplied content view is scrolled to its top, and forwards fling gestures to
 * it, choosing the behaviour by the view's concrete type. The caller registers a ScrollableContent
 * through setContent, and each call to isAtTop or fling asks it for the current view again.
 * isAtTop counts a missing content, a null view and any view type it does not recognise as being
 * at the top. fling does nothing for missing or unrecognised views.
 */
package com.alredor.lispon.view.scrollablelayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollableContentHelper {

    /**
     * Null until setContent is called; while null, isAtTop reports true and fling does nothing.
     */
    private ScrollableContent content;

    public void setContent(ScrollableContent content){
        this.content = content;
    }

    private View getContentView(){
        View view = null;
        if(content!=null){
            view = content.getView();
        }
        return view;
    }

    /**
     * Starts from true so that a null view, or a type matched by none of the branches such as a
     * plain LinearLayout, counts as at the top.
     */
    public boolean isAtTop(){
        boolean isTop = true;
        View child = getContentView();
        if(child == null){
            return isTop;
        }

        if(child instanceof AdapterView<?>){
            isTop = isAdapterViewAtTop((AdapterView<?>) child);
        }else if(child instanceof ScrollView){
            isTop = isScrollViewAtTop((ScrollView) child);
        }else if(child instanceof RecyclerView){
            isTop = isRecyclerViewAtTop((RecyclerView) child);
        } else if(child instanceof WebView){
            isTop = isWebViewAtTop((WebView) child);
        }
        return isTop;
    }

    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) { // 瀑布流布局
            // One slot per span receives that span's first visible adapter position; only the
            // first span's value is checked below.
            int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
            int firstPos = firstPositions[0];
            View firstView = recyclerView.getChildAt(0);
            // No child means an empty list, which counts as top. Otherwise the first item must be
            // position 0 and flush with the top edge, so a list scrolled down by a single pixel
            // (getTop() of -1) is not at the top.
            if (firstView == null || (firstPos == 0 && firstView.getTop() == 0)) {
                return true;
            }
        }else if(layoutManager instanceof LinearLayoutManager){

            View firstView = recyclerView.getChildAt(0);
            return firstView == null || (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0 && firstView.getTop() == 0);
        }
        // Reached for a staggered grid that is scrolled, and for a missing or any other kind of
        // layout manager.
        return false;
    }

    private static boolean isAdapterViewAtTop(AdapterView<?> adapterView){
        if(adapterView == null){
            return false;
        }
        int firstVisiblePos = adapterView.getFirstVisiblePosition(); // 获取AdapterView显示的第一个子View在数据集合中的位置
        View firstVisibleChild = adapterView.getChildAt(0); // 获取显示的第一个子View
        boolean isTop = false;
        if(firstVisibleChild !=null){
            // Both conditions are needed, because position 0 is still reported while the first row
            // is partly scrolled off with a negative top.
            isTop = firstVisiblePos == 0 && firstVisibleChild.getTop()==0;
        }else{
            isTop = true;
        }
        return isTop;
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView){
        if(scrollView == null){
            return false;
        }
        int scrollViewY = scrollView.getScrollY();
        // getScrollY is 0 at the top; the <= test also accepts negative offsets, such as during an
        // over-scroll.
        return scrollViewY <= 0;
    }

    private static boolean isWebViewAtTop(WebView webView){
        if(webView==null){
            return false;
        }
        int scrollViewY = webView.getScrollY();
        return scrollViewY <= 0;
    }

    /**
     * AbsListView.fling exists only from API 21, so older lists instead scroll smoothly by
     * distance pixels over duration milliseconds. The SDK_INT guard covers the call that the lint
     * suppression silences.
     */
    @SuppressLint("NewApi")
    public void fling(int velocityY, int distance, int duration){
        View child = getContentView();
        if(child instanceof AbsListView){
            AbsListView absListView = (AbsListView)child;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                absListView.fling(velocityY);
            }else{
                absListView.smoothScrollBy(distance, duration);
            }
        }else if(child instanceof  ScrollView){
            ((ScrollView) child).fling(velocityY);
        }else if(child instanceof  RecyclerView){
            ((RecyclerView) child).fling(0, velocityY);
        }else if (child instanceof WebView){
            ((WebView)child).flingScroll(0, velocityY);
        }
    }

    /**
     * Queried on every isAtTop and fling call, so the view it returns may change over time or be
     * null.
     */
    public interface ScrollableContent{
        public abstract View getView();
    }
}
