/*
 * Event posted once an account is deleted; it keeps the server's code in the inherited errno field
 * and holds the response.
 */
package com.alredor.lispon.account.event;

import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.ToggleState;

public class DeleteAccountEvent extends ToggleState {
    private LspResponse<Boolean> response;

    public DeleteAccountEvent(int state, LspResponse<Boolean> response) {
        this.errno = state;
        this.response = response;
    }
}
