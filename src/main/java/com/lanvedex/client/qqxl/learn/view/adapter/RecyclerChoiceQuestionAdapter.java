/*
 * Shows a question's options as rows, with the selection held in the base class's sp flags and
 * choiseMode, and turns the checked rows into a reply string and a right-or-wrong verdict.
 * setShowType switches between single and multiple choice unless the adapter has been locked by
 * choice mode NONE, and setOpen asks every row to show its result. Each row's view type combines
 * the choice type with whether the option text is HTML, so the four pairs map to AnswerView,
 * AnswerMultipleView, AnswerWebView and AnswerWebMultipleView.
 */
package com.lanvedex.client.qqxl.learn.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerChoiceBaseAdapter;
import com.lanvedex.client.qqxl.learn.model.AnswerBean;
import com.lanvedex.client.qqxl.learn.view.widget.AnswerMultipleView;
import com.lanvedex.client.qqxl.learn.view.widget.AnswerView;
import com.lanvedex.client.qqxl.learn.view.widget.AnswerWebMultipleView;
import com.lanvedex.client.qqxl.learn.view.widget.AnswerWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Option list of a question
 * showType 1 single, 2 multiple choice; html options use WebView rows
 */
public class RecyclerChoiceQuestionAdapter extends RecyclerChoiceBaseAdapter<AnswerBean> {
    /**
     * Added to the choice type in getItemViewType, so HTML rows get types 11 and 12, which never
     * clash with 1 and 2.
     */
    static final int TYPE_WEB = 10;

    /**
     * 1 is single and 2 is multiple choice; getItemViewType treats any value other than 2 as
     * single.
     */
    int showType = 1;

    public RecyclerChoiceQuestionAdapter(Activity mContext, List<AnswerBean> mDatas) {
        super(mContext, mDatas);
        // Starts in single choice to match the default showType of 1.
        this.choiseMode = AbsListView.CHOICE_MODE_SINGLE;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * A locked adapter (choice mode NONE after submit) stays locked; otherwise the choice mode
     * follows the type.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        if (choiseMode != AbsListView.CHOICE_MODE_NONE) {
            // E.g. after the mode is set to NONE, setShowType(2) still switches rows to the
            // multiple-choice views but leaves selection off.
            choiseMode = showType == 2 ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE;
        }
    }

    /**
     * Show right and wrong
     */
    public void setOpen() {
        if (mDatas != null) {
            for (AnswerBean bean : mDatas) {
                // The open flag is set on the shared beans themselves, so it stays set for
                // anything else holding the same list.
                bean.setOpen(true);
            }
        }
        // A full refresh is needed because every row's open state has changed.
        notifyDataSetChanged();
    }

    /**
     * The chosen options, e.g. "A" or "A、C"
     */
    public String getReply() {
        StringBuilder reply = new StringBuilder();
        for (int i = 0; i < getItemCount(); i++) {
            // A checked row with an empty option letter adds nothing.
            if (sp.get(i) && StringUtils.isNotEmpty(mDatas.get(i).getsOpt())) {
                if (reply.length() > 0) {
                    // The "、" separator goes only between entries, never before the first one.
                    reply.append("、");
                }
                // E.g. checked rows with options " a" and "C" give "A、C".
                reply.append(mDatas.get(i).getsOpt().trim().toUpperCase());
            }
        }
        return reply.toString();
    }

    /**
     * Right when the chosen letters are exactly the letters of the answer, in any order.
     */
    public boolean isRight(String rightAnswer) {
        String right = sortLetters(rightAnswer);
        // An answer with no letters sorts to "" and is never right, not even when nothing is
        // chosen.
        return right.length() > 0 && right.equals(sortLetters(getReply()));
    }

    /**
     * Keeps each letter A–Z once, upper-cased and sorted, and drops everything else. E.g. "c,a、A"
     * gives "AC", and null gives "".
     */
    static String sortLetters(String answer) {
        if (answer == null) {
            return "";
        }
        List<Character> letters = new ArrayList<>();
        for (char c : answer.toUpperCase().toCharArray()) {
            if (c >= 'A' && c <= 'Z' && !letters.contains(c)) {
                letters.add(c);
            }
        }
        Character[] array = letters.toArray(new Character[letters.size()]);
        Arrays.sort(array);
        StringBuilder sb = new StringBuilder();
        for (Character c : array) {
            sb.append(c);
        }
        return sb.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. a multiple-choice question whose option text is HTML gives 2 + 10 = 12.
        int type = showType == 2 ? 2 : 1;
        if (StringUtils.isH5(mDatas.get(position).getsAnswer())) {
            type += TYPE_WEB;
        }
        return type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AnswerView view;
        switch (viewType) {
            case 2:
                view = new AnswerMultipleView(mContext);
                break;
            case 1 + TYPE_WEB:
                view = new AnswerWebView(mContext);
                break;
            case 2 + TYPE_WEB:
                view = new AnswerWebMultipleView(mContext);
                break;
            default:
                view = new AnswerView(mContext);
                break;
        }
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        // The rows are built in code in onCreateViewHolder, so no layout id is given.
        return 0;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder viewHolder, int position, AnswerBean data) {
        AnswerView view = (AnswerView) viewHolder.itemView;
        view.setsOpt(data.getsOpt() == null ? "" : data.getsOpt().trim());
        view.setsAnswerOpt(data.getsAnswerOpt() == null ? "" : data.getsAnswerOpt().toUpperCase());
        // Literal backslash-n sequences in the option text become real line breaks.
        view.setDesc(data.getsAnswer() == null ? "" : data.getsAnswer().replace("\\n", "\n"));
        view.setOpen(data.isOpen());
        // A null sp shows every row unchecked.
        view.setChecked(sp != null && sp.get(position));
    }
}
