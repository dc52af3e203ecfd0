/*
 * Shows the user's classes from JSON objects, each row a formatted title and a background picture
 * loaded with Glide.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;

import java.util.List;

import org.json.JSONObject;

public class RecyclerClassMineAdapter extends RecyclerBaseAdapter<JSONObject> {

    public RecyclerClassMineAdapter(Context mContext, List<JSONObject> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_mine_class_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder viewHolder, int position, JSONObject data) {
        // optString yields an empty string for a missing key, so a row still formats when a name
        // is absent.
        String title = String.format(mContext.getResources().getString(R.string.mine_record_title),
                data.optString("p_name"), data.optString("NAME"));
        viewHolder.getTextView(R.id.tv_title).setText(title);
        // The placeholder shows while the picture loads, and centerCrop fills the image view.
        Glide.with(UniApplication.getInstance()).load(StringUtils.makePicUrl(data.optString("play_background_pic_url"))).centerCrop().placeholder(R.mipmap.default_subject_choice).into(viewHolder.getImageView(R.id.iv_pic));
    }

}
