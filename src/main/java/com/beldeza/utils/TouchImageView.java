/*
 * Feeds every touch to a ScaleGestureDetector and tracks the last finger position itself. A pinch
 * switches the view to matrix scaling, starting from the fitted matrix, then multiplies a shared
 * Matrix by a clamped factor while zoom tracks the total scale. A one-finger move translates the
 * same matrix once zoom is above 1.
 */
package com.beldeza.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers, between its fitted size and MAX_ZOOM times that, and
 * drags the picture with one finger while zoomed in.
 */
@SuppressLint("AppCompatCustomView")
public class TouchImageView extends ImageView {

    static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total scale relative to the fitted picture; onScale keeps it between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The fitted picture is the base: zooming out stops there.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the factor so zoom stays in range: at zoom 3 a factor of 2 becomes 4/3,
                // giving 4; at zoom 1.5 a factor of 0.5 becomes 2/3, giving 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep dragging with the finger that stays down.
                int other = index == 0 ? 1 : 0;
                last.set(event.getX(other), event.getY(other));
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped while a pinch is in progress or at the fitted size; last is
                // still updated, so the next drag starts from this point.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
        }
        // Consuming every event keeps the ACTION_MOVE events coming after ACTION_DOWN.
        return true;
    }
}
