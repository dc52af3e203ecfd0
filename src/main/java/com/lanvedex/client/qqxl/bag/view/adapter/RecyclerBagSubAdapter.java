/*
 * Binds each BagBean to a row with its title, name and picture, plus a divider image whose colour
 * shows whether the entry has a card package.
 */
package com.lanvedex.client.qqxl.bag.view.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;

import java.util.List;

public class RecyclerBagSubAdapter extends RecyclerBaseAdapter<BagBean> {
    public RecyclerBagSubAdapter(Context mContext, List<BagBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_bag_1_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, BagBean data) {
        holder.setText(R.id.tv_title, data.getTitle());
        holder.setText(R.id.tv_name, data.getName());
        // A true isHaveCardPackage gives the red divider and false gives the green one. Both
        // branches set an image, so a recycled row never keeps the previous row's colour.
        if (data.isHaveCardPackage()) {
            holder.getImageView(R.id.iv_divider).setImageResource(R.mipmap.bag_divider_red);
        } else {
            holder.getImageView(R.id.iv_divider).setImageResource(R.mipmap.bag_divider_green);
        }
        Glide.with(UniApplication.getInstance())
                .load(StringUtils.makePicUrl(data.getImg()))
                .centerCrop()
                .placeholder(R.mipmap.default_bag_icon)
                .into(holder.getImageView(R.id.iv_bag));
    }
}
