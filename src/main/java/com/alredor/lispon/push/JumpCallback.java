/*
 * Signals from a JumpGate; LauncherService performs the jump on onSkipped and ignores onReady.
 */
package com.alredor.lispon.push;

/**
 * 交给{@link JumpGate}的回调，通知跳转在onSkipped中执行
 */
public interface JumpCallback {
    void onReady();

    void onSkipped();
}
