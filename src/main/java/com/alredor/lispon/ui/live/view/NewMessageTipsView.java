package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alredor.library.utils.INoProGuard;
import com.voice.live.lispon.R;

public class NewMessageTipsView extends FrameLayout implements INoProGuard {
    private TextView mUnreadTv;
    private int      mMsgNum;

    public NewMessageTipsView(Context context) {
        this(context, null);
    }

    public NewMessageTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMessageTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.view_live_message_tips, this);
        mUnreadTv = (TextView) view.findViewById(R.id.message_tips);
        setVisibility(GONE);
    }

    public void setUnreadNum(int num) {
        if (num <= 0) {
            mMsgNum = 0;
            setVisibility(GONE);
        } else {
            mMsgNum += num;
            String strNum = String.valueOf(mMsgNum);
            if (mMsgNum > 99) {
                strNum = "99+";
            }

            String newMsg = String.format(getResources().getString(R.string.home_live_newmsg_num), strNum);
            mUnreadTv.setText(newMsg);
            setVisibility(VISIBLE);
        }
    }
}
