/*
 * Backs the podcast detail list: an optional PodcastDetail header at index 0, then Audio sections.
 * The mutators keep the header slot whenever a header is present, and getItemViewType picks the
 * header layout by item class rather than by position. AudioViewHolder calls getPublisherId for
 * its lock check and toRecommendAnswers to build the play queue; that method copies publisher data
 * from the header into every section's answer. Of the mutators, only setPublisherFollowed and
 * incrementListenCount call notifyDataSetChanged themselves.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.podcast.Audio;
import com.alredor.lispon.datasource.model.podcast.PodcastDetail;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class PodcastDetailAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
    /**
     * Set to the most recent header holder made by newViewHolder.
     */
    private PodcastDetailViewHolder headerViewHolder;
    public PodcastDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces an existing header, or inserts one at the front. For example, [a1, a2] becomes
     * [detail, a1, a2].
     */
    public void setDetail(PodcastDetail detail) {
        if (items.isEmpty()) {
            items.add(0, detail);
        } else if (items.get(0) instanceof PodcastDetail) {
            items.set(0, detail);
        } else {
            items.add(0, detail);
        }
    }

    /**
     * Replaces all sections but keeps the header: [detail, a1, a2] with [b1] gives [detail, b1].
     * Without a header the list becomes just the new sections.
     */
    public void setAudios(List<Audio> audios) {
        if (items.isEmpty()) {
            items.addAll(audios);
        } else if (items.get(0) instanceof PodcastDetail) {
            PodcastDetail detail = (PodcastDetail) items.get(0);
            items.clear();
            items.add(detail);
            items.addAll(audios);
        } else {
            items.clear();
            items.addAll(audios);
        }
    }

    /**
     * Appends after the existing sections without checking for a header.
     */
    public void appendAudios(List<Audio> audios) {
        items.addAll(audios);
    }

    public void setPublisherFollowed(long publisherId, boolean followed) {
        // Without a header there is no publisher to update, so the call does nothing.
        if (items.isEmpty() || !(items.get(0) instanceof PodcastDetail)) {
            return;
        }

        PodcastDetail detail = (PodcastDetail) items.get(0);
        // Only the shown publisher's follow flag changes; ids of other publishers are ignored.
        if (detail.publisherId == publisherId) {
            detail.publisher.followed = followed;
            notifyDataSetChanged();
        }
    }

    public void incrementListenCount(int podcastId, int audioId) {
        if (items.isEmpty()) {
            return;
        }

        // The header's total and the matching section's count are raised separately. A section
        // matches only on both podcastId and id, and only the first such section is raised.
        if (items.get(0) instanceof  PodcastDetail) {
            PodcastDetail podcast = (PodcastDetail) items.get(0);
            if (podcast.id == podcastId) {
                podcast.listenCount += 1;
            }
        }

        for (Object item : items) {
            if (!(item instanceof Audio)) {
                continue;
            }

            Audio audio = (Audio) item;
            if (audio.podcastId == podcastId && audio.id == audioId) {
                audio.listenCount += 1;
                break;
            }
        }
        // Redraws even when no count changed.
        notifyDataSetChanged();
    }

    public long getPublisherId() {
        if (items.isEmpty() || !(items.get(0) instanceof PodcastDetail)) {
            // Returns 0 when there is no header.
            return 0;
        } else {
            PodcastDetail detail = (PodcastDetail) items.get(0);
            return detail.publisherId;
        }
    }

    public List<RecommendAnswer> toRecommendAnswers() {
        // Defaults used for every answer when there is no header: id 0 and empty strings.
        long userId = 0;
        String userNick = "";
        String userPortrait = "";
        String introduction = "";
        String podcastName = "";
        int category = 0;

        if (!items.isEmpty() && (items.get(0) instanceof PodcastDetail)) {
            PodcastDetail detail = (PodcastDetail) items.get(0);
            // Portrait, introduction and category are filled only when the publisher object is
            // present. Id, nick and podcast name come straight from the detail.
            if (detail.publisher != null) {
                userPortrait = detail.publisher.portrait;
                introduction = detail.publisher.introduction;
                category = detail.publisher.category;
            }
            userId = detail.publisherId;
            userNick = detail.publisherName;
            podcastName = detail.name;
        }

        // Only Audio items are converted, in adapter order. With a header, an answer's index is
        // its adapter position minus 1.
        List<RecommendAnswer> list = new ArrayList<>();
        if (!items.isEmpty()) {
            for (Object item : items) {
                if (!(item instanceof Audio)) {
                    continue;
                }
                Audio audio = (Audio) item;
                RecommendAnswer answer = new RecommendAnswer();
                answer.aUserId = userId;
                answer.aUserNick = userNick;
                answer.aUserPortrait = userPortrait;
                answer.aIntroduction = introduction;
                answer.aCategory = category;
                answer.sourceAUserPortrait = audio.coverImg;
                // Section-level fields are stored in the question-side slots: the podcast name,
                // the section name and the podcast id. The section cover fills both portrait
                // slots.
                answer.qUserNick = podcastName;
                answer.qContent = audio.sectionName;
                answer.qUserId = audio.podcastId;
                answer.qUserPortrait = audio.coverImg;
                answer.description = audio.description;
                answer.listenCount = audio.listenCount;
                answer.aTime = audio.createTime;
                answer.lockType = audio.type;
                answer.listenDiamondPrice = audio.price;
                answer.listenCoinPrice = audio.coinPrice;
                answer.likeCount = audio.likeCount;
                answer.commentCount = audio.commentCount;
                answer.listened = audio.listened;
                answer.id = audio.id;
                answer.aVoice = audio.voice;
                answer.aVoiceSeconds = audio.duration;
                answer.typeMusic = 1;
                list.add(answer);
            }
        }

        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the item class, so a header anywhere in the list would get the header
        // layout.
        if (items.get(position) instanceof PodcastDetail) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return inflater.inflate(R.layout.podcast_detail_person, parent, false);
        } else {
            return inflater.inflate(R.layout.podcast_detail_item, parent, false);
        }
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
        BaseAdapter2.ViewHolder holder = null;
        if (viewType == 0) {
            // The header holder is both returned and kept in the field.
            holder = headerViewHolder = new PodcastDetailViewHolder(itemView);
        } else {
            holder = new AudioViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseAdapter2.ViewHolder holder, int position) {
        // The row label is the adapter position. With a header the first section shows 1; without
        // one it shows 0.
        super.onBindViewHolder(holder, position);
        if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).indexView.setText(String.valueOf(position));
        }
    }
}
