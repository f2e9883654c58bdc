/*
 * Enlarges the first child of the scroll view's content when the user drags down while the view is
 * scrolled to the top, then animates it back on release. findZoomChild runs after inflation to
 * locate that child and register the touch listener. onTouch records the child's original size on
 * the first touch, then feeds the drag distance to setZoom. animateRestore shrinks the child back
 * through setZoom.
 */
package cn.cydator.shenjiang.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class DropZoomScrollView extends ScrollView implements View.OnTouchListener {


    /**
     * 按下时的Y坐标
     */
    private float downY = 0;
    /**
     * 原控件的高宽
     */
    private int  originalHeight,originalWidth;
    /**
     * True while a downward drag is being turned into zoom; cleared when the finger is released.
     */
    private Boolean dragging = false;
    private View zoomView;
    public DropZoomScrollView(Context context) {
        super(context);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * 找到需要缩放的控件，即ScrollView子布局中的第一个控件
     */
    private void findZoomChild() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (getChildAt(0) != null) {
            // The content child is cast to ViewGroup. The touch listener is registered only when
            // that child has a first child of its own, so without one no zoom takes place.
            ViewGroup vg = (ViewGroup) getChildAt(0);
            if (vg.getChildAt(0) != null) {
                zoomView = vg.getChildAt(0);
                this.setOnTouchListener(this);
            }
        }
    }
    /**
     * 回弹动画
     */
    public void animateRestore() {
        // The duration is half the extra width in ms, so 200 px wider gives 100 ms. The animated
        // value runs from 0 to 1 and moves the zoom from that extra width down to 0.
        final float distance = zoomView.getMeasuredWidth() - originalWidth;

        ValueAnimator anim =  ObjectAnimator.ofFloat(new float[]{0, 1}).setDuration((long) (distance * 0.5));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        setZoom(distance - distance * value);
                    }
        });
        anim.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findZoomChild();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 第一次记录宽高
        if (originalWidth <= 0 || originalHeight <= 0) {
            // Read once, before any zoom changes the layout params; every later zoom and restore
            // is measured from these values.
            originalWidth = zoomView.getMeasuredWidth();
            originalHeight = zoomView.getMeasuredHeight();
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:    // 手指松开.
                dragging=false;
               animateRestore();// 回弹动画
                break;
            case MotionEvent.ACTION_MOVE:// 滑动
                if (!dragging){// 第一次获取Y值
                    // The start point is captured only when the view is scrolled to the top;
                    // otherwise the move stays normal scrolling.
                    if (getScrollY() != 0) {// 避免和滚动时的移动事件冲突
                        break;
                    } else {
                        downY = event.getY();
                    }
                }
                // Finger travel is damped to 60 percent: a 100 px pull gives 60, and setZoom
                // receives 62.
                int distance = (int) ((event.getY()-downY) * 0.6);
                if (distance<0) {// 不再滑动
                    return false;
                }
                dragging=true;
                setZoom(distance + 2);
                // Consuming the event stops the ScrollView from also scrolling during the zoom.
                return true;
        }
        return false;
    }

    /**
     * 这里是缩放动画的具体实现，只是改变子控件的宽高
     */
    public void setZoom(float s)
    {
        if (originalHeight <= 0 || originalWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        // Height scales by the same ratio as width, which keeps the aspect ratio: 1000 by 500 with
        // s = 200 becomes 1200 by 600.
        lp.width= (int) (originalWidth+s);
        lp.height= (int) (originalHeight*((originalWidth+s)/originalWidth));
        zoomView.setLayoutParams(lp);
    }


}
