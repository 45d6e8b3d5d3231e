/*
 * Stacks one LiveCallUserView per participant vertically. In list mode the tiles are separated by
 * a gap; in any other mode they overlap, with each tile offset by a fixed step. onMeasure and
 * onLayout both use the same mode and the same two dimensions, which are loaded in init. setData
 * rebuilds every tile and a map from liveUid, and setVolumInfo uses that map to update each tile's
 * speaking icon.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.voice.live.lispon.R;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.HashMap;
import java.util.List;

public class LiveCallUsersViewGroup extends ViewGroup {

    /**
     * 用户的显示模式
     */
    private int mode = MODE_LIST;

    /**
     * Any mode value other than this one, as passed to setMode, selects the overlapping layout.
     */
    private static final int MODE_LIST = 1;

    private boolean anchor;
    private int shrinkMarginTop = -1;
    private int expandSpace = -1;

    /**
     * Keyed by liveUid (the Agora uid), so duplicate uids in setData keep only the last view for
     * volume updates.
     */
    private HashMap<Long, LiveCallUserView> userViews = new HashMap<>();

    public LiveCallUsersViewGroup(Context context) {
        super(context);
        init(context);
    }

    public LiveCallUsersViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveCallUsersViewGroup(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LiveCallUsersViewGroup(Context context, AttributeSet attrs, int
            defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();
        // The shrink step is rounded to whole pixels, while the expand gap is truncated.
        shrinkMarginTop = res.getDimensionPixelSize(R.dimen.live_call_user_shrink_margin_top);
        expandSpace = res.getDimensionPixelOffset(R.dimen.live_call_user_expand_space);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int height = 0;
        if (mode == MODE_LIST) {
            // In list mode each top is the sum of the earlier heights plus the gaps. For example,
            // heights of 100 with a gap of 10 give tops at 0, 110 and 220.
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    height += expandSpace;
                }
                View child = getChildAt(i);
                int h = child.getMeasuredHeight();
                child.layout(0, height, r - l, height + h);
                height += h;
            }
        } else {
            // In the overlapping mode the tops step by shrinkMarginTop (0, 30, 60 for a step of
            // 30), and later children draw over earlier ones.
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int h = child.getMeasuredHeight();
                child.layout(0, height, r - l, height + h);
                height += shrinkMarginTop;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int count = getChildCount();
        View child;
        int childMeasureHeight = 0;
        int childWidth;
        int childHeight = 0;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            // Children are measured against this group's own specs, so each tile may take the full
            // available width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = child.getMeasuredHeight();
            childWidth = child.getMeasuredWidth();
            childMeasureHeight += childHeight;
            width = Math.max(width, childWidth);
        }
        if (mode == MODE_LIST) {
            if (count > 0) {
                childMeasureHeight += expandSpace * (count - 1);
            }
        } else {
            if (count > 0) {
                // The overlapping height uses the last child's height plus the steps, which
                // matches the content only when all tiles are the same height. For example, three
                // 100 px tiles with a step of 30 give 160.
                childMeasureHeight = childHeight + shrinkMarginTop * (count - 1);
            }
        }
        // The size is reported as EXACTLY whatever the parent asked for. With no children it is 0
        // by 0.
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(childMeasureHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setAnc(boolean anc) {
        this.anchor = anc;
    }

    public boolean isExpanded() {
        return mode == MODE_LIST;
    }

    public void setData(List<LiveDialInfo> list) {
        if (list == null || list.isEmpty()) {
            this.removeAllViews();
            this.userViews.clear();
        } else {
            // Hidden while the old tiles are dropped and the new ones added, then shown again. A
            // null or empty list clears the group without changing its visibility.
            setVisibility(GONE);
            this.removeAllViews();
            this.userViews.clear();
            for (LiveDialInfo info : list) {
                LiveCallUserView view = new LiveCallUserView(getContext());
                view.setAnc(anchor);

                // The tag holds the LiveDialInfo, so callers can recover the user from a tile
                // view.
                view.setTag(info);
                view.setUserHeader(info);
                addView(view);
                userViews.put(info.liveUid, view);
            }
            setVisibility(VISIBLE);
        }
    }

    public void setVolumInfo(IRtcEngineEventHandler.AudioVolumeInfo[] volumInfos) {
        // The array must be non-null. Each int uid is widened to a long to match the map keys, and
        // uids with no tile are ignored.
        for (IRtcEngineEventHandler.AudioVolumeInfo volum : volumInfos) {
            Long agoraId = (long) volum.uid;
            if (userViews.containsKey(agoraId)) {
                userViews.get(agoraId).setUserSpeaking(volum.volume);
            }
        }
    }

    /**
     * 列表模式下不拦截触摸事件，其它模式下拦截。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While intercepting, touches never reach the tiles, so tapping an avatar does not open
        // its info dialog.
        return mode != MODE_LIST;
    }

}
