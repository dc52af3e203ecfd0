/*
 * Shows one question in analysis mode, with the user's reply and the correct answer. The factory
 * puts the question, paper and position into the base class fields. initData then switches the
 * presenter to the issue button and analysis mode before showing the reply and the answer.
 */
package com.lanvedex.client.qqxl.topic.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanvedex.client.qqxl.base.BaseQuestionFragment;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.view.mvp.QuestionContract;

/** 题目解析界面：显示作答与答案 */
public class TopicQuestionAnalysisFragment extends BaseQuestionFragment implements View.OnClickListener
{

    /**
     * The data goes into fields rather than into the empty arguments Bundle, so it is not restored
     * if the system recreates the fragment.
     */
    public static TopicQuestionAnalysisFragment getInstance(QuestionBean bean, PaperBean paperBean, int position){
        TopicQuestionAnalysisFragment fragment = new TopicQuestionAnalysisFragment();
        fragment.setArguments(new Bundle());
        fragment.questionBean = bean;
        fragment.index = position;
        fragment.paperBean = paperBean;
        return fragment;
    }

    @Override
    public void initData(){
        super.initData();

        // The presenter is set to the issue button and analysis mode before the reply and answer
        // are drawn.
        mPresenter.setButton(QuestionContract.ShowBtn.Issue);

        mPresenter.setAnalysis(true);
        showReply(true);
        setAnswer();
    }
}
