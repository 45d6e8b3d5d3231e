package com.alredor.lispon.ui.home.callback;

/**
 * 开关回调
 */
public interface OnToggleListener {

    /**
     * 开关状态改变回调
     *
     * @param isOpen 是否是打开状态
     */
    void onToggle(boolean isOpen);
}
