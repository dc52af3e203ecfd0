/*
 * Shows two fixed entries, FEEDBACK then ABOUT, in recycler_mine2_item rows, binding each to an
 * icon and a label.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.model.MINE_TYPE;

import java.util.ArrayList;

public class RecyclerMine2Adapter extends RecyclerBaseAdapter<MINE_TYPE> {
    public RecyclerMine2Adapter(Context context) {
        super(context);
        // Replaces the superclass list, so only these entries are shown, in this order.
        mDatas = new ArrayList<MINE_TYPE>();
        mDatas.add(MINE_TYPE.FEEDBACK);
        mDatas.add(MINE_TYPE.ABOUT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_mine2_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, MINE_TYPE data) {
        // Each case sets iv_icon and tv_icon together; a value with no case leaves both views as
        // the holder last showed them.
        switch (data) {
            case CUSTOMER_SERVICE:
                holder.setImageResource(R.id.iv_icon, R.mipmap.mine_customer_icon);
                holder.setText(R.id.tv_icon, R.string.host_nav_customer);
                break;
            case FEEDBACK:
                holder.setImageResource(R.id.iv_icon, R.mipmap.mine_feedback_icon);
                holder.setText(R.id.tv_icon, R.string.host_nav_feedback);
                break;
            case ABOUT:
                holder.setImageResource(R.id.iv_icon, R.mipmap.mine_about_icon);
                holder.setText(R.id.tv_icon, R.string.setting_about);
                break;
        }
    }
}
