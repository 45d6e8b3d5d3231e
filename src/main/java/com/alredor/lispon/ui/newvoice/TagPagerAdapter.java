/*
 * Supplies one NewVoiceUserFragment page per Tag to a ViewPager. Each page receives its index
 * under the "position" argument, and every page shares one RecyclerView view pool. Tag contents
 * are never read; only the list size sets the page count.
 */
package com.alredor.lispon.ui.newvoice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;

import com.alredor.lispon.datasource.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagPagerAdapter extends FragmentStatePagerAdapter {
    private List<Tag> tags = new ArrayList<>();
    /**
     * Created once per adapter and handed to every page, so item views can be reused across pages.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public TagPagerAdapter(FragmentManager fm, List<Tag> tags) {
        super(fm);
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        NewVoiceUserFragment fragment = new NewVoiceUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        // The pool is set directly on the fragment rather than through its arguments.
        fragment.setRecycledViewPool(viewPool);

        return fragment;
    }

    @Override
    public int getCount() {
        return tags.size();
    }
}
