/*
 * Shows the stored alarm events as rows with a cover image, title, zero-padded time and an active
 * switch, and applies row actions through the AlarmScheduler singleton. Each row is inflated from
 * item_manager_alarm and wrapped in an AlarmEventHolder, which treats the base class's binding as
 * an ItemManagerAlarmBinding. Tapping a row opens AlarmSetActivity for that event. Flipping the
 * switch writes the new flag into the event and then has the scheduler update it. A long press
 * asks for confirmation, then removes the alarm and refills the adapter from the scheduler's list.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.ItemManagerAlarmBinding;
import com.alredor.lispon.ui.alarm.AlarmCallbacks;
import com.alredor.lispon.ui.alarm.AlarmEvent;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

public class AlarmManagerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, AlarmEvent> {

    public AlarmManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's root params resolve against
        // the parent without adding the view to it.
        return inflater.inflate(R.layout.item_manager_alarm, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new AlarmEventHolder(itemView);
    }

    /**
     * One holder instance is the click and long-click listener for its own row and switch, and
     * onClick tells them apart by comparing view identity.
     */
    private static class AlarmEventHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        @Override
        public void bindData(Object o) {
            bindEvent((AlarmEvent) o);
        }

        public AlarmEventHolder(View itemView) {
            super(itemView);
            ((ItemManagerAlarmBinding) binding).rootLayout.setOnClickListener(this);
            ((ItemManagerAlarmBinding) binding).activeSwitch.setOnClickListener(this);
            ((ItemManagerAlarmBinding) binding).rootLayout.setOnLongClickListener(this);
        }

        public void bindEvent(AlarmEvent event) {
            // bg2 is preferred and cover is the fallback. If both are empty, nothing is loaded and
            // the image view keeps whatever it showed before.
            if (GlideWrap.getGlide(context) != null) {
                if (!TextUtils.isEmpty(event.getBg2())) {
                    GlideWrap.getGlide(context).load(event.getBg2()).asBitmap().centerCrop().into(((ItemManagerAlarmBinding) binding).coverImage);
                } else if (!TextUtils.isEmpty(event.getCover())) {
                    GlideWrap.getGlide(context).load(event.getCover()).asBitmap().centerCrop().into(((ItemManagerAlarmBinding) binding).coverImage);
                }
            }
            ((ItemManagerAlarmBinding) binding).activeSwitch.setChecked(event.isActive());
            ((ItemManagerAlarmBinding) binding).titleText.setText(event.getTitle());
            // Hour and minute are each padded to two digits only when below 10: hour 7, minute 5
            // gives "07:05"; hour 14, minute 30 gives "14:30"; hour 0, minute 0 gives "00:00".
            String timeText = (event.getMin() < 10) ? ((event.getHour() < 10) ? ("0" + event.getHour() + ":0" + event.getMin()) : (event.getHour() + ":0" + event.getMin()))
                    : ((event.getHour() < 10) ? ("0" + event.getHour() + ":" + event.getMin()) : (event.getHour() + ":" + event.getMin()));
            ((ItemManagerAlarmBinding) binding).timeText.setText(timeText);
        }


        @Override
        public void onClick(View v) {
            if (v == ((ItemManagerAlarmBinding) binding).rootLayout) {
                AlarmSetActivity.start(context, (AlarmEvent) getData());
            } else if (v == ((ItemManagerAlarmBinding) binding).activeSwitch) {
                ((AlarmEvent) getData()).setActive(((ItemManagerAlarmBinding) binding).activeSwitch.isChecked());
                // By the time onClick fires the switch has already toggled, so isChecked gives the
                // new state, and the event is changed before the scheduler is asked to update it.
                AlarmScheduler.getInstance().updateAlarm((AlarmEvent) getData(), null);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v == ((ItemManagerAlarmBinding) binding).rootLayout) {
                // The extra listener receives both the cancel and the confirm buttons, which are
                // told apart by view id.
                final ConfirmDialog dialog = new ConfirmDialog(context, R.string.alarm_manager_delete);
                dialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.cancel) {
                            dialog.dismiss();
                        } else if (v.getId() == R.id.confirm) {
                            // After removal, the list is reloaded from the scheduler rather than
                            // dropping one row, so it matches the stored alarms. The screen
                            // (AlarmManagerActivity) hears when the stored row is gone.
                            AlarmScheduler.getInstance().removeAlarm((AlarmEvent) getData(),
                                    context instanceof AlarmCallbacks.DeleteCallback ? (AlarmCallbacks.DeleteCallback) context : null);
                            getAdapter().setItems(AlarmScheduler.getInstance().getAlarms());
                            dialog.dismiss();
                        }
                    }
                });
                // The dialog is shown only for the row root; a long press on any other registered
                // view is still consumed.
                dialog.show();
            }
            // Returning true consumes the long press.
            return true;
        }
    }
}
