/*
 * Renders the voice-card entry on the search page: a title, a visitor-count subtitle, up to three
 * participant avatars and an optional hot-tip icon. bindData fills these from a VoiceActivityInfo.
 * Tapping the card clears the hot-tip flag kept by DeviceUtil, posts a SearchFooter event, opens
 * LisponCardVoiceActivity and logs a one-off statistic. The tip flag is keyed by this class's
 * simple name for both the read and the write, so they refer to the same entry.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.datasource.model.VoiceActivityInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.cardvoice.LisponCardVoiceActivity;
import com.alredor.lispon.ui.search.result.SearchFooter;
import com.alredor.lispon.util.DeviceUtil;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VoiceActivityHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {

    private Context context;
    private RelativeLayout container;
    private TextView titleView;
    private TextView subtitleView;
    private RoundImageView header1;
    private RoundImageView header2;
    private RoundImageView header3;
    private List<RoundImageView> headerViews;

    public VoiceActivityHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        container = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_sec_title);

        header1 = (RoundImageView) itemView.findViewById(R.id.iv_header);
        header2 = (RoundImageView) itemView.findViewById(R.id.iv_header2);
        header3 = (RoundImageView) itemView.findViewById(R.id.iv_header3);

        // Ordered list of the three avatar views, so bindData can fill them by index.
        headerViews = new ArrayList<>();
        headerViews.add(header1);
        headerViews.add(header2);
        headerViews.add(header3);
    }


    @Override
    public void bindData(Object data) {

        // The click listener is set on every bind, and the hot-tip block at the end runs even when
        // data is not a VoiceActivityInfo.
        container.setOnClickListener(this);

        if (data instanceof VoiceActivityInfo) {
            // The subtitle appears only above 200 visitors: 201 shows "201" followed by the
            // listen_voice_sec_title text, while exactly 200 hides it.
            if (((VoiceActivityInfo) data).visitorCount > 200) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(String.valueOf(((VoiceActivityInfo) data).visitorCount) + context.getResources().getString(R.string.listen_voice_sec_title));
            } else
                subtitleView.setVisibility(View.GONE);

            if (GlideWrap.getGlide(context) != null && ((VoiceActivityInfo) data).users != null) {
                // All three avatars are hidden first, so a recycled holder does not keep faces
                // from an earlier bind.
                for (RoundImageView header : headerViews) {
                    header.setVisibility(View.GONE);
                }

                // Loads at most three portraits. With 2 users the first two avatars are shown and
                // the third stays hidden, and with 7 users all three are shown.
                int loadCount;
                if (((VoiceActivityInfo) data).users.size() <= 3)
                    loadCount = ((VoiceActivityInfo) data).users.size();
                else
                    loadCount = 3;

                for (int i = 0; i < loadCount; i++) {
                    RoundImageView imageView = headerViews.get(i);
                    GlideWrap.getGlide(context).load(((VoiceActivityInfo) data).users.get(i).userPortrait)
                            .placeholder(R.drawable.avatar_default_ic)
                            .error(R.drawable.avatar_default_ic)
                            .crossFade()
                            .into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (DeviceUtil.isTipShown(VoiceActivityHolder.class.getSimpleName()))
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hot_tips, 0);
        else
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void onClick(View v) {

        if (v == container) {
            // Clearing the flag makes later binds drop the hot-tip icon, and the drawable is also
            // cleared at the end of this handler so the change shows at once.
            DeviceUtil.setTipShown(VoiceActivityHolder.class.getSimpleName(), false);
            SearchFooter footer = new SearchFooter();
            EventBus.getDefault().post(footer);
            LisponCardVoiceActivity.start(context, 1);
            StatisticHelper2.recordOnce("enter_voice_card_on_search_page");
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
