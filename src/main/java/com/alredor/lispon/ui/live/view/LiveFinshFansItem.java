package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.live.LiveFinishInfo;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class LiveFinshFansItem extends LinearLayout implements INoProGuard {

    private ImageView mPortIv;
    private TextView  mNumTv;
    private TextView  mNameTv;
    private TextView  mPraiseNumTv;

    public LiveFinshFansItem(Context context) {
        this(context, null);
    }

    public LiveFinshFansItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFinshFansItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPortIv = (ImageView) findViewById(R.id.portrait);
        mNumTv = (TextView) findViewById(R.id.num);
        mNameTv = (TextView) findViewById(R.id.userNick);
        mPraiseNumTv = (TextView) findViewById(R.id.praise_num);
    }

    public void bindData(int num, LiveFinishInfo.FansBoard fansBoard) {
        if (fansBoard != null) {
            mNumTv.setText(String.valueOf(num));
            mNameTv.setText(fansBoard.userNick);
            mPraiseNumTv.setText(String.valueOf(fansBoard.ponScore));
            if (GlideWrap.getGlide(getContext()) != null) {
                GlideWrap.getGlide(getContext()).load(fansBoard.portrait).placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic).into(mPortIv);
            }
        }
    }
}
