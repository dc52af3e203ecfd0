/*
 * Binds sub-subject JSON objects to rows that show the "name" field over a background image. Every
 * row loads the same default subject bitmap through Glide, center-cropped, and a custom target
 * rounds its corners before setting it on iv_bg.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;

import java.util.List;

import org.json.JSONObject;

public class RecyclerSubSubjectAdapter extends RecyclerBaseAdapter<JSONObject> {
    public RecyclerSubSubjectAdapter(Context context, List<JSONObject> datas) {
        super(context, datas);
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, final JSONObject data) {
        holder.setText(R.id.tv_title, data.optString("name"));
        // asBitmap makes the target receive a Bitmap that RoundedBitmapDrawableFactory can wrap;
        // the placeholder is the same image, shown while loading.
        Glide.with(UniApplication.getInstance())
                .load(R.mipmap.default_subject_choice)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.default_subject_choice)
                .into(new BitmapImageViewTarget(holder.getImageView(R.id.iv_bg)) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overrides the target's default bitmap set. The 6.0F radius is passed
                        // through SystemUtil.dip2px before being applied, and anti-aliasing
                        // smooths the curved edges.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(SystemUtil.dip2px(mContext, 6.0F));
                        circularBitmapDrawable.setAntiAlias(true);
                        getView().setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_subsubject_item;
    }
}
