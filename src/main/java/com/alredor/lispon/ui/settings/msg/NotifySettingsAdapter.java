/*
 * Turns the two settings payloads into a flat list of typed rows, and sends each switch change to
 * the server. loadItems builds the rows in a fixed order: an optional notify header, notify rows,
 * a message header, message rows, a spacer, then topic rows. The view-type, layout and holder
 * methods map the type field to a layout and a holder. The adapter is the toggle listener of its
 * own NotifyItemViewHolder rows. onNotifyToggle writes the new status into the row's NotifyInfo
 * only after the server confirms it.
 */
package com.alredor.lispon.ui.settings.msg;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.SettingEmptyBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.model.settings.NotifySettings;
import com.alredor.lispon.datasource.model.settings.ZbNotifySettings;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BaseAdapter2.ViewHolder;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifySettingsAdapter extends BaseAdapter2<ViewHolder, NotifySettingItem>
    implements NotifyItemViewHolder.NotifyToggleListener {

  /**
   * Holder for the spacer row, which carries no data, so binding does nothing.
   */
  private static class EmptyViewHolder extends ViewHolder<SettingEmptyBinding, Object> {

    public EmptyViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void bindData(Object obj) {
    }
  }

  public NotifySettingsAdapter(Context context) {
    super(context);
  }

  public void loadItems(ZbNotifySettings settings, NotifySettings notifySettings, WrapRecyclerView recyclerView, boolean isAnchor) {
    // With both payloads null the current rows stay untouched. For example, settings non-null with
    // one notify, two message and one topic entry (isAnchor true) gives header, notify, header,
    // message, message, spacer, topic: 7 rows. With isAnchor false, entries whose isanchor_show is
    // true are dropped.
    if (settings == null && notifySettings == null) return;

    if (recyclerView != null) {
      // Clears any empty or error view before the new rows are set.
      recyclerView.updateEmptyOrErrorState(false);
    }
    List<NotifySettingItem> items = new ArrayList<>();
    Resources res = LisponApp.getContext().getResources();

    // item types: 1 = header, 2 = setting, 3 = empty spacer
    NotifySettingItem item = new NotifySettingItem();
    // The first header depends on settings, while the rows under it come from notifySettings, so
    // notify rows can appear with no header above them.
    if (settings != null) {
      item.type = 1;
      item.title = res.getString(R.string.setting_notify_mgr);
      items.add(item);
    }

    if (notifySettings != null && notifySettings.notify_manage != null) {
      for (NotifyInfo info : notifySettings.notify_manage) {
        if (!isAnchor) {
          if (info.isanchor_show) {
            continue;
          }
        }
        NotifySettingItem notifySettingItem = new NotifySettingItem();
        notifySettingItem.type = 2;
        notifySettingItem.info = info;
        items.add(notifySettingItem);
      }
    }

    // This header and the spacer below are always added, even when there are no message or topic
    // entries.
    item = new NotifySettingItem();
    item.type = 1;
    item.title = res.getString(R.string.setting_notify_message_mgr);
    items.add(item);
    if (notifySettings != null && notifySettings.message_manage != null) {
      for (NotifyInfo info : notifySettings.message_manage) {
        if (!isAnchor) {
          if (info.isanchor_show) {
            continue;
          }
        }
        NotifySettingItem notifySettingItem = new NotifySettingItem();
        notifySettingItem.type = 2;
        notifySettingItem.info = info;
        items.add(notifySettingItem);
      }
    }

    item = new NotifySettingItem();
    item.type = 3;
    items.add(item);

    if (notifySettings != null && notifySettings.topicSettings != null) {
      for (NotifyInfo info : notifySettings.topicSettings) {
        if (!isAnchor) {
          if (info.isanchor_show) {
            continue;
          }
        }
        NotifySettingItem notifySettingItem = new NotifySettingItem();
        notifySettingItem.type = 2;
        notifySettingItem.info = info;
        items.add(notifySettingItem);
      }
    }
    setItems(items);
  }

  @Override
  public int getItemViewType(int position) {
    // Any type other than 1 or 2 falls through to the spacer layout and the EmptyViewHolder.
    return items.get(position).type;
  }

  @Override
  public View createItemView(ViewGroup parent, int viewType) {
    View view;
    if (viewType == 1) {
      view = inflater.inflate(R.layout.item_setting_notify1, parent, false);
    } else if (viewType == 2) {
      view = inflater.inflate(R.layout.item_setting_notify2, parent, false);
    } else {
      view = inflater.inflate(R.layout.item_setting_empty, parent, false);
    }
    return view;
  }

  @Override
  public ViewHolder newViewHolder(View itemView, int viewType) {
    if (viewType == 1) {
      return new NotifyHeaderViewHolder(itemView);
    } else if (viewType == 2) {
      // Item holders get this adapter as their toggle listener, together with the shared items
      // list.
      return new NotifyItemViewHolder(itemView, this, items);
    } else {
      return new EmptyViewHolder(itemView);
    }
  }

  @Override
  public void onNotifyToggle(CompoundButton button, int pos, final NotifyInfo info, boolean checked) {
    // The switch stays disabled until the request ends, so a second toggle cannot be sent before
    // the reply.
    button.setEnabled(false);
    final int status = checked ? 1 : 0;
    // The statistic records the requested status before the server has answered.
    StatisticHelper2.recordAmountGeneric(info.key, status);
    RemoteApi.setNotifySettings(info.key, status, new Callback<LspResponse<Boolean>>() {
      @Override
      public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
        // Only a successful HTTP response whose body data is true counts; a null body, null data
        // or false leaves info.status as it was.
        if (response.isSuccessful() && response.body() != null && response.body().data != null
            && response.body().data) {
          info.status = status;
        }
        button.setEnabled(true);
        // Rebinds the row at the position captured when the toggle happened, from info, whose
        // status changes only on a confirmed success.
        notifyItemChanged(pos);
      }

      @Override
      public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
        button.setEnabled(true);
        notifyItemChanged(pos);
      }
    });
  }
}
