/*
 * Shows the score of a finished card-package exercise and lets the user move on. initParams
 * unpacks the paper, card, question list, end flag and model from the launching intent. initView
 * lays the paper's replies out as a five-column answer grid and prepares the end-of-chapter
 * dialog. initData writes the right, wrong and percent labels and uploads replies that are still
 * listed as lacking analysis. Grid and view-all clicks open ExerciseAnalysisActivity, while the
 * next button and back lead to BagCardActivity, or to BagListActivity at the chapter end.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.fragment.ShareFragment;
import com.lanvedex.client.qqxl.base.view.widget.HtmlTagHandler;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.ShareDialog;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnModel;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.lanvedex.client.qqxl.learn.view.activity.ExerciseAnalysisActivity;
import com.lanvedex.client.qqxl.learn.view.adapter.RecyclerExerciseSheetAdapter;
import com.lanvedex.client.qqxl.topic.request.api.TopicReplyApi;
import com.flyco.dialog.listener.OnBtnClickL;

import java.util.ArrayList;
import java.util.List;

public class BagResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Question list that is passed on unchanged to ExerciseAnalysisActivity under the key "list".
     */
    ArrayList<QuestionBean> datas;
    @Bind(R.id.iv_top)
    ImageView mIvTop;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.tv_wrong)
    TextView mTvWrong;
    @Bind(R.id.tv_percent)
    TextView mTvPercent;
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_next)
    TextView mBtnNext;
    PaperBean paperBean;
    CardBean cardBean;
    RecyclerExerciseSheetAdapter mAdapter;
    ShareDialog shareDialog;
    IOSDialog tip;
    /**
     * Set from the "isEnd" extra. When true, initView shows the tip dialog and the next button
     * returns to the package list instead of opening another card.
     */
    boolean isEnd = false;

    LearnModel model;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bag_result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The share item is consumed with no further action. Every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            return true;
        }


        return super.onOptionsItemSelected(item);

    }

    @OnClick({R.id.btn_next, R.id.btn_all})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // At the chapter end, BagListActivity is opened and this screen stays on the back
            // stack. Otherwise BagCardActivity receives "next" set to true with the same model,
            // and this screen finishes.
            case R.id.btn_next:
                if(isEnd){
                    ActivityUtils.startActivity(this, BagListActivity.class);
                }else {
                    Bundle b = new Bundle();
                    b.putBoolean("next", true);
                    b.putSerializable("model", model);
                    ActivityUtils.startActivity(this, BagCardActivity.class, b);
                    finish();
                }
                break;
            // Unlike a grid click, this sends no "index" or "model" extra.
            case R.id.btn_all:
                Bundle bb = new Bundle();
                bb.putSerializable("list", datas);
                bb.putSerializable("data", paperBean);
                bb.putBoolean("isall", true);
                ActivityUtils.startActivity(this, ExerciseAnalysisActivity.class, bb);

                break;

        }
    }

    @Override
    public void initData() {
        // Wrong answers are the questions that were not scored. For example, 10 replies with a
        // score of 7 give 3 wrong.
        int wrongCount = paperBean.getList().size() - paperBean.getScore();
        mTvRight.setText(Html.fromHtml(String.format(getResources().getString(R.string.learn_result_right_lable), "" + paperBean.getScore()), null, new HtmlTagHandler(this)));
        mTvWrong.setText(Html.fromHtml(String.format(getResources().getString(R.string.learn_result_wrong_lable), "" + wrongCount), null, new HtmlTagHandler(this)));
        // Adding 0.0 forces floating-point division. The int cast below truncates, so a score of 2
        // out of 3 gives 0.666… and shows 66, not 67.
        double d = (paperBean.getScore() + 0.0) / (paperBean.getList().size());

        mTvPercent.setText(Html.fromHtml(String.format(getResources().getString(R.string.learn_result_percent_lable), "" + ((int) (d * 100))), null, new HtmlTagHandler(this)));
        if (paperBean != null && paperBean.getList() != null) {
            // Only replies returned by getNoAnalysisList are posted, tagged with the signed-in
            // user's id. Nothing is sent when that list is empty.
            List<ReplyBean> unsent = paperBean.getNoAnalysisList();
            if (unsent.size() > 0)
                RequestManager.getInstance().call(new TopicReplyApi(new TopicReplyApi.TopicReplyParams(UniApplication.getInstance().getUserInfo().getUserId(), unsent), respRepListener, errorListener));
        }
    }

    Response.Listener<NullResult> respRepListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            if (HandleCode.requestSuccess()) {

            }

        }
    };

    @Override
    public void initParams() {
        // initView and initData read paperBean, datas, isEnd and model, so this method must run
        // before them.
        paperBean = (PaperBean) getIntent().getSerializableExtra("paper");
        cardBean = (CardBean) getIntent().getSerializableExtra("card");
        datas = (ArrayList<QuestionBean>) getIntent().getSerializableExtra("list");
        isEnd=getIntent().getBooleanExtra("isEnd",false);

        model = (LearnModel) getIntent().getSerializableExtra("model");
    }

    @Override
    public void initView() {
        initToolbar();
        // The grid is built over paperBean's reply list, with one cell per ReplyBean and five
        // cells per row.
        mAdapter = new RecyclerExerciseSheetAdapter(this, paperBean.getList());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(this, 4), SystemUtil.dip2px(this, 4)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<ReplyBean>() {
            @Override
            public void onItemClick(View view, int position, ReplyBean data) {
                Bundle bb = new Bundle();
                // The clicked position is sent as "index", together with the same extras as the
                // view-all button plus the model.
                bb.putInt("index", position);
                bb.putSerializable("list", datas);
                bb.putSerializable("data", paperBean);
                bb.putBoolean("isall", true);
                bb.putSerializable("model",model);
                ActivityUtils.startActivity(BagResultActivity.this, ExerciseAnalysisActivity.class, bb);
            }
        });
        showTip();
        // The dialog built by showTip is shown only at the chapter end.
        if(isEnd){
            tip.show();
            mBtnNext.setText("返回目录");
        }

    }
    /**
     * 提示
     */
    void showTip() {
        // This only builds the one-button dialog and keeps it in tip. Showing it is left to
        // initView, and its button just cancels it.
        tip = new IOSDialog(this);
        tip.isTitleShow(false).content("这是本章节最后一张知识卡啦").btnNum(1).btnText("好的").setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                tip.cancel();
            }
        });
    }
    /**
     * url is a format pattern whose placeholder receives the card id. Any exception, such as a
     * null result when no fragment is tagged "share", is caught and only printed.
     */
    void showShare(String url) {
        try {
            if (shareDialog == null)
                shareDialog = new ShareDialog(this);
            shareDialog.show();

            ShareFragment fragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag("share");
            fragment.setShare(getResources().getString(R.string.share_question_label), getResources().getString(R.string.share_question_label), String.format(url, cardBean.getId()), R.mipmap.share_question_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // Back reopens BagCardActivity with the model but without the "next" flag, then lets the
        // base class finish this screen.
        Bundle b = new Bundle();

        b.putSerializable("model", model);

        ActivityUtils.startActivity(this, BagCardActivity.class, b);
        super.onBackPressed();


    }

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Upload errors are only logged, and the result labels stay as they are.
            LogUtils.i("error.getMessage(): " + error.getMessage());
        }
    };
}
