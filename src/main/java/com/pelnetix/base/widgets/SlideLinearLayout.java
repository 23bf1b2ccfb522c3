/*
 * A LinearLayout that passes every touch event to a GestureDetector backed by SlideGestureListener
 * while sliding is enabled. Its children still receive the same events. applyDimension is a static
 * dp-to-pixel helper.
 */
package com.pelnetix.base.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可以右滑返回的LinearLayout，手势由SlideGestureListener判断
 */
public class SlideLinearLayout extends LinearLayout {
	private GestureDetector gestureDetector;
	private boolean slideEnable;

	public SlideLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public SlideLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new SlideGestureListener(context));
	}

	public void setSlideEnable(boolean enable) {
		slideEnable = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 先交给手势判断，事件照常分发给子View；开启时接收整个手势
		boolean slideHandled = slideEnable && gestureDetector.onTouchEvent(ev);
		boolean handled = super.dispatchTouchEvent(ev);
		return handled || slideHandled;
	}

	/**
	 * dp转px
	 */
	public static float applyDimension(float dp) {
		// Resources.getSystem uses the device display metrics and ignores any per-context display
		// configuration.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics());
	}
}
