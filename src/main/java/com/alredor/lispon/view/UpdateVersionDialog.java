/*
 * Update prompt that lists release notes and is shown at most once per version per day. Callers go
 * through showIfNeeded, which checks a per-version, per-day flag and a static isShowing guard. It
 * builds the dialog only when MainUI exists and reports ready; if MainUI is gone, it sets
 * check_update instead. onViewBound fills a RecyclerView with one VersionItem per note and wires
 * the store button. On cancel or dismiss, markDismissed records the flag and clears check_update.
 * A forced update cannot be cancelled, and its button leaves the dialog open.
 */
package com.alredor.lispon.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.ItemUpdateVersionBinding;
import com.alredor.lispon.databinding.UpdateVersionDialogBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateRegistry;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpdateVersionDialog extends BaseBindingDialog<UpdateVersionDialogBinding> {
    /**
     * A list row holding one note; its view type 0 matches the delegate registered in onViewBound.
     */
    public static class VersionItem implements ListItem {
        private String text;

        VersionItem(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * When true, the dialog is not cancelable and the update button does not dismiss it.
     */
    private boolean forced;

    private List<String> updateNotes;

    private String versionName;

    /**
     * Private, so instances come only from showIfNeeded.
     */
    private UpdateVersionDialog(Context context, String versionName, boolean forced, List<String> updateNotes) {
        super(context);
        this.forced = forced;
        this.updateNotes = updateNotes;
        this.versionName = versionName;
    }

    @Override
    public void onViewBound() {
        if (getWindow() != null) {
            // Clears the window background so that only the layout's own drawing is visible.
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        DelegateRegistry registry = new DelegateRegistry(getContext());
        registry.register(0, new VersionAdapter(getContext()));
        StatefulAdapter adapter = new StatefulAdapter(registry);
        List items = new ArrayList<VersionItem>();
        // A null list would throw here; an empty one shows no rows.
        for (String note : updateNotes) {
            items.add(new VersionItem(note));
        }
        adapter.setData(items);
        binding.updateRecycler.setAdapter(adapter);
        binding.updateRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.versionText.setText(versionName);
        setCancelable(!forced);
        binding.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update keeps the dialog open, so it is still there when the user
                // returns from the store.
                if (!forced) {
                    dismiss();
                }
                String address = AppUtils.getPackageName();
                try {
                    // Tries the store app's market scheme first. If no activity handles it, the
                    // same package id is opened on the store's web page instead.
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + address)));
                } catch (ActivityNotFoundException e) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + address)));
                }
                StatisticHelper2.recordOnce("click_update_version");
            }
        });

        // Both a cancel and a dismiss call markDismissed; repeating it writes the same values.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                markDismissed();
            }
        });

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                markDismissed();
            }
        });
    }

    /**
     * Resets the static guard and stores true under the version name joined with today's date as
     * yyyyMMdd. For example, version "2.1" gives "2.1" followed by the eight-digit date.
     * showIfNeeded builds the same key, so the prompt can return on the next day. check_update is
     * cleared because the prompt has now been seen.
     */
    private void markDismissed() {
        isShowing = false;
        PreferenceStore preferenceStore = PreferenceStoreFactory.getPreferences("misc_config");
        preferenceStore.putBoolean(versionName + AppUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd"), true);
        preferenceStore.putBoolean("check_update", false);
    }

    /**
     * Static, so it guards across instances; it is set before show and cleared only by
     * markDismissed.
     */
    private static boolean isShowing;

    public static void showIfNeeded(String version, boolean forced, List<String> updateNotes) {
        PreferenceStore preferenceStore = PreferenceStoreFactory.getPreferences("misc_config");
        boolean dismissed = preferenceStore.getBoolean(version + AppUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd"), false);
        Activity activity = LisponApp.getInstance().getActivity(MainUI.class);
        // Skipped if this version was already dismissed today or a prompt is currently showing.
        if (!dismissed && !isShowing) {
            // With no usable MainUI, the dialog is not shown and check_update is set to true.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                preferenceStore.putBoolean("check_update", true);
            } else if (((MainUI) activity).isMainReady()) {
                isShowing = true;
                StatisticHelper2.recordOnce("show_update_version");
                UpdateVersionDialog dialog = new UpdateVersionDialog(activity, version, forced, updateNotes);
                dialog.show();
            }
        }
    }

    @Override
    public int getDialogWidth() {
        return AppUtils.dpToPx(288);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_udapte_version;
    }

    /**
     * Binds each VersionItem's text into its row layout.
     */
    public static class VersionAdapter extends BaseItemDelegate<VersionItem, ItemUpdateVersionBinding> {
        VersionAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_update_version;
        }

        @Override
        public void bindItem(ItemUpdateVersionBinding b, VersionItem item) {
            b.versionText.setText(item.text);
        }
    }
}
