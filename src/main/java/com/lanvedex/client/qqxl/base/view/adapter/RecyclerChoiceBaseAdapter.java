/*
 * Adds single or multiple selection to the base adapter, keeping the checked state per position in
 * a SparseBooleanArray that subclasses read when binding. The constructor registers its own item
 * click listener, which toggles a Checkable row view, records the result and then forwards the
 * click to an optional choiceListener. setItemChecked, allChecked and cleanChecked change the
 * selection from code. makeCache and rollback let a caller restore an earlier selection.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Checkable;

import java.util.List;

/**
 * 带选中数据的Adapter
 * 支持两种模式:单选与多选
 */
public abstract class RecyclerChoiceBaseAdapter<T> extends RecyclerBaseAdapter<T> {
    protected SparseBooleanArray sp;
    private SparseBooleanArray spTemp;
    protected String key;
    protected int choiseMode = AbsListView.CHOICE_MODE_MULTIPLE;

    public RecyclerChoiceBaseAdapter(Context mContext, List<T> mDatas) {
        super(mContext, mDatas);
        // sp has no initializer, so this always creates it; it runs before subclass constructors,
        // which may replace it.
        if (sp == null) {
            sp = new SparseBooleanArray();
        }
        this.setOnItemClickListener(new OnItemClickListener<T>() {
            @Override
            public void onItemClick(View view, final int position, final T data) {
                if (isCheckable(position)) {
                    if (choiseMode == AbsListView.CHOICE_MODE_SINGLE) {
                        if (view instanceof Checkable) {
                            // In single mode, a click on the row that is already checked returns
                            // at once: the row stays checked and choiceListener is not called.
                            for (int i = 0; i < sp.size(); i++) {
                                int j = sp.keyAt(i);
                                if (position == j && sp.get(j)) {
                                    return;
                                }
                            }
                            // Clears all other entries before recording the toggled state, then
                            // rebinds every row so previously checked views uncheck.
                            sp.clear();
                            ((Checkable) view).toggle();
                            sp.put(position, ((Checkable) view).isChecked());
                            notifyDataSetChanged();
                        }
                        // The listener is told even when the view is not Checkable and sp was left
                        // unchanged.
                        if (choiceListener != null) {
                            choiceListener.onItemClick(view, position, data);
                        }
                    } else if (choiseMode == AbsListView.CHOICE_MODE_MULTIPLE) {
                        // Multiple mode flips only this row and skips a rebind, since the toggled
                        // view already shows its new state.
                        if (view instanceof Checkable) {
                            ((Checkable) view).toggle();
                            sp.put(position, ((Checkable) view).isChecked());
                        }
                        if (choiceListener != null) {
                            choiceListener.onItemClick(view, position, data);
                        }
                    }
                }
            }
        });
    }

    public String getKey() {
        return key;
    }

    public boolean isCheckable(int position) {
        return true;
    }

    /**
     * Declared with the raw type, so it receives the item as Object. Calling
     * setOnItemClickListener would instead replace the selection handler set up in the
     * constructor.
     */
    private OnItemClickListener choiceListener;

    public void setChoiceListener(OnItemClickListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void syncSP() {
        // Stores the same array, so later changes to sp also change spTemp. Only makeCache takes
        // an independent copy that rollback can return to.
        spTemp = getSp();
    }

    public void makeCache() {
        spTemp = getSp().clone();
    }

    public void rollback() {
        // Restores whatever syncSP or makeCache last saved, then rebinds all rows.
        sp = spTemp;
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSp() {
        return sp;
    }

    public void setSp(SparseBooleanArray newSp) {
        if (newSp == null) {
            sp = new SparseBooleanArray();
        } else {
            sp = newSp;
        }

    }

    public void setItemChecked(int position, boolean value) {
        if (choiseMode == AbsListView.CHOICE_MODE_SINGLE) {
            for (int i = 0; i < sp.size(); i++) {
                int j = sp.keyAt(i);
                // As with clicks, a position that is already checked returns early. In single
                // mode, setItemChecked(2, false) therefore leaves a checked row 2 checked.
                if (position == j && sp.get(j)) {
                    return;
                }
            }
            sp.clear();
            sp.put(position, value);
            notifyDataSetChanged();
        } else if (choiseMode == AbsListView.CHOICE_MODE_MULTIPLE) {
            sp.put(position, value);
            notifyDataSetChanged();
        }
    }

    public void allChecked() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            // Marks positions 0 to count - 1; entries beyond the list are not removed.
            sp.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void cleanChecked() {
        sp.clear();
        notifyDataSetChanged();
    }

    public boolean isItemChecked(int position) {
        boolean result = false;
        for (int i = 0; i < sp.size(); i++) {
            int j = sp.keyAt(i);
            if (position == j) {
                result = sp.get(position);
                break;
            }
        }
        return result;
    }

    /**
     * 作用:
     * 选择模式,是单选,还是多选
     *
     * @param choiseMode {@see AbsListView#CHOICE_MODE_MULTIPLE AbsListView#CHOICE_MODE_SINGLE}
     */
    public void setChoiseMode(int choiseMode) {
        this.choiseMode = choiseMode;
    }

    public int getChoiseMode() {
        return choiseMode;
    }

}
