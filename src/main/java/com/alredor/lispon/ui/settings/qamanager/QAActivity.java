/*
 * Screen holding two QaListFragment pages, built with arguments 1 and 2, in a ViewPager under a
 * tab strip. It is opened through start() with a source string, which answer rows read back
 * through getSource(). A logged-out user is sent to the account screen, and this activity finishes
 * without building the pager.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.ActivityQaBinding;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class QAActivity extends BindingActivity<ActivityQaBinding> {
    /**
     * Value of the "source" extra. It stays null if the user is not logged in or no extra was
     * given.
     */
    private String source;

    public String getSource() {
        return source;
    }


    /**
     * The extra key written here must match the one read in onCreate.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, QAActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a login nothing is built: the account screen opens and this activity finishes.
        if (!AccountManager.isLoggedIn()) {
            AccountManagerActivity.start(this);
            finish();
        } else {
            source = getIntent().getStringExtra("source");

            List<Fragment> fragments = new ArrayList<>(2);
            viewBinding.topStrip.setVisibility(View.VISIBLE);

            fragments.add(QaListFragment.newInstance(1));
            fragments.add(QaListFragment.newInstance(2));

            FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            viewBinding.qaVp.setAdapter(adapter);
            // A limit of 2 keeps both list fragments alive while swiping between them.
            viewBinding.qaVp.setOffscreenPageLimit(2);
            viewBinding.topStrip.setViewPager(viewBinding.qaVp);

            viewBinding.imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qa;
    }
}
