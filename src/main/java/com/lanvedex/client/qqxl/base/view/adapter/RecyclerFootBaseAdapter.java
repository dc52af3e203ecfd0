/*
 * Generic list adapter that plugs into HeaderAndFooterWrapper by supplying the inner item count,
 * creating a view holder from the subclass's getLayoutId layout, and binding each row through the
 * subclass's onBind. All rows come from mDatas, which the constructors, syncDatas and the add, set
 * and remove helpers share, and which getItemData and getInnerItemCount read. After a row is
 * bound, an optional OnItemClickListener is attached to its itemView when isClickable allows it.
 * The nested holder caches child views by id, so repeated binds of the same row skip repeated
 * findViewById calls.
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
 * 通用的RecyclerView的Adapter<BR/>
 *
 * @param <T>
 */
public abstract class RecyclerFootBaseAdapter<T> extends HeaderAndFooterWrapper {

    /**
     * Kept for subclasses, for example to read resources while binding; it stays null when the
     * no-argument constructor is used.
     */
    protected Context mContext;
    /**
     * Backing list for all rows. The list constructor stores the caller's list itself, so changes
     * the caller makes to it show up after the next notify call.
     */
    protected List<T> mDatas;

    public RecyclerFootBaseAdapter() {
        this(null);
    }

    public RecyclerFootBaseAdapter(Context context) {
        // The cast picks the List overload over the array overload, since a bare null would match
        // both.
        this(context, (List<T>) null);
    }

    public RecyclerFootBaseAdapter(Context context, List<T> datas) {
        super();
        mContext = context;
        mDatas = datas;
    }

    /**
     * Copies the array element by element into a new ArrayList, so later changes to the array do
     * not reach the adapter. A null array throws on datas.length.
     */
    public RecyclerFootBaseAdapter(Context context, T[] datas) {
        mContext = context;
        mDatas = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            mDatas.add(datas[i]);
        }
    }

    /**
     * 获取数据集
     *
     * @return
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 同步数据并刷新页面
     *
     * @param mList
     */
    public void syncDatas(List<T> mList) {
        // When a list already exists, its contents are replaced in place and the view is
        // refreshed, but a null or empty mList leaves the old rows as they are. When no list
        // exists yet, mList is adopted as-is and no refresh is triggered.
        if (mDatas != null) {
            if (mList != null && mList.size() > 0) {
                mDatas.clear();
                mDatas.addAll(mList);
                notifyDataSetChanged();
            }
        } else {
            mDatas = mList;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public OnItemClickListener<T> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected int getInnerItemCount() {
        int tempCount = 0;
        // Returns mDatas.size(); the guard maps a size of 0 to 0. mDatas must be non-null here.
        if (mDatas.size() > 0) {
            tempCount = mDatas.size();
        }
        return tempCount;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 移除数据集中位置为position的数据
     *
     * @param position
     */
    public void removeData(int position) {
        // Positions at or beyond the size are ignored. The full-range change afterwards rebinds
        // the remaining rows, so click listeners capture their new positions. For example,
        // removing index 1 of 4 leaves 3 rows, rebound from 0.
        if (mDatas.size() > position) {
            mDatas.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, mDatas.size());
        }
    }

    public void setItem(T model, int positionToSet) {
        // Unlike removeData this has no bounds check, so an index outside the list throws from
        // List.set.
        mDatas.set(positionToSet, model);
        notifyItemChanged(positionToSet);
        notifyItemRangeChanged(0, mDatas.size());
    }

    public void addItem(T model, int positionToAdd) {
        // Uses the same full-range rebind as removeData, so rows after positionToAdd pick up their
        // shifted positions.
        mDatas.add(positionToAdd, model);
        notifyItemInserted(positionToAdd);
        notifyItemRangeChanged(0, mDatas.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateGeneralViewHolder(ViewGroup parent, int viewType) {
        // Every general row uses the same layout; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position and data are captured at bind time, so a click reports the values from this
        // holder's most recent bind.
        final T data = getItemData(position);
        onBind((BaseRecyclerViewHolder) holder, position, data);
        if (mOnItemClickListener != null && isClickable(position)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, data);
                }
            });
        }
    }

    /**
     * Subclasses override this to exclude rows from click handling; by default every row is
     * clickable.
     */
    protected boolean isClickable(int position) {
        return true;
    }

    /**
     * 将数据绑定到item，由子类实现
     *
     * @param holder
     * @param position
     * @param data
     */
    protected abstract void onBind(BaseRecyclerViewHolder holder, int position, T data);

    /**
     * 获取item id资源值
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * Indexes mDatas directly, so List.get throws for an invalid position.
     */
    public T getItemData(int position) {
        return mDatas.get(position);
    }

    /**
     * Wraps one row's view together with a per-holder cache of child views keyed by resource id.
     */
    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Looks in the cache first and falls back to itemView.findViewById; the result is stored
         * either way. The generic return type lets getTextView and getImageView skip explicit
         * casts, but a view of the wrong type fails with ClassCastException in the caller.
         */
        private <T extends View> T converToViewFromId(int resId) {
            View view = views.get(resId);
            if (null == view) {
                view = itemView.findViewById(resId);
            }
            views.put(resId, view);
            return (T) view;
        }

        /**
         * get the view for the given resource id
         *
         * @param id
         * @return
         */
        public View getView(int id) {
            return converToViewFromId(id);
        }

        public TextView getTextView(int id) {
            return converToViewFromId(id);
        }

        public ImageView getImageView(int id) {
            return converToViewFromId(id);
        }

        /**
         * This int overload passes the value to TextView.setText(int), which treats it as a string
         * resource id, matching the subclasses' R.string arguments.
         */
        public BaseRecyclerViewHolder setText(int id, int charSequence) {
            getTextView(id).setText(charSequence);
            return this;
        }

        /**
         * set the text content on the specific TextView
         *
         * @param id
         * @param charSequence
         * @return
         */
        public BaseRecyclerViewHolder setText(int id, CharSequence charSequence) {
            getTextView(id).setText(charSequence);
            return this;
        }

        /**
         * set the color of text
         *
         * @param id
         * @param color
         * @return
         */
        public BaseRecyclerViewHolder setTextColor(int id, int color) {
            getTextView(id).setTextColor(color);
            return this;
        }

        /**
         * set the resource of image
         *
         * @param viewId
         * @param imageResId
         * @return
         */
        public BaseRecyclerViewHolder setImageResource(int viewId, int imageResId) {
            getImageView(viewId).setImageResource(imageResId);
            return this;
        }

        /**
         * Unlike the other setters this returns void, so it cannot be chained.
         */
        public void setBackgroundColor(int id, int color) {
            converToViewFromId(id).setBackgroundColor(color);
        }
    }
}
