// Stands in for glide-transformations 2.x (jp.wasabeef.glide.transformations), which is not served
// in a version that fits Glide 3.7.0. Written from the callers: only new BlurTransformation(Context,
// radius, sampling) is used, always as a Glide 3 bitmap transformation.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs an image: the source is first scaled down by {@code sampling}, then a box blur of
 * {@code radius} pixels is run three times over rows and columns, which comes close to a Gaussian
 * blur. The small blurred bitmap is returned; the view scales it up, which softens it further.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int PASSES = 3;

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        if (radius > 0) {
            int[] pixels = new int[width * height];
            result.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // The library blurs with RenderScript and falls back to a stack blur, so its output
            // differs in detail from these three box-blur passes.
            for (int pass = 0; pass < PASSES; pass++) {
                // Rows from pixels into buffer, then columns from buffer back into pixels.
                boxBlur(pixels, buffer, width, height, 1, width, radius);
                boxBlur(buffer, pixels, height, width, width, 1, radius);
            }
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return result;
    }

    /**
     * One box-blur pass along lines of {@code length} pixels. {@code step} is the distance between
     * neighbours on a line and {@code lineStep} the distance between the starts of two lines.
     * Pixels past either end of a line repeat the edge pixel, so borders keep their colour.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep,
            int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = in[start + clamp(k, length) * step];
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                sa += (entering >>> 24) - (leaving >>> 24);
                sr += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                sg += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                sb += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
