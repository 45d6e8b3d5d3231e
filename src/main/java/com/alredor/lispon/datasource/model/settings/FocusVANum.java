/*
 * Holds two integer counts about followed anchors; both are 0 when not set.
 */
package com.alredor.lispon.datasource.model.settings;

import com.alredor.library.utils.INoProGuard;

public class FocusVANum implements INoProGuard {
    public int followNum;//关注的主播数量
    public int openNotifyNum;//已打开开播通知主播数量
}
