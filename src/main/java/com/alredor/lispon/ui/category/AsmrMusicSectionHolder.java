/*
 * Shows the recommended-music section as one row of an outer list, holding an inner vertical
 * RecyclerView fed by a nested adapter. onViewHolderCreated builds the inner adapter and wires the
 * "more" link once per holder. bindData then replaces the inner list with the bound data and sets
 * the row click handler. Each inner row shows a cover, title, nickname, follow count and at most
 * two tags, and a tap opens the song-list detail for the music's voiceId. The section turns
 * INVISIBLE when the bound data is not a list or is empty.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.lispon.databinding.AsmrRecommendMusicBinding;
import com.alredor.lispon.datasource.model.AsmrInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.LiveTagTextView;
import com.voice.live.lispon.R;

import java.util.List;

public class AsmrMusicSectionHolder extends BaseAdapter2.ViewHolder<AsmrRecommendMusicBinding,
        Object> {

    /**
     * Created in onViewHolderCreated and used without a null check in bindData, so
     * onViewHolderCreated must run before the first bind.
     */
    private AsmrMusicListAdapter musicAdapter;

    public AsmrMusicSectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        musicAdapter = new AsmrMusicListAdapter(itemView.getContext());
        binding.recommendRv.setAdapter(musicAdapter);
        binding.recommendRv.setHasFixedSize(true);
        // A vertical LinearLayoutManager stacks the recommended music rows one below another
        // inside the section.
        binding.recommendRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

        binding.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "more" link opens the full ASMR music list screen, whatever data is
                // currently bound.
                AsmrMusicActivity.start(itemView.getContext());
            }
        });
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof List<?>) {
            // This unchecked cast trusts that the list holds AsmrMusic entries; the listener below
            // casts each clicked item again on its own.
            musicAdapter.replaceData((List<AsmrInfo.AsmrMusic>) data);
            // A new listener is set on every bind. It reads the music from the clicked item rather
            // than from this bind's data, so rebinding only swaps in an equivalent handler.
            musicAdapter.setItemClickListener(new OnItemChildActionListener() {
                @Override
                public void onItemChildAction(ItemViewHolder viewHolder, Object data, int position) {
                    openMusicDetail(viewHolder, (AsmrInfo.AsmrMusic)data, position);
                }

                private void openMusicDetail(ItemViewHolder viewHolder, AsmrInfo.AsmrMusic music,
                                             int position) {
                    try {
                        // A voiceId that is not a whole number throws NumberFormatException here,
                        // which is printed, and no screen opens.
                        long musicId = Long.valueOf(music.voiceId);
                        SongListDetailActivity.start(viewHolder.itemView.getContext(), musicId);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            // INVISIBLE hides the section but keeps its layout space, unlike GONE.
            if (((List<AsmrInfo.AsmrMusic>) data).isEmpty()) {
                binding.getRoot().setVisibility(View.INVISIBLE);
            } else {
                binding.getRoot().setVisibility(View.VISIBLE);
            }
        } else {
            binding.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    private static final class AsmrMusicListAdapter extends BaseItemAdapter<AsmrInfo.AsmrMusic> {

        public AsmrMusicListAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        protected void bindItem(ItemViewHolder viewHolder, AsmrInfo.AsmrMusic music, int position) {
            if (GlideWrap.getGlide(context) != null) {
                ImageView imageView = (ImageView) viewHolder.getView(R.id.cover_pic);
                GlideWrap.getGlide(context).load(music.coverPic)
                        .placeholder(R.drawable.home_music_default_ic)
                        .error(R.drawable.home_music_default_ic)
                        .crossFade()
                        .into(imageView);
            }

            // Title, nickname and follow count are set on every bind, so a recycled row shows only
            // the current music's values.
            viewHolder.setText(R.id.title, music.title);
            viewHolder.setText(R.id.nickname, music.nickname);
            viewHolder.setText(R.id.follow_count, String.valueOf(music.followCount));
            AutoLinefeedLayout tagLayout = (AutoLinefeedLayout) viewHolder.getView(R.id.tag_layout);
            if (music.tags != null && !music.tags.isEmpty()) {
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();
                for (String tag: music.tags) {
                    // Old children are cleared above, so a recycled row shows only this item's
                    // tags.
                    if (tagLayout.getChildCount() >= 2) {
                        // Stopping at two children caps the tags at two; for example, tags a, b, c
                        // show only a and b. Nothing follows the loop in this branch, so returning
                        // ends the bind.
                        return;
                    }
                    FrameLayout tagView = (FrameLayout) LayoutInflater.from(context)
                            .inflate(R.layout.item_asmr_tag, null);
                    LiveTagTextView tagTextView = (LiveTagTextView) tagView.findViewById(R.id.asmr_tv);
                    tagTextView.setText(tag);
                    tagLayout.addView(tagView);
                }
            } else {
                // GONE collapses the tag area when the music has a null or empty tag list.
                tagLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.asmr_recommend_music_item;
        }
    }
}
