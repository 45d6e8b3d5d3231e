/*
 * Lists gift-flow entries, each row showing the sender's portrait, gift icon, nickname, gift count
 * and relative time. bindFlow stores the sender's user id as a keyed tag on the portrait view.
 * onClick reads that tag back to open the person page. The row root gets the same listener, but it
 * acts only when the clicked view carries such a tag.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemLiveFlowBinding;
import com.alredor.lispon.datasource.model.live.LiveFlowInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class LiveFlowAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, LiveFlowInfo.Flow> {

    public LiveFlowAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_live_flow, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType) {
        return new FlowViewHolder(view, inflater);
    }

    private static class FlowViewHolder extends ViewHolder implements View.OnClickListener {
        private Context context;

        /**
         * The inflater argument is not used by this holder.
         */
        public FlowViewHolder(View itemView, LayoutInflater inflater) {
            super(itemView);
            context = itemView.getContext();
            ((ItemLiveFlowBinding) binding).getRoot().setOnClickListener(this);
            ((ItemLiveFlowBinding) binding).portrait.setOnClickListener(this);
        }

        @Override
        public void bindData(Object data) {
            LiveFlowInfo.Flow flowInfoBean = (LiveFlowInfo.Flow) data;
            bindFlow(flowInfoBean);
        }

        public void bindFlow(LiveFlowInfo.Flow flow) {
            //设置头像
            if (GlideWrap.getGlide(context) != null) {
                // Both images are loaded only when GlideWrap returns an instance. When it does
                // not, a recycled row keeps its previous images.
                GlideWrap.getGlide(itemView.getContext()).load(flow.portrait).placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic).centerCrop().into(((ItemLiveFlowBinding) binding).portrait);

                //设置礼物图标
                GlideWrap.getGlide(context)
                        .load(flow.incomeIcon)
                        .placeholder(R.drawable.live_gift_default)
                        .error(R.drawable.live_gift_default).into(((ItemLiveFlowBinding) binding).giftIcon);
            }
            ((ItemLiveFlowBinding) binding).portrait.setTag(R.id.TAG_SET_LAYOUT, flow.userId);

            //设置用户昵称
            ((ItemLiveFlowBinding) binding).userNick.setText(flow.userNick);
            //设置礼物个数
            ((ItemLiveFlowBinding) binding).giftNum.setText("X " + flow.giftAmount);
            //设置赠送时间
            ((ItemLiveFlowBinding) binding).time.setText(AppUtils.formatRelativeTime(flow.time));
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.TAG_SET_LAYOUT);
            // Clicks on a view whose tag under this key is missing or is not a Long are ignored.
            if (tag instanceof Long) {
                PersonPageActivity.start(v.getContext(), (long) tag);
            }
        }
    }
}
