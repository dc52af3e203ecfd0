/*
 * Provides a generic RecyclerView adapter over a list of items, which subclasses specialize by
 * supplying a layout id and an onBind method. onCreateViewHolder inflates that layout into a
 * BaseRecyclerViewHolder. onBindViewHolder fetches the item at the position, passes holder,
 * position and item to onBind, and then wires an item click to the registered listener. The data
 * list is shared state: the mutation methods change it in place and then notify the RecyclerView
 * so rows rebind. The holder caches child views by id, so repeated lookups skip findViewById.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler基类
 * 1.完成view的绑定
 * 2.对view的复用的处理
 * 3.处理点击事件
 *
 * @param <T> model
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    public OnItemClickListener<T> mOnItemClickListener;

    /**
     * 空数据
     */
    public RecyclerBaseAdapter() {
        // Resolves to the Context constructor, so both the context and the list start null, and
        // getItemCount reports 0 until syncDatas assigns a list.
        this(null);
    }

    public RecyclerBaseAdapter(Context mContext) {
        this(mContext, (List<T>) null);
    }

    public RecyclerBaseAdapter(Context mContext, List<T> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public RecyclerBaseAdapter(Context mContext, T[] mDatas) {
        this.mContext = mContext;
        // Copies the array into a fresh ArrayList, so the add and remove methods below can grow
        // and shrink it; a null array fails when its length is read.
        this.mDatas = new ArrayList<>();
        for (int i = 0; i < mDatas.length; i++) {
            this.mDatas.add(mDatas[i]);
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 更新data中的数据
     *
     * @param mDatas
     */
    public void syncDatas(List<T> mDatas) {
        // When a list already exists, it is refilled in place and the RecyclerView is notified,
        // and a null or empty argument then changes nothing. With no list yet, the argument itself
        // is adopted without a notify.
        if (this.mDatas != null) {
            if (mDatas != null && mDatas.size() > 0) {
                // Copies first, so that passing the adapter's own list (as returned by getDatas)
                // survives the clear on the next line.
                mDatas = new ArrayList<>(mDatas);
                this.mDatas.clear();
                this.mDatas.addAll(mDatas);
                notifyDataSetChanged();
            }
        } else {
            this.mDatas = mDatas;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    /**
     * 返回默认的视图类型
     * @param position 当前的位置
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void removeData(int position) {
        // Positions at or past the end are ignored; a negative position is not checked.
        if (mDatas.size() > position) {
            mDatas.remove(position);
            notifyItemRemoved(position);
            // Rebinds every remaining row because onBindViewHolder captures the position in each
            // click handler. After a removal at 1, the row that moves up to 1 would otherwise
            // still report 2.
            notifyItemRangeChanged(0, mDatas.size());
        }
    }

    public void setItem(T model, int positionToSet) {
        // Unlike removeData, the position is not bounds-checked here, so an index outside the list
        // throws from the list itself.
        mDatas.set(positionToSet, model);
        notifyItemChanged(positionToSet);
        notifyItemRangeChanged(0, mDatas.size());
    }

    public void addItem(T model, int positionToAdd) {
        // Accepts positions from 0 to size inclusive, and the full-range rebind refreshes the
        // positions captured by click handlers.
        mDatas.add(positionToAdd, model);
        notifyItemInserted(positionToAdd);
        notifyItemRangeChanged(0, mDatas.size());
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the layout params come from the
        // row's root while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final T data = getItemData(position);
        onBind((BaseRecyclerViewHolder) holder, position, data);

        // With no registered listener, the item view's click handler is left untouched. Otherwise
        // each bind replaces it, and rows that isClickable rejects get it cleared so a recycled
        // row keeps no stale handler.
        if (mOnItemClickListener != null) {
            if (isClickable(position)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and data are the values at bind time, which is why the mutation
                        // methods rebind all rows.
                        mOnItemClickListener.onItemClick(v, position, data);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Hook for subclasses that lets individual rows ignore clicks; the default allows every row.
     */
    protected boolean isClickable(int position) {
        return true;
    }

    @Override
    public int getItemCount() {
        int result = 0;
        // A null list counts as empty instead of failing.
        if (mDatas != null && mDatas.size() > 0) {
            result = mDatas.size();
        }
        return result;
    }

    public T getItemData(int position) {
        return mDatas.get(position);
    }

    protected abstract int getLayoutId();

    /**
     * 模版方法
     *
     * @param viewHolder Holder
     * @param data
     */
    protected abstract void onBind(BaseRecyclerViewHolder viewHolder, int position, T data);

    /**
     * RecyclerView的ViewHolder,实际处理绑定的地方
     */
    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Child views keyed by id, filled lazily on first lookup and kept for the holder's
         * lifetime as the row is recycled.
         */
        private SparseArray<View> views = new SparseArray<View>();

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        private <T extends View> T converToViewFromId(int viewId) {
            View mView = views.get(viewId);
            // A miss, or a cached null from an id that is absent in this row, falls back to
            // findViewById, and the result is stored either way.
            if (null == mView) {
                mView = itemView.findViewById(viewId);
            }
            views.put(viewId, mView);
            // The cast is not checked here, so a mismatched type fails with ClassCastException
            // where the caller uses the result.
            return (T) mView;
        }

        public View getView(int viewId) {
            return converToViewFromId(viewId);
        }

        public TextView getTextView(int viewId) {
            return (TextView) converToViewFromId(viewId);
        }

        public ImageView getImageView(int viewId) {
            return (ImageView) converToViewFromId(viewId);
        }

        /**
         * This overload passes a string resource id to TextView, not a number to display.
         */
        public BaseRecyclerViewHolder setText(int viewId, int text) {
            TextView txt = getTextView(viewId);
            txt.setText(text);
            return this;
        }

        public BaseRecyclerViewHolder setText(int viewId, CharSequence formatArgs) {
            TextView txt = getTextView(viewId);
            txt.setText(formatArgs);
            return this;
        }

        public BaseRecyclerViewHolder setTextColor(int viewId, int color) {
            TextView view = getTextView(viewId);
            view.setTextColor(color);
            return this;
        }

        /**
         * 设置图像的资源
         *
         * @param viewId     每一个ItemView
         * @param resourceId 图像的资源Id
         */
        public BaseRecyclerViewHolder setImageResource(int viewId, int resourceId) {
            ImageView imgView = getImageView(viewId);
            imgView.setImageResource(resourceId);
            return this;
        }

        /**
         * Unlike the other setters, this returns nothing, so it cannot be chained.
         */
        public void setBackgroundColor(int viewId, int color) {
            converToViewFromId(viewId).setBackgroundColor(color);
        }
    }
}
