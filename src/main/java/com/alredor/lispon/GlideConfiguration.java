package com.alredor.lispon;

import android.content.Context;

import com.b.a.i_2;
import com.b.a.j_2;

/**
 * Glide module hooked in through com.b.a.f.a_2; it only changes default options and registers no
 * extra components.
 */
public class GlideConfiguration implements com.b.a.f.a_2 {
    @Override
    public void applyOptions(Context context, j_2 builder) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 bitmap takes
        // about 2 MB instead of 4 MB, at the cost of alpha and some colour depth.
        builder.a(com.b.a.d.a_2.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, i_2 registry) {

    }
}
