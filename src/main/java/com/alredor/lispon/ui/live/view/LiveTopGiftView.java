package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class LiveTopGiftView extends LinearLayout implements INoProGuard {

    private ImageView giftIconIV;
    private TextView  giftNumTv;

    public LiveTopGiftView(Context context) {
        this(context, null);
    }

    public LiveTopGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        giftIconIV = (ImageView) findViewById(R.id.gift_icon);
        giftNumTv = (TextView) findViewById(R.id.gift_num);
    }

    public void setData(LiveChannelInfoWrap.GiftStat stat) {
        if (stat != null) {
            giftNumTv.setText(String.valueOf(stat.count));
            String msgIcon = stat.msgIcon;
            if (TextUtils.isEmpty(msgIcon)) {
                LiveGiftInfo liveGiftInfo = LiveGiftManager.getInstance().getGiftById(stat.realId);
                if (liveGiftInfo != null) {
                    msgIcon = liveGiftInfo.msgIcon;
                }
            }
            if (GlideWrap.getGlide(getContext()) != null) {
                GlideWrap.getGlide(getContext()).load(msgIcon).placeholder(R.drawable.live_gift_default)
                    .error(R.drawable.live_gift_default).crossFade().into(giftIconIV);
            }
        }
    }
}
