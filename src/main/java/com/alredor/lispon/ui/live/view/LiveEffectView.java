/*
 * A row for one background-music entry. It shows the entry's title and an icon loaded from the
 * app's assets, and swaps the icon for a playing indicator while the entry plays. The child views
 * are looked up in onFinishInflate, so this class works only when inflated from XML that contains
 * those ids.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.ui.live.data.BgMusicItem;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class LiveEffectView extends LinearLayout implements INoProGuard {

    private ImageView effectIconIV;
    private TextView titleTv;
    private BgMusicItem liveEffectInfo;
    private ViewGroup gitImageLayout;

    public LiveEffectView(Context context) {
        // Both shorter constructors delegate to the three-argument one, with null attributes and
        // style 0.
        this(context,null);
    }

    public LiveEffectView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only after inflation. Calling setData or setPlay on an instance built
        // in code, without a layout, finds null fields.
        effectIconIV = (ImageView) findViewById(R.id.effect_icon);
        titleTv = (TextView) findViewById(R.id.effect_title);
        gitImageLayout = (ViewGroup) findViewById(R.id.song_play_layout);
    }

    public void setData(BgMusicItem liveEffectInfo){
        // A null item is ignored, and the item shown before is kept.
        if(liveEffectInfo!=null){
            this.liveEffectInfo=liveEffectInfo;
            titleTv.setText(liveEffectInfo.title);
            // icon is relative to the app assets folder.
            String iamgeUrl="file:///android_asset/"+liveEffectInfo.icon;
            if(GlideWrap.getGlide(getContext())!=null) {
                GlideWrap.getGlide(getContext()).load(iamgeUrl).into(effectIconIV);
            }
        }
    }

    public void setPlay(boolean isPlay){
        // Exactly one of the two is visible: the playing layout while playing, the static icon
        // otherwise.
        if(isPlay){
            gitImageLayout.setVisibility(VISIBLE);
            effectIconIV.setVisibility(GONE);
        }else{
            gitImageLayout.setVisibility(GONE);
            effectIconIV.setVisibility(VISIBLE);
        }
    }

    public BgMusicItem getData(){
        return liveEffectInfo;
    }
}
