/*
 * Loads and holds the user's bank payout details for a bank account screen. start first shows the
 * current, initially empty, MyBankInfo and then fires three separate requests: the bank list, the
 * account holder name and the saved bank info. Their replies can come back in any order, and each
 * is only pushed to the view while it is active. The one bankInfo object is what getBankInfo hands
 * out, what isBankInfoComplete checks and what submitBankInfo sends, and a successful non-null
 * fetch replaces it. The static helpers convert between account type codes 0/1/2, their labels and
 * the text shown in fields.
 */
package com.alredor.lispon.ui.money;

import android.text.TextUtils;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.FileUtil;
import com.alredor.library.utils.FileUtils;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.cash.BankInfo;
import com.alredor.lispon.datasource.model.cash.BankInfoList;
import com.alredor.lispon.datasource.model.cash.MyBankInfo;
import com.alredor.lispon.datasource.model.cash.UserInfo;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.presenter.BasePresenter;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.view.DeleteAllEditText;
import com.voice.live.lispon.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BankAccountPresenter extends BasePresenter {

    private MoneyContract.BankView view;
    private WalletApi api;

    /**
     * This list is never cleared here. Each successful bank list reply appends to it, so running
     * start twice holds every bank twice.
     */
    protected List<BankInfo> bankList = new ArrayList<>();

    /**
     * It starts as an empty object so the view and isBankInfoComplete have something non-null
     * before loadBankInfo returns.
     */
    private MyBankInfo bankInfo = new MyBankInfo();

    public BankAccountPresenter(MoneyContract.BankView view) {
        this.view = view;
        api = LisponApp.getInstance().getDataComponent().getWalletApi();
    }

    @Override
    public void start() {
        view.showMyBank(bankInfo);

        // Pass the first cached bank file, if any, to the bank list request.
        File caches = FileUtil.getDirectory(LisponApp.getInstance().getApplicationContext(), "bank");
        // The path stays empty when the directory is missing, empty or unreadable, since listFiles
        // can return null. When several files exist, only whichever one listFiles puts first is
        // passed.
        String cachedPath = "";
        if (caches.exists()) {
            File[] files = caches.listFiles();
            if (files != null && files.length > 0) {
                cachedPath = files[0].getAbsolutePath();
            }
        }
        api.fetchBankInfoList(cachedPath, new ResponseListener<BankInfoList>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<BankInfoList> data) {
                // Only a fresh network reply is written back to disk; a reply flagged fromCache is
                // not rewritten. The write runs on a worker thread, and an IOException is only
                // printed.
                if (!data.getData().fromCache) {
                    ThreadUtil.postOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // The file lands in the same "bank" directory that start reads, using
                            // the name the server returned, so a later start can pass it to the
                            // request.
                            File f = FileUtil.getFilePath(LisponApp.getInstance(), "bank", data.getData().fileName);
                            try {
                                FileUtils.writeFile(f.getAbsolutePath(), AppUtils.toJson(data.getData().bank));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // The cache write above still happens when the view is gone; only the in-memory
                // list and the view update are skipped.
                if (view.isActive()) {
                    bankList.addAll(data.getData().bank);
                    view.showBankList(data.getData());
                }
            }

            @Override
            public void onError(NetRequest request, int errorCode) {
                if (view.isActive()) {
                    view.onError(0, errorCode);
                }
            }
        });

        // These two do not wait for the bank list; all three requests are in flight together.
        loadAccountHolder();
        loadBankInfo();
    }

    public void loadAccountHolder() {
        api.fetchUserInfo(new ResponseListener<UserInfo>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<UserInfo> data) {
                // The holder's real name reaches the view through showError. A failed request is
                // ignored and shows nothing.
                if (isViewActive(view)) {
                    view.showError(data.getData().userRealName);
                }
            }

            @Override
            public void onError(NetRequest request, int errorCode) {
            }
        });
    }

    /**
     * This is the live instance. After loadBankInfo succeeds with data it is replaced, so a
     * reference obtained earlier no longer points at what the presenter submits.
     */
    public MyBankInfo getBankInfo() {
        return bankInfo;
    }

    public void loadBankInfo() {
        api.fetchMyBankInfo(new ResponseListener<MyBankInfo>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<MyBankInfo> data) {
                // A null payload keeps the current object, and the view is still refreshed with
                // it.
                if (data.getData() != null) {
                    bankInfo = data.getData();
                }
                if (isViewActive(view)) {
                    view.showMyBank(bankInfo);
                }
            }

            @Override
            public void onError(NetRequest request, int errorCode) {
                if (isViewActive(view)) {
                    view.onError(0, errorCode);
                }
            }
        });
    }

    /**
     * Every text field must be non-empty and both numbers non-zero. The account number must print
     * as exactly 7 characters: 1234567 passes, while 123456 fails. A number typed with a leading
     * zero, such as 0123456, is stored as 123456 and fails.
     */
    public boolean isBankInfoComplete() {
        return !TextUtils.isEmpty(bankInfo.nameKatakana)
                && !TextUtils.isEmpty(bankInfo.bankName)
                && !TextUtils.isEmpty(bankInfo.bankCode)
                && !TextUtils.isEmpty(bankInfo.bankBranchCode)
                && !TextUtils.isEmpty(bankInfo.bankBranchName)
                && bankInfo.cardId != 0
                && String.valueOf(bankInfo.cardId).length() == 7
                && bankInfo.cardType != 0;
    }

    /**
     * This does not check isBankInfoComplete; it sends whatever bankInfo holds.
     */
    public void submitBankInfo() {
        api.submitBankInfo(bankInfo, new ResponseListener<Object>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<Object> data) {
                if (isViewActive(view)) {
                    view.showBankInfoSaved();
                }
            }

            @Override
            public void onError(NetRequest request, int errorCode) {
                if (isViewActive(view)) {
                    view.onError(0, errorCode);
                }
            }
        });
    }

    /**
     * If either part is empty, the field is cleared. Otherwise, for example, "Main" and "Normal"
     * become "Main(Normal)", and that same string is handed to setDeleteAll.
     */
    public static void setAccountDisplay(DeleteAllEditText view, String bankBranch, String accountType) {
        if (TextUtils.isEmpty(bankBranch) || TextUtils.isEmpty(accountType)) {
            view.setText("");
        } else {
            String accountInfo = String.format("%s(%s)", bankBranch, accountType);
            view.setText(accountInfo);
            view.setDeleteAll(accountInfo);
        }
    }

    /**
     * Any code other than 0, 1 or 2 returns null, so callers that show the result must handle
     * null.
     */
    public static String getAccountTypeName(int type) {
        switch (type) {
            case 0:
                return LisponApp.getInstance().getString(R.string.account_type_unknown);
            case 1:
                return LisponApp.getInstance().getString(R.string.account_type_normal);
            case 2:
                return LisponApp.getInstance().getString(R.string.account_type_business);
            default:
                return null;
        }
    }

    /**
     * Any parse failure returns 0, including null, "", "12a" or a value outside the int range. So
     * 0 cannot be told apart from a failed parse.
     */
    public static int parseIntSafe(String str) {
        int num = 0;
        try {
            num = Integer.parseInt(str);
        } catch (Exception e) {
            // Ignore.
        }
        return num;
    }

    /**
     * This pairs with parseIntSafe: 0 shows as a blank field, and a blank field parses back to 0.
     */
    public static String formatIntOrEmpty(int i) {
        return i == 0 ? "" : String.valueOf(i);
    }

    /**
     * This is the reverse of getAccountTypeName for 1 and 2. Any other text, including the unknown
     * label, gives 0.
     */
    public static int accountTypeFromName(String name) {
        return TextUtils.equals(name, LisponApp.getInstance().getString(R.string.account_type_normal)) ? 1 :
                TextUtils.equals(name, LisponApp.getInstance().getString(R.string.account_type_business)) ? 2 : 0;
    }

}
