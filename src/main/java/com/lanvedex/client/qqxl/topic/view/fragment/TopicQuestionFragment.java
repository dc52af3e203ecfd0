/*
 * Shows one question for answering within a topic. The factory fills the base class fields,
 * including the type string. On the submit button the choice list is frozen, the answer is
 * submitted, and the host activity is notified if it implements FragmentCallBack.
 */
package com.lanvedex.client.qqxl.topic.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.lanvedex.client.kernel.listener.FragmentCallBack;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseQuestionFragment;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;

public class TopicQuestionFragment extends BaseQuestionFragment
{

    /**
     * As in the analysis fragment, the data is held in fields and the attached Bundle stays empty,
     * so nothing is restored from arguments.
     */
    public static TopicQuestionFragment getInstance(QuestionBean bean, PaperBean paperBean, int position, String type){
        TopicQuestionFragment fragment = new TopicQuestionFragment();
        fragment.setArguments(new Bundle());
        fragment.questionBean = bean;
        fragment.index = position;
        fragment.paperBean = paperBean;
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                // Choices are switched off before doSubmit, so the submitted answer cannot change
                // afterwards.
                mAdapter.setChoiseMode(AbsListView.CHOICE_MODE_NONE);
                doSubmit();

                // Only hosts that implement FragmentCallBack hear about the submit, and they
                // receive null as the argument.
                if(getActivity() instanceof FragmentCallBack){
                    ((FragmentCallBack)getActivity()).callbackFun1(null);
                }

                break;
        }
    }
}
