/*
 * Shows a full-screen popup of per-user notification settings, and a reusable dialog that asks
 * before switching a notification on through the remote API. The constructor builds the popup
 * window, its bound layout and a LiveNotifyAdapter once. showPopup then refills those same views
 * for each user, either with avatar and name or with a fixed caption. showOpenConfirmDialog stores
 * the NotifyInfo to act on in a field that the dialog's OK handler reads later. Both dialog
 * buttons can close the popup through hidePopup.
 */
package com.alredor.lispon.ui.settings.msg;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.alredor.lispon.databinding.ZbNotifyPopBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.voice.live.lispon.R;

import android.databinding.DataBindingUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyPopupHelper {

  private Context context;
  private PopupWindow popupWindow;
  private ZbNotifyPopBinding popupBinding;
  private LiveNotifyAdapter popupAdapter;
  private AlertDialog dialog;
  private NotifyInfo pendingNotifyInfo;
  private long anchorId;
  private View anchorView;

  public NotifyPopupHelper(Context context, View view) {
    this.context = context;
    this.anchorView = view;
    popupWindow = new PopupWindow(context);
    // The popup covers the whole window and viewBg acts as a tap-to-dismiss
    // backdrop.
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // The layout is inflated with no parent, so its root layout params are ignored and the popup's
    // own MATCH_PARENT size decides its bounds.
    View pop = LayoutInflater.from(context).inflate(R.layout.layout_zb_notify_pop, null);
    popupBinding = (ZbNotifyPopBinding) DataBindingUtil.bind(pop);
    popupWindow.setContentView(pop);
    // A non-null background is set because older PopupWindow releases only handle back-key and
    // outside-touch dismissal when one is present.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // Outside touches do not dismiss the popup, while focusable lets it take key input so the back
    // key closes it; taps are closed through viewBg instead.
    popupWindow.setOutsideTouchable(false);
    popupWindow.setFocusable(true);
    popupAdapter = new LiveNotifyAdapter(context);
    popupBinding.rcvSettings.setLayoutManager(new LinearLayoutManager(context));
    popupBinding.rcvSettings.setHasFixedSize(true);
    popupBinding.rcvSettings.setAdapter(popupAdapter);
    popupBinding.viewBg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popupWindow.dismiss();
      }
    });
  }

  /**
   * The portrait is made visible again here because showDefaultPopup may have hidden it on an
   * earlier show of the same reused popup. Glide shows the default avatar while loading and when
   * the URL fails.
   */
  private void showPopupContent(String avatar, String name, long id, LiveNotifySettings settings) {
    Glide.with(context).load(avatar)
        .placeholder(R.drawable.avatar_default_ic)
        .error(R.drawable.avatar_default_ic)
        .into(popupBinding.portrait);
    popupAdapter.setUserId(id);
    popupAdapter.setSettings(settings);
    popupBinding.userNick.setText(name);
    popupBinding.portrait.setVisibility(View.VISIBLE);
  }

  /**
   * Replaces the name with a fixed caption and hides the portrait, but still hands the id and
   * settings to the adapter, so its rows act for that user id.
   */
  private void showDefaultPopup(long id, LiveNotifySettings settings) {
    popupBinding.userNick.setText(R.string.setting_notify_pop_sm);
    popupBinding.portrait.setVisibility(View.GONE);
    popupAdapter.setUserId(id);
    popupAdapter.setSettings(settings);
  }

  public void showPopup(long id, String name, String avatar, LiveNotifySettings settings) {
    // A finishing activity cannot host a new window, so nothing is shown in that case.
    if (context instanceof Activity) {
      if (((Activity) context).isFinishing()) return;
    }

    // anchorId is stored before the isShowing check, so a call made while the popup is up records
    // the new id but leaves the shown content unchanged.
    anchorId = id;
    if (popupWindow.isShowing()) return;

    // Shown at the origin of anchorView's window with no gravity; since the popup is full size,
    // this covers the screen. The content is filled in after the popup is shown.
    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    // Only the avatar decides the branch; name is not checked and may be null in the first branch.
    if (avatar != null) {
      showPopupContent(avatar, name, id, settings);
    } else {
      showDefaultPopup(id, settings);
    }
  }

  /**
   * Always takes the default-caption branch, because showPopup receives a null avatar.
   */
  public void showAnchorPopup(long id, LiveNotifySettings settings) {
    showPopup(id, null, null, settings);
  }

  public void showOpenConfirmDialog(NotifyInfo notifyInfo, boolean open) {
    if (context instanceof Activity) {
      if (((Activity) context).isFinishing()) return;
    }

    // The dialog is built once and reused; the OK listener reads the notifyInfo of the latest
    // call.
    pendingNotifyInfo = notifyInfo;
    if (dialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.notify_opened_title)
          .setMessage(R.string.notify_opened_msg)
          .setNegativeButton(R.string.notify_opened_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              hidePopup();
              dialog.dismiss();
            }
          })
          .setPositiveButton(R.string.notify_opened_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              // If no NotifyInfo was recorded, OK only closes the dialog and sends no request.
              if (pendingNotifyInfo != null) {
                // Status 1 asks the server to switch this key on.
                RemoteApi.setNotifyStatus(pendingNotifyInfo.key, 1, new Callback<LspResponse<Boolean>>() {
                  @Override
                  public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                    // On an HTTP success the settings are requested again and the popup stays
                    // open. Any other response, or a failure, closes both the popup and the
                    // dialog.
                    if (response.isSuccessful()) {
                      RemoteApi.getZbNotifySettings();
                      dialog.dismiss();
                    } else {
                      hidePopup();
                      dialog.dismiss();
                    }
                  }

                  @Override
                  public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                    hidePopup();
                    dialog.dismiss();
                  }
                });
              } else {
                dialog.dismiss();
              }
            }
          });
      dialog = builder.create();
      // Taps outside the dialog do not close it, so the user must pick a button or press back.
      dialog.setCanceledOnTouchOutside(false);
    }

    // With open true the call only builds the dialog if needed and records the pending info; the
    // dialog appears only when open is false.
    if (!open) {
      dialog.show();
    }
  }

  public void hidePopup() {
    // PopupWindow.dismiss returns at once when the popup is not showing, so calling this while it
    // is hidden has no effect.
    popupWindow.dismiss();
  }
}
