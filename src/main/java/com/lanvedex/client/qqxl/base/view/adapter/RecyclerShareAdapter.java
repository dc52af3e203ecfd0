/*
 * Turns a caller-supplied list of share targets into rows with an icon and a fixed label in
 * recycler_share_item; row order follows the given list.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;

import com.lanvedex.client.qqxl.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class RecyclerShareAdapter extends RecyclerBaseAdapter<SHARE_MEDIA> {

    public RecyclerShareAdapter(Context context, List<SHARE_MEDIA> datas) {
        super(context, datas);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_share_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, SHARE_MEDIA data) {
        // Four SHARE_MEDIA values are handled; any other value binds nothing and leaves the row as
        // the holder last showed it.
        switch (data) {
            case WEIXIN:
                holder.setImageResource(R.id.iv_icon, R.mipmap.share_icon_wx);
                // The labels are literal strings rather than string resources.
                holder.setText(R.id.tv_icon, "微信");
                break;
            case WEIXIN_CIRCLE:
                holder.setImageResource(R.id.iv_icon, R.mipmap.share_icon_circle);
                holder.setText(R.id.tv_icon, "朋友圈");
                break;
            case QQ:
                holder.setImageResource(R.id.iv_icon, R.mipmap.share_icon_qq);
                holder.setText(R.id.tv_icon, "QQ");
                break;
            case SINA:
                holder.setImageResource(R.id.iv_icon, R.mipmap.share_icon_sina);
                holder.setText(R.id.tv_icon, "新浪微博");
                break;
        }
    }


}
