/*
 * Event posted when a login attempt finishes; the code goes into the inherited errno field, and
 * getResponse returns the server response, which is null when the request failed.
 */
package com.alredor.lispon.account.event;

import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.ToggleState;

public class LoginEvent extends ToggleState {
    private LspResponse<Account> response;

    public LoginEvent(int state, LspResponse<Account> response) {
        this.errno = state;
        this.response = response;
    }

    public LspResponse<Account> getResponse() {
        return response;
    }
}
