/*
 * Shows background-effect sounds as a grid of LiveEffectView tiles, with the icon height computed
 * from the screen width. Tapping a tile that isn't already selected records its music as
 * selectedId. It then posts a PlayerCommand with that music on the default EventBus and redraws,
 * so only the matching tile shows as playing. clearSelected removes that mark.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.ui.live.b.PlayerCommand;
import com.alredor.lispon.ui.live.data.BgMusicItem;
import com.alredor.lispon.ui.live.view.LiveEffectView;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class EffectAdapter extends BaseAdapter {

    private List<BgMusicItem> effects;
    private Context context;
    /**
     * Static, so every EffectAdapter instance shares one selection. It starts null, so no tile
     * matches until the first tap.
     */
    private static String selectedId;
    private int itemHeight;

    public EffectAdapter(Context context, List<BgMusicItem> effects) {
        this.effects = effects;
        this.context = context;
        // On a 1080 px wide screen at density 3, 11dp = 33 and 10dp = 30, so (1080 - 66 - 90) / 4
        // = 231 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // four icons per row, 11dp side margins and 10dp gaps between them
        itemHeight = (displayMetrics.widthPixels - AppUtils.dpToPx(11) * 2 - AppUtils.dpToPx(10) * 3) / 4;
    }

    @Override
    public int getCount() {
        // A null list shows no tiles.
        return effects == null ? 0 : effects.size();
    }

    public BgMusicItem getEffect(int position) {
        return effects.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEffect(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BgMusicItem effect = getEffect(position);
        if (convertView == null) {
            // The layout root must be a LiveEffectView, and the icon layout's parent a
            // LinearLayout, for the casts to hold; the height is set only on first inflation
            // because recycled views keep it.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_live_effect, null);
            RelativeLayout icon= convertView.findViewById(R.id.effect_icon_layout);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)icon.getLayoutParams();
            params.height=itemHeight;
            icon.setLayoutParams(params);
        }
        LiveEffectView liveEffectView = (LiveEffectView) convertView;
        liveEffectView.setData(effect);
        // Compared ignoring case; effect.music must not be null.
        if (effect.music.equalsIgnoreCase(EffectAdapter.selectedId)) {
            liveEffectView.setPlay(true);
        } else {
            liveEffectView.setPlay(false);
        }
        // The listener is replaced on every bind, and tapping the tile already selected does
        // nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effect.music.equalsIgnoreCase(EffectAdapter.selectedId)) {
                    LiveEffectView item = (LiveEffectView) v;
                    final BgMusicItem data = item.getData();
                    selectedId = data.music;
                    PlayerCommand playerCommand = new PlayerCommand();
                    // The selected music is sent as the command's localPath.
                    playerCommand.localPath = data.music;
                    EventBus.getDefault().post(playerCommand);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    public void clearSelected(String music) {
        // The mark is cleared only when the given music matches the selection; it is reset to ""
        // rather than null.
        if (music != null && music.equalsIgnoreCase(EffectAdapter.selectedId)) {
            selectedId = "";
            notifyDataSetChanged();
        }
    }

}
