/*
 * Toggle state that also carries a FocusVANum model for followed hosts' new messages.
 */
package com.alredor.lispon.ui.settings.notify;

import com.alredor.lispon.datasource.model.settings.FocusVANum;
import com.alredor.lispon.ui.base.ToggleState;

/**
 * 关注的主播新消息
 */
public class FocusVaResult extends ToggleState {

    public FocusVANum focusVaNum;


}
