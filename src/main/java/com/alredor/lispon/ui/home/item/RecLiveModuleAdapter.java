/*
 * Renders the home recommended-live card. Each bind passes the item's list of lives to the
 * liveSwitch view, which reports the live it currently shows. A tap anywhere on the card opens
 * that live and records a click. While a stored preference flag is false, a first-live dialog
 * appears instead, and the live opens only when the dialog's start listener fires.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.view.View;

import com.alredor.lispon.databinding.ItemHomeRecLiveBinding;
import com.alredor.lispon.datasource.model.home.HomeRecLive;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.live.activity.LiveAniliveActivity;
import com.alredor.lispon.view.FirstLiveDialog;
import com.alredor.library.utils.LisponPrefs;
import com.voice.live.lispon.R;

import java.util.List;

public class RecLiveModuleAdapter
    extends BaseItemDelegate<RecLiveModuleAdapter.RecLiveItem, ItemHomeRecLiveBinding> {

    public RecLiveModuleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_rec_live;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<ItemHomeRecLiveBinding, RecLiveItem> holder) {
        super.onViewHolderCreated(holder);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live is read at click time, not bind time, so the one opened matches what
                // the switch shows at the tap. A null current live makes the tap do nothing.
                final HomeRecLive currentLive = holder.binding.liveSwitch.getCurrentLive();
                if (currentLive != null) {
                    StatisticHelper2.recordOnce("click_home_live");
                    // The flag defaults to false, so the dialog appears whenever the flag has
                    // never been stored. This class only reads it.
                    boolean isShow = LisponPrefs.getBoolean2("live_start_dialog_show", false);
                    if (isShow) {
                        LiveAniliveActivity.start(context, currentLive.channelId, currentLive.isAni);
                    } else {
                        FirstLiveDialog liveDialog = new FirstLiveDialog(context);
                        liveDialog.show();
                        // The listener is set after show(). currentLive is captured as final, so
                        // the dialog opens the live that was current at the tap even if the switch
                        // has moved on.
                        liveDialog.setListener(new FirstLiveDialog.StartLiveListener() {
                            @Override
                            public void onStart() {
                                LiveAniliveActivity.start(context, currentLive.channelId, currentLive.isAni);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void bindItem(ItemHomeRecLiveBinding binding, RecLiveItem item) {
        // The switch receives the item's list as it is on each bind.
        binding.liveSwitch.setRecLives(item.recLives);
    }

    /**
     * Card item with view type 13 and event name "home_rec". Its list is public and can also be
     * replaced through setRecLives.
     */
    public static class RecLiveItem implements EventNameProvider, ListItem {
        public List<HomeRecLive> recLives;
        public void setRecLives(List<HomeRecLive> recLives) {
            this.recLives = recLives;
        }

        public RecLiveItem(List<HomeRecLive> recLives) {
            this.recLives = recLives;
        }

        @Override
        public int getViewType() {
            return 13;
        }

        @Override
        public String getEventName() {
            return "home_rec";
        }
    }
}
