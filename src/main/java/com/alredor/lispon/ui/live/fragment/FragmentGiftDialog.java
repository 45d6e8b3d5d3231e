/*
 * Shows a bottom-anchored gift picker. onCreateDialog builds the window and views from the
 * arguments set by newInstance, then asks GiftPresenter for the gift list and PaymentPresenter for
 * the wallet balances. The presenter calls back showGifts, which fills liveGiftInfos and builds
 * ViewPager pages of up to eight gifts, each with its own GiftAdapter; a tap on any page changes
 * mCurrentGiftInfo and refreshes every adapter. The count field and its plus and minus buttons
 * hold the quantity, and the send button passes the selected gift and the quantity to
 * OnSendGiftClickListener. isShow tracks whether the dialog has been shown and not yet detached.
 */
package com.alredor.lispon.ui.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.injection.ActivityModule;
import com.alredor.lispon.injection.UiComponent;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.presenter.PaymentPresenter;
import com.alredor.lispon.ui.live.GiftPresenter;
import com.alredor.lispon.ui.live.adapter.GiftAdapter;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.alredor.lispon.ui.player.GiftActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentGiftDialog extends BaseDialogFragment implements View.OnClickListener, MoneyContract.LiveGiftView, MoneyContract.RewardView {
    private ViewPager vp;
    private List<View> gridViews;
    private List<GiftAdapter> giftGridViewAdapters;
    private LayoutInflater layoutInflater;
    private TextView mSendGiftIv;
    private RadioGroup radioGroup;
    private ProgressBar progressBar;
    private GiftPresenter presenter;
    /**
     * Holds every list handed to showGifts; addAll appends, so a second callback adds to the
     * earlier gifts rather than replacing them.
     */
    private List<LiveGiftInfo> liveGiftInfos = new ArrayList<>();
    private ImageView mEmptyView;
    private TextView mRuleTv,mCoinTv, mLisponTv,mCoinDetailTv;
    private ImageView mAddNumIv, mDelNumIv;
    private TextView mGiftNumTv;
    public OnSendGiftClickListener onSendGiftClickListener;
    /**
     * The selected gift, read by the send and count clicks. It is set by initViewPager and by taps
     * on any page, and stays null until a non-empty gift list arrives.
     */
    private LiveGiftInfo mCurrentGiftInfo;
    private Dialog dialog;
    /**
     * Set true by either show overload and by onAttachFragment, set false in onDetach, and read by
     * isShowing.
     */
    private boolean isShow;
    /**
     * Number of gifts per ViewPager page; initViewPager divides the list size by it to get the
     * page count and the size of the last page.
     */
    public static final int ONE_PAGE_SIZE=8;
    /**
     * Gift to preselect, taken from the "tag.id" argument; when it is empty the first gift is
     * selected.
     */
    private String defaultGiftId="";
    /**
     * Sent as the value of the second-page statistic each time a page is selected.
     */
    private String  value;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_gift_dialog_layout, null, false);
        initDialogStyle(contentView);
        initView(contentView);
        // Registered here and unregistered in onDestroy, so LoginEvent reaches onMessage only
        // between those two points.
        EventBus.getDefault().register(this);
        presenter = new GiftPresenter(this,null);
        // The gift list depends on the host: a voice's gift page (GiftActivity, opened from the
        // player) gets a different set than a live room.
        presenter.loadGifts(getActivity() instanceof PlayerActivity || getActivity() instanceof GiftActivity);
        // walletPresenter is only usable after this inject call, so start must stay below
        // it.
        UiComponent.builder().activityModule(new ActivityModule(this,null)).appComponent(LisponApp.getInstance().getAppComponent()).build().inject(this);
        walletPresenter.start();
        return dialog;
    }


    /**
     * After a login the presenter is injected again and restarted, so onGetAccount shows the
     * balances of the account now logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent event) {
        UiComponent.builder().activityModule(new ActivityModule(this,null)).appComponent(LisponApp.getInstance().getAppComponent()).build().inject(this);
        walletPresenter.start();
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filled by the UiComponent inject call in onCreateDialog and again in onMessage; it is null
     * before the first inject.
     */
    @Inject
    PaymentPresenter walletPresenter;

    /**
     * Reads the arguments, finds the views and wires the click listeners. When getArguments()
     * returns null, no view is looked up and no listener is set.
     */
    private void initView(View contentView) {
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Starting quantity for the count field. A missing key reads as 0, which is raised to
            // 1 below.
            int giftNum = bundle.getInt("intent_extra_type");
            defaultGiftId=bundle.getString("tag.id","");
            value = bundle.getString("intent_value","");
            if (giftNum == 0) {
                giftNum = 1;
            }
            layoutInflater = getActivity().getLayoutInflater();
            vp = (ViewPager)contentView.findViewById(R.id.view_pager);
            mSendGiftIv = (TextView)  contentView.findViewById(R.id.gift_use);
            mGiftNumTv = (TextView) contentView.findViewById(R.id.gift_num_edit);
            radioGroup = (RadioGroup)contentView.findViewById(R.id.radio_group);
            progressBar = (ProgressBar)contentView.findViewById(R.id.loading);
            mEmptyView =  contentView.findViewById(R.id.empty_view);
            mRuleTv = contentView.findViewById(R.id.rule);
            mCoinTv = contentView.findViewById(R.id.total_coin);
            mLisponTv = contentView.findViewById(R.id.total_lispon);
            mCoinDetailTv = contentView.findViewById(R.id.coin_detail);
            mAddNumIv = contentView.findViewById(R.id.gift_add);
            mDelNumIv = contentView.findViewById(R.id.gift_del);
            mGiftNumTv.setText(String.valueOf(giftNum));
            mSendGiftIv.setOnClickListener(this);
            mCoinDetailTv.setOnClickListener(this);
            mAddNumIv.setOnClickListener(this);
            mDelNumIv.setOnClickListener(this);
            mGiftNumTv.setOnClickListener(this);
            mRuleTv.setOnClickListener(this);
            // The spinner stays visible until the presenter calls showLoading(false).
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the pages, adapters and page dots from liveGiftInfos and picks the initial
     * selection from giftId. With an empty list it returns after only clearing the two lists.
     */
    public void initViewPager(String giftId) {
        gridViews = new ArrayList<>();
        giftGridViewAdapters = new ArrayList<>();
        if(liveGiftInfos.isEmpty()){
            return;
        }
        // Example with 19 gifts: 19 / 8 = 2 and the remainder 3 is above 0, so pageNum becomes 3
        // and the last page gets 3 columns. With 16 gifts there are 2 full pages, and lastPageSize
        // stays 8.
        int pageNum = liveGiftInfos.size() / ONE_PAGE_SIZE;
        int lastPageSize = ONE_PAGE_SIZE;
        if(liveGiftInfos.size()%ONE_PAGE_SIZE>0){
             lastPageSize = liveGiftInfos.size()%ONE_PAGE_SIZE;
            pageNum++;
        }
        if(!TextUtils.isEmpty(giftId)){
            // There is no break, so when several gifts match ignoring case, the last match is
            // kept.
            for(LiveGiftInfo liveGift:liveGiftInfos){
                if(liveGift.realId.equalsIgnoreCase(giftId)){
                    mCurrentGiftInfo=liveGift;
                }
            }
            // fall back to the first gift when the requested one is not in the list
            if(mCurrentGiftInfo==null){
                mCurrentGiftInfo=liveGiftInfos.get(0);
            }
        }else{
           mCurrentGiftInfo=liveGiftInfos.get(0);
        }
        // The selected id handed to every adapter as its initial tag.
        String tag =mCurrentGiftInfo.realId;
        for (int i = 0; i < pageNum; i++) {
            GridView gridView = (GridView) layoutInflater.inflate(R.layout.gift_grid_view,null);
            // Every page except the last uses ONE_PAGE_SIZE. Each adapter gets its page index and
            // this count together with the whole gift list.
            int columnCount = ONE_PAGE_SIZE;
            if(i==pageNum-1){
                columnCount = lastPageSize;
            }
            GiftAdapter giftGridViewAdapter = new GiftAdapter(getActivity(),i,columnCount);
            gridView.setAdapter(giftGridViewAdapter);
            giftGridViewAdapter.setGifts(liveGiftInfos,tag);
            // One listener per page, all with the same logic: a tap on any page sets the selection
            // and refreshes every page's adapter, not only the one that was tapped.
            giftGridViewAdapter.setOnGiftSelectedListener(new GiftAdapter.OnGiftSelectedListener() {
                @Override
                public void onGiftSelected(LiveGiftInfo tag) {
                    mCurrentGiftInfo=tag;
                    for(GiftAdapter gridViewAdapter:giftGridViewAdapters){
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
            });
            giftGridViewAdapters.add(giftGridViewAdapter);
            gridViews.add(gridView);
            // Page dots are 6dp RadioButtons with a 5dp right margin, one per page. They are added
            // only when there is more than one page.
            if(pageNum > 1) {
                RadioButton radioButton = new RadioButton(getContext());
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(AppUtils.dpToPx(6.0F), AppUtils.dpToPx(6.0F));
                layoutParams.setMargins(0, 0, AppUtils.dpToPx(5.0F), 0);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setBackgroundResource(R.drawable.gift_page_indicator);
                radioButton.setButtonDrawable(null);
                radioGroup.addView(radioButton);
            }
        }

        // The pages are prebuilt views kept in gridViews. instantiateItem adds the stored view and
        // returns it as its own key, so isViewFromObject compares by identity.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return gridViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(gridViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(gridViews.get(position));
                return gridViews.get(position);
            }
        });
        // The indicator and the page listener exist only with more than one page, so radioGroup
        // child indexes line up one to one with page positions.
        if(pageNum > 1) {
//            设置默认选择第一页
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
                    // Recorded on each page change, whichever page is selected, including a return
                    // to the first page.
                    StatisticHelper2.recordValue("show_second_page_gift",value);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }

    /**
     * Packs type (the starting quantity), tag (the gift id to preselect) and value into the
     * arguments that initView reads.
     */
    public static final FragmentGiftDialog newInstance(int type, String tag, String value){
        FragmentGiftDialog fragmentDialog = new FragmentGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_type", type);
        bundle.putString("tag.id", tag);
        bundle.putString("intent_value",value);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public FragmentGiftDialog setOnSendGiftClickListener(OnSendGiftClickListener onSendGiftClickListener) {
        this.onSendGiftClickListener = onSendGiftClickListener;
        return this;
    }

    public void onClick(View v) {
        // Send does nothing without a listener or a selected gift. Text that does not parse as an
        // integer sends a quantity of 1.
        if(v== mSendGiftIv) {
            if(onSendGiftClickListener != null){
                if(null!=mCurrentGiftInfo) {
                    String s = mGiftNumTv.getText().toString();
                    int giftNumToSend = 1;
                    try {
                        giftNumToSend = Integer.valueOf(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onSendGiftClickListener.sendGift(mCurrentGiftInfo, giftNumToSend);
                }
            }
        } else if (v == mAddNumIv) {
            // Plus caps the count at 999, so 999 stays 999. Text that does not parse leaves the
            // field unchanged.
            String s = mGiftNumTv.getText().toString();
            int giftNumToSend = 1;
            try {
                 giftNumToSend = Integer.valueOf(s) + 1;
                 if(giftNumToSend>999){
                     giftNumToSend = 999;
                 }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mGiftNumTv.setText(String.valueOf(giftNumToSend));
        } else if (mDelNumIv == v) {
            // Minus stops at 1: from 1 the result 0 is below 1, so it returns and the field keeps
            // 1.
            String s = mGiftNumTv.getText().toString();
            int giftNumToSend = 1;
            try {
                giftNumToSend = Integer.valueOf(s) - 1;
                if(giftNumToSend<1){
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mGiftNumTv.setText(String.valueOf(giftNumToSend));
        } else if (mGiftNumTv == v){
            // Tapping the count passes the current quantity and the selected gift id (empty when
            // none) to sendGiftById. Text that does not parse sends 1.
            String s = mGiftNumTv.getText().toString();

            int giftNumToSend = 1;
            try {
                giftNumToSend = Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String giftId = mCurrentGiftInfo!=null?mCurrentGiftInfo.realId:"";
            onSendGiftClickListener.sendGiftById(giftNumToSend, giftId);
        } else if(mRuleTv == v){
             // Opens the user rules page in WebActivity, using the localized rule string as its
             // title.
             WebActivity.start(getContext(), "https://static.example/cdn/html/app/userStatute.html", getResources().getString(R.string.user_rule));
        } else if (mCoinDetailTv == v){
            // The source label depends on whether the host is a voice's gift page. It is used for
            // both the statistic and the recharge screen.
            String sourcePage = getContext() instanceof PlayerActivity || getContext() instanceof GiftActivity?"PlayerRewardPage":"Live";
            // The same label goes to the statistic and to the recharge screen.
            StatisticHelper2.recordValue("action_click_recharge", sourcePage);
            MoneyMainUI.startWithSource(getContext(),sourcePage);
        }
    }

    /**
     * Implemented by the host. sendGift fires from the send button and sendGiftById from a tap on
     * the count field.
     */
    public interface OnSendGiftClickListener {
        void sendGift(LiveGiftInfo liveGiftInfo, int num);
        void sendGiftById(int num, String giftId);
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently added to an activity.
        return isAdded();
    }

    @Override
    public void onError(int requestType, int code) {
        // Any load error only shows the empty view; the spinner is left to showLoading.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean value) {
        if(value){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the spinner's space in the layout, where GONE would release it.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showGifts(List<LiveGiftInfo> liveGiftInfos) {
        // The empty view appears only when both the stored list and the new list are empty.
        this.liveGiftInfos.addAll(liveGiftInfos);
        if(this.liveGiftInfos.isEmpty()){
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            initViewPager(defaultGiftId);
        }
    }

    @Override
    public void onGetAccount(RemainReward account) {
        // Both balances are cast to float before AppUtils.formatCount formats them.
        mCoinTv.setText(AppUtils.formatCount((float) account.rechargeBalance));
        mLisponTv.setText(AppUtils.formatCount((float) account.diamondBalance));
    }

    /**
     * The Dialog is created here and stored in dialog, which onCreateDialog returns. Its window
     * sits at the bottom at full width with the BottomToTopAnim animation.
     */
    private void initDialogStyle(View contentView) {
        dialog = new Dialog(getActivity(), R.style.CustomGiftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        dialog.setContentView(contentView);
        // 设置点击外围消失
        dialog.setCanceledOnTouchOutside(true);

        // 设置对齐方式
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations= R.style.BottomToTopAnim;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // isShow is set after the base show call here, while the transaction overload sets it
        // before its call.
        super.show(manager,tag);
        isShow=true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        isShow=true;
        return super.show(transaction,tag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isShow=false;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // A child fragment attaching also marks the dialog as shown.
        isShow=true;
    }

    public boolean isShowing(){
        return this.isShow;
    }

}
