/*
 * Mutable holder for a single path string, null until set.
 */
package com.alredor.lispon.ui.live.b;

/**
 * 音乐path
 */

public class MusicPath {
    public String path;
}
