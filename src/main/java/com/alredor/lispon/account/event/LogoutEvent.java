/*
 * Event posted after a logout; errno holds the server code, or 1 when the request failed.
 */
package com.alredor.lispon.account.event;

import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.ToggleState;

public class LogoutEvent extends ToggleState {
    private LspResponse<String> response;

    public LogoutEvent(int state, LspResponse<String> response) {
        this.errno = state;
        this.response = response;
    }
}
