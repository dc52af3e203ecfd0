/*
 * Binds each BagBean to a card-package row that shows its title, subtitle, package count, a free,
 * paid or share label, and its picture.
 */
package com.lanvedex.client.qqxl.bag.view.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.model.BagDic;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;

import java.util.List;

public class RecyclerBagListAdapter extends RecyclerBaseAdapter<BagBean> {

    public RecyclerBagListAdapter(Context mContext, List<BagBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_bag_primary_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, BagBean data) {
        holder.setText(R.id.tv_bag_title, data.getTitle());
        holder.setText(R.id.tv_bag_desc, data.getSubTitle());
        // The count goes through StringUtils.parseInt before it is formatted into the
        // bag_list_count string resource.
        holder.setText(R.id.tv_bag_tip, String.format(mContext.getResources().getString(R.string.bag_list_count), "" + StringUtils.parseInt(data.getCardPackageCount())));
        // getType() must not be null, since a switch on a null String throws NullPointerException.
        // Types other than "1" free, "2" paid and "3" share clear the label of a reused row.
        switch (data.getType()) {
            case BagDic.BagType.FREE_TYPE:
                holder.getTextView(R.id.tv_type_icon).setText("免费");
                break;
            case BagDic.BagType.CHARGE_TYPE:
                holder.getTextView(R.id.tv_type_icon).setText("付费");
                break;
            case BagDic.BagType.SHARE_TYPE:
                holder.getTextView(R.id.tv_type_icon).setText("分享");
                break;
            default:
                holder.getTextView(R.id.tv_type_icon).setText("");
                break;
        }
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than the screen's. centerCrop fills the image view, and the default bag icon
        // shows while the picture loads.
        Glide.with(UniApplication.getInstance())
                .load(StringUtils.makePicUrl(data.getImg()))
                .centerCrop()
                .placeholder(R.mipmap.default_bag_icon)
                .into(holder.getImageView(R.id.iv_bag));
    }


}
