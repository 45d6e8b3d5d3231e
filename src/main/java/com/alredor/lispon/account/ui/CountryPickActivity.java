/*
 * Shows the entries from CountryCodeAdapter in a list and, on a tap, marks the chosen token in the
 * adapter, posts the chosen AccountInfo on EventBus and closes. The back button in the nav header
 * closes the screen without posting anything.
 */
package com.alredor.lispon.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alredor.lispon.account.callback.AccountInfo;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class CountryPickActivity extends BaseActivity {

    /**
     * Created in initViews after ButterKnife has filled the list field.
     */
    private CountryCodeAdapter adapter;
    /**
     * Both view fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.nav_head)
    NavHeadView mNavHeadView;
    @BindView(R.id.country_listview)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrypick);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        adapter = new CountryCodeAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, which is cast to AccountInfo.
                AccountInfo info = (AccountInfo) parent.getItemAtPosition(position);
                // The adapter is refreshed with the chosen token before the event is posted.
                adapter.refresh(info.token);
                // Posted as a plain object, so any subscriber to AccountInfo receives it.
                EventBus.getDefault().post(info);
                CountryPickActivity.this.finish();
            }
        });

        mNavHeadView.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

}
