/*
 * Builds a bottom sheet with a switch and a list of callers, and forwards both the switch change
 * and row taps to a CallListListener. The callers live in datas, which setDatas can fill before or
 * after onCreateDialog. showDatas pushes datas to the adapter only once the adapter exists, so
 * early data appears when the views are built. The static open flag seeds the switch each time a
 * panel is built, and isShow follows onStart and onDismiss.
 */
package com.alredor.lispon.ui.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alredor.lispon.ui.live.adapter.LiveCallListAdapter;
import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's call panel: the switch that lets listeners call, and the list of those who
 * called, where a tap on a caller's button puts them on the line or takes them off it.
 */
public class LiveCallListDialog extends BaseDialogFragment {

    /**
     * Whether calls are allowed in the room (its "allowConnecting" attribute), shared by every
     * panel; the switch shows it.
     */
    public static boolean open;

    /**
     * True while the panel is on screen.
     */
    public boolean isShow;

    private Dialog dialog;
    private SwitchCompat callSwitch;
    private View emptyView;
    private LiveCallListAdapter adapter;
    /**
     * Refilled in place by setDatas, so the adapter is always handed this same list object.
     */
    private final List<LiveDialInfo> datas = new ArrayList<>();
    /**
     * Null until setClickListener is called; switch changes and row taps are then dropped without
     * notice.
     */
    private CallListListener clickListener;

    public static LiveCallListDialog newInstance() {
        return new LiveCallListDialog();
    }

    /**
     * Forgets the room's call state when the anchor's room ends.
     */
    public static void resetData() {
        open = false;
    }

    public LiveCallListDialog setClickListener(CallListListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_live_call_list, null, false);
        dialog = new Dialog(getActivity(), R.style.CustomGiftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.BottomToTopAnim;
        dialog.getWindow().setAttributes(params);

        emptyView = contentView.findViewById(R.id.call_list_empty);
        RecyclerView list = (RecyclerView) contentView.findViewById(R.id.call_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveCallListAdapter(getActivity(), this);
        list.setAdapter(adapter);

        callSwitch = (SwitchCompat) contentView.findViewById(R.id.call_switch);
        // The switch is set from open before its listener is attached, so this starting state does
        // not fire onCallToggle.
        callSwitch.setChecked(open);
        callSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clickListener != null) {
                    clickListener.onCallToggle(isChecked);
                }
                // Turning calls on or off empties the lists.
                setDatas(null);
            }
        });
        // Shows any callers passed to setDatas before the adapter existed.
        showDatas();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        isShow = true;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        isShow = false;
    }

    /**
     * The callers, newest first; kept until the panel's views exist.
     */
    public void setDatas(List<LiveDialInfo> list) {
        // Clearing first means null and an empty list both end with no callers and the empty view
        // showing.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        showDatas();
    }

    private void showDatas() {
        // Before onCreateDialog the adapter and empty view are null, so the data only waits in
        // datas.
        if (adapter != null) {
            adapter.setItems(datas);
            emptyView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A caller's button was tapped.
     */
    public void onClickItem(LiveDialInfo dialInfo) {
        if (clickListener != null) {
            clickListener.onCallItemClick(dialInfo);
        }
        // Hands the same list to the adapter again after the listener has run, so the rows are
        // redrawn with whatever the listener changed.
        showDatas();
    }

    public interface CallListListener {
        void onCallItemClick(LiveDialInfo dialInfo);

        void onCallToggle(boolean enableCall);
    }
}
