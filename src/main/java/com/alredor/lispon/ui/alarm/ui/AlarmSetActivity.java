/*
 * Lets the user set the time and repeat days of one alarm and save it to AlarmScheduler. Callers
 * open it through one of two start methods: one puts every field in its own extra, the other
 * passes a whole AlarmEvent. onCreate builds a single AlarmEvent from whichever arrived and fills
 * the header, pickers and repeat label from it. The repeat days live in the days list, which
 * AlarmWeekActivity edits and returns through onActivityResult under request code 12. Saving first
 * asks for the phone-state permission, then writes the picked values into the event and adds or
 * updates it in the scheduler before closing.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alredor.lispon.databinding.UiAlarmSetBinding;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.alarm.AlarmCallbacks;
import com.alredor.lispon.ui.alarm.AlarmEvent;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.alarm.AlarmUtils;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmSetActivity extends BindingActivity<UiAlarmSetBinding> implements View.OnClickListener {
    /**
     * Repeat days as numbers 1 to 7; the code treats 1 and 7 as the weekend pair and 2 to 6 as
     * working days. refreshRepeatText can reorder this list, and that order is what save hands to
     * setDay.
     */
    private List<Integer> days = new ArrayList<>();
    private int alarmId;
    private int hour;
    private int minute;
    private String title;
    private String portrait;
    private String userNick;
    private long userId;
    private String cover;
    private String background1;
    private String background2;
    private String bell;
    private boolean active;
    private int alarmType;
    /**
     * The alarm being edited; after onCreate it is never null, because a missing alarm_info extra
     * is replaced by an event built from the loose extras.
     */
    private AlarmEvent alarmEvent;

    @Override
    public int getLayoutId() {
        return R.layout.ui_alarm_set;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. A null day list is left
     * out of the intent, so onCreate keeps days empty.
     */
    public static void start(Context context, int alarmId, List<Integer> day, int hour, int min, String title,
                             String portrait, String userNick, long userId, String cover, String background1,
                             String background2, String bell, boolean active, int alarmType) {
        Intent intent = new Intent(context, AlarmSetActivity.class);
        intent.putExtra("alarm_id", alarmId);
        if (day != null) {
            intent.putIntegerArrayListExtra("alarm_day", new ArrayList<>(day));
        }
        intent.putExtra("alarm_hour", hour);
        intent.putExtra("alarm_min", min);
        intent.putExtra("alarm_title", title);
        intent.putExtra("alarm_portrait", portrait);
        intent.putExtra("alarm_usernick", userNick);
        intent.putExtra("alarm_userid", userId);
        intent.putExtra("alarm_cover", cover);
        intent.putExtra("alarm_bg1", background1);
        intent.putExtra("alarm_bg2", background2);
        intent.putExtra("alarm_bell", bell);
        intent.putExtra("alarm_active", active);
        intent.putExtra("alarm_type", alarmType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * For callers that already hold a full AlarmEvent; onCreate reads this extra before any of the
     * loose ones.
     */
    public static void start(Context context, AlarmEvent alarmEvent) {
        Intent intent = new Intent(context, AlarmSetActivity.class);
        intent.putExtra("alarm_info", alarmEvent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // A present alarm_info extra wins; the loose extras are read only when it is absent.
        alarmEvent = (AlarmEvent) data.getSerializableExtra("alarm_info");
        if (alarmEvent == null) {
            // Missing extras fall back to id 0, hour and minute -1, user id 0, inactive and alarm
            // type 1.
            alarmId = data.getIntExtra("alarm_id", 0);
            if (data.getIntegerArrayListExtra("alarm_day") != null) {
                days.clear();
                days.addAll(data.getIntegerArrayListExtra("alarm_day"));
            }
            hour = data.getIntExtra("alarm_hour", -1);
            minute = data.getIntExtra("alarm_min", -1);
            title = data.getStringExtra("alarm_title");
            portrait = data.getStringExtra("alarm_portrait");
            userNick = data.getStringExtra("alarm_usernick");
            userId = data.getLongExtra("alarm_userid", 0);
            cover = data.getStringExtra("alarm_cover");
            background1 = data.getStringExtra("alarm_bg1");
            background2 = data.getStringExtra("alarm_bg2");
            bell = data.getStringExtra("alarm_bell");
            active = data.getBooleanExtra("alarm_active", false);
            alarmType = data.getIntExtra("alarm_type", 1);
            alarmEvent = new AlarmEvent(alarmId, days, hour, minute, title, portrait, userNick, userId, cover, background1, background2, bell, active, alarmType, 0L);
        } else {
            days.clear();
            // Copies the event's days into the local list, which the repeat label and the week
            // screen work on.
            days.addAll(alarmEvent.getDay());
        }

        viewBinding.titleBar.titleTv.setText(R.string.alarm_set_title);

        // The second background is preferred over the cover; with neither set, the cover view is
        // left as it is.
        if(GlideWrap.getGlide(context) != null) {
            if(!TextUtils.isEmpty(alarmEvent.getBg2())) {
                GlideWrap.getGlide(context)
                        .load(alarmEvent.getBg2())
                        .asBitmap()
                        .centerCrop()
                        .into(viewBinding.cover);
            } else if(!TextUtils.isEmpty(alarmEvent.getCover())) {
                GlideWrap.getGlide(context)
                        .load(alarmEvent.getCover())
                        .asBitmap()
                        .centerCrop()
                        .into(viewBinding.cover);
            }
        }

        // The default avatar shows while the portrait loads and stays if the load fails.
        if(GlideWrap.getGlide(context) != null && !TextUtils.isEmpty(alarmEvent.getPortrait())) {
            GlideWrap.getGlide(context)
                    .load(alarmEvent.getPortrait())
                    .placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic)
                    .crossFade()
                    .into(viewBinding.portrait);
        }
        if(!TextUtils.isEmpty(alarmEvent.getTitle())) {
            viewBinding.title.setText(alarmEvent.getTitle());
        }
        if(!TextUtils.isEmpty(alarmEvent.getUsernick())) {
            viewBinding.nickname.setText(alarmEvent.getUsernick());
        }

        // Must run after days is filled above, since it formats that list.
        refreshRepeatText();

        // The current time is the picker default whenever the event's hour or minute is -1, the
        // value onCreate uses when none was passed.
        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMin = calendar.get(Calendar.MINUTE);

        // Zero-padded labels "00" to "23"; list position equals the hour, so hour 7 selects "07"
        // and save parses that label back to 7.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String sh = (i < 10) ? "0" + i : i + "";
            hours.add(sh);
        }
        viewBinding.pickerHour.setData(hours);
        viewBinding.pickerHour.setSelected((alarmEvent.getHour() == -1 ? nowHour : alarmEvent.getHour()));

        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String sm = (i < 10) ? "0" + i : i + "";
            mins.add(sm);
        }
        viewBinding.pickerMin.setData(mins);
        viewBinding.pickerMin.setSelected((alarmEvent.getMin() == -1 ? nowMin : alarmEvent.getMin()));

        viewBinding.save.setOnClickListener(this);
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.week.setOnClickListener(this);
        viewBinding.userLayout.setOnClickListener(this);
    }

    /**
     * Chooses the repeat label by checking in order: no days, seven or more entries, a single day,
     * exactly 1 and 7, exactly 2 to 6, otherwise a list of day names. Example: [5, 1, 3] sorts to
     * [1, 3, 5], then 1 moves to the end giving [3, 5, 1], and each name is preceded by a space.
     */
    private void refreshRepeatText() {
        if (days.isEmpty()) {
            viewBinding.weekSet.setText(R.string.alarm_no_idea);
        } else if (days.size() >= 7) {
            viewBinding.weekSet.setText(R.string.alarm_choose_everyday);
        } else if (days.size() == 1) {
            viewBinding.weekSet.setText(getResources().getString(R.string.alarm_choose_every) + AlarmUtils.getWeekdayName(days.get(0)));
        } else if (days.size() == 2 && days.contains(1) && days.contains(7)) {
            viewBinding.weekSet.setText(R.string.alarm_choose_weekend);
        } else if (days.size() == 5 && days.contains(2) && days.contains(3) && days.contains(4) && days.contains(5) && days.contains(6)) {
            viewBinding.weekSet.setText(R.string.alarm_choose_working);
        } else {
            // Sorting reorders the days field itself, not a copy.
            Collections.sort(days);
            // day 1 is listed last
            if (days.contains(1)) {
                try {
                    // Passing an Integer selects List.remove(Object), which drops the value 1; a
                    // plain int would remove by index.
                    days.remove(new Integer(1));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                days.add(1);
            }
            String weekstr = "";
            for (Integer d : days) {
                weekstr += " " + getDayName(d);
            }
            viewBinding.weekSet.setText(weekstr);
        }
    }

    /**
     * Maps 1 to 7 to their string resources; any other number yields an empty string, adding only
     * a space to the label.
     */
    private String getDayName(Integer d) {
        String day = "";
        switch (d) {
            case 1:
                day = getString(R.string.alarm_choose_1);
                break;
            case 2:
                day = getString(R.string.alarm_choose_2);
                break;
            case 3:
                day = getString(R.string.alarm_choose_3);
                break;
            case 4:
                day = getString(R.string.alarm_choose_4);
                break;
            case 5:
                day = getString(R.string.alarm_choose_5);
                break;
            case 6:
                day = getString(R.string.alarm_choose_6);
                break;
            case 7:
                day = getString(R.string.alarm_choose_7);
                break;
        }
        return day;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12 is the request code AlarmWeekActivity.start uses; that screen sets RESULT_OK with its
        // list under week_result when closed through back or its title.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            days.clear();
            days.addAll(data.getIntegerArrayListExtra("week_result"));
            refreshRepeatText();
        }

    }

    @Override
    public void onClick(View v) {
        // Nothing is saved until READ_PHONE_STATE is granted; on denial the screen stays open and
        // the alarm is unchanged.
        if (v == viewBinding.save) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder();
            builder.permissions(Manifest.permission.READ_PHONE_STATE);
            PermissionManager.with(this)
                    .request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (alarmEvent != null) {
                                // Picker labels are zero-padded strings, so "08" parses to 8.
                                alarmEvent.setHour(Integer.parseInt(viewBinding.pickerHour.getSelected()));
                                alarmEvent.setMin(Integer.parseInt(viewBinding.pickerMin.getSelected()));
                                alarmEvent.setDay(days);
                                // Saving switches the alarm on whatever the active extra was.
                                alarmEvent.setActive(true);
                                // The stored value is the current wall-clock time in seconds.
                                alarmEvent.setSetTime(System.currentTimeMillis() / 1000);
                                // A known id is updated, any other is inserted; both callbacks
                                // close the screen whether or not the operation succeeded.
                                if (AlarmScheduler.getInstance().hasAlarm(alarmEvent.getId())) {
                                    AlarmScheduler.getInstance().updateAlarm(alarmEvent, new AlarmCallbacks.UpdateCallback() {
                                        @Override
                                        public void onUpdated(boolean success) {
                                            onBackPressed();
                                        }
                                    });
                                } else {
                                    AlarmScheduler.getInstance().addAlarm(alarmEvent, new AlarmCallbacks.InsertCallback() {
                                        @Override
                                        public void onInserted(boolean success) {
                                            onBackPressed();
                                        }
                                    });
                                }

                                // These records run right after the scheduler call returns,
                                // independent of the success flag later passed to its callback.
                                StatisticHelper2.recordValue("alarm_official_save_key", alarmEvent.getTitle());
                                AppsFlyerEventReporter.reportEvent("android_setClock");
                                if (alarmEvent.isActive()) {
                                    StatisticHelper2.recordOnce("alarm_manager_open");
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> list) {

                        }
                    });
        } else if (viewBinding.titleBar.titleTv == v) {
            onBackPressed();
        } else if (viewBinding.week == v) {
            // Opens the week picker for a result; its answer comes back in onActivityResult.
            AlarmWeekActivity.start(context, days);
        } else if (viewBinding.userLayout == v) {
            // User id 0 is the default when no user was passed, so the row does nothing then.
            if (alarmEvent.getUserId() != 0) {
                PersonPageActivity.start(context, alarmEvent.getUserId());
            }
        }
    }
}
