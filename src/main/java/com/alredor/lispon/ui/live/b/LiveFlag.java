package com.alredor.lispon.ui.live.b;

public class LiveFlag {
    /**
     * Switch state for a live feature.
     */
    public boolean enabled;//true: 打开 false: 关闭
}
