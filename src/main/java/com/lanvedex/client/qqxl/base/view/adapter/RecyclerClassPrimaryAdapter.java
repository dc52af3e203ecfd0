/*
 * Shows class banner pictures in rows built in code: a full-width frame 195dp tall holding one
 * image view that Glide fills from each ClassBean's picture.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.model.ClassBean;

import java.util.List;

public class RecyclerClassPrimaryAdapter extends RecyclerBaseAdapter<ClassBean> {

    public RecyclerClassPrimaryAdapter(Context mContext, List<ClassBean> mData) {
        super(mContext, mData);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built directly, so the 0 returned by getLayoutId is never inflated.
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new RecyclerView.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        SystemUtil.dip2px(mContext, 195)));
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setId(R.id.tv_content);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_INSIDE scales a large picture down to fit the 195dp frame without cropping and
        // leaves smaller pictures at their own size.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // This id replaces the tv_content id set above, so onBind has to look the view up by
        // iv_class.
        imageView.setId(R.id.iv_class);
        layout.addView(imageView);
        return new BaseRecyclerViewHolder(layout);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder viewHolder, int position, ClassBean data) {
        // The placeholder covers the row until the picture loads.
        Glide.with(UniApplication.getInstance()).load(StringUtils.makePicUrl(data.getPic())).placeholder(R.mipmap.default_banner_pic).into(viewHolder.getImageView(R.id.iv_class));
    }
}
