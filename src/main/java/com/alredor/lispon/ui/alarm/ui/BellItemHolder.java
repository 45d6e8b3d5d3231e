/*
 * Binds one bell row and handles its two tap targets. Binding shows the cover, the new badge,
 * title, nickname, download count and duration. It labels the set button "set" only if the
 * scheduler holds an active alarm with the bell's id. Tapping the row previews the ring. Tapping
 * the set button either opens the alarm editor at once or first downloads the ringtone, asks for
 * permissions and writes it to local storage. Both paths record statistics keyed by pageType and
 * position. Ids of bells whose new badge was cleared are kept as a comma-joined string under
 * "alarm_new" in the "local_data" preferences.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.ItemAlarmListBinding;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.alarm.AlarmEvent;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.alarm.AlarmUtils;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BellItemHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {

    private PreferenceStore localStore;
    /**
     * Ids whose new badge has been cleared, read once from preferences when this holder is built;
     * each holder keeps its own copy.
     */
    private List<String> newBellIds = new ArrayList<>();
    private int pageType;  // 1:列表页，其他:首页
    private int position;  // 模块序号


    @Override
    public void bindData(Object o) {
        bindBell((Bell) o);
    }

    public BellItemHolder(View itemView, int pageType, int position) {
        super(itemView);
        this.pageType = pageType;
        this.position = position;
        ((ItemAlarmListBinding) binding).getRoot().setOnClickListener(this);
        ((ItemAlarmListBinding) binding).setBn.setOnClickListener(this);

        localStore = PreferenceStoreFactory.getPreferences("local_data");
        String newIds = localStore.getString("alarm_new", "");
        // An empty stored string means no ids and skips the split; a stored "12,40" becomes the
        // entries "12" and "40".
        if (!newIds.isEmpty()) {
            String[] strings = TextUtils.split(newIds, ",");
            if (strings != null) {
                newBellIds.addAll(Arrays.asList(strings));
            }
        }
    }

    public void bindBell(Bell item) {
        // Loading is skipped when GlideWrap returns null for the holder's context, and the cover
        // then keeps its previous image.
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(itemView.getContext()).load(item.cover).asBitmap()
                    .placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic).centerCrop()
                    .into(((ItemAlarmListBinding) binding).coverIv);
        }
        ((ItemAlarmListBinding) binding).isNew.setVisibility(item.isNew == 1 ? View.VISIBLE : View.INVISIBLE);
        ((ItemAlarmListBinding) binding).title.setText(item.title);
        ((ItemAlarmListBinding) binding).nickname.setText(item.userNick);
        ((ItemAlarmListBinding) binding).downloadCount.setText(String.valueOf(item.downloadCount));
        ((ItemAlarmListBinding) binding).duration.setText(AppUtils.formatShortDuration(item.duration));
        // Only an event that matches the bell's id and is active counts. A matching inactive alarm
        // leaves the button in its "not set" style. Every bind scans all alarms from the
        // scheduler.
        boolean contains = false;
        List<AlarmEvent> alarms = AlarmScheduler.getInstance().getAlarms();
        for (AlarmEvent event : alarms) {
            if (event.getId() == item.id) {
                if (event.isActive()) {
                    contains = true;
                    break;
                }
            }
        }
        if (contains) {
            ((ItemAlarmListBinding) binding).setBn.setText(R.string.alarm_has_set);
            ((ItemAlarmListBinding) binding).setBn.setTextColor(LisponApp.getInstance().getResources().getColor(R.color.white));
            ((ItemAlarmListBinding) binding).setFl.setBackground(context.getResources().getDrawable(R.drawable.alarm_button_has_set_bg));
        } else {
            ((ItemAlarmListBinding) binding).setBn.setText(R.string.alarm_not_set);
            ((ItemAlarmListBinding) binding).setBn.setTextColor(LisponApp.getInstance().getResources().getColor(R.color.text_green_color));
            ((ItemAlarmListBinding) binding).setFl.setBackground(context.getResources().getDrawable(R.drawable.alarm_button_not_set_bg));
        }
    }



    @Override
    public void onClick(final View view) {
        final Bell item = (Bell) getData();
        if (view == ((ItemAlarmListBinding) binding).getRoot()) {
            // 试听铃声
            AlarmRingActivity.start(context, item.id, item.title, item.bg1, item.bell, true);
            //试听统计
            StatisticHelper2.recordValue("alarm_try_ring", String.valueOf(item.title));
            // On the list page (pageType 1) one list key is recorded. Elsewhere only positions 1
            // to 3 have a home key, so other positions record only alarm_try_ring.
            if (pageType == 1) {
                // 列表点击量
                StatisticHelper2.recordValue("alarm_preview_count", String.valueOf(item.title));
            } else {
                // 首页点击量
                switch (position) {
                    case 1: {
                        StatisticHelper2.recordValue("alarm_home_preview_count_one", String.valueOf(item.title));
                        break;
                    }
                    case 2: {
                        StatisticHelper2.recordValue("alarm_home_preview_count_two", String.valueOf(item.title));
                        break;
                    }
                    case 3: {
                        StatisticHelper2.recordValue("alarm_home_preview_count_three", String.valueOf(item.title));
                        break;
                    }
                }
            }
            // Previewing counts as seeing the bell, so its new badge is cleared here.
            markNewSeen(item);
        } else if (view == ((ItemAlarmListBinding) binding).setBn) {
            // 设置闹钟
            if (pageType == 1) {
                // On the list page, position 0 has its own key and every other position shares
                // alarm_set_count.
                if (position == 0) {
                    StatisticHelper2.recordValue("alarm_set_count_first_page", String.valueOf(item.title));
                } else {
                    StatisticHelper2.recordValue("alarm_set_count", String.valueOf(item.title));
                }
            } else {
                // As with previews, home positions outside 1 to 3 record nothing for setting.
                switch (position) {
                    case 1: {
                        StatisticHelper2.recordValue("alarm_home_set_count_one", String.valueOf(item.title));
                        break;
                    }
                    case 2: {
                        StatisticHelper2.recordValue("alarm_home_set_count_two", String.valueOf(item.title));
                        break;
                    }
                    case 3: {
                        StatisticHelper2.recordValue("alarm_home_set_count_three", String.valueOf(item.title));
                        break;
                    }
                }
            }
            // No download is needed when the bell has no file name or the file is already local.
            // An existing alarm with the bell's id is opened for editing; otherwise the editor
            // gets the bell's fields for a new event.
            if (TextUtils.isEmpty(item.bell) || AlarmUtils.isLocalFileExists(item.bell)) {
                // 无需下载，直接设置闹钟
                AlarmEvent event = AlarmScheduler.getInstance().findById(item.id);
                if (event != null) {
                    AlarmSetActivity.start(context, event);
                } else {
                    AlarmSetActivity.start(context, item.id, null, -1, -1, item.title, item.userPortrait, item.userNick, item.userId, item.cover, item.bg1, item.bg2, item.bell, true, 1);
                }
            } else {
                // 下载铃声文件并保存至本地，再设置闹钟
                ((ItemAlarmListBinding) binding).loading.setVisibility(View.VISIBLE);
                ((ItemAlarmListBinding) binding).setBn.setVisibility(View.INVISIBLE);
                // The download counter is recorded before the request is made, whether or not the
                // download succeeds.
                StatisticHelper2.recordOnce("alarm_download_count");
                // Every view change in this callback goes through ThreadUtil.postOnMainThread, not
                // straight from the callback's thread.
                Callback callback = new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        e.printStackTrace();
                        // Failure restores the button, hides the spinner and shows a no-network
                        // dialog whose only handled button is confirm.
                        ThreadUtil.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ItemAlarmListBinding) binding).setBn.setVisibility(View.VISIBLE);
                                ((ItemAlarmListBinding) binding).loading.setVisibility(View.GONE);
                                final ConfirmDialog dialog = new ConfirmDialog(context, R.string.no_network, false);
                                dialog.show();
                                dialog.setExtraClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.confirm: {
                                                dialog.dismiss();
                                                break;
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        // A non-success status closes the body and is sent through onFailure with
                        // an IOException, so it shows the same dialog; for example, status 404
                        // becomes "Unexpected code 404".
                        if (!response.isSuccessful()) {
                            response.body().close();
                            onFailure(call, new IOException("Unexpected code " + response.code()));
                            return;
                        }
                        // The button comes back as soon as a successful response arrives, before
                        // permissions are asked or the file is written.
                        ThreadUtil.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ItemAlarmListBinding) binding).setBn.setVisibility(View.VISIBLE);
                                ((ItemAlarmListBinding) binding).loading.setVisibility(View.GONE);
                            }
                        });
                        PermissionRequest.Builder builder = new PermissionRequest.Builder();
                        builder.permissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
                        // The response body is read only inside onGranted. Storage and phone
                        // permissions must be granted before the ringtone is saved.
                        PermissionManager.with(context).request(builder.build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                File file = new File(AlarmUtils.buildRingtonePath(item.bell));
                                BufferedSink sink = null;
                                try {
                                    // The body's source is streamed straight into the file at the
                                    // path AlarmUtils builds from the bell name.
                                    sink = Okio.buffer(Okio.sink(file));
                                    sink.writeAll(response.body().source());
                                    sink.close();

                                    // After a complete write, the editor is opened the same way as
                                    // on the no-download path.
                                    AlarmEvent event = AlarmScheduler.getInstance().findById(item.id);
                                    if (event != null) {
                                        AlarmSetActivity.start(context, event);
                                    } else {
                                        AlarmSetActivity.start(context, item.id, null, -1, -1, item.title, item.userPortrait, item.userNick, item.userId, item.cover, item.bg1, item.bg2, item.bell, true, 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On any exception the partly written file is deleted and the
                                    // editor is not opened.
                                    file.delete();
                                } finally {
                                    // The finally block closes the sink again so that it is also
                                    // released when an exception skipped the close in the try
                                    // block.
                                    if (sink != null) {
                                        try {
                                            sink.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> list) {

                            }
                        });
                    }
                };
                // The request is only queued here, so the badge is cleared below before the
                // download finishes or fails.
                AlarmUtils.enqueueRequest(item.bell, callback);
                markNewSeen(item);
            }
        }
    }

    /**
     * Acts only when isNew is 1. It sets the model flag to 0 so later binds hide the badge,
     * appends the id if it is not already listed and saves the whole joined list. For example,
     * "12" plus id 40 is stored as "12,40".
     */
    private void markNewSeen(Bell item) {
        if (item.isNew == 1) {
            item.isNew = 0;
            ((ItemAlarmListBinding) binding).isNew.setVisibility(View.INVISIBLE);
            if (!newBellIds.contains(String.valueOf(item.id))) {
                newBellIds.add(String.valueOf(item.id));
                String spId = TextUtils.join(",", newBellIds);
                localStore.putString("alarm_new", spId);
            }
        }
    }
}
