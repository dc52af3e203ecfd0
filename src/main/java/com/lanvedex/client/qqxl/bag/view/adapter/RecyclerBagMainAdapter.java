/*
 * Binds each BagBean to a compact tile with only its name and a centre-cropped picture loaded by
 * Glide, showing the default bag icon until the picture arrives.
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

public class RecyclerBagMainAdapter extends RecyclerBaseAdapter<BagBean> {

    public RecyclerBagMainAdapter(Context mContext, List<BagBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_bag_2_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, BagBean data) {
        holder.setText(R.id.tv_name, data.getName());

        // Loading through the application context ties the request to the application's lifecycle,
        // not to the lifecycle of this list's screen.
        Glide.with(UniApplication.getInstance())
                .load(StringUtils.makePicUrl(data.getImg()))
                .centerCrop()
                .placeholder(R.mipmap.default_bag_icon)
                .into(holder.getImageView(R.id.iv_bag));
    }
}
