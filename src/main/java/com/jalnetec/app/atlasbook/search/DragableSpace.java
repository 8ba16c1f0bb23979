/*
 * Places one child per result in a horizontal row, each as wide as the space, and scrolls so only
 * the current one shows. Touches record the down point, take over horizontal moves of more than 20
 * pixels, and on release choose next, previous or nothing by a quarter-width threshold. Every
 * accepted move scrolls the space and reports the new and old index to the DragSpaceListener.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page per result side by side, the current one shown; far pages are blank placeholders until
 * shown. A swipe to the left moves on like the right arrow, a swipe to the right moves back.
 */
public class DragableSpace extends ViewGroup {

    private final DragSpaceListener listener;
    /**
     * The shown page, restored by onLayout as the scroll offset.
     */
    private int currentIndex;
    /**
     * When false, touches are neither intercepted nor handled.
     */
    private boolean dragable = true;
    /**
     * X of the last ACTION_DOWN, shared by both touch paths to measure the swipe.
     */
    private float downX;

    public DragableSpace(Context context, int currentIndex, DragSpaceListener listener, int pageCount,
            ViewGroup.LayoutParams params, View currentPage) {
        super(context);
        this.listener = listener;
        this.currentIndex = currentIndex;
        for (int i = 0; i < pageCount; i++) {
            // Only the current slot gets real content, so child positions still match result
            // indexes.
            addView(i == currentIndex ? currentPage : new View(context), params);
        }
    }

    public boolean isAtLast() {
        // Also true when there are no pages, since the bound is then -1.
        return currentIndex >= getChildCount() - 1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void moveNext() {
        moveTo(currentIndex + 1);
    }

    public void movePrevious() {
        moveTo(currentIndex - 1);
    }

    private void moveTo(int index) {
        // Moves out of range or to the same index are ignored and fire no callback.
        if (index >= 0 && index < getChildCount() && index != currentIndex) {
            int old = currentIndex;
            currentIndex = index;
            // Pages sit at i * width, so page 2 on a 480-wide space scrolls to x 960.
            scrollTo(index * getWidth(), 0);
            // The listener runs after currentIndex is updated, so it sees the new position.
            listener.onPageChanged(index, old);
        }
    }

    /** Past the last page: more results are wanted. */
    public void requestMore() {
        listener.requestMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // The down is never taken, so children still receive taps.
            return false;
        }
        return dragable && event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // On a 480-wide space, a release more than 120 px left of the down point goes on
            // through the listener and more than 120 px right goes back; shorter moves do nothing.
            if (dx < -getWidth() / 4f) {
                listener.onSwipeNext();
            } else if (dx > getWidth() / 4f) {
                movePrevious();
            }
        }
        // Consuming every event keeps the up event coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Re-applying the scroll after layout keeps the current page in view when the width
        // changes.
        scrollTo(currentIndex * width, 0);
    }
}
