/*
 * Binds one colour swatch per grid cell and highlights the cell whose position equals the theme
 * index saved under Constants.SP_THEME.
 */
package com.lanvedex.client.qqxl.base.view.widget.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;

public class RecyclerThemeAdapter extends RecyclerBaseAdapter<Integer> {
    public RecyclerThemeAdapter(Context mContext, Integer[] mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, Integer data) {
        // The saved value is a cell position, since ThemeView writes the position, not the colour,
        // so the order of the colour array decides which swatch shows as selected. Both branches
        // set the background and elevation because a recycled holder keeps the previous cell's
        // state.
        if (StringUtils.parseInt(SPUtil.getString(Constants.SP_THEME)) == position) {
            holder.getImageView(R.id.iv_bg).setBackgroundDrawable(null);
            SystemUtil.setElevation(holder.getImageView(R.id.iv_bg),4);
        } else {
            holder.getImageView(R.id.iv_bg).setBackgroundResource(R.drawable.universal_shape_border_gary);
            SystemUtil.setElevation(holder.getImageView(R.id.iv_bg),0);
        }
        // data is an int colour, drawn as the swatch through a ColorDrawable.
        holder.getImageView(R.id.iv_bg).setImageDrawable(new ColorDrawable(data));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_theme_item;
    }
}
