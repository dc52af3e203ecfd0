/*
 * Shows a fixed six-row rating legend: row 0 shows a title text, and rows 1 to 5 show rating
 * images from LearnDic, highest first.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.view.View;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.learn.model.LearnDic;

import java.util.ArrayList;

public class RecyclerRatbarAdapter extends RecyclerBaseAdapter<String> {

    public RecyclerRatbarAdapter(Context context) {
        super(context);
        mDatas = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The items are the strings "0" to "5", but onBind works from position alone.
            mDatas.add(i + "");
        }
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, String data) {
        // Both branches set the visibility of both views, because a recycled holder may still
        // carry the other kind of row's state.
        if (position == 0) {
            holder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_ratbar).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_title).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_ratbar).setVisibility(View.VISIBLE);
            // 6 - position maps row 1 to "5" and row 5 to "1", so the highest rating appears at
            // the top.
            holder.setImageResource(R.id.iv_ratbar, LearnDic.getRatingImage(6 - position + ""));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_ratbar_item;
    }
}
