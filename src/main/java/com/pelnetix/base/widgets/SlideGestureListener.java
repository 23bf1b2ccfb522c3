/*
 * Turns a fast rightward fling on the hosting Activity into a back press, which gives a
 * swipe-to-go-back gesture.
 */
package com.pelnetix.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
    private Context ctx;
    private float minVelocityX;
    private float maxVelocityY;

    public SlideGestureListener(Context ctx) {
        super();
        this.ctx = ctx;
        // Both thresholds are scaled through SlideLinearLayout.applyDimension and compared against
        // fling velocities.
        this.minVelocityX = SlideLinearLayout.applyDimension(200);
        this.maxVelocityY = SlideLinearLayout.applyDimension(300);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        float absvelY = Math.abs(velocityY);
        // A fling counts only when X velocity is positive and above minVelocityX, and vertical
        // speed is below maxVelocityY. If the Context is not an Activity, the gesture does
        // nothing.
        if (velocityX > minVelocityX && ctx instanceof Activity && absvelY < maxVelocityY) {
            Activity activity = (Activity) ctx;
            if (!activity.isFinishing()) {
                activity.onBackPressed();
            }
        }
        return super.onFling(e1, e2, velocityX, absvelY);
    }
}
