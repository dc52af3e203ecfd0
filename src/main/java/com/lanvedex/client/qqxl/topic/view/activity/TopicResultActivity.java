/*
 * Shows the outcome of one topic level from the data TopicQuestionActivity.jumpResult sends.
 * initParams unpacks the answers, the level, the questions and the TopicResult. initData turns the
 * score into a percentage and compares it with the level's rate to set passed. It reports the
 * score through AddTopicApi, whose success broadcasts TOPIC_BROADCAST_FLAG, and fills in the
 * views. The submit button reopens TopicQuestionActivity with the next level after a pass, or the
 * same level after a fail; the wrong-answer button opens ExerciseAnalysisActivity. initData reads
 * paperBean, bean and result, so it needs initParams to have run first.
 */
package com.lanvedex.client.qqxl.topic.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.fragment.ShareFragment;
import com.lanvedex.client.qqxl.base.view.widget.ShareDialog;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.view.activity.ExerciseAnalysisActivity;
import com.lanvedex.client.qqxl.topic.model.TopicBean;
import com.lanvedex.client.qqxl.topic.request.api.AddTopicApi;
import com.lanvedex.client.qqxl.topic.request.result.TopicResult;

import java.util.ArrayList;

public class TopicResultActivity extends BaseActivity implements View.OnClickListener {
    @OnClick({R.id.btn_submit,R.id.btn_wrong})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                // After a pass, bean is replaced by what result.getNext returns for it, and that
                // is what gets sent as "data".
                if(passed){
                    bean = result.getNext(bean);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",bean);
                    bundle.putSerializable("topic",result);
                    ActivityUtils.startActivity(this, TopicQuestionActivity.class, bundle);
                    finish();
                } else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",bean);
                    bundle.putSerializable("topic",result);
                    ActivityUtils.startActivity(this, TopicQuestionActivity.class, bundle);
                    finish();
                }
                break;
            case R.id.btn_wrong:
                // Uses the same keys jumpResult used, and does not finish, so going back returns
                // to this result.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", paperBean);
                bundle.putSerializable("challenge", bean);
                bundle.putSerializable("list", datas);
                ActivityUtils.startActivity(this, ExerciseAnalysisActivity.class, bundle);
                break;
        }
    }
    @Bind(R.id.iv_result) ImageView mIvResult;
    @Bind(R.id.tv_level) TextView mTvLevel;
    @Bind(R.id.tv_result) TextView mTvResult;
    @Bind(R.id.btn_submit) TextView mBtn;
    @Bind(R.id.tv_percent) TextView mTvPercent;
    TopicBean bean;
    ArrayList<QuestionBean> datas;
    PaperBean paperBean;
    ShareDialog shareDialog;
    TopicResult result;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item exists only when passed was true at the moment the menu was built.
        if(passed){
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // The dialog is created on first use and reused afterwards.
            if(shareDialog == null){
                shareDialog = new ShareDialog(this);
            }
            shareDialog.show();
            // The fragment tagged "share" is looked up after show(), and the cast and setShare
            // expect the dialog to have put it in place.
            ShareFragment fragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag("share");
            fragment.setShare(
                    getResources().getString(R.string.share_topic_title),
                    getResources().getString(R.string.share_topic_label),
                    String.format(Constants.SHARE_TOPIC_URL,
                            StringUtils.makePercent(paperBean.getScore() * 100f / paperBean.getList().size()),
                            result.getLevel()),
                    R.mipmap.share_topic_icon);
        } else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    Response.Listener<NullResult> respAddTopicListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult result) {
            if(!HandleCode.requestSuccess()) return;
            sendBroadcast(new Intent(Constants.TOPIC_BROADCAST_FLAG));
    }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): "+error.getMessage());
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_result;
    }
    @Override
    public void initData() {
        // 7 correct answers out of 10 give 70.0. The arithmetic is float, so an empty list gives
        // NaN or Infinity rather than an exception.
        float score = paperBean.getScore() * 100f / paperBean.getList().size();
        // rate is read as a fraction: "0.6" becomes 60, so a score of 70 passes and 59.9 fails.
        if(score >= StringUtils.parseDouble(bean.getRate()) * 100){
            passed = true;
        } else{
            passed  = false;
        }
        // The score is sent as a fraction (70 becomes "0.7"). The request is sent before the views
        // are filled, and its reply only controls the broadcast.
        RequestManager.getInstance().call(new AddTopicApi(
                new AddTopicApi.AddTopicParams(bean.getLevel()+"", score/100f+""),
                respAddTopicListener, errorListener));

        mTvLevel.setText(String.format(getResources().getString(R.string.challenge_label_level), bean.getLevel() + ""));
        mTvPercent.setText(StringUtils.makePercent(score));
        // Passing a level at or beyond result.getNum hides the continue button and shows the
        // completion label.
        if(passed && bean.getLevel() >= result.getNum()){
            mIvResult.setImageResource(R.mipmap.challenge_succ);
            mBtn.setVisibility(View.GONE);
            mTvResult.setText(getResources().getString(R.string.challenge_label_complete));
            mTvResult.setTextColor(0xfffacd1d);
        } else if(passed){
            // The thresholds are strict: exactly 90 gets "优秀" and exactly 60 gets the default
            // success label.
            if(score > 90){
                mTvResult.setText("完美");
            } else if(score > 80){
                mTvResult.setText("优秀");
            } else if(score > 70){
                mTvResult.setText("很赞");
            } else if(score > 60){
                mTvResult.setText("不错");
            } else{
                mTvResult.setText(getResources().getString(R.string.challenge_label_succ));
            }
            mIvResult.setImageResource(R.mipmap.challenge_succ);
            mBtn.setText("继续闯关");
            mTvResult.setTextColor(0xfffacd1d);
        } else{
            mIvResult.setImageResource(R.mipmap.challenge_fail);
            mBtn.setText(getResources().getString(R.string.challenge_btn_again));
            mTvResult.setText(getResources().getString(R.string.challenge_label_fail));
            mTvResult.setTextColor(0xff33a990);
        }
    }
    /**
     * Written only by initData; onCreateOptionsMenu reads it to decide on the share item.
     */
    boolean passed = false;
    @Override
    public void initParams() {
        // The keys match those written by TopicQuestionActivity.jumpResult.
        result = (TopicResult) getIntent().getSerializableExtra("topic");
        bean = (TopicBean) getIntent().getSerializableExtra("challenge");
        paperBean = (PaperBean) getIntent().getSerializableExtra("data");
        datas = (ArrayList<QuestionBean>) getIntent().getSerializableExtra("list");
    }
    @Override
    public void initView() {
        initToolbar("");
    }
}
