/*
 * Gate for actions that need an account: returns true when a bduss is saved, and otherwise opens
 * AccountManagerActivity and returns false.
 */
package com.alredor.lispon.account.manager;

import android.content.Context;

import com.alredor.lispon.account.ui.AccountManagerActivity;

public class LoginChecker {

    public static boolean requireLogin(Context context) {
        if (AccountManager.isLoggedIn()) {
            return true;
        }
        AccountManagerActivity.start(context);
        return false;
    }

}
