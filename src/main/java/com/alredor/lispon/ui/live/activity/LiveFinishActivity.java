/*
 * Shows a summary after a live broadcast ends, using the LiveFinishInfo that start() puts into the
 * intent: duration, listener and visit counts, praise score and up to three top fans. Without that
 * object the screen closes at once. The finish button performs a plain back.
 */
package com.alredor.lispon.ui.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ActivityLiveFinishBinding;
import com.alredor.lispon.datasource.model.live.LiveFinishInfo;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.live.view.LiveFinshFansItem;
import com.voice.live.lispon.R;

public class LiveFinishActivity extends BindingActivity<ActivityLiveFinishBinding> implements View.OnClickListener {
    /**
     * Read once in onCreate. bindViews runs only when it is non-null and also reads its channel
     * field.
     */
    LiveFinishInfo finishInfo;

    public static void start(Context context, LiveFinishInfo finishInfo) {
        Intent i = new Intent(context, LiveFinishActivity.class);
        i.putExtra("intent_ext_data", finishInfo);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            finishInfo = getIntent().getParcelableExtra("intent_ext_data");
        }
        if (finishInfo == null) {
            finish();
        } else {
            viewBinding.liveFinish.setOnClickListener(this);
            bindViews();
        }
    }

    private void bindViews() {
        viewBinding.liveTime.setText("LIVE: " + AppUtils.formatClock(finishInfo.channel.durationTime));
        if (finishInfo.ponInfo != null && finishInfo.ponInfo.fansBoardList != null && finishInfo.ponInfo.fansBoardList.size() > 0) {
            // Shows at most three fans, ranked 1 to 3. For example, a board of five shows its
            // first three.
            for (int i = 0; i < finishInfo.ponInfo.fansBoardList.size() && i < 3; i++) {
                LiveFinishInfo.FansBoard board = finishInfo.ponInfo.fansBoardList.get(i);
                // Inflated without a parent, then added to fansLayout.
                LiveFinshFansItem itemView = (LiveFinshFansItem) LayoutInflater.from(this).inflate(R.layout.view_live_finish_fans_item, null);
                itemView.bindData(i + 1, board);
                viewBinding.fansLayout.addView(itemView);
            }
        } else {
            // With no fan board, the whole section is hidden.
            viewBinding.fansLayout.setVisibility(View.GONE);
        }
        viewBinding.listerNum.setText("" + finishInfo.channel.chatCount);
        viewBinding.visitNum.setText("" + finishInfo.channel.channelView);
        if (finishInfo.ponInfo != null) {
            // Without ponInfo, the praise count keeps whatever the layout shows.
            viewBinding.praiseNum.setText("" + finishInfo.ponInfo.vaPonScore);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_finish;
    }

    @Override
    public void onClick(View v) {
        if (v == viewBinding.liveFinish) {
            // Calls super directly to close the screen the standard way.
            super.onBackPressed();
        }
    }
}
