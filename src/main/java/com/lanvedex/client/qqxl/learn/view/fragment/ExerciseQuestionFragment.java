/*
 * Shows one exercise question, adding an analysis button to the base question view and recording
 * whether it was used. Clicks on submit, the analysis button and the question image all go through
 * onClick. On submit, doAnalysis is written onto the ReplyBean in paperBean whose question id
 * matches. The activity is told about submit and analysis clicks through FragmentCallBack when it
 * implements that interface.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.Bind;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.listener.FragmentCallBack;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseQuestionFragment;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;

public class ExerciseQuestionFragment extends BaseQuestionFragment {
	@Bind(R.id.iv_analysis)
	protected ImageView mIvAnalysis;

	boolean doAnalysis;//是否已查看解析，提交时写入作答记录

	/**
	 * The question, paper and position go into fields only; the argument bundle is left empty.
	 */
	public static ExerciseQuestionFragment getInstance(QuestionBean bean,
											   PaperBean paperBean, int position) {
		ExerciseQuestionFragment frag = new ExerciseQuestionFragment();
		frag.setArguments(new Bundle());
		frag.questionBean = bean;
		frag.index = position;
		frag.paperBean = paperBean;
		return frag;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_exercise_question;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// Choice mode is set to none before submitting. The analysis flag is then written
				// onto the reply with the matching question id.
				mAdapter.setChoiseMode(AbsListView.CHOICE_MODE_NONE);
				doSubmit();
				// Every reply whose question_id equals this question's id receives the flag; if
				// none matches, nothing is recorded.
				for (ReplyBean bean: paperBean.getList()
					 ) {
					if(bean.getQuestion_id().equals(questionBean.getQId())){
						bean.setAnalysis(doAnalysis);
					}
				}

				if (getActivity() instanceof FragmentCallBack) {
					((FragmentCallBack) getActivity()).callbackFun1(null);
				}
				break;
			case R.id.iv_analysis:
				// Toggles the analysis view, but doAnalysis stays true once set, even if the
				// analysis is closed again.
				showAnalysis(!isAnalysis);
				if (getActivity() instanceof FragmentCallBack) {
					((FragmentCallBack) getActivity()).callbackFun2(null);
				}
				doAnalysis=true;
				break;
			case R.id.iv_question:
				//大图浏览控件 处理点击了原图按钮
				startActivity(BGAPhotoPreviewActivity.newIntent(getActivity(), null,
						StringUtils.makePicUrl(questionBean.getPic_path())));
				break;
		}
	}
    @Override 
	public void showAnalysis(boolean isAnalysis) {
		super.showAnalysis(isAnalysis);
		if(isAnalysis){
			mIvAnalysis.setImageResource(R.mipmap.analysis_sel);
		}else{
			mIvAnalysis.setImageResource(R.mipmap.analysis_nor);
		} 
	}
	@Override
	public void initListener() {
		super.initListener();
		// Added after the base listeners so clicks on the analysis button also reach onClick.
		mIvAnalysis.setOnClickListener(this);
	}
}
