/*
 * Shows the notification settings screen: a list of notification and message switches built by
 * NotifySettingsAdapter, and a count row that opens NotifyZbSettingsActivity. onResume starts the
 * requests. The list is updated from the NotifySettings callback, and from FocusVaResult and
 * NotifySettingsResult events that EventBus delivers on the main thread between registration in
 * onCreate and unregistration in onDestroy. Each result is cached in a field, and refreshSettings
 * rebuilds the list from whichever cached parts exist. Visitors who are not logged in see an
 * overlay and a login button, and their count and notifyStatus come from the global notify
 * setting.
 */
package com.alredor.lispon.ui.settings.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.NotifySettingsActivityBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.push.VisitorGlobalNotifySetting;
import com.alredor.lispon.datasource.model.settings.FocusVANum;
import com.alredor.lispon.datasource.model.settings.NotifySettings;
import com.alredor.lispon.datasource.model.settings.ZbNotifySettings;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.notify.FlagHolder;
import com.alredor.lispon.ui.settings.notify.FocusVaResult;
import com.alredor.lispon.ui.settings.notify.NotifySettingsResult;
import com.alredor.lispon.ui.settings.notify.TimedFlags;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifySettingsActivity extends BindingActivity<NotifySettingsActivityBinding> {

  public static void start(Context context) {
    context.startActivity(new Intent(context, NotifySettingsActivity.class));
  }

  private NotifySettingsAdapter adapter;
  private WrapRecyclerView recyclerView;
  /**
   * These three fields hold the last successful results and are kept when a later request fails,
   * so the screen keeps showing earlier data.
   */
  private FocusVANum focusVANum;
  private ZbNotifySettings zbNotifySettings;
  private NotifySettings notifySettings;
  /**
   * Starts true and is replaced by the visitor global setting or by FlagHolder events. Its value
   * at click time becomes the initial switch state of NotifyZbSettingsActivity.
   */
  private boolean notifyStatus = true;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adapter = new NotifySettingsAdapter(context);
    // observer that toggles the list's empty state whenever the data changes
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        // onChanged runs for notifyDataSetChanged, not for item-range notices such as
        // notifyItemChanged, so a single toggle does not re-check the empty state. recyclerView is
        // only assigned further down, but this observer cannot fire before data is loaded.
        recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
      }
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setItemPrefetchEnabled(false);
    viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
      @Override
      public void onBackClick() {
        finish();
      }

      @Override
      public void onRightTextClick() {
      }
    });
    // Both pull gestures are off: the list has no paging, and it is reloaded on every onResume
    // instead.
    viewBinding.pullToRefresh.setPullUpEnable(false);
    viewBinding.pullToRefresh.setPullDownEnable(false);
    recyclerView = (WrapRecyclerView) viewBinding.pullToRefresh.getPullableView();
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
    // Turning off change animations lets notifyItemChanged redraw a toggled row in place without a
    // crossfade.
    if (animator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }
    EventBus.getDefault().register(this);
    // This has to follow the recyclerView assignment above. The loading view stays up until
    // showEmptyState runs from one of the result handlers.
    loadData();
    viewBinding.notifyCountRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NotifyZbSettingsActivity.start(view.getContext(),notifyStatus);
      }
    });
    // A visitor gets the overlay and the login button, and the count is read from the global
    // setting rather than from FocusVaResult.
    if (!AccountManager.isLoggedIn()) {
      viewBinding.viewOverlay.setVisibility(View.VISIBLE);
      viewBinding.loginBtn.setVisibility(View.VISIBLE);
      RemoteApi.getGlobalNotifySetting(new AccountCallback<LspResponse<VisitorGlobalNotifySetting>>() {
        @Override
        public void onCallback(LspResponse<VisitorGlobalNotifySetting> ret) {
          if (ret.isSuccess()) {
            viewBinding.tvRs.setText(getString(R.string.setting_notify_rs, ret.data.notifyCount));
            notifyStatus = ret.data.notifyStatus;
          }
        }

        @Override
        public void onError(int code, int msg) {

        }
      });
      // The empty listener makes the overlay clickable, so it takes the taps that would otherwise
      // reach the switches beneath it.
      viewBinding.viewOverlay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
    }
    viewBinding.loginBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AccountManagerActivity.start(NotifySettingsActivity.this, "NotifySetting");
      }
    });

  }

  @Override
  protected void onResume() {
    super.onResume();
    // These run on every return to the screen, so changes made in NotifyZbSettingsActivity show up
    // when the user comes back.
    RemoteApi.getFocusVaNum();
    RemoteApi.getZbNotifySettings();
    RemoteApi.getNotifySettings(new Callback<LspResponse<NotifySettings>>() {
      @Override
      public void onResponse(Call<LspResponse<NotifySettings>> call,
          Response<LspResponse<NotifySettings>> response) {
        // A response that is not successful keeps the earlier notifySettings, but refreshSettings
        // still runs, which ends loading and rebuilds from the cached values.
        if (response.isSuccessful() && response.body() != null) {
          notifySettings = response.body().data;
        }
        refreshSettings();
      }

      @Override
      public void onFailure(Call<LspResponse<NotifySettings>> call, Throwable t) {
        // A failure only switches to the empty or error state when nothing was ever loaded;
        // otherwise the list already shown stays.
        if (notifySettings == null) {
          viewBinding.viewOverlay.setVisibility(View.INVISIBLE);
          recyclerView.updateEmptyOrErrorState(true);
          showEmptyState();
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FocusVaResult result) {
    // The count uses openNotifyNum. A failed result keeps the earlier count and only ends the
    // loading view when no count was ever received.
    if (result.isSuccess() && result.focusVaNum != null) {
      focusVANum = result.focusVaNum;
      viewBinding.tvRs.setText(getString(R.string.setting_notify_rs, focusVANum.openNotifyNum));
    } else if (focusVANum == null) {
      showEmptyState();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NotifySettingsResult result) {
    // A failed result after an earlier success changes nothing; the cached settings stay on
    // screen.
    if (result.isSuccess() && result.settings != null) {
      zbNotifySettings = result.settings;
      refreshSettings();
    } else if (zbNotifySettings == null) {
      showEmptyState();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LoginEvent loginEvent) {
    // Login hides the overlay and the button. The list itself is rebuilt on the next settings
    // result.
    viewBinding.loginBtn.setVisibility(View.INVISIBLE);
    viewBinding.viewOverlay.setVisibility(View.INVISIBLE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FlagHolder flagHolder){
    // NotifyZbSettingsActivity posts FlagHolder after a visitor toggles the global switch, so the
    // next launch of that screen starts from the new state.
    notifyStatus = flagHolder.enabled;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(TimedFlags flagHolder) {
    // On a TimedFlags event the visitor global setting is fetched again to refresh the count and
    // notifyStatus.
    RemoteApi.getGlobalNotifySetting(new AccountCallback<LspResponse<VisitorGlobalNotifySetting>>() {
      @Override
      public void onCallback(LspResponse<VisitorGlobalNotifySetting> ret) {
        if (ret.isSuccess()) {
          viewBinding.tvRs.setText(getString(R.string.setting_notify_rs, ret.data.notifyCount));
          notifyStatus = ret.data.notifyStatus;
        }
      }

      @Override
      public void onError(int code, int msg) {

      }
    });
  }


  /**
   * Shows the list's loading view until the settings arrive; the requests run in onResume.
   */
  private void loadData() {
    recyclerView.updateLoadingState(true);
  }

  /**
   * Ends the loading view, so the list shows its rows, or its empty view when it has none.
   */
  private void showEmptyState() {
    recyclerView.updateLoadingState(false);
  }

  /**
   * Called with either cached part possibly null. loadItems returns early when both are null, and
   * isAnchor is true, so no row is filtered out here.
   */
  private void refreshSettings() {
    showEmptyState();
    if (AccountManager.isLoggedIn()){
      viewBinding.viewOverlay.setVisibility(View.INVISIBLE);
    }else {
      viewBinding.viewOverlay.setVisibility(View.VISIBLE);
    }
    adapter.loadItems(zbNotifySettings, notifySettings, recyclerView, true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering matches the register call in onCreate, so a destroyed activity no longer
    // receives events.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_notify_settings;
  }
}
