package com.soltenex.savestatus.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * This ViewPager returns false instead of throwing when its superclass raises
 * IllegalArgumentException during touch handling, so that event is dropped rather than crashing
 * the app.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);

        } catch (IllegalArgumentException e) {
            // Swallow the exception and report the event as not handled
            return false;

        }
    }

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// Swallow the exception and report the event as not handled
			return false;

		}
	}

}
