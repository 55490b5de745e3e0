/*
 * Catches IllegalArgumentException from ViewPager's two touch entry points, logs it and drops the
 * event. Both overrides then return false, so the event counts as neither consumed nor intercepted
 * and the gesture goes on. Exceptions of any other type still propagate.
 */
package com.quadetec.books.madaniphool.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager whose touch handling survives the "pointerIndex out of range" IllegalArgumentException
 * that multi-touch gestures can raise inside ViewPager. The event is dropped instead.
 */
public class ViewPagerFixed extends ViewPager {

    private static final String TAG = "ViewPagerFixed";

    public ViewPagerFixed(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor, so the pager can be declared in XML.
     */
    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onTouchEvent: " + e.toString());
        }
        // Reached only after the catch. False lets a parent, or the next event, carry on as if the
        // pager had ignored this one.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onInterceptTouchEvent: " + e.toString());
        }
        return false;
    }
}
