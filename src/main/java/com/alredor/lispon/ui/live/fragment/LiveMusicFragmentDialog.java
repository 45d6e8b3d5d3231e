/*
 * Builds the same bottom tab sheet as the takings panel, but its two pages take no arguments:
 * background music first, sound effects second. The dialog is empty until onCreateView supplies
 * the pager. onStart then docks the window at the bottom, full width, with the slide animation.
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
 * The anchor's sound panel: the background music (LiveBgmFragment) and the sound effects
 * (LiveEffectFragment) mixed into the room.
 */
public class LiveMusicFragmentDialog extends BaseDialogFragment {

    public static LiveMusicFragmentDialog newInstance() {
        return new LiveMusicFragmentDialog();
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
        // New page fragments are made each time the view is created and are owned through the
        // child fragment manager.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new LiveBgmFragment());
        pages.add(new LiveEffectFragment());
        ViewPager pager = (ViewPager) contentView.findViewById(R.id.dialog_pager);
        pager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pages));
        TabLayout tabs = (TabLayout) contentView.findViewById(R.id.dialog_tabs);
        tabs.setupWithViewPager(pager);
        // Titles follow the order of pages: index 0 is the music tab and 1 the effects tab.
        tabs.getTabAt(0).setText(R.string.live_tab_bgm);
        tabs.getTabAt(1).setText(R.string.live_tab_effect);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is placed in onStart; with no dialog there is no window and nothing is
        // changed.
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
