/*
 * Supplies nothing but the empty layout resource to BindingFragment. getLayoutId is its only
 * override, so the page has no views or behaviour of its own.
 */
package com.alredor.lispon.ui.live.fragment;

import com.alredor.lispon.databinding.LiveEmptyFragmentBinding;
import com.alredor.lispon.ui.base.BindingFragment;
import com.voice.live.lispon.R;

/**
 * The first page of an anilive room: an empty page, so that swiping to it leaves the room's video
 * (the activity's video frame behind the pager) without the chat over it.
 */
public class AniliveFragment extends BindingFragment<LiveEmptyFragmentBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_empty;
    }
}
