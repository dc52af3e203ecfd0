/*
 * Shows learning cards as rows with a title and a picture, and adds a footer row stating how many
 * cards are not complete. The LearnModel's hasUnit decides both the row layout and how the picture
 * loads. With units, a Glide listener swaps between a background image and the card image; without
 * units, the picture is loaded as a bitmap and drawn with rounded corners. The incomplete count is
 * computed once, when the adapter is built, from the list passed to the constructor.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.view.widget.rounddrawable.RoundedBitmapDrawable;
import com.lanvedex.client.qqxl.base.view.widget.rounddrawable.RoundedBitmapDrawableFactory;
import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnModel;

import java.util.List;

public class RecyclerCardGroupAdapter extends RecyclerFootBaseAdapter<CardBean> {

    /**
     * Read by getLayoutId and onBind for every row, so it has to be set before the first layout
     * pass; the constructor sets it.
     */
    LearnModel model;

    /**
     * Field initializers run after the super constructor has stored mDatas, so the count covers
     * the constructor's list. Later syncDatas or removeData calls don't update it, and a null list
     * throws here.
     */
    int incompleteNum = getIncompleteCount();

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer is built in code and given the tv_content id, so that
        // BaseRecyclerViewHolder.setText can find it in onBindFooterViewHolder; it spans the full
        // width and is 20dp tall.
        TextView tv = new TextView(parent.getContext());
        tv.setId(R.id.tv_content);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xffc9c9c9);
        tv.setLayoutParams(new RecyclerView.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 20)));
        return new BaseRecyclerViewHolder(tv);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 获得未完成计数
     */
    int getIncompleteCount() {
        int num = 0;
        for (CardBean data : mDatas) {
            // Counts every card whose flag is anything other than "1", including null; for
            // example, flags "1", "0" and null give 2.
            if (!"1".equals(data.getIs_complete())) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder view = (BaseRecyclerViewHolder) holder;
        // The count is concatenated into a string because the format resource is filled with a
        // string argument.
        view.setText(R.id.tv_content, String.format(mContext.getResources().getString(R.string.exercise_complete_count), incompleteNum + ""));
    }

    public RecyclerCardGroupAdapter(Context mContext, List<CardBean> mDatas, LearnModel model) {
        super(mContext, mDatas);
        this.model = model;
    }

    @Override
    protected void onBind(final BaseRecyclerViewHolder holder, int position, CardBean data) {
        holder.setText(R.id.tv_title, data.getCard_name());
        if (model.hasUnit()) {
            RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // On failure, the background image stands in for the card. Returning false
                    // lets Glide carry on with its default error handling for the target.
                    holder.getImageView(R.id.iv_bg).setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.iv_card).setVisibility(View.GONE);
                    holder.getImageView(R.id.iv_card).setImageDrawable(null);
                    return false;
                }

                // On success, the card image is shown and the background is hidden but kept in the
                // layout (INVISIBLE), so the row's size does not change.
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.getImageView(R.id.iv_card).setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.iv_card).setImageDrawable(resource);
                    holder.getImageView(R.id.iv_bg).setVisibility(View.INVISIBLE);
                    return false;
                }
            };
            // Rows without a picture show only the background and start no load.
            if (StringUtils.isEmpty(data.getCard_pic())) {
                holder.getImageView(R.id.iv_bg).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.iv_card).setVisibility(View.GONE);
            } else {
                holder.getImageView(R.id.iv_bg).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.iv_card).setVisibility(View.VISIBLE);
                // Clears the card image before loading, so a recycled row does not show the
                // previous card's picture while the new one loads.
                holder.getImageView(R.id.iv_card).setImageDrawable(null);
                Glide.with(UniApplication.getInstance()).load(StringUtils.makePicUrl(data.getCard_pic())).listener(listener).into(holder.getImageView(R.id.iv_card));
            }

        } else {
            Glide.with(UniApplication.getInstance()).load(StringUtils.makePicUrl(data.getCard_pic()))
                    .asBitmap().centerCrop().placeholder(R.mipmap.bag_refined_def).into(new BitmapImageViewTarget(holder.getImageView(R.id.iv_card)) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Wraps the loaded bitmap in a rounded drawable with a 10dp radius, instead of
                    // letting the target set the plain bitmap.
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCorners(3);
                    circularBitmapDrawable.setCornerRadius(SystemUtil.dip2px(mContext, 10));
                    circularBitmapDrawable.setAntiAlias(true);
                    getView().setImageDrawable(circularBitmapDrawable);
                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        // Both row layouts must contain the ids that onBind uses: tv_title and iv_card, plus iv_bg
        // in the layout used with units.
        if (model.hasUnit()) {
            return R.layout.recycler_card_group_item;
        } else {
            return R.layout.recycler_card_group_item_jb;
        }
    }
}
