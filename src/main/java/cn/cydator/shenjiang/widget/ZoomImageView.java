/*
 * An ImageView whose picture is placed by one Matrix that is edited in place. initMatrix sets the
 * starting placement whenever the drawable, the view size or the layout mode changes. After that,
 * pinch (onScale), double tap (onDoubleTap) and drags (onTouchEvent) post scales or translations
 * onto the matrix, then run checkBorderAndCenter and push it with setImageMatrix. The scale is
 * kept between initScale and four times it. Every gesture path waits on the `initialized` flag,
 * which only initMatrix sets, and only when both the drawable and the view size are usable.
 */
package cn.cydator.shenjiang.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可手势缩放的ImageView：双指缩放、双击放大/还原、放大后拖动，单击回调 OnImageClickListener。
 */
public class ZoomImageView extends ImageView {

    /**
     * The largest scale is initScale times this; a starting scale of 0.5 allows zooming up to 2.0.
     */
    private static final float MAX_SCALE_TIMES = 4f;
    /**
     * A double tap zooms to initScale times this, or back to initScale once the picture is already
     * there.
     */
    private static final float DOUBLE_TAP_SCALE_TIMES = 2f;

    /**
     * Every gesture posts onto this one matrix, and nothing shows until setImageMatrix is called
     * with it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffers reused on every call; the RectF that getMatrixRect returns is overwritten by
     * the next call, so it must not be kept.
     */
    private final float[] matrixValues = new float[9];
    private final RectF matrixRect = new RectF();
    /**
     * Starting scale chosen by initMatrix, and the lower bound for both pinch and double tap.
     */
    private float initScale = 1f;
    /**
     * False until initMatrix has placed the picture; while false, initScale is stale and all
     * gestures are ignored.
     */
    private boolean initialized;
    /**
     * In a ViewPager: while the zoomed image can still move, the pager may not take the drag.
     */
    private boolean adapterViewpager = true;
    /**
     * Goods detail pictures fill the width and start at the top; otherwise the whole picture is
     * fitted and centred.
     */
    private boolean useForGoodsDetail = true;
    private OnImageClickListener clickListener;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Centroid of all pointers at the previous event; it is rebased whenever the pointer count
     * changes (see onTouchEvent).
     */
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!initialized) {
                    return true;
                }
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the requested scale into range; with initScale 1, scale 3.5 and factor
                // 1.5, 5.25 is cut to 4, so the factor becomes 4 / 3.5 ≈ 1.14.
                float target = Math.max(initScale, Math.min(initScale * MAX_SCALE_TIMES, scale * factor));
                factor = target / scale;
                // Scaling about the pinch focus keeps the point under the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBorderAndCenter();
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed single taps come only after the double-tap window passes, so a double
                // tap never also clicks, and clicks work even before the picture is placed.
                if (clickListener != null) {
                    clickListener.onImageClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!initialized) {
                    return true;
                }
                float scale = getScale();
                // The 0.01 tolerance absorbs float error: with initScale 0.5, a scale of 0.9999
                // counts as already doubled, so the tap resets to 0.5 instead of zooming again.
                float target = scale < initScale * DOUBLE_TAP_SCALE_TIMES - 0.01f
                        ? initScale * DOUBLE_TAP_SCALE_TIMES : initScale;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkBorderAndCenter();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMyClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    public void setAdapterViewpager(boolean adapterViewpager) {
        this.adapterViewpager = adapterViewpager;
    }

    public void setUseForGoodsDetail(boolean useForGoodsDetail) {
        this.useForGoodsDetail = useForGoodsDetail;
        // Drops the current zoom and re-places the picture at once in the new mode, if the size is
        // already known.
        initialized = false;
        initMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initialized = false;
        initMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initialized = false;
        initMatrix();
    }

    /**
     * Places the picture at its starting scale once both the picture and the view size are known.
     */
    private void initMatrix() {
        Drawable d = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Stops before layout, when the width is still 0, and for drawables that report no
        // intrinsic size; onSizeChanged or setImageDrawable calls this again later.
        if (d == null || width == 0 || height == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float scale;
        float dx;
        float dy;
        if (useForGoodsDetail) {
            // Width fill: a 540×3000 picture in a 1080×1920 view gets scale 2 and a height of
            // 6000, so dy is 0 and it starts at the top; a 540×600 picture becomes 1200 high and
            // gets dy 360.
            scale = width / dw;
            dx = 0;
            dy = dh * scale > height ? 0 : (height - dh * scale) / 2;
        } else {
            // Fit inside: a 2000×1000 picture in a 1080×1920 view gets min(0.54, 1.92) = 0.54, so
            // dx is 0 and dy is (1920 − 540) / 2 = 690.
            scale = Math.min(width / dw, height / dh);
            dx = (width - dw * scale) / 2;
            dy = (height - dh * scale) / 2;
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        initScale = scale;
        initialized = true;
    }

    private float getScale() {
        matrix.getValues(matrixValues);
        // Reading only the x scale is enough because every scale posted here is uniform.
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getMatrixRect() {
        Drawable d = getDrawable();
        matrixRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds into view coordinates, giving where the picture is drawn now.
        matrix.mapRect(matrixRect);
        return matrixRect;
    }

    /**
     * Keeps the picture against the view's edges when it is larger than the view, and centred
     * when it is smaller.
     */
    private void checkBorderAndCenter() {
        RectF rect = getMatrixRect();
        float deltaX = 0;
        float deltaY = 0;
        int width = getWidth();
        int height = getHeight();
        if (rect.width() >= width) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < width) {
                deltaX = width - rect.right;
            }
        } else {
            // Centres a narrow picture: at width 1080, a rect from 100 to 700 gets 540 − 700 + 300
            // = 140, so it moves to span 240–840.
            deltaX = width / 2f - rect.right + rect.width() / 2f;
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        } else {
            deltaY = height / 2f - rect.bottom + rect.height() / 2f;
        }
        // This only changes the matrix; callers must call setImageMatrix afterwards.
        matrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Returning true even here keeps the rest of the gesture coming, so the detectors still
        // see it.
        if (!initialized) {
            return true;
        }

        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // When a finger lands or lifts, the centroid jumps; rebasing here keeps the next move from
        // panning the picture by that jump.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }

        RectF rect = getMatrixRect();
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the parent at once only when the picture is wider than
                // the view, with 0.01 allowing for float error.
                if (adapterViewpager && parent != null && rect.width() > getWidth() + 0.01f) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                boolean canMoveX = rect.width() > getWidth() + 0.01f;
                boolean canMoveY = rect.height() > getHeight() + 0.01f;
                if (adapterViewpager && parent != null) {
                    // At the left or right edge the pager may take the drag and turn the page.
                    boolean atEdge = !canMoveX || (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= getWidth());
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                if (canMoveX || canMoveY) {
                    // Moves only along an axis that overflows the view; checkBorderAndCenter then
                    // stops the drag at the edge, e.g. left −50 with dx 80 is pulled back to 0.
                    matrix.postTranslate(canMoveX ? dx : 0, canMoveY ? dy : 0);
                    checkBorderAndCenter();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forces the next gesture to rebase its centroid on its first event.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * 单击图片的回调
     */
    public interface OnImageClickListener {
        void onImageClick();
    }
}
