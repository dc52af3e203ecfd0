/*
 * Shows the app's version history rows (version_no, create_date, content) under a header that
 * reports the current version and, when flagged, a newer one with an update button. Header state
 * comes from setHeader (current version, update flag, click listener) and syncNew (newest version
 * read from the first list entry). Rows go through the base class's generic binding, and no footer
 * content is bound.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedex.client.qqxl.R;

import java.util.List;

import org.json.JSONObject;

public class RecyclerVersionListAdapter extends RecyclerFootBaseAdapter<JSONObject> {
    /**
     * Text of the current version shown in the header; null until setHeader runs.
     */
    String now;
    /**
     * When true, the header shows the update button and both versions; when false, it shows only
     * the current version and a fixed up-to-date notice.
     */
    boolean updateFlag = false;
    String newVersion;
    View.OnClickListener mListener;

    public RecyclerVersionListAdapter(Context context, List<JSONObject> datas) {
        super(context, datas);
        // newVersion is read only here. After the list changes through syncDatas, call syncNew again, or
        // the header keeps the old value.
        syncNew();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // The header holder reuses BaseRecyclerViewHolder, although header binding below looks up
        // views with findViewById directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_head_version, parent, false);
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(view);
        return viewHolder;
    }

    /**
     * Calls notifyDataSetChanged so the header rebinds with the new values.
     */
    public void setHeader(String version, boolean isNew, View.OnClickListener listener) {
        now = version;
        updateFlag = isNew;
        mListener = listener;
        notifyDataSetChanged();
    }

    public void syncNew() {
        // Treats the first entry as the newest version; a null or empty list keeps the previous
        // newVersion.
        if (mDatas != null && mDatas.size() > 0) {
            JSONObject jsonObject = mDatas.get(0);
            newVersion = jsonObject.optString("version_no");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Button visibility is set in both branches, because the same header holder is rebound
        // after each setHeader.
        if (updateFlag) {
            holder.itemView.findViewById(R.id.btn_update).setVisibility(View.VISIBLE);
            if (mListener != null) {
                holder.itemView.findViewById(R.id.btn_update).setOnClickListener(mListener);
            }
            ((TextView) holder.itemView.findViewById(R.id.tv_new)).setText(String.format(mContext.getResources().getString(R.string.setting_version_update_new), newVersion));
            ((TextView) holder.itemView.findViewById(R.id.tv_now)).setText(String.format(mContext.getResources().getString(R.string.setting_version_update_now), now));
        } else {
            // In the up-to-date branch, tv_new shows the current version through the same format
            // string the other branch uses for tv_now, and tv_now shows a fixed notice.
            holder.itemView.findViewById(R.id.btn_update).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.tv_new)).setText(String.format(mContext.getResources().getString(R.string.setting_version_update_now), now));
            ((TextView) holder.itemView.findViewById(R.id.tv_now)).setText("已经是最新版本");
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, JSONObject data) {
        // The three fields map one to one onto tv_name, tv_date and tv_content.
        holder.setText(R.id.tv_name, data.optString("version_no"));
        holder.setText(R.id.tv_date, data.optString("create_date"));
        holder.setText(R.id.tv_content, data.optString("content"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_version_item;
    }
}
