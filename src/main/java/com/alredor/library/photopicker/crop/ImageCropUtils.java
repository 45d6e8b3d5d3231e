package com.alredor.library.photopicker.crop;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ImageCropActivity's intent extras and the image work behind it: reading the picked image,
 * cutting the frame out of it and writing the result to the caller's Uri.
 */
public class ImageCropUtils {

    /**
     * The request code the crop result comes back under.
     */
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT = "crop_input_uri";
    static final String EXTRA_OUTPUT = "crop_output_uri";
    static final String EXTRA_ASPECT = "crop_aspect";

    /**
     * The cropped image's Uri (the output Uri the caller gave) from a crop result.
     */
    public static Uri getOutput(Intent data) {
        return data == null ? null : (Uri) data.getParcelableExtra(EXTRA_OUTPUT);
    }

    /**
     * Reads the image at uri, sampled down so neither side is much over maxSide, and turned upright
     * as its EXIF orientation says (for file Uris). Null if it cannot be read.
     */
    static Bitmap decode(ContentResolver resolver, Uri uri, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!decodeStream(resolver, uri, options)) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        InputStream in = null;
        Bitmap bitmap;
        try {
            in = resolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            close(in);
        }
        if (bitmap == null) {
            return null;
        }
        int degrees = rotationOf(uri);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static boolean decodeStream(ContentResolver resolver, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            close(in);
        }
    }

    private static int rotationOf(Uri uri) {
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getPath() == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(uri.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The part of source inside the frame, where imageMatrix maps source onto the screen and frame
     * is in screen coordinates; scaled down to at most maxWidth wide.
     */
    static Bitmap crop(Bitmap source, Matrix imageMatrix, RectF frame, int maxWidth) {
        Matrix inverse = new Matrix();
        if (!imageMatrix.invert(inverse)) {
            return null;
        }
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(source.getWidth(), Math.round(area.right));
        int bottom = Math.min(source.getHeight(), Math.round(area.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        int width = right - left;
        int height = bottom - top;
        Matrix scale = null;
        if (width > maxWidth) {
            scale = new Matrix();
            float factor = (float) maxWidth / width;
            scale.setScale(factor, factor);
        }
        return Bitmap.createBitmap(source, left, top, width, height, scale, true);
    }

    /**
     * Writes bitmap to out: PNG when its path ends in .png, JPEG otherwise.
     */
    static void write(ContentResolver resolver, Bitmap bitmap, Uri out) throws IOException {
        String path = out.getPath();
        boolean png = path != null && path.toLowerCase().endsWith(".png");
        // File Uris (the callers' cache files) are written straight to the file.
        OutputStream stream = ContentResolver.SCHEME_FILE.equals(out.getScheme())
                ? new FileOutputStream(path) : resolver.openOutputStream(out);
        if (stream == null) {
            throw new IOException("cannot open " + out);
        }
        try {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            close(stream);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
