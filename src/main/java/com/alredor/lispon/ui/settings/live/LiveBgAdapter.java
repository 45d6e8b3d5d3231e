/*
 * Backs a picker of live-channel background images whose list starts with the cached default
 * background (possibly null) at index 0, then a built-in local image at index 1, then any type-0
 * backgrounds passed to setItems. One selectedPosition decides which entry shows its choose mark;
 * selectPosition, selectByUrl and setDefaultBg fall back to index 0 when a default exists and to
 * the built-in image at index 1 when it is null. Index 0 uses the user-background layout and
 * holder and every other index the system ones, with Glide loading the thumbnails and dimming
 * remote images by their opacity percent. Clicks go to a single ItemClickListener with the
 * position read from the view tag.
 */
package com.alredor.lispon.ui.settings.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.alredor.lispon.databinding.ItemLiveChannelSystemBinding;
import com.alredor.lispon.databinding.ItemLiveChannelUserBinding;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class LiveBgAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, LiveUserInfo.ChannelBgDefault> implements View.OnClickListener {
    /**
     * -1 means nothing is selected; the getters treat any value outside 0..size-1 the same way.
     */
    private int selectedPosition = -1;
    /**
     * Null until setOnItemClickListener is called; onClick does nothing while it is null.
     */
    private ItemClickListener bgClickListener = null;
    /**
     * Read once at construction; setDefaultBg keeps this field and the cache in step.
     */
    private LiveUserInfo.ChannelBgDefault defaultBg = LiveBgCache.getInstance().getDefaultBg();

    /**
     * Builds the two fixed leading entries. When the cache holds no default, index 0 holds null
     * and the built-in image at index 1 is selected instead, because selectPosition refuses
     * entries that are null or have an empty url.
     */
    public LiveBgAdapter(Context context) {
        super(context);
        items.add(defaultBg);

        // 系统内置背景放到第二个位置
        LiveUserInfo.ChannelBgDefault channelBgDefault = new LiveUserInfo.ChannelBgDefault();
        // This marker url is what SystemBgHolder checks to load the bundled drawable instead of a
        // remote image; opacity is not used on that path, and type 0 matches the type setItems
        // keeps.
        channelBgDefault.url = "local_image";
        channelBgDefault.opacity = 0;
        channelBgDefault.type = 0;
        items.add(channelBgDefault);
        selectPosition(defaultBg == null ? 1 : 0);
        notifyDataSetChanged();
    }

    /**
     * Appends only entries whose type is 0 after the existing ones without clearing the list, so
     * the two leading entries stay at indexes 0 and 1. A null or empty result leaves items and
     * selection untouched; after a non-empty call the selection is reset to the default index.
     */
    @Override
    public void setItems(List<LiveUserInfo.ChannelBgDefault> result) {
        if (result != null && !result.isEmpty()) {
            for (LiveUserInfo.ChannelBgDefault bg : result) {
                if (bg.type == 0) {
                    items.add(bg);
                }
            }
            selectPosition(defaultBg == null ? 1 : 0);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces index 0 and the cached default together, so a later adapter reading the cache in
     * its field initialiser starts with the same entry. Passing null stores null in slot 0 and
     * moves the selection to the built-in image at index 1.
     */
    public void setDefaultBg(LiveUserInfo.ChannelBgDefault defaultBg) {
        this.defaultBg = defaultBg;
        LiveBgCache.getInstance().setDefaultBg(defaultBg);
        items.set(0, defaultBg);
        selectPosition(this.defaultBg == null ? 1 : 0);
    }


    /**
     * Returns true when the selection moves to a new position, or when the position is already
     * selected and has view type 0 (any index except 0); reselecting index 0 returns false. Null
     * entries or empty urls are rejected without changing the selection or refreshing. Example:
     * with index 1 selected, selectPosition(1) returns true, and selectPosition(0) with a null
     * default returns false.
     */
    public boolean selectPosition(int position) {
        boolean success = false;
        if (items.get(position) == null || TextUtils.isEmpty(items.get(position).url)) {
            return false;
        }
        if (position < items.size()) {
            if (selectedPosition != position) {
                selectedPosition = position;
                success = true;
            } else {
                if (this.getItemViewType(position) == 0) {
                    success = true;
                }
            }
        }
        notifyDataSetChanged();
        return success;
    }

    /**
     * 根据url来选择背景图片
     *
     * @param url 选中的背景图的url
     */
    public void selectByUrl(String url) {
        // A null or empty url leaves the selection and views unchanged.
        if (!TextUtils.isEmpty(url)) {
            boolean selected = false;
            // The first entry whose url matches ignoring case wins; null entries and empty urls
            // are skipped, so a null default at index 0 never matches.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == null || TextUtils.isEmpty(items.get(i).url)) {
                    continue;
                }
                if (items.get(i).url.equalsIgnoreCase(url)) {
                    selectedPosition = i;
                    selected = true;
                    break;
                }
            }
            // An unknown url falls back to the same default index the constructor uses.
            if (!selected) {
                selectPosition(defaultBg == null ? 1 : 0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the fileName of the selected entry, or an empty string while selectedPosition is -1
     * or past the end of the list.
     */
    public String getSelectedFileName() {
        return selectedPosition >= 0 && selectedPosition < items.size()
                ? items.get(selectedPosition).fileName : "";
    }

    public LiveUserInfo.ChannelBgDefault getSelectedBg() {
        return selectedPosition >= 0 && selectedPosition < items.size()
                ? items.get(selectedPosition) : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Type 1 (index 0 only) maps to the user layout and UserBgHolder, and type 0 to the system
     * ones; selectPosition also relies on this to allow reselecting non-default entries.
     */
    @Override
    public int getItemViewType(int position) {
        // 第一个位置是默认背景
        return position == 0 ? 1 : 0;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return viewType == 0
                ? inflater.inflate(R.layout.item_live_channel_system_bg, parent, false)
                : inflater.inflate(R.layout.item_live_channel_user_bg, parent, false);
    }

    /**
     * Every item view reports clicks to this adapter, and onClick reads the position from the tag
     * set in onBindViewHolder, so that tag must be an Integer.
     */
    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
        itemView.setOnClickListener(this);
        return viewType == 0 ? new SystemBgHolder(itemView)
                : new UserBgHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseAdapter2.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind because recycled views move between positions; onClick casts this tag
        // to int.
        holder.itemView.setTag(position);
        if (holder instanceof UserBgHolder) {
            UserBgHolder uBg = (UserBgHolder) holder;
            // The delete button carries -1 instead of a position, so the listener receives -1 for
            // it and can tell it apart from a tap on the item itself.
            uBg.deleteButton.setTag(-1);
            uBg.deleteButton.setOnClickListener(this);
            if (selectedPosition == position) {
                uBg.indicator.setVisibility(View.VISIBLE);
            } else {
                uBg.indicator.setVisibility(View.GONE);
            }
        } else {
            SystemBgHolder cBg = (SystemBgHolder) holder;
            if (selectedPosition == position) {
                cBg.indicator.setVisibility(View.VISIBLE);
            } else {
                cBg.indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for index 0. Java runs field initialisers after super() returns, so these fields read
     * binding as it stands once BaseAdapter2.ViewHolder's constructor has run.
     */
    private static class UserBgHolder extends BaseAdapter2.ViewHolder {
        public ImageView indicator = ((ItemLiveChannelUserBinding) binding).chooseMark;
        public ImageButton deleteButton = ((ItemLiveChannelUserBinding) binding).addChannelBg;

        public UserBgHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data) {
            bindUserBg((LiveUserInfo.ChannelBgDefault) data);
        }

        public void bindUserBg(final LiveUserInfo.ChannelBgDefault userBg) {
            if (userBg != null) {
                // Copied into a final local so the Glide callback can read it later.
                final int opacity = userBg.opacity;
                if (GlideWrap.getGlide(itemView.getContext()) != null) {
                    GlideWrap.getGlide(itemView.getContext())
                            .load(userBg.url)
                            .asBitmap()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Maps the opacity percent to an ImageView alpha: opacity 0
                                    // gives 255, opacity 30 gives 70*255/100 = 178 with integer
                                    // division, and opacity 100 gives 0.
                                    int alpha = (100 - opacity) * 255 / 100;
                                    ((ItemLiveChannelUserBinding) binding).channel.setImageAlpha(alpha);
                                    // Returning false lets Glide still set the bitmap into the
                                    // target view.
                                    return false;
                                }
                            })
                            .placeholder(R.mipmap.default_error)
                            .error(R.mipmap.default_error)
                            .centerCrop()
                            .into(((ItemLiveChannelUserBinding) binding).channel);
                }
                ((ItemLiveChannelUserBinding) binding).channel.setBackgroundColor(Color.BLACK);
            } else {
                ((ItemLiveChannelUserBinding) binding).chooseMark.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holder for every index after 0. The bundled image marked by the "local_image" url loads
     * through a resource id with no alpha listener, so its opacity is not applied; remote urls get
     * the same opacity dimming as UserBgHolder but no placeholder.
     */
    private static class SystemBgHolder extends BaseAdapter2.ViewHolder {
        public ImageView indicator = ((ItemLiveChannelSystemBinding) binding).chooseMark;

        public SystemBgHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data) {
            bindSystemBg((LiveUserInfo.ChannelBgDefault) data);
        }

        public void bindSystemBg(final LiveUserInfo.ChannelBgDefault systemBg) {
            if (systemBg != null) {
                final int opacity = systemBg.opacity;
                if (systemBg.url.equals("local_image")) {
                    if (GlideWrap.getGlide(itemView.getContext()) != null) {
                        GlideWrap.getGlide(itemView.getContext())
                                .load(Integer.valueOf(R.drawable.live_activity_bg))
                                .centerCrop()
                                .into(((ItemLiveChannelSystemBinding) binding).channel);
                    }
                } else {
                    if (GlideWrap.getGlide(itemView.getContext()) != null) {
                        GlideWrap.getGlide(itemView.getContext())
                                .load(systemBg.url)
                                .asBitmap()
                                .listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        int alpha = (100 - opacity) * 255 / 100;
                                        ((ItemLiveChannelSystemBinding) binding).channel.setImageAlpha(alpha);
                                        return false;
                                    }
                                })
                                .error(R.mipmap.default_error)
                                .centerCrop()
                                .into(((ItemLiveChannelSystemBinding) binding).channel);
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null silences clicks.
     */
    public void setOnItemClickListener(ItemClickListener bgClickListener) {
        this.bgClickListener = bgClickListener;
    }

    @Override
    public void onClick(View v) {
        if (bgClickListener != null) {
            // Item views carry their adapter position and the delete button carries -1, as set in
            // onBindViewHolder.
            int position = (int) v.getTag();
            bgClickListener.onItemClick(v, position);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
