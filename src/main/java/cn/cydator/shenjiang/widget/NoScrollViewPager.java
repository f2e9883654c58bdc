/*
 * A ViewPager whose swipe paging stays off until setScroll(true) turns it on.
 */
package cn.cydator.shenjiang.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	private boolean scrollEnabled = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When paging is off, touches are never intercepted, so page contents still receive them.
		return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true when paging is off consumes the touch without moving pages.
		return scrollEnabled ? super.onTouchEvent(event) : true;
	}

	public void setScroll(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	protected NoScrollViewPager() {
		super(null);
	}

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
