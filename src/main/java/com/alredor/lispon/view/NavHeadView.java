/*
 * A title bar inflated from view_header_nav, with a back button, a title, right-hand text and a
 * GIF icon. The constructor reads raw resource-id attributes. onFinishInflate binds the child
 * views with ButterKnife and applies those attributes. Clicks on the back button and the right
 * text go through onButtonClick to the OnHeadClickListener. The setters use the bound fields, so
 * they only work after onFinishInflate.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alredor.library.utils.INoProGuard;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public final class NavHeadView extends RelativeLayout implements INoProGuard {

    @BindView(R.id.head_back)
    ImageView mHeadBack;

    @BindView(R.id.head_title)
    TextView mHeadTitle;

    @BindView(R.id.head_right_text)
    TextView mHeadRight;

    @BindView(R.id.head_right_icon)
    GifImageView mRightIcon;

    private String mTitle;
    private String mRightText;
    private int mTitleColorValue;
    private int mRightTextColor;
    private OnHeadClickListener mOnHeadClickLister;

    public NavHeadView(Context context) {
        this(context, null);
    }

    public NavHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_header_nav, this);

        if (attrs != null) {
            // Attributes are read with a null namespace, so only unprefixed ones match. The values
            // are resource ids, -1 when absent, and only positive ids are used.
            int titeRes = attrs.getAttributeResourceValue(null, "title", -1);
            mTitleColorValue = attrs.getAttributeResourceValue(null, "title_color", -1);
            int rightTextRes = attrs.getAttributeResourceValue(null, "right_text", -1);
            mRightTextColor = attrs.getAttributeResourceValue(null, "right_color", -1);
            if (titeRes > 0) mTitle = context.getResources().getString(titeRes);
            if (rightTextRes > 0) mRightText = context.getResources().getString(rightTextRes);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // When no title is given, the title colour, right text and right colour from XML are not
        // applied either.
        if (TextUtils.isEmpty(mTitle)) {
            return;
        }

        if (!TextUtils.isEmpty(mTitle)) {
            mHeadTitle.setText(mTitle);
        }

        if (mTitleColorValue > 0) {
            // Resolves the resource id to a colour value.
            mHeadTitle.setTextColor(getResources().getColor(mTitleColorValue));
        }

        if (!TextUtils.isEmpty(mRightText)) {
            mHeadRight.setText(mRightText);
            // The right text is made visible only when text is supplied.
            mHeadRight.setVisibility(View.VISIBLE);
        }

        if (mRightTextColor > 0) {
            mHeadRight.setTextColor(getResources().getColor(mRightTextColor));
        }

    }


    @OnClick({R.id.head_back, R.id.head_right_text})
    public void onButtonClick(View v) {
        // Clicks arrive through the binder's click listeners. Nothing happens if no listener is
        // set.
        switch (v.getId()) {
            case R.id.head_back:
                if (mOnHeadClickLister != null) mOnHeadClickLister.onBackClick();
                break;
            case R.id.head_right_text:
                if (mOnHeadClickLister != null) mOnHeadClickLister.onRightTextClick();
                break;
        }
    }

    /**
     * Null or empty titles are ignored, so this cannot clear the title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mHeadTitle.setText(title);
        }
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            mHeadRight.setText(rightText);

            if (mHeadRight.getVisibility() != VISIBLE) {
                mHeadRight.setVisibility(VISIBLE);
            }

        }

    }

    public void setRightTextEnable(boolean isEnable) {
        mHeadRight.setEnabled(isEnable);
    }

    /**
     * Takes a colour resource id and resolves it, like the XML colour attributes.
     */
    public void setRightTextColor(int colorResId) {
        mHeadRight.setTextColor(getResources().getColor(colorResId));
    }

    public boolean isRightEnable() {
        return mHeadRight.isEnabled();
    }

    /**
     * visible is a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightIconVisible(int visible) {
        if (mRightIcon.getVisibility() != visible) {
            mRightIcon.setVisibility(visible);
        }
    }

    /**
     * A non-positive resId leaves the current image in place.
     */
    public void setRightIconImage(int resId) {
        if (resId > 0) {
            mRightIcon.setImageResource(resId);
        }
    }

    /**
     * Despite the name, this listener receives both back clicks and right-text clicks.
     */
    public void setOnBackClickLister(OnHeadClickListener mOnHeadClickLister) {
        this.mOnHeadClickLister = mOnHeadClickLister;
    }

    public interface OnHeadClickListener {

        public void onBackClick();

        public void onRightTextClick();

    }
}
