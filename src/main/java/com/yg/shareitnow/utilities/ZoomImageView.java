/*
 * The pinch detector edits one matrix and onDraw applies it around the ImageView's own drawing.
 * Scale tracks the product of all applied factors so the clamp can be enforced.
 */
package com.yg.shareitnow.utilities;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture a two-finger pinch zooms, between its own size and four times it,
 * around the fingers.
 */
public class ZoomImageView extends ImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The factor is chosen so the new scale lands inside 1 to 4. At scale 3.5, a
                // gesture factor of 1.5 wants 5.25, which is clamped to 4, so 4 / 3.5 ≈ 1.143 is
                // applied.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                // Once back at 1, the reset also drops the shifts left by scaling around different
                // focus points, so the picture returns to its place.
                if (scale == 1f) {
                    zoom.reset();
                }
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the move events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        canvas.save();
        // The zoom is concatenated before the ImageView's own image matrix is drawn, so it scales
        // the already-fitted picture.
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
