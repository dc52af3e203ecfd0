/*
 * Runs a question session for the card passed as "data". initView sets up the pager and creates a
 * QuestionPresenter. initData shows a progress dialog and asks that presenter for questions, and
 * the presenter later calls doShow with the result and complateLoaded to close the dialog. doShow
 * builds one fragment and one reply entry per question. callbackFun1 moves to the next page, or
 * from the last page sends the answers, questions, card, model and isEnd to BagResultActivity and
 * closes this screen.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.BaseFragmentAnim;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.view.mvp.QuestionContract;
import com.lanvedex.client.qqxl.base.view.mvp.QuestionPresenter;
import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnModel;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.lanvedex.client.qqxl.learn.view.adapter.ViewPagerExerciseAdapter;
import com.lanvedex.client.qqxl.learn.view.fragment.ExerciseQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class BagQuestionActivity extends BaseActivity implements QuestionContract.View<QuestionBean> {
    @Bind(R.id.lyt_bg)
    View mlytBg;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * datas and fragments are filled in the same order, so index i in one matches index i in the
     * other. fragments is the list that backs mAdapter.
     */
    ArrayList<QuestionBean> datas;
    CardBean bean;
    List<BaseFragmentAnim> fragments;
    ViewPagerExerciseAdapter mAdapter;
    LearnModel model;
    boolean isEnd = false;

    PaperBean paperBean;

    QuestionPresenter presenter;

    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        // The cast means only a QuestionPresenter is accepted. Any other implementation would
        // throw here.
        this.presenter = (QuestionPresenter) presenter;
    }

    @Override
    public void complateLoaded() {
        UtilMethod.dismissProgressDialog(this);
    }

    @Override
    public void doShow(int state, QuestionBean[] data) {
        // Both lists are cleared before refilling, so a second load replaces the pages. paperBean
        // is not cleared.
        fragments.clear();
        datas.clear();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                // Each question adds a reply entry holding its id, and its fragment gets the
                // shared paperBean along with its position i.
                paperBean.add(new ReplyBean(data[i].getQId(), "2"));
                datas.add(data[i]);
                fragments.add(ExerciseQuestionFragment.getInstance(data[i], paperBean, i));
            }
        }
        mAdapter.notifyDataSetChanged();
        //更新题号显示
        if (datas.size() > 0) {
            initToolbar(String.format(getResources().getString(R.string.learn_exercise_title), "1", mAdapter.getCount() + ""));
            mProgressBar.setMax(datas.size());
            mProgressBar.setProgress(1);
            mTvEmpty.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void callbackFun1(Bundle arg) {
        // The last page has index count - 1. With 5 pages, a callback on item 4 opens the result
        // screen, while a callback on item 2 slides to page 3.
        if (mViewPager.getCurrentItem() == (mAdapter.getCount() - 1)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("paper", paperBean);
            bundle.putSerializable("list", datas);
            bundle.putSerializable("card", bean);
            bundle.putBoolean("isEnd", isEnd);
            bundle.putSerializable("model", model);
            ActivityUtils.startActivity(this, BagResultActivity.class, bundle);
            // Closing here means Back from the result screen skips the finished questions.
            finish();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void initData() {
        UtilMethod.showProgressDialog(this);
        // Asks for the questions of the card passed as "data". bean must be set by initParams
        // first.
        presenter.getQuestion(BaseDic.QuestionModule.BAG_MODULE, bean.getId());
    }

    @Override
    public void initParams() {
        // isEnd is false when the extra is missing, and it is only passed on to the result screen.
        isEnd = getIntent().getBooleanExtra("isEnd", false);
        bean = (CardBean) getIntent().getSerializableExtra("data");
        model = (LearnModel) getIntent().getSerializableExtra("model");
    }

    @Override
    public void initView() {
        initToolbar(R.string.exercise_content_title);
        // The background takes the theme colour held by the application.
        mlytBg.setBackgroundColor(UniApplication.getInstance().getThemeColor());
        paperBean = new PaperBean();
        datas = new ArrayList<>();
        fragments = new ArrayList<>();
        // The adapter reads the fragments list directly, which is why doShow changes it in place
        // and then notifies.
        mAdapter = new ViewPagerExerciseAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position starts at 0, so the first page shows 1. This matches what doShow sets.
                mProgressBar.setProgress(position + 1);
                initToolbar(String.format(getResources().getString(R.string.learn_exercise_title), (position + 1) + "", mAdapter.getCount() + ""));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // the presenter registers itself through setPresenter
        new QuestionPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_primary;
    }

}
