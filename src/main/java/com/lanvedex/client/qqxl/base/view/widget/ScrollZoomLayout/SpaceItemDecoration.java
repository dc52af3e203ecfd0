/*
 * Pads every RecyclerView item alike: space goes above and below, vspace goes left and right, and
 * the one-argument constructor uses one value for all four sides.
 */
package com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private  int vspace;

    public SpaceItemDecoration(int space) {
        this.space = space;
        this.vspace =space;
    }
    public SpaceItemDecoration(int space,int vspace) {
        this.space = space;
        this.vspace =vspace;
    }
    /**
     * Each item gets the full offset on every side, so the offsets of neighbouring items add up:
     * with space 10, two stacked items sit 20 apart, while the outer edges get 10.
     */
    @Override
    public  void  getItemOffsets(Rect outRect,View view,RecyclerView parent,RecyclerView.State state){
        outRect.top=space;
        outRect.left =vspace;
        outRect.right=vspace;
        outRect.bottom=space;
    }
}
