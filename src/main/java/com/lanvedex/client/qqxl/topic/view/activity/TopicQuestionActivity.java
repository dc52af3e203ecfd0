/*
 * Runs one level of topic questions in a ViewPager and submits the answers. initParams reads the
 * level's TopicBean and the TopicResult from the intent. initView builds an empty fragment list
 * behind the adapter and creates the presenter. initData asks that presenter for the level's
 * questions, and doShow turns them into one fragment and one reply entry each. Moving past the
 * last page sends paperBean's replies through TopicReplyApi. On success, jumpResult hands the
 * answers, the level, the questions and the TopicResult to TopicResultActivity and closes this
 * screen.
 */
package com.lanvedex.client.qqxl.topic.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.BaseFragmentAnim;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.mvp.QuestionContract;
import com.lanvedex.client.qqxl.base.view.mvp.QuestionPresenter;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.lanvedex.client.qqxl.learn.view.adapter.ViewPagerExerciseAdapter;
import com.lanvedex.client.qqxl.topic.model.TopicBean;
import com.lanvedex.client.qqxl.topic.request.api.TopicReplyApi;
import com.lanvedex.client.qqxl.topic.request.result.TopicResult;
import com.lanvedex.client.qqxl.topic.view.fragment.TopicQuestionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicQuestionActivity extends BaseActivity implements QuestionContract.View<QuestionBean>{
    @Bind(R.id.lyt_bg) View mlytBg;
    ViewPagerExerciseAdapter mAdapter;
    @Bind(R.id.viewpager) ViewPager mViewPager;

    /**
     * The adapter is built on this same list, so doShow's changes appear only after
     * notifyDataSetChanged.
     */
    List<BaseFragmentAnim> fragments;
    /**
     * Gathers one ReplyBean per shown question; every fragment receives this same object, and its
     * list is what gets submitted.
     */
    PaperBean paperBean;

    ArrayList<QuestionBean> questions;
    QuestionPresenter presenter;
    TopicBean bean;
    TopicResult result;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new level arriving while this activity is reused replaces bean and requests that
        // level's questions through the presenter.
        bean = (TopicBean) intent.getSerializableExtra("data");
        presenter.getQuestion(BaseDic.QuestionModule.TOPIC_MODULE, bean.getLevel()+"");
    }
    @Override
    public void complateLoaded() { }
    @Override
    public void doShow(int t, final QuestionBean[] datas) {
        // A null array leaves the pager and the title as they were.
        if(datas == null) return;
        fragments.clear();
        for(int i=0;i<datas.length;i++){
            questions.add(datas[i]);
            // The reply entry is added before the fragment is built, and the fragment is handed
            // the shared paperBean.
            paperBean.add(new ReplyBean(datas[i].getQId(), "7"));
            fragments.add(TopicQuestionFragment.getInstance(datas[i], paperBean, i, "7"));
        }
        // The count is read after the loop, so it includes the new fragments: for 10 questions the
        // title is formatted with "1" and "10".
        initToolbar(String.format(getResources().getString(R.string.topic_question_title), "1", mAdapter.getCount()+""));
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        this.presenter = (QuestionPresenter) presenter;
    }
    @Override
    public void callbackFun1(Bundle arg) {
        // With 10 pages, only current item 9 submits; any other page smooth-scrolls to the next
        // one.
        if(mViewPager.getCurrentItem() == mAdapter.getCount() - 1){
            //交卷操作
            UtilMethod.showProgressDialog(this);
            // The progress dialog opened here is closed in both respRepListener and errorListener.
            RequestManager.getInstance().call(new TopicReplyApi(new TopicReplyApi.TopicReplyParams(
                    UniApplication.getInstance().getUserInfo().getUserId(), paperBean.getList()),
                    respRepListener, errorListener));
        } else{
            //其他操作
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1, true);
        }
    }
    Response.Listener<NullResult> respRepListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult result) {
            UtilMethod.dismissProgressDialog(TopicQuestionActivity.this);
            // If HandleCode does not report success, the dialog is already closed and the user
            // stays on the last page.
            if(!HandleCode.requestSuccess()) return;
            jumpResult();
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): "+error.getMessage());
            UtilMethod.dismissProgressDialog(TopicQuestionActivity.this);
        }
    };
    /**
     * These bundle keys are the ones TopicResultActivity.initParams reads back. finish removes
     * this screen, so going back does not return to the answered questions.
     */
    void jumpResult(){
        MobclickAgent.onEvent(this, "100035");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",paperBean);
        bundle.putSerializable("challenge",bean);
        bundle.putSerializable("list",questions);
        bundle.putSerializable("topic",result);
        ActivityUtils.startActivity(this, TopicResultActivity.class, bundle);
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }
    @Override
    public void initData() {
        presenter.getQuestion(BaseDic.QuestionModule.TOPIC_MODULE, bean.getLevel()+"");
    }
    @Override
    public void initParams() {
        // PaperBean.clear runs here, before initView calls PaperBean.load; a null load is replaced
        // by a new PaperBean.
        PaperBean.clear();
        // Set at the start, so a caller that started this screen for a result gets RESULT_OK
        // however the screen closes.
        setResult(RESULT_OK);
        bean = (TopicBean) getIntent().getSerializableExtra("data");
        result = (TopicResult) getIntent().getSerializableExtra("topic");
    }
    @Override
    public void initView() {
        initToolbar("刷题");
        questions = new ArrayList<>();
        paperBean = PaperBean.load();
        if(paperBean == null){
            paperBean = new PaperBean();
        }
        fragments = new ArrayList<>();
        mAdapter = new ViewPagerExerciseAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                // position is zero-based: position 2 of 10 pages shows "3" and "10".
                initToolbar(String.format(getResources().getString(R.string.topic_question_title), (position+1)+"", mAdapter.getCount()+""));
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        mlytBg.setBackgroundColor(UniApplication.getInstance().getThemeColor());
        // the presenter hands itself back through setPresenter
        new QuestionPresenter(this);
    }
}
