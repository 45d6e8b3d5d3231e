package com.alredor.lispon.ui.live.data;

/**
 * One entry in the background music list. music holds the path with the /assets/ prefix.
 */
public class BgMusicItem {
    public String title;
    public String music;
    public String icon;
}
