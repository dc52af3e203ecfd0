/*
 * When scrolling comes to rest after a user gesture, finds the child whose center is nearest the
 * list's padded center and smooth-scrolls by that gap. That smooth scroll ends in another idle
 * state, so mAutoSet marks it and that idle is skipped instead of centering again. A new drag
 * clears the mark.
 */
package com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * When scrolling stops, slides the item nearest the center line to the center.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The running scroll is our own centering one; don't center again when it stops.
     */
    private boolean mAutoSet;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A drag during the centering scroll interrupts it, so the mark is cleared and the idle
        // that follows the drag centers again.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mAutoSet = false;
            return;
        }
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (mAutoSet) {
            mAutoSet = false;
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Without children, delta would stay at Float.MAX_VALUE, and rounding it would give
        // Integer.MAX_VALUE.
        if (lm == null || lm.getChildCount() == 0) {
            return;
        }
        boolean horizontal = lm.canScrollHorizontally();
        float center = horizontal
                ? (recyclerView.getPaddingLeft() + recyclerView.getWidth() - recyclerView.getPaddingRight()) / 2f
                : (recyclerView.getPaddingTop() + recyclerView.getHeight() - recyclerView.getPaddingBottom()) / 2f;
        float delta = Float.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            float childCenter = horizontal
                    ? (lm.getDecoratedLeft(child) + lm.getDecoratedRight(child)) / 2f
                    : (lm.getDecoratedTop(child) + lm.getDecoratedBottom(child)) / 2f;
            // delta keeps its sign. With center 540 and the nearest child centered at 600, delta
            // is 60, and smoothScrollBy(60, 0) moves the content 60 px left, which brings that
            // child to the center.
            if (Math.abs(childCenter - center) < Math.abs(delta)) {
                delta = childCenter - center;
            }
        }
        int distance = Math.round(delta);
        if (distance == 0) {
            return;
        }
        int direction = distance > 0 ? 1 : -1;
        // At the list's ends the nearest item cannot reach the center. Returning here also means
        // mAutoSet is set only when a scroll follows whose idle clears it.
        if (horizontal ? !recyclerView.canScrollHorizontally(direction)
                : !recyclerView.canScrollVertically(direction)) {
            return;
        }
        mAutoSet = true;
        if (horizontal) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }
}
