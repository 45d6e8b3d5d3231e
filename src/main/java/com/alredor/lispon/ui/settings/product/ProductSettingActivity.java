/*
 * Drives the product settings screen, routing every tap through one onClick. It shows the app
 * version and the combined size of two cache folders. It shows the logout and delete-account rows
 * only for a logged-in user with a bduss. Clearing the cache, logging out and deleting the account
 * go through lazily created ConfirmDialogs; confirming shows a loading state and starts the
 * operation, whose callback hides it again. A PlayerCallback registered in onCreate and removed in
 * onDestroy keeps the title bar's play icon in step with the shared player.
 */
package com.alredor.lispon.ui.settings.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.FileUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.account.manager.ThirdPartyLoginManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ProductSettingsBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.msg.NotifySettingsActivity;
import com.alredor.lispon.ui.settings.recorder.BlockListUI;
import com.alredor.lispon.util.DeviceUtil;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

public class ProductSettingActivity extends BindingActivity<ProductSettingsBinding> implements View.OnClickListener {


    /**
     * The three dialogs are built on first tap and reused for the life of the activity.
     */
    private ConfirmDialog logoutDialog;
    private ConfirmDialog deleteAccountDialog;
    private ConfirmDialog clearCacheDialog;
    /**
     * Built in the constructor but registered only at the end of onCreate, after refreshUi has
     * already used viewBinding, so player events reach a set-up binding.
     */
    private PlayerCallback playerListener;

