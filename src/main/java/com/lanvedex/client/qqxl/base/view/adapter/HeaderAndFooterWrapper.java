package com.lanvedex.client.qqxl.base.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部的 Adapter：顺序为 头部…、数据项…。
 * addHeader 的参数是该头的类型值，创建时原样传给 onCreateHeaderViewHolder；
 * 绑定时传入的 position 是在各自分区里的序号。
 */
public abstract class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GENERAL = 0;
    private static final int BASE_HEADER = 100000;

    private final List<Integer> mHeaders = new ArrayList<>();

    public void addHeader(int type) {
        mHeaders.add(type);
        notifyItemInserted(mHeaders.size() - 1);
    }

    private boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return BASE_HEADER + mHeaders.get(position);
        }
        return TYPE_GENERAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType - BASE_HEADER);
        }
        return onCreateGeneralViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            onBindHeaderViewHolder(holder, position);
        } else {
            onBindGeneralViewHolder(holder, position - mHeaders.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getInnerItemCount();
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 数据项个数（不含头尾）。
     */
    protected abstract int getInnerItemCount();

    public abstract RecyclerView.ViewHolder onCreateGeneralViewHolder(ViewGroup parent, int viewType);

    /**
     * position 是数据项自己的序号（已减去头部个数）。
     */
    public abstract void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, int position);
}
