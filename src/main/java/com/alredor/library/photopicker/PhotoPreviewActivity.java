/*
 * Shows a swipeable pager of photo paths passed in the launching intent, opening at the requested
 * index and showing a position counter. The done button removes the photo on the current page.
 * When none remain, or on back, the activity returns the surviving list as its result. The counter
 * is recomputed from the pager's current item and the list size.
 */
package com.alredor.library.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.R;

import java.util.ArrayList;

public class PhotoPreviewActivity extends AppCompatActivity implements View.OnClickListener, PreviewPagerAdapter.PreviewCallback {
    private ViewPagerFixed viewPager;
    private TextView countText;
    private RelativeLayout goBackView;
    private ImageButton doneButton;

    private PreviewPagerAdapter adapter;
    private ArrayList<String> photos;

    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initViews();
        photos = new ArrayList<>();
        // A missing extra leaves the list empty rather than null, so size() and the adapter still
        // work.
        ArrayList<String> ps = getIntent().getStringArrayListExtra("extra_photos");
        if (ps != null) {
            photos.addAll(ps);
        }
        currentPosition = getIntent().getIntExtra("extra_current_item", 0);
        adapter = new PreviewPagerAdapter(this, photos);
        adapter.setPreviewCallback(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll step, so the counter follows the page as soon as the
                // pager's current item changes.
                updateCount();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateCount();
    }

    private void initViews() {
        viewPager = (ViewPagerFixed) findViewById(R.id.vp_photos);
        doneButton = (ImageButton) findViewById(R.id.action_picker_done);
        doneButton.setOnClickListener(this);
        goBackView = (RelativeLayout) findViewById(R.id.go_back);
        goBackView.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.preview_count_tv);
    }

    public void updateCount() {
        // Pages are zero-based, so on page 0 of 3 photos the string gets 1 and 3.
        countText.setText(getString(R.string.image_index, viewPager.getCurrentItem() + 1, photos.size()));
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The list no longer holds photos removed with the done button.
        data.putExtra("preview_result", photos);
        setResult(RESULT_OK, data);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (goBackView == v) {
            onBackPressed();
        } else if (doneButton == v) {
            int current = viewPager.getCurrentItem();
            // With 3 photos, removing the current page leaves 2; removing the last photo ends the
            // preview through the back path.
            photos.remove(current);
            if (photos.size() < 1) {
                onBackPressed();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
