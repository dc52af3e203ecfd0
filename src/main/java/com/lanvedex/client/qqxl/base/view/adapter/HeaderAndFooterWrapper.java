/*
 * Adapter base that places a list of header rows before the data rows and splits view types and
 * binding between the two sections. Each added header's type is offset by BASE_HEADER in
 * getItemViewType and the offset is removed again before onCreateHeaderViewHolder. Example:
 * headers of types 3 and 7 give positions 0 and 1 the view types 100003 and 100007, and position 2
 * is bound as data item 0.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with headers: headers first, then the data items.
 * addHeader takes the header's type, passed as is to onCreateHeaderViewHolder;
 * a bound position counts within its own section.
 */
public abstract class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GENERAL = 0;
    /**
     * Offset that marks header view types; a header type must be non-negative so that the sum
     * stays at or above it, otherwise it would be created by onCreateGeneralViewHolder.
     */
    private static final int BASE_HEADER = 100000;

    private final List<Integer> mHeaders = new ArrayList<>();

    public void addHeader(int type) {
        mHeaders.add(type);
        // The new header is the last in the header section, so its adapter position is the new
        // header count minus one.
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
        // All data rows share one view type, TYPE_GENERAL.
        return onCreateGeneralViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            onBindHeaderViewHolder(holder, position);
        } else {
            // Headers are bound with their raw position; data rows get the index with the header
            // count subtracted.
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
     * Number of data items, headers not counted.
     */
    protected abstract int getInnerItemCount();

    public abstract RecyclerView.ViewHolder onCreateGeneralViewHolder(ViewGroup parent, int viewType);

    /**
     * position is the data item's own index (headers subtracted).
     */
    public abstract void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, int position);
}
