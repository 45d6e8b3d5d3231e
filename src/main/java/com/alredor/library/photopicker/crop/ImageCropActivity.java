package com.alredor.library.photopicker.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.IOException;

/**
 * Crops a picked image to the caller's aspect ratio (width / height): the image is moved and
 * pinched under a fixed frame, and done writes the framed part to the output Uri. The result comes
 * back under ImageCropUtils.REQUEST_CROP; ImageCropUtils.getOutput reads the output Uri from it.
 */
public class ImageCropActivity extends Activity {

    /**
     * Images are read at most about this size, and written at most this wide.
     */
    private static final int MAX_INPUT_SIDE = 2048;
    private static final int MAX_OUTPUT_WIDTH = 1080;

    private Uri outputUri;
    private Bitmap bitmap;
    private CropView cropView;

    /**
     * Square crop.
     */
    public static void start(Activity activity, Uri source, Uri output) {
        start(activity, source, output, 1f);
    }

    public static void start(Activity activity, Uri source, Uri output, float aspect) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(ImageCropUtils.EXTRA_INPUT, source);
        intent.putExtra(ImageCropUtils.EXTRA_OUTPUT, output);
        intent.putExtra(ImageCropUtils.EXTRA_ASPECT, aspect);
        activity.startActivityForResult(intent, ImageCropUtils.REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(ImageCropUtils.EXTRA_INPUT);
        outputUri = getIntent().getParcelableExtra(ImageCropUtils.EXTRA_OUTPUT);
        float aspect = getIntent().getFloatExtra(ImageCropUtils.EXTRA_ASPECT, 1f);
        bitmap = source == null ? null : ImageCropUtils.decode(getContentResolver(), source, MAX_INPUT_SIDE);
        if (bitmap == null || outputUri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(buildViews(aspect > 0 ? aspect : 1f));
    }

    private View buildViews(float aspect) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(this, bitmap, aspect);
        root.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton cancelButton = new ImageButton(this);
        cancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        int margin = (int) (16 * density);
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        cancelParams.setMargins(margin, margin, margin, margin);
        root.addView(cancelButton, cancelParams);

        Button doneButton = new Button(this);
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
        FrameLayout.LayoutParams doneParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        doneParams.setMargins(margin, margin, margin, margin);
        root.addView(doneButton, doneParams);
        return root;
    }

    private void saveAndReturn() {
        Bitmap cropped = ImageCropUtils.crop(bitmap, cropView.imageMatrix, cropView.frame, MAX_OUTPUT_WIDTH);
        if (cropped == null) {
            return;
        }
        try {
            ImageCropUtils.write(getContentResolver(), cropped, outputUri);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(ImageCropUtils.EXTRA_OUTPUT, outputUri);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows the image under a frame of the crop's aspect ratio, dimming what lies outside it. The
     * image can be dragged and pinched, but always covers the whole frame.
     */
    private static class CropView extends View {
        private static final float MAX_ZOOM = 5f;

        final Matrix imageMatrix = new Matrix();
        final RectF frame = new RectF();
        private final Bitmap bitmap;
        private final float aspect;
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path outsidePath = new Path();
        private final ScaleGestureDetector scaleDetector;
        private final RectF imageRect = new RectF();
        private float minScale = 1f;
        private float lastX;
        private float lastY;
        private int activePointer = -1;

        CropView(Context context, Bitmap bitmap, float aspect) {
            super(context);
            this.bitmap = bitmap;
            this.aspect = aspect;
            dimPaint.setColor(0x99000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float current = currentScale();
                    float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * detector.getScaleFactor()));
                    float factor = target / current;
                    imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame takes the width less a margin, or the height if that is the tighter side.
            float margin = 24 * getResources().getDisplayMetrics().density;
            float frameWidth = w - 2 * margin;
            float frameHeight = frameWidth / aspect;
            if (frameHeight > h - 2 * margin) {
                frameHeight = h - 2 * margin;
                frameWidth = frameHeight * aspect;
            }
            frame.set((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2);
            outsidePath.reset();
            outsidePath.addRect(frame, Path.Direction.CW);
            outsidePath.setFillType(Path.FillType.INVERSE_WINDING);

            // Starts as small as it can be while covering the frame, centred on it.
            minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            imageMatrix.setScale(minScale, minScale);
            imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                    frame.centerY() - bitmap.getHeight() * minScale / 2);
        }

        private float currentScale() {
            float[] values = new float[9];
            imageMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /**
         * Moves the image back so no edge of it lies inside the frame.
         */
        private void keepFrameCovered() {
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
            float dx = 0;
            float dy = 0;
            if (imageRect.left > frame.left) {
                dx = frame.left - imageRect.left;
            } else if (imageRect.right < frame.right) {
                dx = frame.right - imageRect.right;
            }
            if (imageRect.top > frame.top) {
                dy = frame.top - imageRect.top;
            } else if (imageRect.bottom < frame.bottom) {
                dy = frame.bottom - imageRect.bottom;
            }
            imageMatrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointer = event.getPointerId(0);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // The drag goes on with a finger that stays down.
                    int up = event.getActionIndex();
                    if (event.getPointerId(up) == activePointer) {
                        int other = up == 0 ? 1 : 0;
                        activePointer = event.getPointerId(other);
                        lastX = event.getX(other);
                        lastY = event.getY(other);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int index = event.findPointerIndex(activePointer);
                    if (index < 0) {
                        break;
                    }
                    float x = event.getX(index);
                    float y = event.getY(index);
                    if (!scaleDetector.isInProgress()) {
                        imageMatrix.postTranslate(x - lastX, y - lastY);
                        keepFrameCovered();
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointer = -1;
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
            canvas.drawPath(outsidePath, dimPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
