package com.alredor.lispon.ui.live.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.SelectMode;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.live.LiveRoomPresenter;
import com.alredor.lispon.ui.live.activity.LiveBanActivity;
import com.alredor.lispon.ui.live.b.LiveFlag;
import com.alredor.lispon.ui.live.data.LiveBackgroundInfo;
import com.alredor.lispon.ui.settings.live.LiveBgAdapter;
import com.alredor.lispon.ui.settings.live.LiveBgCache;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LiveSettingView extends ScrollView implements View.OnClickListener {
    private EditText                titleEdit;
    private Button                  okButton;
    private View                    closeLayout;
    private RecyclerView            recyclerView;
    protected LiveRoomPresenter     messagePresenter;
    private LiveBgAdapter           bgAdapter;
    private String                  bgUrl;
    private ObjectAnimator          animator;
    private long                    channelId;
    private String                  title;

    public LiveSettingView(Context context) {
        super(context);
        init(context);
    }

    public LiveSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public LiveSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.transparent);
        LayoutInflater.from(context).inflate(R.layout.fragment_live_settings, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        okButton = (Button) findViewById(R.id.ok);
        titleEdit = (EditText) findViewById(R.id.title_et);
        closeLayout = findViewById(R.id.close_layout);
        titleEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(40)});

        bgAdapter = new LiveBgAdapter(getContext());
        List<LiveUserInfo.ChannelBgDefault> channelBgDefaults = LiveBgCache.getInstance().getChannelBg();
        if (channelBgDefaults != null) {
            bgAdapter.setItems(channelBgDefaults);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bgAdapter);
        closeLayout.setOnClickListener(this);
        findViewById(R.id.live_ban).setOnClickListener(this);
        okButton.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.arrow).setOnClickListener(this);
        bgAdapter.setOnItemClickListener(new LiveBgAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // No selectable background at this position: let the user pick a picture instead
                if (position == -1 || !bgAdapter.selectPosition(position)) {
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                        .permission
                        .WRITE_EXTERNAL_STORAGE);

                    PermissionManager.with(getContext())
                        .request(builder.build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(getContext(), PhotoPickerActivity.class);
                                intent.putExtra("show_camera", false);
                                intent.putExtra(
                                    "select_count_mode",
                                    Integer.parseInt(SelectMode.SINGLE.toString()));
                                ((Activity) getContext()).startActivityForResult(intent, 11);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });

                }
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        int autoHeight = AppUtils.getScreenHeight() - getContext().getResources().getDimensionPixelSize(R.dimen
            .live_setting_height) - AppUtils.getStatusBarHeight(getContext());

        ViewGroup.LayoutParams layoutParams = closeLayout.getLayoutParams();
        layoutParams.height = autoHeight;
        closeLayout.setLayoutParams(layoutParams);
    }

    public void setMessagePresenter(LiveRoomPresenter messagePresenter) {
        this.messagePresenter = messagePresenter;
    }

    public void addChannelBg(LiveUserInfo.ChannelBgDefault bgDefault) {
        if(bgAdapter != null && bgDefault != null) {
            bgAdapter.setDefaultBg(bgDefault);
        }
    }

    public void show() {
        bgAdapter.selectByUrl(bgUrl);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.end();
        }
        setVisibility(VISIBLE);
        LiveFlag liveFlag = new LiveFlag();
        liveFlag.enabled = true;
        EventBus.getDefault().post(liveFlag);
        animator = ObjectAnimator.ofFloat(this, "translationY", ((View) getParent()).getHeight(), 0);
        animator.setDuration(200);
        animator.start();
    }

    public void hide() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.end();
        }
        animator = ObjectAnimator.ofFloat(this, "translationY", 0, ((View) getParent()).getHeight());
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                LiveFlag liveFlag = new LiveFlag();
                liveFlag.enabled = false;
                EventBus.getDefault().post(liveFlag);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_layout || v.getId() == R.id.arrow || v.getId() == R.id.cancel) {
            hide();
        } else if (v.getId() == R.id.live_ban) {
            LiveBanActivity.start(getContext());
        } else if (v.getId() == R.id.ok) {
            save();
            hide();
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            titleEdit.setText(title);
            titleEdit.setSelection(title.length());
        }
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void save() {
        LiveUserInfo.ChannelBgDefault bg = bgAdapter.getSelectedBg();
        String title = titleEdit.getText().toString();
        if (messagePresenter != null) {
            String fileName = null;
            if (bg != null && !TextUtils.isEmpty(bg.url) && !bg.url.equalsIgnoreCase(bgUrl)) {
                String mask = LiveBackgroundInfo.build(bg.url, bg.opacity / 100.0D);
                fileName = bg.fileName;
                messagePresenter.setChannelAttr("bgMaskAlpha", mask);
                messagePresenter.setChannelAttr("background", bg.url);
                if (bgAdapter.getSelectedPosition() == 0) {
                    StatisticHelper2.recordOnce("live_room_bg_custom");
                } else {
                    StatisticHelper2.recordOnce("live_room_bg_system");
                }
                StatisticHelper2.recordOnce("live_room_modify_bg");
            }
            if (!TextUtils.isEmpty(title) && !title.equalsIgnoreCase(this.title)) {
                messagePresenter.setChannelAttr("name", title);
                this.title = title;
            }
            RemoteApi.editLiveChannel(channelId, fileName, this.title, null);
        }
    }
}
