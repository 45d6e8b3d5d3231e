/*
 * Header row of the podcast detail list. It shows the cover, name, listen count, expandable
 * description and section status, then either a horizontal actor strip or the publisher block.
 * onViewHolderCreated runs before binding and sets up the actor RecyclerView. For a logged-in user
 * it also calls RemoteApi.getZbNotifySettings. bind fills every view from a PodcastDetail and
 * attaches the click handlers. Tapping the publisher block opens the person page for the bound
 * data's publisherId. The shrink control collapses the description.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.PodcastDetailPersonBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.podcast.PodcastDetail;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.ExpandableTextView;
import com.voice.live.lispon.R;

public class PodcastDetailViewHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {
    /**
     * Taken from the item view and used for Glide, resources and starting activities.
     */
    private Context      context;
    private ActorAdapter actorAdapter;

    @Override
    public void bindData(Object data) {
        bind((PodcastDetail) data);
    }

    public PodcastDetailViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        // The call is made only for a logged-in user, and nothing here reads its result.
        if(AccountManager.isLoggedIn()) {
            RemoteApi.getZbNotifySettings();
        }
        // Created once per holder; each bind only replaces the actor data.
        actorAdapter = new ActorAdapter(context);
        ((PodcastDetailPersonBinding) binding).actorRv.setAdapter(actorAdapter);
        ((PodcastDetailPersonBinding) binding).actorRv.setHasFixedSize(true);
        ((PodcastDetailPersonBinding) binding).actorRv.addItemDecoration(new SpacingDecoration());
        ((PodcastDetailPersonBinding) binding).actorRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void bind(PodcastDetail item) {
        ((PodcastDetailPersonBinding) binding).publisherLayout.setOnClickListener(this);
        ((PodcastDetailPersonBinding) binding).tvShrink.setOnClickListener(this);
        // When GlideWrap returns null the cover is not loaded and the view keeps whatever image it
        // had.
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context).load(item.coverImg).placeholder(R.drawable.podcast_detail_default).error(R.drawable.podcast_detail_default).crossFade().into(((PodcastDetailPersonBinding) binding).coverPic);
        }
        ((PodcastDetailPersonBinding) binding).name.setText(item.name);
        ((PodcastDetailPersonBinding) binding).listenCount.setText(String.valueOf(item.listenCount));
        ((PodcastDetailPersonBinding) binding).description.setText(item.description);
        ((PodcastDetailPersonBinding) binding).description.setExpandListener(new ExpandableTextView.ExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                ((PodcastDetailPersonBinding) binding).tvShrink.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                ((PodcastDetailPersonBinding) binding).tvShrink.setVisibility(View.GONE);
            }
        });

        // Status 1 shows the section count, and status 2 shows the finished text. Any other status
        // leaves the text unchanged.
        if (item.status == 1) {
            ((PodcastDetailPersonBinding) binding).sectionNum.setText(context.getResources().getString(R.string.podcast_detail_section_number, item.sectionNum));
        } else if (item.status == 2) {
            ((PodcastDetailPersonBinding) binding).sectionNum.setText(R.string.podcast_detail_section_over);
        }

        // Actors present means the strip is shown and the publisher block hidden; otherwise it is
        // the reverse. The two are never shown together.
        if (item != null && item.podcastActors != null && !item.podcastActors.isEmpty()) {
            ((PodcastDetailPersonBinding) binding).actorRv.setVisibility(View.VISIBLE);
            ((PodcastDetailPersonBinding) binding).publisherLayout.setVisibility(View.GONE);
            actorAdapter.replaceData(item.podcastActors);
        } else {
            ((PodcastDetailPersonBinding) binding).actorRv.setVisibility(View.GONE);
            ((PodcastDetailPersonBinding) binding).publisherLayout.setVisibility(View.VISIBLE);
            ((PodcastDetailPersonBinding) binding).notifyView.setCurrentUser(item.publisherId);
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(item.publisherPortrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(((PodcastDetailPersonBinding) binding).portrait);
            }
            ((PodcastDetailPersonBinding) binding).publisherName.setText(item.publisherName);
            // Fan count and introduction are set only when the publisher object exists; otherwise
            // those views keep their current text.
            if (item.publisher != null) {
                ((PodcastDetailPersonBinding) binding).fansNum.setText(context.getResources().getString(R.string.podcast_fans_num, item.publisher.fansNum));
                ((PodcastDetailPersonBinding) binding).introduction.setText(item.publisher.introduction);
            }
        }

        // Replaced on every bind. An actor tap follows its jumpUrl: web URLs open in WebActivity,
        // app links go through LinkUtils, and other values are ignored.
        actorAdapter.setItemClickListener(new OnItemChildActionListener() {

            @Override
            public void onItemChildAction(ItemViewHolder viewHolder, Object data, int position) {
                onActorClick(viewHolder, (PodcastDetail.Actor) data, position);
            }

            public void onActorClick(ItemViewHolder viewHolder, PodcastDetail.Actor data, int position) {
                final String url = data.jumpUrl;
                if (LinkUtils.isHttpUrl(url)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("intent_extra_key_url", url);
                    context.startActivity(intent);
                } else if (LinkUtils.isLisponUrl(url)) {
                    LinkUtils.openUrl(context, url);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. data is the object the base holder last bound, expected
        // to be a PodcastDetail.
        if (((PodcastDetailPersonBinding) binding).publisherLayout == v) {
            PersonPageActivity.start(context, ((PodcastDetail) data).publisherId);
        } else if (((PodcastDetailPersonBinding) binding).tvShrink == v) {
            ((PodcastDetailPersonBinding) binding).description.collapse();
        }
    }


    private static final class SpacingDecoration extends RecyclerView.ItemDecoration {


        /**
         * The 18dp gap is converted to pixels once, when the decoration is built.
         */
        int spacing = AppUtils.dpToPx(18.0F);

        public SpacingDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // The first actor gets a 16dp left margin and later ones 18dp; every actor gets half
            // the spacing on its right. The gap between two neighbours is therefore spacing plus
            // spacing/2, about 27dp, and integer division rounds the half down.
            if (position == 0) {
                outRect.left = AppUtils.dpToPx(16.0F);
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            }
        }
    }


    private static final class ActorAdapter extends BaseItemAdapter<PodcastDetail.Actor> {
        public ActorAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        protected void bindItem(ItemViewHolder viewHolder, PodcastDetail.Actor item, int position) {
            if (GlideWrap.getGlide(context) != null) {
                // The avatar is loaded only when GlideWrap returns a Glide instance, with the
                // default avatar shown as placeholder and on error.
                ImageView xUser = (ImageView) viewHolder.getView(R.id.user_avatar);
                GlideWrap.getGlide(context).load(item.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).into(xUser);
            }

            viewHolder.setText(R.id.roleName_tv, item.roleName);
            // The actor's name is shown with a fixed "CV: " prefix.
            viewHolder.setText(R.id.name_tv, "CV: " + item.name);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.podcast_detail_actor_item;
        }
    }
}
