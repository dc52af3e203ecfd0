/*
 * Binds message JSON objects (head, create_date, id) to rows, dimming the title and date of
 * messages that MessageList reports as read, and loads the same round icon through Glide for every
 * row. Read state comes from a snapshot taken at construction, and initMessage reloads it.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanvedex.client.kernel.utils.GlideCircleTransform;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.model.MessageList;

import java.util.List;

import org.json.JSONObject;

public class RecyclerMessageAdapter extends RecyclerBaseAdapter<JSONObject> {
    MessageList messageList;

    public RecyclerMessageAdapter(Context context, List<JSONObject> datas) {
        super(context, datas);
        initMessage();
    }

    public void initMessage() {
        // Rows only reflect later read-state changes after this reload followed by a rebind.
        messageList = MessageList.load();
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, final JSONObject data) {
        holder.setText(R.id.tv_title, data.optString("head"));
        holder.setText(R.id.tv_date, data.optString("create_date"));

        // If MessageList.load returned null, every message is styled as unread.
        if (messageList != null && messageList.isRead(data.optString("id"))) {
            holder.getTextView(R.id.tv_title).setTextColor(0xCC666666);
            holder.getTextView(R.id.tv_date).setTextColor(mContext.getResources().getColor(R.color.universal_text_shallowgray));
        } else {
            holder.getTextView(R.id.tv_title).setTextColor(mContext.getResources().getColor(R.color.universal_text_deepblack));
            holder.getTextView(R.id.tv_date).setTextColor(mContext.getResources().getColor(R.color.universal_text_deepgray));
        }
        // Glide is given the application instance rather than mContext, so the request follows the
        // application's lifecycle instead of an activity's.
        Glide.with(UniApplication.getInstance())
                .load(R.mipmap.msg_icon)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.getImageView(R.id.iv_icon));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_message_item;
    }


}
