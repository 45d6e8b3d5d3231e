/*
 * Binds a header row of the notification settings list: a title plus an optional subtitle, with
 * the row's minimum height chosen to fit one or two lines.
 */
package com.alredor.lispon.ui.settings.msg;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.SettingNotify1Binding;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

public class NotifyHeaderViewHolder extends BaseAdapter2.ViewHolder {
    private int line1MinHeight;
    private int line2MinHeight;

    @Override
    public void bindData(Object data) {
        bindItem((NotifySettingItem) data);
    }

    public NotifyHeaderViewHolder(View itemView) {
        super(itemView);
        // Both heights are read once per holder from the application resources rather than from
        // the item view.
        Resources res = LisponApp.getAppContext().getResources();
        line1MinHeight = res.getDimensionPixelSize(R.dimen.notify_line1_min_height);
        line2MinHeight = res.getDimensionPixelSize(R.dimen.notify_line2_min_height);
    }

    public void bindItem(NotifySettingItem item) {
        ((SettingNotify1Binding) binding).titleTv.setText(item.title);

        // TextUtils treats null and empty alike, so either gives the one-line height and hides the
        // subtitle view.
        if (!TextUtils.isEmpty(item.subtitle)) {
            ((SettingNotify1Binding) binding).getRoot().setMinimumHeight(line2MinHeight);
            ((SettingNotify1Binding) binding).zyTv.setText(item.subtitle);
            ((SettingNotify1Binding) binding).zyTv.setVisibility(View.VISIBLE);
        } else {
            ((SettingNotify1Binding) binding).getRoot().setMinimumHeight(line1MinHeight);
            ((SettingNotify1Binding) binding).zyTv.setVisibility(View.GONE);
        }
    }
}
