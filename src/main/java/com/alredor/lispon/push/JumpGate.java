/*
 * When the foreground Activity implements this, it receives LauncherService's callback and decides
 * when to call it.
 */
package com.alredor.lispon.push;

/**
 * 当前界面需要接管通知跳转时实现这个接口
 */
public interface JumpGate {
     void waitUntilReady(JumpCallback jumpCallback);
}
