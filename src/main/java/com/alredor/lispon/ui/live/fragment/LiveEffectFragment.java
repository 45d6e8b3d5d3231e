/*
 * Loads effect items from BgMusicManager and shows them in a grid once they arrive. A
 * MusicPathEvent clears the selection for the item with that path.
 */
package com.alredor.lispon.ui.live.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.LiveEffectFragmentBinding;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.live.adapter.EffectAdapter;
import com.alredor.lispon.ui.live.data.BgMusicItem;
import com.alredor.lispon.ui.live.data.BgMusicManager;
import com.alredor.lispon.ui.live.b.MusicPathEvent;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveEffectFragment extends BindingFragment<LiveEffectFragmentBinding> {

    private EffectAdapter effectAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_effect;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The callback may arrive on any thread. The items are posted onto effectGrid, so the
        // adapter is created on the UI thread, and a null result shows nothing.
        BgMusicManager.getInstance().load(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                // Unchecked cast: the callback is assumed to deliver a List of BgMusicItem.
                handleEffects((List<BgMusicItem>) result);
            }

            public void handleEffects(final List<BgMusicItem> items) {
                if (items != null) {
                    binding.effectGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            showEffects(items);
                        }
                    });
                }
            }
        });

        // The check guards against a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @TargetApi(21)
    private void showEffects(List<BgMusicItem> items) {
        effectAdapter = new EffectAdapter(getActivity(), items);
        binding.effectGrid.setAdapter(effectAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicPathEvent event) {
        // effectAdapter is null until the items arrive, so events received before then are
        // dropped.
        if (event != null && !TextUtils.isEmpty(event.localPath) && effectAdapter != null) {
            effectAdapter.clearSelected(event.localPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
