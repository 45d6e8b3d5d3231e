/*
 * Offers a bottom sheet with actions on a live-room user: ban or unban (that row only when showBan
 * is set), block or unblock, and cancel. newInstance packs the LiveBanInfo, UserCenter and showBan
 * flag into arguments. initView reads them, dismisses when the arguments or the ban info are
 * missing, and chooses labels from LiveBanManager's ban state and userCenter.hasBlock. A ban
 * change goes through a ConfirmDialog, then posts an event and updates LiveBanManager. A block
 * change calls RemoteApi, and on success it updates BlockedUserSet, posts UserBlockEvent and flips
 * hasBlock. Every dismissal notifies the optional BanDialogDismissListener.
 */
package com.alredor.lispon.ui.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.live.b.MusicMeta;
import com.alredor.lispon.ui.live.data.LiveBanManager;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class LiveBanFragmentDialog extends BaseDialogFragment implements View.OnClickListener {
    private android.app.Dialog dialog;
    private LiveBanInfo liveBanInfo;
    private TextView cancelView, banView,blockView;
    /**
     * Read once from LiveBanManager in initView. It picks the ban row's label, the confirm text,
     * and whether confirming bans or unbans.
     */
    private boolean isBan;
    /**
     * When false, the ban row and its divider are hidden.
     */
    private boolean showBan;
    private BanDialogDismissListener dismissListener;

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_ban_dialog, null, false);
        initDialogStyle(contentView);
        initView(contentView);
        return dialog;
    }

    /**
     * Its hasBlock picks the block row's label and action; the block and unblock callbacks update
     * it after a successful request.
     */
    private UserCenter userCenter;

    private void initView(View contentView) {
        Bundle bundle=getArguments();
        // Dismisses and returns before any view lookup when the arguments or the ban info are
        // missing.
        if(bundle==null){
            dismiss();
            return;
        }
        liveBanInfo = bundle.getParcelable("intent_extra_type");
        userCenter = (UserCenter) bundle.getSerializable("intent_extra_user_center");
        showBan = bundle.getBoolean("intent_extra_ban");
        if(liveBanInfo==null){
            dismiss();
            return;
        }
        // Ban state is looked up by liveBanInfo.id.
        isBan = LiveBanManager.getInstance().isBanned(liveBanInfo.id);
        banView = (TextView) contentView.findViewById(R.id.ban);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        blockView=(TextView) contentView.findViewById(R.id.block);

        // Hiding the ban row also hides its divider line_one.
        if(!showBan){
            banView.setVisibility(View.GONE);
            contentView.findViewById(R.id.line_one).setVisibility(View.GONE);
        }

        // A banned user gets the unban label, and the block row is hidden.
        if(isBan){
            banView.setText(getContext().getResources().getString(R.string.live_ban_unbind));
            blockView.setVisibility(View.GONE);
        }else{

            if(userCenter.hasBlock){
                blockView.setText(R.string.live_unblock_user);
            }
        }

        banView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        blockView.setOnClickListener(this);
    }




    public static final LiveBanFragmentDialog newInstance(LiveBanInfo liveGiftInfo,UserCenter userCenter,boolean showBan){
        LiveBanFragmentDialog fragmentDialog = new LiveBanFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extra_type", liveGiftInfo);
        bundle.putSerializable("intent_extra_user_center", userCenter);
        bundle.putBoolean("intent_extra_ban", showBan);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    private void initDialogStyle(View contentView) {
        dialog = new android.app.Dialog(getActivity(), R.style.CustomGiftDialog);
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
    public void onClick(View view) {
        if(view==banView){
            showConfirmDialog();
        }else if(view==cancelView){
            dismiss();
        }else if(view==blockView){
            // Both branches dismiss this sheet at once. The block request callback or the separate
            // unblock ConfirmDialog keeps going after it.
            if(userCenter.hasBlock){
                showUnblockDialog();
                dismiss();
            }else {
                showBlockDialog();
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including cancel and a touch outside, so the listener fires in
        // each case.
        super.onDismiss(dialog);
        if(dismissListener!=null)
            dismissListener.onDialogDismiss();
    }

    private void showConfirmDialog() {
        // The confirm text follows isBan: unban tips when banned, ban tips otherwise.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),isBan?R.string.live_unban_tips:R.string.live_ban_tips);
        confirmDialog.show();
        confirmDialog.setExtraClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (view.getId() == R.id.cancel) {
                    confirmDialog.dismiss();
                } else if (view.getId() == R.id.confirm) {
                    // The ban info is copied into MusicMeta fields and posted on EventBus. repeat
                    // is true for a ban and false for an unban.
                    MusicMeta musicMeta = new MusicMeta();
                    musicMeta.repeat =!isBan;
                    musicMeta.title = liveBanInfo.portrait;
                    musicMeta.localPath = liveBanInfo.id;
                    musicMeta.artist = liveBanInfo.userNick;
                    musicMeta.duration = liveBanInfo.category;
                    EventBus.getDefault().post(musicMeta);
                    // LiveBanManager is then updated with the same LiveBanInfo, after the event
                    // has been posted.
                    if(isBan){
                        LiveBanManager.getInstance().unban(liveBanInfo);
                    }else{
                        LiveBanManager.getInstance().ban(liveBanInfo);
                    }
                    confirmDialog.dismiss();
                    // Closes both the confirm dialog and this sheet.
                    LiveBanFragmentDialog.this.dismiss();
                }
            }
        });
    }

    public void showBlockDialog() {
        // Sends the block request for userCenter.id straight away, with no confirmation step.
        RemoteApi.blockUser(userCenter.id, new AccountCallback<LspResponse<Boolean>>()
        {
            @Override
            public void onCallback(LspResponse<Boolean> resp) {
                // Requires both isSuccess and a true payload; any other response shows nothing.
                if(resp.isSuccess() && resp.data){
                    ToastUtil.showResId(R.string.block_done);
                    BlockedUserSet.getInstance().block(userCenter.id);
                    BlockUser blockUser = new BlockUser( userCenter.id, userCenter.category,  userCenter.userNick, userCenter.portrait);
                    EventBus.getDefault().post(new UserBlockEvent(true, blockUser));
                    userCenter.hasBlock = true;
                    StatisticHelper2.recordOnce("block_in_live");
                }

            }

            @Override
            public void onError(int requestType, int code) {
                // Every error reports a network problem, whatever the code is.
                ToastUtil.showResId(R.string.no_network_title);
            }
        });
    }

    /**
     * show unblock dialog
     */
    public void showUnblockDialog() {
       // The unblock request runs only when confirm is clicked; any other click just closes the
       // confirm dialog.
       final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),R.string.confirm_unblock_user_title,
               R.string.unblock_user_ok,R.string.dialog_cancel,true);
        confirmDialog.setCancelable(true);
        confirmDialog.show();
        confirmDialog.setExtraClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(v.getId()== R.id.confirm){
                    RemoteApi.unBlockUser(userCenter.id, new AccountCallback<LspResponse<Object>>() {
                        @Override
                        public void onCallback(LspResponse<Object> resp)
                        {
                            // Unblock success checks only isSuccess, while block also requires the
                            // payload to be true.
                            if(resp.isSuccess()){
                                BlockedUserSet.getInstance().unblock(userCenter.id);
                                BlockUser blockUser = new BlockUser( userCenter.id, userCenter.category,  userCenter.userNick, userCenter.portrait);
                                EventBus.getDefault().post(new UserBlockEvent(false, blockUser));
                                userCenter.hasBlock = false;
                                StatisticHelper2.recordOnce("unblock_in_live");
                            }
                        }

                        @Override
                        public void onError(int requestType, int code) {
                            ToastUtil.showResId(R.string.no_network_title);
                        }
                    });
                    // The confirm dialog closes right after the request is sent, before its
                    // callback arrives.
                    confirmDialog.dismiss();
                }else{
                    confirmDialog.dismiss();
                }

            }
        });
    }

    /**
     * Optional; onDismiss calls it only when it is set.
     */
    public void setOnDismissListener(BanDialogDismissListener listener){
        this.dismissListener=listener;
    }

    public interface BanDialogDismissListener{
        void onDialogDismiss();
    }

}
