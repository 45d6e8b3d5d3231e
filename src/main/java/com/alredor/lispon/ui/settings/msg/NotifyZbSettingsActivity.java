/*
 * Shows the follower notification screen: a header switch that turns notifications on or off as a
 * whole, above a paged user list loaded by FollowingNotifyPresenter into FollowerNotifyAdapter.
 * The activity is the presenter's view. The presenter calls showLoading, showUserList and onError,
 * where operate or type 0 marks a refresh and other values a load-more. The switch starts from the
 * open extra, then follows NotifySettingsResult events, which take the first notify_manage entry
 * as its NotifyInfo. Logged-in users change it through setNotifyStatus, while visitors change a
 * global setting and post a FlagHolder. Every programmatic setChecked detaches the listener first,
 * so it sends no request.
 */
package com.alredor.lispon.ui.settings.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.HeaderFooterAdapter;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.NotifyZbSettingsActivityBinding;
import com.alredor.lispon.databinding.ZbNotifyHeaderBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.model.settings.UserProfile;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.notify.FlagHolder;
import com.alredor.lispon.ui.settings.notify.MsgSwitchResult;
import com.alredor.lispon.ui.settings.notify.NotifySettingsResult;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.databinding.DataBindingUtil;

public class NotifyZbSettingsActivity extends BindingActivity<NotifyZbSettingsActivityBinding>
    implements CompoundButton.OnCheckedChangeListener, NotifyZbSettingsView {

  private ZbNotifyHeaderBinding headerBinding;
  private WrapRecyclerView recyclerView;
  private FollowingNotifyPresenter presenter;
  private FollowerNotifyAdapter adapter;
  /**
   * Null until a NotifySettingsResult with a non-empty notify_manage arrives.
   */
  private NotifyInfo notifyInfo;

  public static void start(Context context, boolean openOrClose) {
    Intent intent = new Intent(context, NotifyZbSettingsActivity.class);
    intent.putExtra("open", openOrClose);
    // The new-task flag lets callers start this screen from a Context that is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the extra is missing, the switch starts on.
    boolean open = getIntent().getBooleanExtra("open", true);

    View headerView = LayoutInflater.from(this).inflate(R.layout.layout_zb_notify_header, null);
    headerBinding = (ZbNotifyHeaderBinding) DataBindingUtil.bind(headerView);
    viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
      @Override
      public void onBackClick() {
        finish();
      }

      @Override
      public void onRightTextClick() {
      }
    });
    // The initial state is set before the listener is attached, so it does not trigger
    // onCheckedChanged.
    headerBinding.switchKey.setChecked(open);
    headerBinding.switchKey.setOnCheckedChangeListener(this);
    // The popup helper is anchored to the root view and handed to the adapter for its rows.
    adapter = new FollowerNotifyAdapter(context, new NotifyPopupHelper(this, viewBinding.getRoot()));
    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
        StaggeredGridLayoutManager.VERTICAL);
    staggeredGridLayoutManager.setItemPrefetchEnabled(false);
    recyclerView = (WrapRecyclerView) viewBinding.pullToRefresh.getPullableView();
    recyclerView.setLayoutManager(staggeredGridLayoutManager);
    recyclerView.addHeaderView(headerView);
    recyclerView.setAdapter(adapter);
    // If WrapRecyclerView wrapped the adapter to show the header, that wrapper becomes the
    // adapter's item click listener.
    if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
      adapter.setItemClickListener((HeaderFooterAdapter) recyclerView.getAdapter());
    }
    recyclerView.setHasFixedSize(true);
    RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
    if (animator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }
    // presenter is assigned further down, but pulls can only happen after onCreate returns.
    viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        presenter.refresh(false);
      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        presenter.loadMore();
      }
    });
    EventBus.getDefault().register(this);
    presenter = new FollowingNotifyPresenter(this);
    // The first load passes true, while pull-to-refresh passes false.
    presenter.refresh(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    RemoteApi.getFocusVaNum();
    // Settings are requested on every return to the screen, so the switch can be resynced from the
    // result.
    RemoteApi.getZbNotifySettings();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NotifySettingsResult result) {
    // Events with no notify_manage entries are ignored, which keeps the last known notifyInfo and
    // switch state.
    if (result.settings == null || result.settings.notify_manage == null || result.settings.notify_manage.isEmpty()) {
      return;
    }
    notifyInfo = result.settings.notify_manage.get(0);
    boolean open = result.settings.notify_manage.get(0).isChecked();
    headerBinding.switchKey.setOnCheckedChangeListener(null);
    headerBinding.switchKey.setChecked(open);
    headerBinding.switchKey.setOnCheckedChangeListener(this);
    // The adapter's edit mode follows the switch.
    updateSwitch(open);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MsgSwitchResult result) {
    // enabled is null-checked, so a missing flag is treated as off and the list is left unchanged.
    if (result.enabled != null && result.enabled) {
      adapter.updateNotifyState(result.messages);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LoginEvent loginEvent){
    // Both login and logout reload the user list from the first page.
    presenter.refresh(false);

  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LogoutEvent loginEvent){
    presenter.refresh(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_notify_zb_settings;
  }

  private void updateSwitch(boolean open) {
    adapter.setEditMode(open);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // A logged-in user changes the per-account status, while a visitor changes the global setting.
    if (AccountManager.isLoggedIn()){
      setNotifyEnabled(isChecked);
    }else {
      RemoteApi.setGlobalNotifySetting(isChecked, new AccountCallback<LspResponse<Boolean>>() {
        @Override
        public void onCallback(LspResponse<Boolean> ret) {
          if (!ret.isSuccess()) {
            // An unsuccessful reply goes through the same revert path as a network error.
            onError(0, 0);
          } else {
            // NotifySettingsActivity takes this event as its new notifyStatus.
            EventBus.getDefault().post(new FlagHolder(isChecked));
          }
        }
        @Override
        public void onError(int code, int msg) {
          ToastUtil.showResId(R.string.no_network_toast);
          // Reverts the switch to its previous state with the listener detached, so the revert is
          // not sent back to the server.
          headerBinding.switchKey.setOnCheckedChangeListener(null);
          headerBinding.switchKey.setChecked(!isChecked);
          headerBinding.switchKey.setOnCheckedChangeListener(NotifyZbSettingsActivity.this);
        }
      });
    }
  }

  private void setNotifyEnabled(final boolean open) {
    // Before any settings event has set notifyInfo, no request is sent and the switch keeps the
    // user's change.
    if (notifyInfo != null) {
      int status = open ? 1 : 0;
      RemoteApi.setNotifyStatus(notifyInfo.key, status, new Callback<LspResponse<Boolean>>() {
        @Override
        public void onResponse(Call<LspResponse<Boolean>> call,
            Response<LspResponse<Boolean>> response) {
          // The list edit mode changes only on a confirmed true. Either way the settings are
          // fetched again, so the switch can follow the server's state.
          if (response.isSuccessful() && response.body() != null && response.body().data != null && response
              .body().data) {
            updateSwitch(open);
          }
          RemoteApi.getZbNotifySettings();
        }

        @Override
        public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
          RemoteApi.getZbNotifySettings();
        }
      });
    }
  }

  @Override
  public boolean isActive() {
    // destroyed comes from the base activity, so the presenter can skip callbacks once the screen
    // is gone.
    return !destroyed;
  }

  @Override
  public void showLoading(boolean loading) {
    viewBinding.rcvSettings.updateLoadingState(loading);
  }

  @Override
  public void onError(int type, int errorMsg) {
    // Type 0 is a failed refresh, which shows the error state; any other type only ends the
    // load-more gesture as failed.
    if (type == 0) {
      viewBinding.rcvSettings.updateEmptyOrErrorState(true);
      viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
    } else {
      viewBinding.pullToRefresh.finishLoadMore(PullToRefreshLayout.FAIL);
    }
  }

  @Override
  public void showUserList(int operate, List<UserProfile> profiles) {
    viewBinding.rcvSettings.updateEmptyOrErrorState(false);
    // Operate 0 replaces the list, as for a refresh; any other value appends a page.
    if (operate == 0) {
      adapter.setItems(profiles);
      viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
    } else {
      adapter.addItems(profiles);
      viewBinding.pullToRefresh.finishLoadMore(PullToRefreshLayout.SUCCEED);
    }
  }
}
