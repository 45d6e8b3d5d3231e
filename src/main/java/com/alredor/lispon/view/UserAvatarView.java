/*
 * Fixed-size view group that shows a circular avatar with a rank label on a rank-based background.
 * The constructor picks pixel sizes from a style attribute and adds an ImageView and a TextView as
 * children. onMeasure forces a square of avatarSize; onLayout centers the avatar horizontally
 * below avatarTopOffset and stretches the label across the full width above nameBottomMargin.
 * setAvatarAndRank fills in the label text, colors and backgrounds from a two-int array and loads
 * the image with Glide.
 */
package com.alredor.lispon.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.alredor.library.utils.AppUtils;
import com.voice.live.lispon.R;

/**
 * 用户排名头像的自定义view
 */
public class UserAvatarView extends ViewGroup {


    /**
     * Size preset: 1 and 2 select the two smaller presets, any other value the largest.
     */
    private int styleType;

    private ImageView avatarView;
    private TextView rankText;
    private Rect childRect;

    //头像最大尺寸  头部偏移距离  头像尺寸
    private int avatarSize;
    private int avatarTopOffset;
    private int avatarImageSize;

    //名字字体大小  距离底边空隙
    private int nameTextSize;
    private int nameBottomMargin;


    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.styleType = 0;
        this.avatarSize = 0;
        this.avatarImageSize = 0;
        this.childRect = new Rect();


        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarView);
        // Attribute 0 defaults to 2 when absent, which selects the 51 dp preset.
        styleType = ta.getInt(0, 2);
        ta.recycle();

        switch (styleType) {
            case 1:
                avatarSize = AppUtils.dpToPx(60);
                avatarImageSize = AppUtils.dpToPx(46);
                nameBottomMargin = AppUtils.dpToPx(2);
                avatarTopOffset = AppUtils.dpToPx(7);
                // nameTextSize is passed to setTextSize, which reads it as sp, while the other
                // sizes are converted to pixels here.
                nameTextSize = 8;
                break;
            case 2:
                avatarSize = AppUtils.dpToPx(51);
                avatarImageSize = AppUtils.dpToPx(39);
                nameBottomMargin = AppUtils.dpToPx(3);
                avatarTopOffset = AppUtils.dpToPx(5.5f);
                nameTextSize = 7;
                break;
            default:
                // In the layout editor the default preset stops here, leaving all sizes at 0 and
                // adding no children.
                if (isInEditMode()) {
                    return;
                }
                avatarSize = AppUtils.dpToPx(88);
                avatarImageSize = AppUtils.dpToPx(68);
                nameBottomMargin = AppUtils.dpToPx(6);
                avatarTopOffset = AppUtils.dpToPx(10);
                nameTextSize = 9;
                break;
        }

        avatarView = new ImageView(context);
        // The avatar child gets fixed avatarImageSize params, which measureChildren uses to size
        // it exactly.
        addView(avatarView, new MarginLayoutParams(avatarImageSize, avatarImageSize));
        avatarView.setImageResource(R.drawable.avatar_default_round);
        rankText = new TextView(context);
        rankText.setTextSize(nameTextSize);
        rankText.setGravity(Gravity.CENTER);
        addView(rankText, new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against an exact avatarSize square whatever the parent allows, so
        // the avatar ends up at avatarImageSize and the wrap-content label is capped at
        // avatarSize.
        measureChildren(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
        // The incoming specs are ignored; style 1, for example, always reports a 60 dp square.
        setMeasuredDimension(avatarSize, avatarSize);
    }

    /**
     * rankInfo must hold at least two ints when non-null. Element 0 picks the string (0 the _day
     * one, 1 the _week one, anything else the _month one) and element 1 is the rank formatted into
     * it and used for the colors and backgrounds. null hides the label and clears the group
     * background.
     */
    public void setAvatarAndRank(String url, int[] rankInfo) {
        if (null == rankInfo) {
            rankText.setVisibility(View.INVISIBLE);
            this.setBackground(null);
        } else {
            rankText.setVisibility(View.VISIBLE);
            if (rankInfo[0] == 0) {
                rankText.setText(getContext().getString(R.string.sp_rank_num_simple_day, rankInfo[1]));
            } else if (rankInfo[0] == 1) {
                rankText.setText(getContext().getString(R.string.sp_rank_num_simple_week, rankInfo[1]));
            } else {
                rankText.setText(getContext().getString(R.string.sp_rank_num_simple_month, rankInfo[1]));
            }
            rankText.setTextColor(ContextCompat.getColor(getContext(), getNameColor(rankInfo[1])));
            this.setBackgroundResource(getRankAvatarBackground(styleType, rankInfo[1]));
            rankText.setBackgroundResource(getRankNameBackground(styleType, rankInfo[1]));
        }

        // The image loads only for a live Activity context; otherwise the avatar keeps its current
        // image.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(url).centerCrop()
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getContext())})
                        .placeholder(R.drawable.avatar_default_round)
                        .error(R.drawable.avatar_default_round)
                        .into(avatarView);
            }
        }
    }

    /**
     * Ranks 1, 2 and 3 each have their own drawable; any other rank, including 0 or a negative
     * one, gets the shared others drawable.
     */
    private int getRankAvatarBackground(int styleType, int rank) {
        if (rank == 1) {
            return R.drawable.first_avatar_bg;
        } else if (rank == 2) {
            return R.drawable.second_avatar_bg;
        } else if (rank == 3) {
            return R.drawable.third_avatar_bg;
        } else {
            return R.drawable.others_avatar_bg;
        }
    }

    private int getRankNameBackground(int styleType, int rank) {
        if (rank == 1) {
            return R.drawable.first_name_bg;
        } else if (rank == 2) {
            return R.drawable.second_name_bg;
        } else if (rank == 3) {
            return R.drawable.third_name_bg;
        } else {
            return R.drawable.others_name_bg;
        }
    }

    /**
     * Every rank gets white.
     */
    public int getNameColor(int rank) {
        return R.color.white;
    }

    /**
     * Children are told apart by type. Worked in dp for style 1: the avatar spans (60 - 46) / 2 =
     * 7 to 53 across and 7 to 53 down, and the label's bottom sits at 60 - 2 = 58 with its top one
     * measured height above that.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            childRect.setEmpty();
            child = getChildAt(i);
            if (child instanceof ImageView) {
                // Shifting right by 1 halves the spare width, which centers the avatar.
                childRect.left = (avatarSize - avatarImageSize) >> 1;
                childRect.right = childRect.left + avatarImageSize;
                childRect.top = avatarTopOffset;
                childRect.bottom = avatarTopOffset + avatarImageSize;
            } else if (child instanceof TextView) {

                childRect.left = 0;
                childRect.right = avatarSize;

                childRect.bottom = avatarSize - nameBottomMargin;
                childRect.top = avatarSize - child.getMeasuredHeight() - nameBottomMargin;
            }

            child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
        }
    }


}
