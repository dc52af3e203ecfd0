/*
 * Lists exam subjects as SubjectView rows in single-choice mode, building each row in code and
 * checking it from the selection array.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvedex.client.qqxl.base.model.ExamBean;
import com.lanvedex.client.qqxl.base.view.widget.SubjectView;

import java.util.List;

public class RecyclerChoiceSubjectAdapter extends RecyclerChoiceBaseAdapter<ExamBean> {

    public RecyclerChoiceSubjectAdapter(Context mContext, List<ExamBean> mDatas) {
        super(mContext, mDatas);
        this.choiseMode = ListView.CHOICE_MODE_SINGLE;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds the row view directly, so the base inflate path and the 0 returned by getLayoutId
        // are never used.
        View view = new SubjectView(mContext);
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder viewHolder, int position, ExamBean data) {
        ((SubjectView) viewHolder.itemView).setDesc(data.getName());
        // Positions with no entry in sp read as false, so only rows recorded as checked show
        // checked.
        if (sp != null) {
            ((SubjectView) viewHolder.itemView).setChecked(sp.get(position));
        } else {
            ((SubjectView) viewHolder.itemView).setChecked(false);
        }
    }

}
