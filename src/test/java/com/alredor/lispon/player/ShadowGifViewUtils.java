/*
 * Robolectric shadow for the GIF library's resource setter, so that images set on GIF views in
 * tests take the plain ImageView path.
 */
package com.alredor.lispon.player;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF views' resource decoding is native code (libpl_droidsonroids_gif), which the JVM can't
 * load. On a device a drawable that is no GIF makes setResource fail with GifIOException and return
 * false, so the view shows it as a plain ImageView; this answers the same without the native part.
 * Screens set images on GIF views when the player's state changes (the play bars), so every test
 * has it: robolectric.properties names it and instruments pl.droidsonroids.gif.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Returns false for every view, flag and resource id, so no GIF is ever decoded, not even
        // a real GIF resource.
        return false;
    }
}
