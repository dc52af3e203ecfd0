/*
 * Draws each topic level as a square grid cell whose look depends on whether the level is open and
 * whether it has been passed. isClickable decides if a level is open from its own pass flag and
 * its predecessor's. onBind uses that answer to choose the background, the lock or boss icon and
 * the level number's colour and visibility.
 */
package com.lanvedex.client.qqxl.topic.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.topic.model.TopicBean;

import java.util.List;

/**
 * 自定义RecyclerAdapter
 */
public class RecyclerTopicMainAdapter extends RecyclerBaseAdapter<TopicBean>
{

    /**
     * Loaded once from the assets in the constructor and applied to the level text on every bind.
     */
    Typeface tf;
    public RecyclerTopicMainAdapter(Context context, List<TopicBean> datas)
    {
        super(context, datas);
        tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/华康海报体W12.TTF");
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.recycler_topic_item;
    }

    /**
     * Position 0 is always open, and any other level opens once it or the level before it is
     * passed. Example: pass flags [true, true, false, false] make positions 0, 1 and 2 open and
     * position 3 locked.
     */
    @Override
    protected boolean isClickable(int pos){
        if(pos == 0) return true;
        return mDatas.get(pos).isPass() || mDatas.get(pos - 1).isPass();
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, TopicBean data)
    {
        holder.getTextView(R.id.tv_level).setTypeface(tf);
        // The width is set to 60dp and the height then copies it, so the background stays square
        // on any screen density.
        holder.getView(R.id.iv_bg).getLayoutParams().width = SystemUtil.dip2px(this.mContext, 60);
        holder.getView(R.id.iv_bg).getLayoutParams().height = holder.getView(R.id.iv_bg).getLayoutParams().width;
        // The lock image is reset on every bind because recycled holders keep the icon from their
        // previous item; the boss branches below replace it.
        holder.setImageResource(R.id.iv_lock, R.mipmap.topic_lock);

        if(isClickable(position)){
            // Open but not passed gets orange text on the pressed background, while a passed level
            // gets white text on the pass background.
            if(!mDatas.get(position).isPass()){
                holder.getImageView(R.id.iv_lock).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_level).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_level).setTextColor(0xFFFF8926);
                holder.getImageView(R.id.iv_bg).setImageResource(R.drawable.topic_bg_press);
            }else{
                holder.getImageView(R.id.iv_lock).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_level).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_level).setTextColor(Color.WHITE);
                holder.getImageView(R.id.iv_bg).setImageResource(R.drawable.topic_bg_pass);
            }

            // On an open level the icon slot shows only the boss marker, and otherwise it is
            // hidden.
            if(data.isBoss()){
                holder.getImageView(R.id.iv_lock).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.iv_lock).setImageResource(R.mipmap.topic_boss_icon);
            }else{
                holder.getImageView(R.id.iv_lock).setVisibility(View.INVISIBLE);
            }


        }else{
            // A locked level hides its number and always shows an icon, either the locked-boss
            // variant or the normal lock.
            holder.getImageView(R.id.iv_lock).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_level).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.iv_bg).setImageResource(R.drawable.topic_bg_lock);

            if(data.isBoss()){
                holder.getImageView(R.id.iv_lock).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.iv_lock).setImageResource(R.mipmap.topic_lock_boss_icon);
            }else{
                holder.getImageView(R.id.iv_lock).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.iv_lock).setImageResource(R.mipmap.topic_lock_nor_icon);
            }

        }

        // The number is written in every state, even when hidden, so a recycled cell never shows
        // another item's level.
        holder.setText(R.id.tv_level, "" + data.getLevel());
    }

}
