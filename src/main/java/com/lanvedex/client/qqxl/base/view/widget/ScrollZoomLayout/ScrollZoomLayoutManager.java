/*
 * Lays items out in one horizontal row. After every layout pass and every horizontal scroll, it
 * rescales each child by how far its center is from the padded center. The centered child is drawn
 * at scale 1, and the scale falls linearly to 1/mMaxScale at one item width away. The gap
 * decoration is added when the manager is attached and removed when it is detached from that same
 * view. Scaling changes only drawing, not positions, so spacing comes from the decoration alone.
 */
package com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal list: center item full size, smaller to the sides, 1/maxScale one item away.
 * itemSpace is the gap between neighbouring items (pixels).
 */
public class ScrollZoomLayoutManager extends LinearLayoutManager {

    private final int mItemSpace;
    private float mMaxScale = 1.2f;
    private RecyclerView mRecyclerView;

    private final RecyclerView.ItemDecoration mSpaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Only items after the first get the left gap, so the row starts flush. A view with no
            // adapter position (-1) also gets none.
            outRect.set(position > 0 ? mItemSpace : 0, 0, 0, 0);
        }
    };

    public ScrollZoomLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        mItemSpace = itemSpace;
    }

    /**
     * Size ratio of the centered item to its neighbours; 1 means no scaling.
     */
    public void setMaxScale(float maxScale) {
        // Values below 1 would make the side items larger than the centered one. requestLayout
        // leads to onLayoutChildren, which reapplies the scale.
        mMaxScale = maxScale < 1 ? 1 : maxScale;
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        if (mItemSpace > 0) {
            view.addItemDecoration(mSpaceDecoration);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (mRecyclerView == view) {
            view.removeItemDecoration(mSpaceDecoration);
            mRecyclerView = null;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float center = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float minScale = 1f / mMaxScale;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = getDecoratedMeasuredWidth(child);
            // An unmeasured child would make the division below divide by zero.
            if (width == 0) {
                continue;
            }
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Example with mMaxScale 1.2: minScale is about 0.833. A child 300 px wide whose
            // center is 150 px off gets fraction 0.5 and scale about 0.917. Any child 300 px or
            // more away stays at 0.833. The width includes the decoration's gap.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / width);
            float scale = 1f - (1f - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
