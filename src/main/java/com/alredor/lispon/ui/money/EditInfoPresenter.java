/*
 * Holds the user's profile info for the editing screen: it loads the profile from the wallet
 * service, lets the view edit that same object through getUserInfo, checks that every required
 * field is filled and submits it. identityVerified is set by the caller or by loadUserInfo when an
 * identity photo is present, and isInfoComplete reads it.
 */
package com.alredor.lispon.ui.money;

import android.text.TextUtils;

import com.alredor.library.utils.Logger;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.cash.UserInfo;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.presenter.BasePresenter;
import com.alredor.lispon.presenter.MoneyContract;

import java.util.Calendar;

public class EditInfoPresenter extends BasePresenter
{
    private MoneyContract.UserInfoView view;

    private WalletApi remoteSource;
    /**
     * Starts as an empty UserInfo so getUserInfo and isInfoComplete work before any load finishes;
     * a load that returns no data keeps the current object.
     */
    private UserInfo userInfo = new UserInfo();

    private boolean identityVerified;

    public EditInfoPresenter(MoneyContract.UserInfoView view)
    {
        this.view = view;
        remoteSource = LisponApp.getInstance().getDataComponent().getWalletApi();
    }

    @Override
    public void start()
    {

    }

    void setIdentityVerified(boolean identityVerified)
    {
        this.identityVerified = identityVerified;
    }

    boolean isInfoComplete()
    {
        // Each check is ANDed into complete, so one missing field makes the result false; a
        // birthday of 0 counts as missing.
        boolean complete = true;
        complete &= !TextUtils.isEmpty(userInfo.userRealName);
        complete &= userInfo.birthday != 0;
        complete &= !TextUtils.isEmpty(userInfo.postalCode);
        complete &= !TextUtils.isEmpty(userInfo.address);
        complete &= !TextUtils.isEmpty(userInfo.phoneNumber);
        complete &= !TextUtils.isEmpty(userInfo.email);

        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        // Users younger than 7305 days (about 20 years) also need guardian info
        if (now - userInfo.birthday < 631152000000L)
        {
            complete &= !TextUtils.isEmpty(userInfo.guardianEmail);
            complete &= !TextUtils.isEmpty(userInfo.guardianRealName);
        }

        // Identity verification is required on top of every filled field.
        complete &= identityVerified;

        return complete;
    }

    public void loadUserInfo()
    {
        remoteSource.fetchUserInfo(new ResponseListener<UserInfo>()
        {
            @Override
            public void onSuccess(NetRequest request, ResponseData<UserInfo> response)
            {
                if (response.getData() != null)
                {
                    userInfo = response.getData();
                }

                if (isViewActive(view))
                {
                    view.showUserInfo(userInfo);
                }

                // Set after the view has been given the info, so it affects later isInfoComplete
                // calls; an empty photo leaves the flag as it was.
                if (!TextUtils.isEmpty(userInfo.identityPhoto))
                {
                    identityVerified = true;
                }
            }

            @Override
            public void onError(NetRequest request, int errCode)
            {
                view.onError(0, errCode);
            }
        });
    }

    public void saveUserInfo()
    {
        if (isViewActive(view))
        {
            view.showProgress(true);
        }

        // The current account's uid is written into the shared userInfo right before each submit,
        // so the sent object carries it.
        userInfo.userId = AccountManager.getUser().getUid();
        remoteSource.submitUserInfo(userInfo, new ResponseListener<Boolean>()
        {
            @Override
            public void onSuccess(NetRequest request, ResponseData<Boolean> response)
            {
                if (isViewActive(view))
                {
                    view.showProgress(false);
                    view.showInfoSubmitted();
                }
            }

            @Override
            public void onError(NetRequest request, int errCode)
            {
                Logger.info("EditInfoPresenter", "erorr code is %s", errCode);

                if (isViewActive(view))
                {
                    view.showProgress(false);
                    // Save failures pass 1 as the first argument, where loadUserInfo passes 0.
                    view.onError(1, errCode);
                }
            }
        });
    }

    /**
     * Returns the field itself, so edits the view makes go straight into what saveUserInfo
     * submits.
     */
    public UserInfo getUserInfo()
    {
        return userInfo;
    }
}
