/*
 * Shows the detail of one song list, passed in the intent as a serialized SongListDetailInfo, and
 * finishes at once when that object or its collectInfo is missing. Tags become disabled check
 * boxes in tagLayout, and the cover is drawn both as the page background and as the cover image.
 * The edit button appears only for the logged-in owner. Returning from EditSongListInfoActivity
 * with request code 2001 rebuilds the shown fields from the result extras, writes them back into
 * detailInfo and hands the updated object to the caller as this activity's result.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.ActivitySongListInfoBinding;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class SongListInfoActivity extends BindingActivity<ActivitySongListInfoBinding> {

    /**
     * Read once in onCreate and mutated in onActivityResult, so after an edit it holds the edited
     * values that are sent back to the caller.
     */
    private SongListDetailInfo detailInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailInfo = (SongListDetailInfo) getIntent().getSerializableExtra("intent_song_list_detail");
        // Returning right after finish keeps showSongListInfo from dereferencing a null
        // collectInfo.
        if(detailInfo ==null || detailInfo.collectInfo==null){
            finish();
            return;
        }
        showSongListInfo();
    }
    private void showSongListInfo(){
        List<String> tagList = detailInfo.collectInfo.tagList;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (tagList != null) {
            for (String tag : tagList) {
                // Inflated without a parent, so the item root's own layout attributes are not
                // applied. Each tag gets a fresh FrameLayout holding one CheckBox.
                FrameLayout frameLayout = (FrameLayout)inflater.inflate(R.layout.item_song_list_tag_textview, null);
                CheckBox tagCb = (CheckBox) frameLayout.findViewById(R.id.tag_cb);
                // Disabled and checked, the box only displays the tag and cannot be toggled by the
                // user.
                tagCb.setEnabled(false);
                tagCb.setChecked(true);
                tagCb.setText(tag);
                // Passing getChildCount as the index appends, so the tags keep the list order.
                viewBinding.tagLayout.addView(frameLayout, viewBinding.tagLayout.getChildCount());
            }
        }

        // Data binding fills the remaining text fields from detailInfo.
        viewBinding.setInfo(detailInfo);
        AppUtils.loadBackground(this, viewBinding.getRoot(), detailInfo.collectInfo.coverPic, R.drawable.home_music_default_ic);

        // The null check skips the cover load whenever GlideWrap.getGlide yields null, leaving the
        // image as the layout defines it.
        if (GlideWrap.getGlide(this) != null) {
            GlideWrap.getGlide(this)
                    .load(detailInfo.collectInfo.coverPic)
                    .placeholder(R.drawable.home_music_default_ic)
                    .into(viewBinding.songListCoverImg);
        }

        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewBinding.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), EditSongListInfoActivity.class);
                intent.putExtra("intent_song_list_detail",detailInfo);
                // Request code 2001 is the one onActivityResult matches before applying the edits.
                startActivityForResult(intent,2001);
            }
        });

        // Visible only when a user is logged in and owns the list; otherwise the button keeps the
        // visibility set in the layout.
        if(AccountManager.isLoggedIn() && detailInfo.collectInfo.userId == AccountManager.getUser().getUid()){   //显示编辑按钮
            viewBinding.editBtn.setVisibility(View.VISIBLE);
        }
        AppUtils.expandTouchArea(viewBinding.backImg,48,48,48,48);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_song_list_info;
    }

    @Override
    protected void onDestroy() {

        // Removes the background that AppUtils.loadBackground set on the root view before the
        // activity is torn down.
        viewBinding.getRoot().setBackground(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Both the result code and the 2001 request code must match. The data intent is read
            // without a null check, so the edit screen must return one.
            if (resultCode == RESULT_OK
                    && requestCode == 2001) {
                String coverPic = data.getStringExtra("intent_cover_pic");
                ArrayList<String> tagList = data.getStringArrayListExtra("intent_tag_list");
                String desc = data.getStringExtra("intent_desc");
                String title = data.getStringExtra("intent_title");
                boolean isPrivate = data.getBooleanExtra("intent_is_private",false);
                viewBinding.titleTv.setText(title);
                // Existing tag views are cleared first, so rebuilding does not append the new tags
                // after the old ones.
                viewBinding.tagLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);
                if (tagList != null) {
                    for (String tag : tagList) {
                        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_song_list_tag_textview, null);
                        CheckBox tagCb = (CheckBox) frameLayout.findViewById(R.id.tag_cb);
                        tagCb.setEnabled(false);
                        // Unlike on the first display, rebuilt tags are added unchecked.
                        tagCb.setChecked(false);
                        tagCb.setText(tag);
                        viewBinding.tagLayout.addView(frameLayout);
                    }
                }
                AppUtils.loadBackground(this, viewBinding.getRoot(), coverPic, R.drawable.home_music_default_ic);
                if (GlideWrap.getGlide(this) != null) {
                    GlideWrap.getGlide(this)
                            .load(coverPic)
                            .placeholder(R.drawable.home_music_default_ic)
                            .into(viewBinding.songListCoverImg);
                }
                viewBinding.descriptionTv.setText(desc);
                // Writing the edits back keeps detailInfo in step with the screen, so a second
                // edit starts from the new values.
                detailInfo.collectInfo.coverPic = coverPic;
                detailInfo.collectInfo.tagList = tagList;
                detailInfo.collectInfo.title = title;
                detailInfo.collectInfo.description = desc;
                // The boolean extra is stored as the int flag the model uses: true becomes 1 and
                // false becomes 0.
                detailInfo.collectInfo.isPrivate = isPrivate ? 1 : 0;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("intent_song_list_detail", detailInfo);
                // The caller receives the updated detail only when this activity finishes;
                // RESULT_OK is set again after each successful edit.
                setResult(RESULT_OK,resultIntent);
            }

    }
}
