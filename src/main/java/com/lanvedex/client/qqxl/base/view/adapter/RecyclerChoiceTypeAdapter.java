/*
 * Lists type options as TypeView rows in single-choice mode, each option a map with desc and id
 * keys. The first row is checked from the start, and getType reports the id of the checked row.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvedex.client.qqxl.base.view.widget.TypeView;

import java.util.HashMap;
import java.util.List;

public class RecyclerChoiceTypeAdapter extends RecyclerChoiceBaseAdapter<HashMap<String, String>> {
    public RecyclerChoiceTypeAdapter(Context mContext, List<HashMap<String, String>> mDatas) {
        super(mContext, mDatas);
        this.choiseMode = ListView.CHOICE_MODE_SINGLE;
        // Replaces the array that the base constructor made, so position 0 is selected before any
        // click.
        sp = new SparseBooleanArray();
        sp.append(0, true);//设置第一个默认选中
    }

    public String getType() {
        String type = "2";
        // Scans in key order and keeps the last checked entry; if no entry is checked, the result
        // is "2".
        for (int i = 0; i < sp.size(); i++) {
            int j = sp.keyAt(i);
            if (sp.get(j)) {
                // A checked position beyond the end of the list throws here.
                type = mDatas.get(j).get("id");
            }
        }
        return type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new TypeView(mContext);
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder viewHolder, int position, HashMap<String, String> data) {
        ((TypeView) viewHolder.itemView).setDesc(data.get("desc"));
        if (sp != null) {
            ((TypeView) viewHolder.itemView).setChecked(sp.get(position));
        } else {
            ((TypeView) viewHolder.itemView).setChecked(false);
        }
    }
}
