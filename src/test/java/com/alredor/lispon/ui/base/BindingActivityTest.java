/*
 * Checks BindingActivity through a real subclass, CashContractActivity, built through the full
 * Robolectric lifecycle. The first test checks that viewBinding holds the content view's first
 * child, and that the data binding runtime and findViewById return the same binding and views. The
 * second taps the back view and checks that the screen finishes and that the shadow recorded the
 * enter and exit animations of the finishing transition.
 */
package com.alredor.lispon.ui.base;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.ActivityCashContractBinding;
import com.alredor.lispon.ui.money.CashContractActivity;
import com.alredor.lispon.TestServer;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BindingActivity as its screens use it, through CashContractActivity: onCreate makes the layout of
 * getLayoutId() the content view and binds it through the data binding runtime into viewBinding.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    @BeforeClass
    public static void server() {
        // The app's own LisponApp runs; what its onCreate asks for, the stand-in server answers.
        TestServer.get();
    }

    @Test
    public void bindsTheLayoutOfGetLayoutIdAsContentView() {
        CashContractActivity activity = Robolectric.buildActivity(CashContractActivity.class).setup().get();

        ActivityCashContractBinding binding = activity.viewBinding;
        assertNotNull(binding);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The bound root is the content view's only child, not a second copy of the layout.
        assertSame(binding.getRoot(), content.getChildAt(0));
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        // The binding's fields point at the same views as findViewById, so the screen's code can
        // use either one.
        assertSame(activity.findViewById(R.id.agree_tv), binding.agreeTv);
    }

    @Test
    public void finishingSlidesTheScreenOut() {
        CashContractActivity activity = Robolectric.buildActivity(CashContractActivity.class).setup().get();

        // The head's back view ends the screen. The pending transition is read from the activity's
        // shadow after the tap.
        activity.viewBinding.headBackIv.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
