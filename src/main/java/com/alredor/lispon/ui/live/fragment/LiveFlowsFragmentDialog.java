/*
 * Builds a bottom tab sheet with two child pages. The anchor id from newInstance's arguments goes
 * to the fans page and the channel id to the gifts page. The dialog is created empty in
 * onCreateDialog, and its content comes from onCreateView. Window placement waits for onStart. Any
 * page value other than 1 opens the fans tab.
 */
package com.alredor.lispon.ui.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's panel of the room's takings: the fans who gave the most (FansRankFragment) and the
 * gifts received in this room (LiveFlowFragment). page picks the tab shown first: 0 the fans, 1
 * the gifts.
 */
public class LiveFlowsFragmentDialog extends BaseDialogFragment {

    /**
     * The same three argument keys are read back in onCreateView and copied into the child pages'
     * own arguments.
     */
    public static LiveFlowsFragmentDialog newInstance(long channelId, long anchorId, int page) {
        LiveFlowsFragmentDialog fragmentDialog = new LiveFlowsFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("intent_ext_channelId", channelId);
        bundle.putLong("intent_extra_userid", anchorId);
        bundle.putInt("intent_extra_type", page);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomGiftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pages are child fragments, so the panel is this fragment's own view.
        View contentView = inflater.inflate(R.layout.dialog_live_tabs, container, false);
        // Without arguments both ids read as 0 and the fans tab opens first.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        FansRankFragment fans = new FansRankFragment();
        Bundle fansArgs = new Bundle();
        fansArgs.putLong("intent_extra_userid", args.getLong("intent_extra_userid"));
        fans.setArguments(fansArgs);

        LiveFlowFragment flow = new LiveFlowFragment();
        Bundle flowArgs = new Bundle();
        flowArgs.putLong("intent_ext_channelId", args.getLong("intent_ext_channelId"));
        flow.setArguments(flowArgs);

        List<Fragment> pages = new ArrayList<>();
        pages.add(fans);
        pages.add(flow);
        ViewPager pager = (ViewPager) contentView.findViewById(R.id.dialog_pager);
        // The child fragment manager ties the two pages to this dialog fragment rather than to the
        // activity.
        pager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pages));
        TabLayout tabs = (TabLayout) contentView.findViewById(R.id.dialog_tabs);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager makes one tab per adapter page, so tabs 0 and 1 exist here; their
        // titles are then set by index.
        tabs.getTabAt(0).setText(R.string.live_tab_fans);
        tabs.getTabAt(1).setText(R.string.live_tab_flow);
        // Example: page 1 opens the gifts tab, while 0, 2 or -1 all open the fans tab.
        pager.setCurrentItem(args.getInt("intent_extra_type") == 1 ? 1 : 0);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown without a dialog, so the bottom, full-width
        // placement and slide animation are applied only when a window exists.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }
}
