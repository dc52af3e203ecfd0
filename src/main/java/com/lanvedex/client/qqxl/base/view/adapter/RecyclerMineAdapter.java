/*
 * Shows three fixed entries, BAG, VIDEO and ERROR, reusing the main adapter's recycler_mine_item
 * layout and binding each entry to an icon and a label.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.model.MINE_TYPE;

import java.util.ArrayList;

public class RecyclerMineAdapter extends RecyclerBaseAdapter<MINE_TYPE> {
    public RecyclerMineAdapter(Context context) {
        super(context);
        // Row order follows these add calls, not the order of the switch below.
        mDatas = new ArrayList<MINE_TYPE>();
        mDatas.add(MINE_TYPE.BAG);
        mDatas.add(MINE_TYPE.VIDEO);
        mDatas.add(MINE_TYPE.ERROR);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_mine_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, MINE_TYPE data) {
        // Each case sets the icon and the label together; a value with no case leaves the row
        // unchanged.
        switch (data) {
            case ERROR:
                holder.setImageResource(R.id.iv_icon, R.mipmap.mine_error_icon);
                holder.setText(R.id.tv_icon, R.string.host_nav_mywrong);
                break;
            case VIDEO:
                holder.setImageResource(R.id.iv_icon, R.mipmap.mine_video_icon);
                holder.setText(R.id.tv_icon, R.string.host_nav_video);
                break;
            case BAG:
                holder.setImageResource(R.id.iv_icon, R.mipmap.mine_bag_icon);
                holder.setText(R.id.tv_icon, R.string.host_nav_bag);
                break;
        }
    }
}
