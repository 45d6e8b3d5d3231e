/*
 * A thin activity that shows AlarmCategoryFragment as its whole content, with a static start
 * method usable from any context.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.ui.home.page.AlarmCategoryFragment;

/**
 * The alarm home opened from the home screen's "more" button: the bells of every category from
 * the server, one tab per category, with the button to the alarm list. The page is the same
 * AlarmCategoryFragment the home pager shows, placed here as the whole screen.
 */
public class AlarmHomeActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AlarmHomeActivity.class);
        // setFlags replaces any other flags with NEW_TASK, which lets a context that is not an
        // activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            // replace on android.R.id.content puts the fragment straight into the window's content
            // area, so no layout file is needed.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AlarmCategoryFragment())
                    .commit();
        }
    }
}
