/*
 * Shows a fixed set of four main entries, SIGN, CLASS, TOPIC and SIGNIN, in recycler_mine_item
 * rows, binding each entry to an icon and a string resource.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.model.MINE_TYPE;

import java.util.ArrayList;

public class RecyclerMainAdapter extends RecyclerBaseAdapter<MINE_TYPE> {
    public RecyclerMainAdapter(Context context) {
        super(context);
        // Replaces whatever list the superclass set. Row order comes from these add calls, not
        // from the order of the switch below.
        mDatas = new ArrayList<MINE_TYPE>();
        mDatas.add(MINE_TYPE.SIGN);
        mDatas.add(MINE_TYPE.CLASS);
        mDatas.add(MINE_TYPE.TOPIC);
        mDatas.add(MINE_TYPE.SIGNIN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_mine_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, MINE_TYPE data) {
        // Each case sets iv_icon and tv_icon together; a value with no case leaves the row's views
        // unchanged.
        switch (data) {
            case SIGN:
                holder.setImageResource(R.id.iv_icon, R.mipmap.main_sign);
                holder.setText(R.id.tv_icon, R.string.host_tab_sign);
                break;
            case CLASS:
                holder.setImageResource(R.id.iv_icon, R.mipmap.main_study);
                holder.setText(R.id.tv_icon, R.string.host_tab_class);
                break;
            case SIGNIN:
                holder.setImageResource(R.id.iv_icon, R.mipmap.main_signin);
                holder.setText(R.id.tv_icon, R.string.host_tab_signin);
                break;
            case TOPIC:
                holder.setImageResource(R.id.iv_icon, R.mipmap.main_exercise);
                holder.setText(R.id.tv_icon, R.string.host_tab_topic);
                break;
        }
    }
}
