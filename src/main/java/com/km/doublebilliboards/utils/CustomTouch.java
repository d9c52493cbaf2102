/*
 * Turns raw touch events into drags, taps and long presses for a Listener, which finds the object
 * under a point and redraws. The object under the finger at ACTION_DOWN is the one dragged for the
 * rest of the gesture. Each move shifts it by the distance since the previous event. Taps and long
 * presses come from a GestureDetector that is fed the same events.
 */
package com.km.doublebilliboards.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * CollageView's touch handling: a finger put down on an object and moved drags it, a tap and a
 * long press are reported with the point touched.
 */
public class CustomTouch extends GestureDetector.SimpleOnGestureListener {

    /** The point being touched, in the view's coordinates. */
    public static class PointInfo {
        public float x;
        public float y;
    }

    public interface Listener {
        ImageObject getObjectAt(PointInfo point);

        void onTap(PointInfo point);

        void onLongPress(ImageObject object, PointInfo point);

        void invalidate();
    }

    private final Listener mListener;
    private final GestureDetector mDetector;
    /**
     * One mutable point is reused for every event and passed to the listener as it is, so a
     * listener that keeps the reference sees later touches.
     */
    private final PointInfo mPoint = new PointInfo();
    private ImageObject mDragged;

    public CustomTouch(Context context, Listener listener) {
        mListener = listener;
        mDetector = new GestureDetector(context, this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPoint.x = event.getX();
            mPoint.y = event.getY();
            mDragged = mListener.getObjectAt(mPoint);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mDragged != null) {
            // The delta is taken before mPoint is updated below; a move from (10, 10) to (40, 40)
            // shifts the object by (30, 30).
            mDragged.moveBy(event.getX() - mPoint.x, event.getY() - mPoint.y);
            mListener.invalidate();
        }
        // Updated before the detector runs, so that onSingleTapUp and onLongPress read this
        // event's point.
        mPoint.x = event.getX();
        mPoint.y = event.getY();
        mDetector.onTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mListener.onTap(mPoint);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Hit-tests again at the latest point; a long press over no object is not reported.
        ImageObject object = mListener.getObjectAt(mPoint);
        if (object != null) {
            mListener.onLongPress(object, mPoint);
        }
    }
}
