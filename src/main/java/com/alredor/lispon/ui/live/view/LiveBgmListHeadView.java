/*
 * Header for the background music list, with a button that opens the music list screen and records
 * a statistic, an open-files button wired by the caller, and a count label. Child views are looked
 * up in onFinishInflate, so the view must be inflated from XML with children carrying those ids.
 * setOnOpenFilesClick and setNum work only after that lookup has run.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.live.activity.LiveMusicListActivity;
import com.voice.live.lispon.R;

public class LiveBgmListHeadView extends LinearLayout implements INoProGuard {


    private ImageView gotoMusicListIV;
    private TextView  numTv;
    private ImageView openFiles;

    public LiveBgmListHeadView(Context context) {
        this(context,null);
    }

    public LiveBgmListHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveBgmListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the XML children are added, which is why the lookups happen here and not in the
     * constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        gotoMusicListIV = (ImageView) findViewById(R.id.go_music_list);

        numTv = (TextView) this.findViewById(R.id.music_num);

        openFiles = (ImageView) this.findViewById(R.id.open_files);

        gotoMusicListIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveMusicListActivity.start(getContext());
                // Recorded once through StatisticHelper2 under "click_bgm_from_server", after the
                // screen is started.
                StatisticHelper2.recordOnce("click_bgm_from_server");
            }
        });

    }
    public void setOnOpenFilesClick(OnClickListener listener){
        openFiles.setOnClickListener(listener);
    }
    public void setNum(int num){

        // The count is inserted into the live_bgm_num format string from resources.
        String num_str= String.format(getContext().getResources().getString(R.string.live_bgm_num),num);

        numTv.setText(num_str);
    }
}
