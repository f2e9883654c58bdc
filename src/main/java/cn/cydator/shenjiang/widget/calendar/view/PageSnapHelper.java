/*
 * Snaps a RecyclerView to whole pages, each one view width or height in size. It keeps running
 * scroll offsets from onScrolled and records them at each touch-down. When scrolling goes idle, it
 * checks whether the list moved more than half a page. The fling listener then animates to the
 * start page or the page next to it and reports the result to an OnPageChangeListener. The snap
 * direction comes from the layout manager, read in resetState during attachToRecyclerView.
 */
package cn.cydator.shenjiang.widget.calendar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class PageSnapHelper  {
  //当前滑动方向
  enum ScrollOrientation {
    //水平滑动
    HORIZONTAL,
    //垂直滑动
    VERTICAL,
    //没有滑动
    NULL
  }

  RecyclerView recyclerView = null;
  //做fling监听
  private FlingSnapListener flingListener = new FlingSnapListener();

  /**
   * Pixels scrolled since the last reset, updated only in ScrollTracker.onScrolled. Page numbers
   * are these offsets divided by the view's size.
   */
  private int scrolledY = 0;
  private int scrolledX = 0;
  int touchStartY = 0;
  int touchStartX = 0;
  //该分页控制的滑动方向
  ScrollOrientation orientation = ScrollOrientation.HORIZONTAL;

  ValueAnimator scrollAnimator = null;

  OnPageChangeListener pageChangeListener;

  /**
   * Integer division rounds down, so an offset of 1600 on a 1080-wide view is page 1.
   */
  private int getCurrentPage(){
    if(orientation==ScrollOrientation.VERTICAL){
      int pageSize = recyclerView.getHeight();
      return scrolledY/pageSize;
    }else{
      int pageSize = recyclerView.getWidth();
      return scrolledX/pageSize;
    }
  }

  private int getTouchStartPage(){
    if(orientation==ScrollOrientation.VERTICAL){
      int pageSize = recyclerView.getHeight();
      return touchStartY/pageSize;
    }else{
      int pageSize = recyclerView.getWidth();
      return touchStartX/pageSize;
    }
  }

  public void resetState(){
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if(manager!=null){
      // Vertical is chosen first. A manager that scrolls in neither direction gives NULL, which
      // turns off snapping.
      if(manager.canScrollVertically()){
        orientation = ScrollOrientation.VERTICAL;
      }else{
        if(manager.canScrollHorizontally()){
          orientation = ScrollOrientation.HORIZONTAL;
        }else{
          orientation = ScrollOrientation.NULL;
        }
      }

      if(scrollAnimator!=null){
        scrollAnimator.cancel();
      }


      // The offsets are zeroed without moving the list.
      touchStartX = 0;
      touchStartY = 0;
      scrolledX = 0;
      scrolledY = 0;
    }
  }

  public void attachToRecyclerView(RecyclerView recyclerView) {
    if(recyclerView==null){
      throw new IllegalArgumentException("recycleView must be not null");
    }
    this.recyclerView = recyclerView;
    // These setters replace any fling, scroll or touch listener already set on the RecyclerView.
    recyclerView.setOnFlingListener(flingListener);
    recyclerView.setOnScrollListener(scrollListener);
    recyclerView.setOnTouchListener(touchListener);
    resetState();
  }

  public void setPageChangeListener(OnPageChangeListener listener){
    pageChangeListener = listener;
  }

  public class TouchStartListener implements View.OnTouchListener{

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      // Only records the start offsets. Returning false leaves the touch to the RecyclerView.
      if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
        touchStartY = scrolledY;
        touchStartX = scrolledX;
      }
      return false;
    }
  }

  private TouchStartListener touchListener = new TouchStartListener();

  public class ScrollTracker extends RecyclerView.OnScrollListener{
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // Also runs after each snap animation. The distance moved since touch-down becomes a fixed
      // velocity of −1000, 0 or 1000.
      if(newState==RecyclerView.SCROLL_STATE_IDLE
          && orientation!=ScrollOrientation.NULL
          ){
        int velocityX=0;
        int velocityY=0;


        if(orientation==ScrollOrientation.VERTICAL){
          velocityX=0;
          boolean scrollEnough =
              (Math.abs(scrolledY-touchStartY)>recyclerView.getHeight()/2);
          if(scrollEnough){
            if((scrolledY-touchStartY)<0){
              velocityY=-1000;
            }else{
              velocityY = 1000;
            }
          }else{
            velocityY=0;
          }
        }else{
          velocityY=0;
          boolean scrollEnough =
              (Math.abs(scrolledX-touchStartX)>recyclerView.getWidth()/2);
          if(scrollEnough){
            if((scrolledX-touchStartX)<0){
              velocityX=-1000;
            }else{
              velocityX = 1000;
            }
          }else{
            velocityX=0;
          }
        }
        flingListener.onFling(velocityX,velocityY);

      }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      scrolledY+=dy;
      scrolledX += dx;
    }
  }

  private ScrollTracker scrollListener = new ScrollTracker();

  public class FlingSnapListener extends RecyclerView.OnFlingListener{

    @Override
    public boolean onFling(int velocityX, int velocityY) {
      if(orientation == ScrollOrientation.NULL) return false;

      int startValue,moveTarget;
      // The target is counted from the page where the touch began, and only the sign of the
      // velocity matters.
      int startIndex = getTouchStartPage();

      if(orientation==ScrollOrientation.VERTICAL){


        startValue = scrolledY;
        int direction=startIndex;

        if(velocityY<0) direction--;
        else if(velocityY>0) direction++;


        moveTarget = direction*recyclerView.getHeight();

      }else{
        //horizontal
        startValue = scrolledX;

        int direction=startIndex;

        if(velocityX<0) direction--;
        else if(velocityX>0) direction++;

        moveTarget = direction*recyclerView.getWidth();
      }
      // Clamping keeps a backward snap from page 0 on page 0.
      if(moveTarget<0) moveTarget=0;

      // The animator and its listeners are built once. Later flings cancel it and restart it with
      // new start and end values.
      if(scrollAnimator==null){
        scrollAnimator = new ValueAnimator().ofInt(startValue, moveTarget);
        scrollAnimator.setDuration(300);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int value = (int) valueAnimator.getAnimatedValue();
            if(orientation==ScrollOrientation.VERTICAL){
              // scrollBy triggers onScrolled, which updates the offset, so each frame adds only
              // the remaining gap.
              int detaY = value-scrolledY;
              recyclerView.scrollBy(0,detaY);
            }else{
              int detaX = value-scrolledX;
              recyclerView.scrollBy(detaX,0);
            }
          }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            // onAnimationEnd also runs after cancel, so a snap that is interrupted still reports
            // its page.
            if(pageChangeListener!=null)
              pageChangeListener.onPageSelected(getCurrentPage());
          }
        });
      }else{
        scrollAnimator.cancel();
        scrollAnimator.setIntValues(startValue,moveTarget);
      }
      scrollAnimator.start();

      return true;
    }
  };


  /**
   * Change listener that the caller should implement to receive callbacks.
   */
  public interface OnPageChangeListener {

    /**
     * This method will be invoked when a Page is selected.
     */
    void onPageSelected(int index);

  }



}
