/*
 * Drives a cash-out screen: it fetches the user's status, decides whether cash-out is allowed,
 * submits the cash-out and lists past records. userStatus starts as a default UserInfoStatus, and
 * canCashOut and the getters read that until loadUserStatus replaces it. The setters change only
 * this local copy, so the screen can update eligibility without another fetch. A successful
 * cashOut stores the returned point balance in the shared WalletManager.
 */
package com.alredor.lispon.ui.money;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.cash.CashRecord;
import com.alredor.lispon.datasource.model.cash.CashResult;
import com.alredor.lispon.datasource.model.cash.UserInfoStatus;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.presenter.BasePresenter;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.theme.WalletManager;

import java.util.List;

public class CashOutPresenter extends BasePresenter {

    private MoneyContract.CashRecordView view;
    private WalletApi api;
    private WalletManager wallet;

    /**
     * It holds default field values until loadUserStatus succeeds, so an early canCashOut call
     * judges against those defaults.
     */
    private UserInfoStatus userStatus;

    public CashOutPresenter(MoneyContract.CashRecordView view) {
        this.view = view;
        api = LisponApp.getInstance().getDataComponent().getWalletApi();
        wallet = LisponApp.getInstance().getAppComponent().getRepository();
        userStatus = new UserInfoStatus();
    }

    public void loadUserStatus() {
        api.fetchUserInfoStatus(new ResponseListener<UserInfoStatus>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<UserInfoStatus> data) {
                // The status is stored before the active check, so it is kept even if the view has
                // already gone.
                userStatus = data.getData();
                if (view.isActive()) {
                    view.showUserInfoStatus(data.getData());
                }
            }

            @Override
            public void onError(NetRequest request, int errorCode) {
                if (view.isActive()) {
                    view.onError(0, errorCode);
                }
            }
        });
    }

    /**
     * All four must hold: at least 10000 pending, bank info done, identity passed, and no earlier
     * cash-out. For example 9999 always returns false.
     */
    public boolean canCashOut(int pendingCount) {
        return pendingCount >= 10000
                && userStatus.bankStatus == UserInfoStatus.BANK_DONE
                && userStatus.identityStatus == UserInfoStatus.SUCCESS
                && !userStatus.hadCashOut;
    }

    public int getIdentityStatus() {
        return userStatus.identityStatus;
    }

    public boolean hasCashedOut() {
        return userStatus.hadCashOut;
    }

    /**
     * This updates only the local copy that canCashOut reads; nothing is sent to the server.
     */
    public void setIdentityStatus(int status) {
        userStatus.identityStatus = status;
    }

    public void setBankStatus(int status) {
        userStatus.bankStatus = status;
    }

    /**
     * No eligibility check happens here; canCashOut is a separate call for the screen to make
     * first.
     */
    public void cashOut(int pendingCount) {
        api.fetchCashResult(pendingCount, new ResponseListener<CashResult>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<CashResult> data) {
                // Only the success path stores the returned point balance; both paths end by
                // calling showCashOutResult.
                wallet.setPendingCount(data.getData().pointBalance);
                if (isViewActive(view)) {
                    view.showCashOutResult();
                }
            }

            @Override
            public void onError(NetRequest request, int errorCode) {
                if (isViewActive(view)) {
                    view.showCashOutResult();
                }
            }
        });
    }

    public void loadCashRecords() {
        // showEmpty(true) is set before the request and cleared on both success and error, so it
        // is on only while the request is in flight.
        if (view.isActive()) {
            view.showEmpty(true);
        }
        api.fetchCashRecords(new ResponseListener<List<CashRecord>>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<List<CashRecord>> data) {
                if (view.isActive()) {
                    view.showEmpty(false);
                    view.showCashRecords(data.getData());
                }
            }

            @Override
            public void onError(NetRequest request, int errorCode) {
                if (view.isActive()) {
                    view.showEmpty(false);
                    view.onError(0, errorCode);
                }
            }
        });
    }

}
