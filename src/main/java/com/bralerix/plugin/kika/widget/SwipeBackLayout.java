/*
 * Lets the user drag the layout's child down from the top with a ViewDragHelper. Releasing it
 * lower than a third of the layout's height finishes the hosting activity; otherwise the child
 * animates back to the top. A drag can start only after setDragEdge(DragEdge.TOP), because capture
 * checks the stored edge. The settle animation runs through computeScroll, which asks the helper
 * for each next frame until it is done.
 */
package com.bralerix.plugin.kika.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Content dragged from the edge past a third of the way finishes the activity, else springs back. */
public class SwipeBackLayout extends FrameLayout {
    public enum DragEdge {
        TOP
    }

    private static final float FINISH_THRESHOLD = 1 / 3f;
    private final ViewDragHelper mDragHelper;
    private DragEdge mDragEdge;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mDragEdge == DragEdge.TOP;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the child between the layout's top and its full height, so it can't be
                // dragged above its resting place.
                return Math.max(0, Math.min(top, getHeight()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // With a 900 px tall layout, a child released at top 301 finishes the activity,
                // and one at 300 or less settles back. The context must be an Activity, or the
                // cast throws.
                if (child.getTop() > getHeight() * FINISH_THRESHOLD) {
                    ((Activity) getContext()).finish();
                } else if (mDragHelper.settleCapturedViewAt(0, 0)) {
                    ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
                }
            }
        });
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
