/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which no registry
 * serves: it shows the picture with a frame over the part that is kept, the largest centred
 * rectangle of the crop mode's ratio, and gives that part back cropped.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint();
    private CropMode cropMode = CropMode.RATIO_1_1;

    public enum CropMode {
        RATIO_1_1(1, 1);

        final int width;
        final int height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    /** The shown picture cut to the frame, or null when no picture is shown. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getBitmap();
        if (source == null) {
            return null;
        }
        Rect frame = frame(source);
        return Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap source = getBitmap();
        if (source != null) {
            RectF frame = new RectF(frame(source));
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }

    private Bitmap getBitmap() {
        return getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }

    /** The largest centred rectangle of the mode's ratio inside the picture. */
    private Rect frame(Bitmap source) {
        int width = source.getWidth();
        int height = width * cropMode.height / cropMode.width;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * cropMode.width / cropMode.height;
        }
        int left = (source.getWidth() - width) / 2;
        int top = (source.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
