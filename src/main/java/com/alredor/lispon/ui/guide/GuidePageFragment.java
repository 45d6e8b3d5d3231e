/*
 * Builds one page of a three-page guide from the page index passed in its arguments: the index
 * picks the image, title and text, and only the last page shows the about-us link and the start
 * button. The image is loaded through GlideWrap only when it returns a loader. The start button
 * moves on to tag choice and closes the hosting activity, so the guide is not returned to with
 * back.
 */
package com.alredor.lispon.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.GuideBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

/*
 * Description: 引导页Fragment
 */

public class GuidePageFragment extends BindingFragment<GuideBinding> {

    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        // The index is read from the "current_num" argument that GuideUI's pager adapter fills
        // with the page position, e.g. 2 for the third page.
        pageIndex = bundle.getInt("current_num");
        switch (pageIndex) {
            case 0: //第一页
                // getGlide is called twice; when it returns null only the image is skipped, and
                // the title and text are still set.
                if (null != GlideWrap.getGlide(activity)) {
                    GlideWrap.getGlide(activity).load(Integer.valueOf(R.drawable.guide_image1)).into(binding.image);
                }
                binding.title.setText(R.string.guide_page_title1);
                binding.content.setText(R.string.guide_page_content1);

                break;
            case 1: //第二页
                if (null != GlideWrap.getGlide(activity)) {
                    GlideWrap.getGlide(activity).load(Integer.valueOf(R.drawable.guide_image2)).into(binding.image);
                }
                binding.title.setText(R.string.guide_page_title2);
                binding.content.setText(R.string.guide_page_content2);

                break;
            // Any index other than 0 or 1 lands here, so index 2 and any out-of-range value both
            // render the last page with its two extra buttons.
            default:
                if (null != GlideWrap.getGlide(activity)) {
                    GlideWrap.getGlide(activity).load(Integer.valueOf(R.drawable.guide_image3)).into(binding.image);
                }
                binding.title.setText(R.string.guide_page_title3);
                binding.content.setText(R.string.guide_page_content3);

                binding.aboutUs.setVisibility(View.VISIBLE);
                binding.startButton.setVisibility(View.VISIBLE);//显示开始按钮

                binding.aboutUs.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(activity,WebActivity.class);
                        // WebActivity receives the page address under the "intent_extra_key_url"
                        // extra.
                        intent.putExtra("intent_extra_key_url","https://service.example/cdn/html/app/userStatute.html");
                        GuidePageFragment.this.startActivity(intent);

                    }
                });
                binding.startButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The guide leads on to the tag choice, and the host activity is finished
                        // right after it is started.
                        Intent intent = new Intent(activity, RecommendTagChooseUI.class);
                        GuidePageFragment.this.startActivity(intent);
                        GuidePageFragment.this.activity.finish();
                        // The click is recorded after finish() is requested; finish only schedules
                        // the teardown, so this call still runs.
                        StatisticHelper2.recordOnce("guide_page_three_button_click");
                    }
                });

                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }
}
