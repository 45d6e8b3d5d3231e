/*
 * Shows song lists grouped by tag through a horizontal strip of tags, a ViewPager with one
 * fragment per tag, and a popup grid listing every tag. Tags load from RemoteApi, and onTagsLoaded
 * prepends three fixed tags before giving the same list to the strip and the pager. A position
 * therefore means the same tag in the strip, the pager and the popup. Selecting a tag anywhere
 * moves the pager, and onPageSelected then updates the strip highlight, the strip's scroll and the
 * popup selection. A PlayerManager callback, registered in onCreate and removed in onDestroy,
 * updates the player shortcut icon.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.ActivitySongSheetBinding;
import com.alredor.lispon.databinding.SongSheetAllTagsBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SongTag;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.BaseBindingPopupWindow;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class SongSheetActivity extends BindingActivity<ActivitySongSheetBinding> implements AccountCallback {
    /**
     * Maps player states to the shortcut icon: PLAYING and PAUSE swap the image, while SHOW and
     * HIDE toggle its visibility. The other callbacks are ignored.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String currentVoiceUrl) {
            switch (state) {
                case PLAYING:
                    viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case SHOW:
                    viewBinding.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    viewBinding.songPlayGif.setVisibility(View.INVISIBLE);
                    break;
                default:
            }
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onProgress(long position, int percent) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int position, RecommendAnswer answer) {
        }
    };

    private SongTagAdapter tagAdapter;
    private TagPagerAdapter pagerAdapter;
    /**
     * Tag name from the launch intent. It is read once after the tags load to jump to that page;
     * null means no jump.
     */
    private String targetTag;

    /**
     * Passing null as tag opens the screen without jumping to any tag.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, SongSheetActivity.class);
        intent.putExtra("intent.target.tag", tag);
        context.startActivity(intent);
    }

    /**
     * Both are created on the first showTagDialog call and stay null until then, which is why
     * onPageSelected and the delayed jump check dialogTagAdapter for null.
     */
    private BaseBindingPopupWindow<SongSheetAllTagsBinding> tagDialog;
    private TagSelectAdapter dialogTagAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        // Results come back through this activity's onCallback or onError.
        RemoteApi.loadSongTags(this);
        targetTag = getIntent().getStringExtra("intent.target.tag");

        // Starts empty; onTagsLoaded fills it.
        tagAdapter = new SongTagAdapter(this, new ArrayList<SongTag>());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewBinding.songTagRv.setLayoutManager(layoutManager);
        viewBinding.songTagRv.setAdapter(tagAdapter);
        // Gives the last tag a right offset as wide as the more button, so that tag can scroll
        // clear of the button.
        viewBinding.songTagRv.addItemDecoration(new LastItemMarginDecoration(viewBinding.tagMoreImg));
        tagAdapter.setItemClickListener(new OnItemChildActionListener<SongTag>() {
            @Override
            public void onItemChildAction(ItemViewHolder h, SongTag item, int position) {
                onTagSelected(h, item, position);
            }

            // Highlights the tag and switches the page without animation. setCurrentItem also
            // fires onPageSelected when the page changes, which repeats the highlight and syncs
            // the popup.
            public void onTagSelected(ItemViewHolder h, SongTag songTag, int position) {
                tagAdapter.setSelectedIndex(position);
                viewBinding.userVp.setCurrentItem(position, false);
            }
        });

        pagerAdapter = new TagPagerAdapter(getSupportFragmentManager());
        viewBinding.userVp.setAdapter(pagerAdapter);
        viewBinding.userVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Previous page, used to tell the swipe direction; an equal position takes the
            // leftward branch.
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tagAdapter.setSelectedIndex(position);

                // Scrolls the strip two tags past the new page in the direction of travel, so
                // upcoming tags stay in view, clamped to the valid range. For example, with 10
                // pages, moving from 3 to 4 scrolls to 6, moving from 4 to 3 scrolls to 1, and
                // moving from 8 to 9 gives 11, which is clamped to 9.
                int measurePosition = position;
                if (position > lastPosition) {   //向右滑动
                    measurePosition += 2;
                    if (measurePosition >= pagerAdapter.getCount()) {
                        measurePosition = pagerAdapter.getCount() - 1;
                    }
                } else {                        //向左滑动
                    measurePosition -= 2;
                    if (measurePosition < 0) {
                        measurePosition = 0;
                    }
                }

                layoutManager.scrollToPosition(measurePosition);
                lastPosition = position;
                if (dialogTagAdapter != null) {
                    dialogTagAdapter.setSelectedPosition(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Image requests pause while the user drags and resume when the pager settles to
                // idle; the settling state changes nothing.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (null != GlideWrap.getGlide(SongSheetActivity.this)) {
                        GlideWrap.getGlide(SongSheetActivity.this).resumeRequestsRecursive();
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (null != GlideWrap.getGlide(SongSheetActivity.this)) {
                        GlideWrap.getGlide(SongSheetActivity.this).pauseRequestsRecursive();
                    }
                }
            }
        });
        // Keeps up to three pages on each side of the current one alive.
        viewBinding.userVp.setOffscreenPageLimit(3);
        viewBinding.statusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status image acts as a retry: it reloads the tags and shows the loading
                // state again.
                RemoteApi.loadSongTags(SongSheetActivity.this);
                showLoading();
            }
        });

        viewBinding.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SongSheetActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });

        AppUtils.expandTouchArea(viewBinding.tagMoreImg, 24, 24, 24, 24);
        viewBinding.tagMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagDialog();
            }
        });
        PlayerManager.getInstance().addCallback(playerListener);

        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AppUtils.expandTouchArea(viewBinding.backImg,48,48,48,48);
    }

    private void showTagDialog() {
        // The popup and its adapter are built once and reused on later calls.
        if (tagDialog == null) {
            tagDialog = new BaseBindingPopupWindow<>(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_song_sheet_all_tags, null);
            tagDialog.setContentView(view);
            tagDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            tagDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            tagDialog.binding.tagsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            // Built from the strip's data, so popup positions match strip and pager positions; it
            // starts with the strip's current selection.
            dialogTagAdapter = new TagSelectAdapter(this, tagAdapter.getData());
            dialogTagAdapter.setSelectedPosition(tagAdapter.getSelectedIndex());
            dialogTagAdapter.setItemClickListener(new OnItemChildActionListener<SongTag>() {
                @Override
                public void onItemChildAction(ItemViewHolder h, SongTag item, int position) {
                    onDialogTagSelected(h, item, position);
                }

                public void onDialogTagSelected(ItemViewHolder h, SongTag songTag, int position) {
                    // Only the pager is moved here; the resulting onPageSelected updates the strip
                    // and this adapter's highlight.
                    viewBinding.userVp.setCurrentItem(position, false);
                    tagDialog.dismiss();
                    viewBinding.tagMoreImg.setImageResource(R.drawable.more_tag_open);
                }
            });
            tagDialog.binding.tagsRecyclerView.setAdapter(dialogTagAdapter);
        }

        // Opens below the tag strip and switches the more icon to its close image until the popup
        // is dismissed.
        tagDialog.showAsDropDown(viewBinding.songTagRv);
        viewBinding.tagMoreImg.setImageResource(R.drawable.more_tag_close);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getWindowVisibleDisplayFrame fills outRect with the visible display area of the window
        // holding the popup list, not the list's own bounds. A release inside that area closes the
        // popup, restores the icon and returns true, so the activity's views never receive that
        // event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (tagDialog != null && tagDialog.isShowing()) {
                Rect outRect = new Rect();
                tagDialog.binding.tagsRecyclerView.getWindowVisibleDisplayFrame(outRect);
                if (outRect.contains((int) ev.getX(), (int) ev.getY())) {
                    viewBinding.tagMoreImg.setImageResource(R.drawable.more_tag_open);
                    tagDialog.dismiss();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_song_sheet;
    }

    @Override
    public void onCallback(Object obj) {
        onTagsLoaded((LspResponse<List<SongTag>>) obj);
    }

    /**
     * response.data must be non-null and mutable, because the three fixed tags are inserted into
     * it. The unchecked cast in onCallback fails with ClassCastException on another type.
     */
    public void onTagsLoaded(LspResponse<List<SongTag>> response) {
        hideLoading();
        viewBinding.statusImg.setVisibility(View.INVISIBLE);
        viewBinding.tagMoreImg.setVisibility(View.VISIBLE);
        List<SongTag> all = response.data;
        // The three fixed tags take positions 0 to 2 with id 0, shifting remote tags to index 3
        // onward; TagPagerAdapter.getItem relies on this mapping.
        all.add(0, new SongTag(0, "オススメ"));
        all.add(1, new SongTag(0, "新着"));
        all.add(2, new SongTag(0, "人気"));
        // The strip and the pager receive the same list object, which keeps their positions
        // aligned.
        tagAdapter.replaceData(response.data);
        tagAdapter.notifyDataSetChanged();
        pagerAdapter.setTagList(response.data);
        pagerAdapter.notifyDataSetChanged();

        //自动跳转到对应的标签
        if (targetTag != null) {
            // The first tag whose name equals targetTag wins, fixed tags included; with no match
            // the pager stays on its current page.
            int len = all.size();
            for (int i = 0; i < len; i++) {
                if (targetTag.equals(all.get(i).tagName)) {
                    final int position=i;
                    // The jump runs 100 ms later on the pager's queue rather than during this
                    // callback. position is copied into a final local so the Runnable can capture
                    // it.
                    viewBinding.userVp.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewBinding.songTagRv.scrollToPosition(position);
                            if(dialogTagAdapter!=null) {
                                dialogTagAdapter.setSelectedPosition(position);
                            }
                            // This page change is animated, and it triggers onPageSelected for the
                            // strip highlight.
                            viewBinding.userVp.setCurrentItem(position);
                        }
                    },100);

                    break;
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, int errorMessage) {
        // Shows the status image, whose click retries the load.
        hideLoading();
        viewBinding.statusImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addCallback in onCreate, so the listener is not left registered after the
        // activity is gone.
        PlayerManager.getInstance().removeCallback(playerListener);
        super.onDestroy();
    }

    private static class LastItemMarginDecoration extends RecyclerView.ItemDecoration {

        ImageView moreButton;

        public LastItemMarginDecoration(ImageView moreButton) {
            this.moreButton = moreButton;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Set to -1 when no adapter is attached, so the check below compares against -2 and
            // matches no real position.
            int totalCount = -1;
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                totalCount = adapter.getItemCount();
            }
            int currentPosition = parent.getChildPosition(view);
            //最后一项右侧留出更多按钮的宽度
            if (currentPosition == totalCount - 1) {
                // The width is 0 until the more button has been laid out, so the offset is 0 until
                // then.
                outRect.right = moreButton.getWidth();

            }
        }
    }

    /**
     * Creates one fragment per tag position: positions 0, 1 and 2 get dedicated fragments with an
     * empty bundle, and later positions get a SongListFragment carrying its SongTag. All the
     * fragments share one RecycledViewPool, so list item views can be reused across pages.
     */
    static class TagPagerAdapter extends FragmentStatePagerAdapter {
        private List<SongTag> tagList = new ArrayList<>();
        private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

        public TagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTagList(List<SongTag> all) {
            // Replaces the reference rather than copying the list; call notifyDataSetChanged
            // afterwards so getCount is read again.
            tagList = all;
        }

        @Override
        public Fragment getItem(int position) {
            SongListFragment fragment;
            Bundle bundle = new Bundle();
            if (position == 0) {
                fragment = new SongListRecFragment();
            } else if (position == 1) {
                fragment = new SongListNewFragment();
            } else if (position == 2) {
                fragment = new SongListHotFragment();
            } else {
                fragment = new SongListFragment();
                bundle.putSerializable("intent_song_tag", tagList.get(position));
            }
            fragment.setRecycledViewPool(recycledViewPool);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Zero until the tags load, so the pager shows no pages before then.
            return tagList.size();
        }
    }

    static class TagSelectAdapter extends BaseItemAdapter<SongTag> {
        /**
         * The single selected row, 0 by default; each row compares its position to it when bound.
         */
        private int selectedIndex = 0;

        public TagSelectAdapter(Context context, List<SongTag> dataList) {
            super(context, dataList, false);
        }

        public void setSelectedPosition(int position) {
            int oldPosition = selectedIndex;
            selectedIndex = position;
            // Rebinding the old and new rows is enough to move the highlight; when both are equal,
            // the same row is notified twice.
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedIndex);
        }

        @Override
        protected void bindItem(ItemViewHolder holder, SongTag item, int position) {
            holder.setText(R.id.tag_tv, item.tagName);
            if (position == selectedIndex) {
                holder.setTextColorRes(R.id.tag_tv, R.color.text_green_color);
            } else {
                holder.setTextColorRes(R.id.tag_tv, R.color.text_gray_color);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_song_list_song_tag;
        }
    }
}
