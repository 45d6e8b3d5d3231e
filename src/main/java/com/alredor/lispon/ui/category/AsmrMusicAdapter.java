/*
 * Binds a list of ASMR music entries into rows that show a cover, title and description, plus a
 * playing marker when the player's current source equals the entry's voiceId. BaseAdapter2 gets
 * each row view from createItemView and its holder from newViewHolder, then hands each entry to
 * the holder's bindData, which fills the binding. Tapping a row parses voiceId as a long and opens
 * the song-list detail screen for that id.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.AsmrInfoItemBinding;
import com.alredor.lispon.datasource.model.AsmrInfo;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class AsmrMusicAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, AsmrInfo.AsmrMusic> {

    public AsmrMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        return inflater.inflate(R.layout.item_asmr_info, viewGroup, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new AsmrMusicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The extra view shows on position 0 only. The GONE branch is needed because rows are
        // recycled: a holder first bound at position 0 and reused lower down would otherwise keep
        // the view visible.
        View view = holder.itemView.findViewById(R.id.first_position_add);
        if (position == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static class AsmrMusicViewHolder extends BaseAdapter2.ViewHolder {
        private Context context;

        public AsmrMusicViewHolder(View itemView) {
            super(itemView);
            // The context comes from the item view, so image loading and screen launches need no
            // outside reference.
            context = itemView.getContext();
        }

        @Override
        public void bindData(Object data) {
            bindMusic((AsmrInfo.AsmrMusic) data);
        }

        public void bindMusic(final AsmrInfo.AsmrMusic music) {
            // Image loading is skipped when GlideWrap returns no instance for this context, but
            // the text fields below are still set.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(music.coverPic)
                        .placeholder(R.drawable.home_music_default_ic)
                        .error(R.drawable.home_music_default_ic)
                        .crossFade()
                        .into(((AsmrInfoItemBinding) binding).coverPic);
            }
            ((AsmrInfoItemBinding) binding).title.setText(music.title);
            ((AsmrInfoItemBinding) binding).desc.setText(music.desc);

            ((AsmrInfoItemBinding) binding).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // voiceId is stored as text. A value that is not a whole number, such as
                        // "abc", throws NumberFormatException, which is printed, and the tap opens
                        // nothing.
                        long musicId = Long.valueOf(music.voiceId);
                        SongListDetailActivity.start(context, musicId);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The mark is set in both branches so a recycled row does not keep the mark from the
            // entry it showed before.
            if (PlayerManager.getInstance().getSource().equals(music.voiceId)) {
                ((AsmrInfoItemBinding) binding).playingMark.setVisibility(View.VISIBLE);
            } else {
                ((AsmrInfoItemBinding) binding).playingMark.setVisibility(View.GONE);
            }
        }

    }
}
