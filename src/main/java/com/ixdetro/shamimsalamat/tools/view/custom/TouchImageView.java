package com.ixdetro.shamimsalamat.tools.view.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView for full-screen images: the image is fitted to the view, two fingers zoom it
 * (up to four times the fitted size) and one finger drags it while it is zoomed in. The image is
 * kept centred when it is smaller than the view and never leaves a gap at an edge otherwise.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * With a minimum of 1 the image can never be zoomed out below its fitted size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image; 1 means fitted.
     */
    private float scale = 1f;
    /**
     * The last touch position in view pixels. Each move drags by the difference from it.
     */
    private final PointF last = new PointF();

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
        // Width and height are still 0 during construction, so this returns at once; onSizeChanged
        // fits the image later.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before init has run.
        if (matrix != null)
            fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change, such as a rotation, refits the image and drops the zoom.
        fitImage();
    }

    /**
     * Scales the image to fit the view, centred, and resets the zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // A drawable without an intrinsic size, such as a plain colour that reports -1, gives
        // nothing to fit.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return;
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio. A 2000x1000 image in a 1000x1000 view becomes 1000x500,
        // with 250 px above and below.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch is tracked while the switch below
        // handles drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The image does not move at fitted size or during a pinch.
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // This updates even when nothing was dragged, so the next drag does not jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer left after this one goes up becomes pointer 0 of the next move.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        // Always consuming the touch keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * Moves the image back so that it is centred along an axis where it is smaller than the view,
     * and covers the view's edges along an axis where it is larger.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // rect now holds the image's current bounds in view coordinates.
        matrix.mapRect(rect);
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                correction(rect.top, rect.bottom, getHeight()));
    }

    /**
     * Gives the shift along one axis. With a 1000 px view: 0..600 gives 200 to centre it,
     * 100..1300 gives -100, -500..700 gives 300, and -100..1200 gives 0.
     */
    private static float correction(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize)
            return (viewSize - size) / 2 - start;
        if (start > 0)
            return -start;
        if (end < viewSize)
            return viewSize - end;
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The zoom is clamped to 1..4 of the fitted size. At scale 3 a factor of 2 gives 4, so
            // only 4/3 is applied.
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            float factor = newScale / scale;
            scale = newScale;
            // Scaling about the fingers' focus keeps the point under them still. Back at scale 1
            // the image is no larger than the view, so fixTranslation centres it again.
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            setImageMatrix(matrix);
            return true;
        }
    }
}
