/*
 * Shows a card-package list whose first row can be a highlighted current package. setCurrForIndex
 * puts that package at position 0 and sets index. getItemViewType then reports type 0 for that row
 * and 1 for all others, onCreateViewHolder inflates a layout per type, and onBind fills each
 * layout with its own fields. index is the shared state that keeps these three methods in step.
 */
package com.lanvedex.client.qqxl.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.model.BagDic;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;

import java.util.List;

public class RecyclerBagPrimaryAdapter extends RecyclerBaseAdapter<BagBean> {

    public RecyclerBagPrimaryAdapter(Context mContext, List<BagBean> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * -1 means there is no current row. It goes back to -1 when no current package is given.
     */
    int index = -1;

    /**
     * When the list is not empty, a first row whose isSub is true is replaced by bean; otherwise
     * bean is inserted before it. For example, [A, B] with A not a sub becomes [bean, A, B]. With
     * an empty list, nothing is added and index is left as it was, but the list is still
     * refreshed.
     */
    public void setCurrForIndex(BagBean bean) {
        if (mDatas != null && bean != null) {
            if (mDatas.size() > 0) {
                BagBean first = mDatas.get(0);
                if (first.isSub()) {
                    mDatas.set(0, bean);
                    index = 0;
                } else {
                    mDatas.add(0, bean);
                    index = 0;
                }

            }
            notifyDataSetChanged();
        } else {
            index = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        // onCreateViewHolder below picks the layout by view type and does not call this method.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 counts as the current row only while index is not -1. After a reset, the same
        // row is bound as an ordinary list row.
        if (index != -1 && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;

        View view;

        // Type 0 uses the read-item layout. Type 1 and any other value use the ordinary row
        // layout, which is the same layout RecyclerBagListAdapter uses.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_bag_primary_read_item, parent, false);
                holder = new BaseRecyclerViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_bag_primary_item, parent, false);
                holder = new BaseRecyclerViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_bag_primary_item, parent, false);
                holder = new BaseRecyclerViewHolder(view);
                break;
        }


        return holder;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, BagBean data) {
        // The type is recomputed from position so that the fields set here match the layout
        // onCreateViewHolder inflated for that row.
        switch (getItemViewType(position)) {
            case 0:
                holder.setText(R.id.tv_name, data.getName());
                Glide.with(UniApplication.getInstance())
                        .load(StringUtils.makePicUrl(data.getImg()))
                        .centerCrop()
                        .placeholder(R.mipmap.default_bag_icon)
                        .into(holder.getImageView(R.id.iv_bag));

                break;
            case 1:
                holder.setText(R.id.tv_bag_title, data.getTitle());
                holder.setText(R.id.tv_bag_desc, data.getSubTitle());
                holder.setText(R.id.tv_bag_tip, String.format(mContext.getResources().getString(R.string.bag_list_count), "" + StringUtils.parseInt(data.getCardPackageCount())));
                // As in RecyclerBagListAdapter, getType picks the free, paid or share label, and
                // any other value blanks the label of a reused row.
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
                Glide.with(UniApplication.getInstance())
                        .load(StringUtils.makePicUrl(data.getImg()))
                        .centerCrop()
                        .placeholder(R.mipmap.default_bag_icon)
                        .into(holder.getImageView(R.id.iv_bag));
                break;
        }
    }
}
