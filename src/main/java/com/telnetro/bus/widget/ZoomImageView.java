/*
 * Keeps one Matrix, mMatrix, as the image matrix and mScale as the zoom relative to the fitted
 * size. fitImage resets the matrix to centre-fit the drawable whenever the drawable or the view
 * size changes. Pinches and double taps both go through zoom, which clamps the scale to 1 to 4
 * around a focus point. Scrolls pan only while zoomed in. Each touch event is fed to both
 * detectors.
 */
package com.telnetro.bus.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** ImageView fitting its image to the view; pinch zooms (1x to 4x), a drag pans the zoomed image, a double tap zooms in or back. */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: any zoom above 1 returns to the fit, otherwise the scale
                // doubles around the tapped point.
                if (mScale > 1f)
                    fitImage();
                else
                    zoom(2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted scale a drag is ignored; the distances are the previous position
                // minus the current one, so the matrix moves by their negation to follow the
                // finger.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps the product first and then posts only the ratio, so the accumulated scale stays
        // in range: at 3x a pinch factor of 2 gives min(4, 6) = 4 and a post-scale of 4/3.
        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        setImageMatrix(mMatrix);
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Also reached from the super constructor, when the view has no size yet.
        if (drawable == null || getWidth() == 0)
            return;
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Resetting mScale to 1 keeps later zoom ratios relative to the newly fitted matrix.
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Consumes every event so both detectors see each gesture from its down event on.
        return true;
    }
}