    /**
     * Each activity instance gets its own listener object, so addCallback in onCreate and
     * removeCallback in onDestroy act on the same object.
     */
    public ProductSettingActivity() {
        playerListener = new PlayerCallback() {
            @Override
            public void onPlayStateChanged(PlayerState.PlayState playState, String error2) {
                // PLAYING and PAUSE swap the icon image, and SHOW and HIDE toggle its visibility;
                // HIDE uses INVISIBLE so the title bar keeps its layout. Other states are ignored.
                switch (playState) {
                    case PLAYING:
                        viewBinding.titlebar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                        break;
                    case PAUSE:
                        viewBinding.titlebar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                        break;
                    case SHOW:
                        viewBinding.titlebar.songPlayGif.setVisibility(View.VISIBLE);
                        break;
                    case HIDE:
                        viewBinding.titlebar.songPlayGif.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBuffering(int cachedMsec) {

            }

            @Override
            public void onProgress(long position, int duration) {

            }

            @Override
            public void onAnswerStart(int totalPostCount, RecommendAnswer answer) {

            }

            @Override
            public void onModeChanged(int mode) {

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshUi();
        setClickListeners();
        // Paired with removeCallback in onDestroy so the shared PlayerManager stops calling into
        // this activity once it is destroyed.
        PlayerManager.getInstance().addCallback(playerListener);
    }

    private void refreshUi() {
        viewBinding.titlebar.titleTv.setText(R.string.product_setting_ui_title);

        // Both account rows need a logged-in user with a non-null bduss. GONE also removes their
        // space from the layout.
        if (AccountManager.isLoggedIn() && AccountManager.getUser().bduss != null) {
            viewBinding.logOutText.setVisibility(View.VISIBLE);
            viewBinding.deleteAccountText.setVisibility(View.VISIBLE);
        } else {
            viewBinding.logOutText.setVisibility(View.GONE);
            viewBinding.deleteAccountText.setVisibility(View.GONE);
        }

        viewBinding.versionText.setText(AppUtils.getVersionName());
        // The size is measured synchronously on this thread and handed straight to
        // CacheSizeCallback.
        loadCacheSize(new CacheSizeCallback(this));
    }

    private void setClickListeners() {
        viewBinding.titlebar.titleTv.setOnClickListener(this);
        viewBinding.gpCommentText.setOnClickListener(this);
        viewBinding.suggestText.setOnClickListener(this);
        viewBinding.userLawText.setOnClickListener(this);
        viewBinding.howToUseText.setOnClickListener(this);
        viewBinding.privacyLawText.setOnClickListener(this);
        viewBinding.cacheLayout.setOnClickListener(this);
        viewBinding.logOutText.setOnClickListener(this);
        viewBinding.deleteAccountText.setOnClickListener(this);
        viewBinding.notifyPushText.setOnClickListener(this);
        // The push-settings row keeps its listener but is hidden, so its branch in onClick cannot
        // fire while it stays GONE.
        viewBinding.notifyPushText.setVisibility(View.GONE);
        viewBinding.versionText.setOnClickListener(this);
        viewBinding.blockListText.setOnClickListener(this);
        viewBinding.titlebar.songPlayGif.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.titlebar.titleTv == v) {
            // The title bar text doubles as a back button.
            onBackPressed();
        } else if (viewBinding.gpCommentText == v) {
            DeviceUtil.openGooglePlay(this);
            StatisticHelper2.recordOnce("go_gp_in_feedback");
        } else if (viewBinding.suggestText == v) {
            FeedbackActivity.start(context);
        } else if (viewBinding.userLawText == v) {
            // WebActivity reads the page address from the 'intent_extra_key_url' extra. The three
            // web rows differ only in that value, apart from the dot cleared for the how-to row.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url", "https://voiceapp.example/cdn/html/app/userStatute.html");
            context.startActivity(intent);
        } else if (viewBinding.howToUseText == v) {
            // Opening the how-to page clears its dot marker.
            viewBinding.howToUseText.setShowDot(false);
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url", "https://voiceapp.example/howtouse/");
            context.startActivity(intent);
        } else if (viewBinding.privacyLawText == v) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url", "https://voiceapp.example/cdn/html/app/privacy.html");
            context.startActivity(intent);
        } else if (viewBinding.cacheLayout == v) {
            if (clearCacheDialog == null) {
                clearCacheDialog = new ConfirmDialog(context, R.string.product_clear_cache_confirm);
            }
            clearCacheDialog.show();
            // The listener is set again after every show, replacing the previous one. Both buttons
            // dismiss the dialog, and only confirm starts the work.
            clearCacheDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.cancel) {
                        clearCacheDialog.dismiss();
                    } else if (v.getId() == R.id.confirm) {
                        clearCacheDialog.dismiss();
                        // The loading state is hidden by CacheClearCallback. Here it always
                        // receives 0, so the label shows the formatted zero size.
                        showLoading();
                        clearCache(new CacheClearCallback(ProductSettingActivity.this));
                    }
                }
            });
        } else if (viewBinding.logOutText == v) {
            if (logoutDialog == null) {
                logoutDialog = new ConfirmDialog(context, R.string.product_logout_confirm);
            }
            logoutDialog.show();
            logoutDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.cancel) {
                        logoutDialog.dismiss();
                    } else if (v.getId() == R.id.confirm) {
                        logoutDialog.dismiss();
                        showLoading();
                        // Logout is chosen by accountType: types 1 and any unknown type use
                        // logout, type 2 uses logoutWithMail, and type 3 uses
                        // ThirdPartyLoginManager's logoutTwitter. With no user at all it falls
                        // back to logout.
                        if (AccountManager.getUser() != null) {
                            switch (AccountManager.getUser().accountType) {
                                case 1:
                                    AccountManager.getInstance().logout(new LogoutCallback());
                                    break;
                                case 2:
                                    AccountManager.getInstance().logoutWithMail(new LogoutCallback());
                                    break;
                                case 3:
                                    ThirdPartyLoginManager.getInstance().logoutTwitter(new LogoutCallback());
                                    break;
                                default:
                                    AccountManager.getInstance().logout(new LogoutCallback());
                                    break;
                            }
                        } else {
                            AccountManager.getInstance().logout(new LogoutCallback());
                        }
                    }
                }
            });
        } else if (viewBinding.deleteAccountText == v) {
            if (deleteAccountDialog == null) {
                deleteAccountDialog = new ConfirmDialog(context, R.string.product_account_delete_confirm);
            }
            deleteAccountDialog.show();
            deleteAccountDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.cancel) {
                        deleteAccountDialog.dismiss();
                    } else if (v.getId() == R.id.confirm) {
                        deleteAccountDialog.dismiss();
                        showLoading();
                        // Applies the same accountType mapping as logout to account deletion, with
                        // the same fallback for a missing user.
                        if (AccountManager.getUser() != null) {
                            switch (AccountManager.getUser().accountType) {
                                case 1:
                                    AccountManager.getInstance().deleteAccount(new DeleteAccountCallback());
                                    break;
                                case 2:
                                    AccountManager.getInstance().deleteAccountWithMail(new DeleteAccountCallback());
                                    break;
                                case 3:
                                    ThirdPartyLoginManager.getInstance().deleteTwitterAccount(new DeleteAccountCallback());
                                    break;
                                default:
                                    AccountManager.getInstance().deleteAccount(new DeleteAccountCallback());
                                    break;
                            }
                        } else {
                            AccountManager.getInstance().deleteAccount(new DeleteAccountCallback());
                        }
                    }
                }
            });
        } else if (v == viewBinding.notifyPushText) {
            NotifySettingsActivity.start(this);
        } else if (v == viewBinding.versionText) {
            ApiClients.prepareActivity(this);
        } else if (v == viewBinding.blockListText) {
            // requireLogin gates the block list, and the statistic is recorded only when the
            // screen actually opens.
            if (LoginChecker.requireLogin(this)) {
                startActivity(new Intent(this, BlockListUI.class));
                StatisticHelper2.recordOnce("enter_block_list");
            }
        } else if (v == viewBinding.titlebar.songPlayGif) {
            // The title bar play icon opens the full player.
            PlayerActivity.startPlayer(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_product_settings;
    }

    /**
     * Handles the result of clearCache by updating the cache label and ending the loading state,
     * but only for a non-null size.
     */
    private static class CacheClearCallback implements LegacyCallback {
        private ProductSettingActivity target;

        public CacheClearCallback(ProductSettingActivity activity) {
            target = activity;
        }

        @Override
        public void onCallback(Object param) {
            // The Object parameter is cast to Long, matching the 0L that clearCache passes.
            handleCacheSize((Long) param);
        }

        public void handleCacheSize(Long size) {
            if (size != null) {
                target.viewBinding.cacheDataText.setText(FileUtil.formatFileSize(size));
                target.hideLoading();
            }
        }
    }

    /**
     * Works like CacheClearCallback but without hideLoading, since the initial size load in
     * refreshUi runs without showLoading.
     */
    private static class CacheSizeCallback implements LegacyCallback {
        private ProductSettingActivity target;

        public CacheSizeCallback(ProductSettingActivity activity) {
            target = activity;
        }

        @Override
        public void onCallback(Object param) {
            handleCacheSize((Long) param);
        }

        public void handleCacheSize(Long size) {
            if (size != null) {
                target.viewBinding.cacheDataText.setText(FileUtil.formatFileSize(size));
            }
        }
    }

    /**
     * Inner class bound to this activity. It ignores the response content, so a failed logout also
     * hides loading and closes the screen.
     */
    private class LogoutCallback implements LegacyCallback {
        private ProductSettingActivity target;

        public LogoutCallback() {
            target = ProductSettingActivity.this;
        }

        @Override
        public void onCallback(Object param) {
            handleResponse((LspResponse) param);
        }

        public void handleResponse(LspResponse response) {
            target.hideLoading();
            target.finish();
        }
    }

    /**
     * Works the same as LogoutCallback: any answer to the delete request ends loading and finishes
     * the activity.
     */
    private class DeleteAccountCallback implements LegacyCallback {
        private ProductSettingActivity target;

        public DeleteAccountCallback() {
            target = ProductSettingActivity.this;
        }

        @Override
        public void onCallback(Object param) {
            handleResponse((LspResponse<Boolean>) param);
        }

        public void handleResponse(LspResponse<Boolean> response) {
            target.hideLoading();
            target.finish();
        }
    }

    /**
     * Adds the size of FileUtil.getCacheDir for the app context to the size of this activity's
     * getCacheDir. For example, 3,145,728 + 1,048,576 bytes passes 4,194,304 to the callback. A
     * null callback just discards the result.
     */
    private void loadCacheSize(LegacyCallback<Long> callback) {
        final long internalCacheSize = FileUtil.getFolderSize(FileUtil.getCacheDir(LisponApp.getAppContext()));
        final long externalCacheSize = FileUtil.getFolderSize(getCacheDir());
        if (callback != null) {
            callback.onCallback(internalCacheSize + externalCacheSize);
        }
    }

    /**
     * The cache is cleared through FileUtil with the app context, then 0 is reported without
     * measuring the folders again.
     */
    private void clearCache(LegacyCallback<Long> callback) {
        FileUtil.clearCache(LisponApp.getAppContext());
        if (callback != null) {
            callback.onCallback(0L);
        }
    }

}
