/*
 * Shows one podcast section (Audio) as a row in the podcast detail list and, when the row is
 * tapped, hands every section in that list to the player. The owning PodcastDetailAdapter supplies
 * two things: the publisher id for the lock check, and the RecommendAnswer queue built from its
 * items. The tapped row's index in that queue is where playback starts. Lock badges depend on
 * item.type. The section title turns green when PlayerManager's current answer has the same voice
 * as this row.
 */
package com.alredor.lispon.ui.podcast;

import android.view.View;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.PodcastDetailItemBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.podcast.Audio;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;

public class AudioViewHolder extends BaseAdapter2.ViewHolder {
    private PodcastDetailAdapter detailAdapter;
    public TextView          indexView;

    @Override
    public void bindData(Object data) {
        bind((Audio) data);
    }

    public AudioViewHolder(View itemView) {
        super(itemView);
        // Exposed so PodcastDetailAdapter.onBindViewHolder can write the row number after the base
        // bind has run.
        indexView = ((PodcastDetailItemBinding) binding).position;
    }

    public void bind(final Audio item) {
        ((PodcastDetailItemBinding) binding).newTag.setText(item.sectionName);
        ((PodcastDetailItemBinding) binding).listenCount.setText(String.valueOf(item.listenCount));
        String duration = AppUtils.formatShortDuration(item.duration);
        ((PodcastDetailItemBinding) binding).duration.setText(duration);
        String time = AppUtils.formatDate(item.createTime, "MM-dd");
        ((PodcastDetailItemBinding) binding).time.setText(time);
        // Re-read on every bind. The click handler and the lock check below both use it, so the
        // holder must sit in a PodcastDetailAdapter or this cast throws ClassCastException.
        detailAdapter = (PodcastDetailAdapter) getAdapter();

        ((PodcastDetailItemBinding) binding).root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(getAdapter() instanceof BaseAdapter2)) {
                    return;
                }

                // The queue is rebuilt from the adapter's current items on each tap. It holds only
                // Audio rows in adapter order, with the header left out.
                List<RecommendAnswer> recommendAnswerList = detailAdapter.toRecommendAnswers();
                Iterator<RecommendAnswer> iterator = recommendAnswerList.iterator();
                // Stays -1 when no answer has this section's id, and then the tap does nothing.
                int position = -1;
                while(iterator.hasNext()) {
                    RecommendAnswer answer = iterator.next();
                    if (item.id == answer.id){
                        // indexOf on the matched object gives the same index the loop has reached.
                        // The break keeps the first answer with that id.
                        position = recommendAnswerList.indexOf(answer);
                        break;
                    }
                }

                if (position != -1) {
                    PlayerManager.getInstance().setSource("data_from_podcast");
                    // Receives the id of the last section in the queue. The queue is non-empty
                    // here because a match was found.
                    PlayerManager.getInstance().setRepeatMode(recommendAnswerList.get(recommendAnswerList.size()-1).id);
                    // The start index counts only sections. With a header and three sections,
                    // tapping the second section row passes 1, although its adapter position is 2.
                    PlayerActivity.startPlayerWithList(itemView.getContext(), AnswerFactory.asList(recommendAnswerList), position);
                    StatisticHelper2.recordOnce("podcast_listen_music");
                }
            }
        });

        // Badges appear only for locked sections: type 1 shows the share badge, and type 2 shows
        // the pay badge with the price as its text. Any other type, or an unlocked section, hides
        // both. INVISIBLE is used rather than GONE, so both badges still take up space in the row.
        if (AnswerUtils.isAudioLocked(item, detailAdapter.getPublisherId())) {
            if (item.type == 1) {
                ((PodcastDetailItemBinding) binding).forShare.setVisibility(View.VISIBLE);
                ((PodcastDetailItemBinding) binding).forPay.setVisibility(View.INVISIBLE);
            } else if (item.type == 2) {
                ((PodcastDetailItemBinding) binding).forShare.setVisibility(View.INVISIBLE);
                ((PodcastDetailItemBinding) binding).forPay.setVisibility(View.VISIBLE);
                ((PodcastDetailItemBinding) binding).forPay.setText(String.valueOf(item.price));
            } else {
                ((PodcastDetailItemBinding) binding).forShare.setVisibility(View.INVISIBLE);
                ((PodcastDetailItemBinding) binding).forPay.setVisibility(View.INVISIBLE);
            }
        } else {
            ((PodcastDetailItemBinding) binding).forShare.setVisibility(View.INVISIBLE);
            ((PodcastDetailItemBinding) binding).forPay.setVisibility(View.INVISIBLE);
        }

        ((PodcastDetailItemBinding) binding).setNew(item.isNew);

        RecommendAnswer answer = PlayerManager.getInstance().getCurrentAnswer();
        // The playing section is matched by its voice value, not by id. Every other row gets the
        // black colour, which resets recycled rows.
        if (answer != null && answer.aVoice.equals(item.voice)) {
            ((PodcastDetailItemBinding) binding).newTag.setTextColor(LisponApp.getAppContext().getResources().getColor(R.color.text_green_color));
        } else {
            ((PodcastDetailItemBinding) binding).newTag.setTextColor(LisponApp.getAppContext().getResources().getColor(R.color.text_black_color));
        }
    }
}
