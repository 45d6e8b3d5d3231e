/*
 * Gates requests on login: while no account is logged in, a request whose path is in noLoginPaths
 * is answered locally without touching the network; every other request executes normally.
 */
package com.alredor.lispon.net;

import com.alredor.lispon.account.manager.AccountManager;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

public class LoginInterceptor implements RequestInterceptor {
    private Set<String> noLoginPaths = new HashSet<>();

    public LoginInterceptor() {
        noLoginPaths.add("/lispon/user/getTodayIncomeSum");
    }

    @Override
    public void intercept(NetRequest netRequest) {
        // That local branch casts to ApiRequest, so only ApiRequest instances may arrive with a
        // listed path.
        if (noLoginPaths.contains(netRequest.getPath()) && !AccountManager.isLoggedIn()) {
            ((ApiRequest) netRequest).onResponse(null, Response.success(LisponResponse.createUnLoginResponse()));
        } else {
            netRequest.execute();
        }
    }
}
