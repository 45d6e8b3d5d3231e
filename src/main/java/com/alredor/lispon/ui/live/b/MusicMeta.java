/*
 * Plain mutable holder describing one track and its local file.
 */
package com.alredor.lispon.ui.live.b;

public class MusicMeta {
    public String title;
    public String artist;
    public int duration;
    public String localPath;
    public boolean repeat;
}
