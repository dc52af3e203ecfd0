/*
 * Numbers one cell for each reply and colours it by a fixed order of checks: status "1" first,
 * then whether the reply was done, and otherwise the not-done grey.
 */
package com.lanvedex.client.qqxl.learn.view.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;

import java.util.List;

/**
 * Answer sheet: one number a question, green right, red wrong, grey not done
 */
public class RecyclerExerciseSheetAdapter extends RecyclerBaseAdapter<ReplyBean> {

    public RecyclerExerciseSheetAdapter(Activity mContext, List<ReplyBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_exercise_sheet_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, ReplyBean data) {
        // Positions are 0-based and labels are 1-based, so position 0 shows "1".
        holder.setText(R.id.tv_serial, "" + (position + 1));
        int color;
        // Status is checked before isDo, so a reply with status "1" is green whatever isDo says.
        if ("1".equals(data.getStatus())) {
            // The green is an opaque ARGB literal rather than a colour resource, unlike the other
            // two colours.
            color = 0xFF20C997;
        } else if (data.isDo()) {
            // Reached only for a done reply whose status is not "1".
            color = ContextCompat.getColor(mContext, R.color.universal_btn_error);
        } else {
            color = ContextCompat.getColor(mContext, R.color.universal_text_shallowgray);
        }
        holder.setBackgroundColor(R.id.tv_serial, color);
    }
}
