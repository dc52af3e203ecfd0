/*
 * Lists the user's wrong questions one per page and lets the user delete the shown one. initView
 * builds the pager and creates QuestionPresenter, which comes back through setPresenter; initData
 * uses that presenter, so initView must run first. The presenter answers with doShow, which
 * replaces the list and rebuilds all pages, and with complateLoaded, which closes the progress
 * dialog. A confirmed delete calls ErrorDelApi, and on success the question leaves the list and
 * the pages are rebuilt at the same position. makePages keeps questions, fragments and paperBean
 * in step by rebuilding the last two from the first.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.flyco.dialog.listener.OnBtnClickL;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.BaseFragmentAnim;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.api.ErrorDelApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.mvp.QuestionContract;
import com.lanvedex.client.qqxl.base.view.mvp.QuestionPresenter;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.lanvedex.client.qqxl.learn.view.adapter.ViewPagerExerciseAdapter;
import com.lanvedex.client.qqxl.topic.view.fragment.TopicQuestionAnalysisFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrong-question book: the current exam's wrong questions, a page each with the user's answer, the right one
 * and the analysis; the shown question can be removed from the book.
 */
public class ErrorQuestionActivity extends BaseActivity implements QuestionContract.View<QuestionBean>, View.OnClickListener {

    ViewPager mViewPager;
    TextView mTvEmpty;
    View mBtnDelete;

    QuestionPresenter presenter;
    ArrayList<QuestionBean> questions;
    /**
     * mAdapter holds this same list object; makePages refills it in place and then notifies, so it
     * must never be swapped for a new list.
     */
    List<BaseFragmentAnim> fragments;
    ViewPagerExerciseAdapter mAdapter;
    /**
     * Every question is recorded as answered right, so each page marks the right options.
     */
    PaperBean paperBean;
    IOSDialog delDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_question;
    }

    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        // The cast means only a QuestionPresenter can be set here; any other Presenter throws
        // ClassCastException.
        this.presenter = (QuestionPresenter) presenter;
    }

    @Override
    public void initView() {
        setStatusColor();
        initToolbar(R.string.error_question_title);
        findViewById(R.id.lyt_bg).setBackgroundColor(UniApplication.getInstance().getThemeColor());
        mViewPager = findViewById(R.id.viewpager);
        mTvEmpty = findViewById(R.id.tv_empty);
        mBtnDelete = findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(this);

        questions = new ArrayList<>();
        fragments = new ArrayList<>();
        paperBean = new PaperBean();
        mAdapter = new ViewPagerExerciseAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the n/m counter in the title matching the page that is shown.
                showTitle();
            }
        });
        // the presenter registers itself through setPresenter
        new QuestionPresenter(this);
    }

    @Override
    public void initData() {
        UtilMethod.showProgressDialog(this);
        presenter.getQuestion(BaseDic.QuestionModule.ERROR_MODULE);
    }

    @Override
    public void doShow(int questiontype, QuestionBean[] data) {
        // Each load replaces the list instead of adding to it, and a null array leaves it empty,
        // which makePages shows as the empty view.
        questions.clear();
        if (data != null) {
            for (QuestionBean bean : data) {
                questions.add(bean);
            }
        }
        // A fresh load always starts at the first question.
        makePages(0);
    }

    @Override
    public void complateLoaded() {
        UtilMethod.dismissProgressDialog(this);
        // If the list is still empty when loading ends, the empty view is shown here as well, so a
        // load that never filled it doesn't leave a blank pager.
        if (questions.isEmpty()) {
            showEmpty();
        }
    }

    /**
     * Builds one page per question (new pages each time, so the serial numbers follow the list).
     */
    void makePages(int current) {
        paperBean.clearList();
        fragments.clear();
        for (int i = 0; i < questions.size(); i++) {
            // Each question gets one ReplyBean, in list order, holding its earlier wrong answer
            // and the WRONG_TYPE status, and all pages share the same paperBean.
            ReplyBean reply = new ReplyBean(questions.get(i).getQId(), "7");
            reply.setStatus(BaseDic.ReplyType.WRONG_TYPE);
            reply.setError_answer(questions.get(i).getError_answer());
            paperBean.add(reply);
            // New page instances are made each time because the index changes after a delete;
            // deleting page 2 of 5 makes the old page 3 the new index 2.
            fragments.add(TopicQuestionAnalysisFragment.getInstance(questions.get(i), paperBean, i));
        }
        // The adapter is notified even when the list is empty, so the old pages are dropped before
        // the empty view appears.
        mAdapter.notifyDataSetChanged();
        if (questions.isEmpty()) {
            showEmpty();
            return;
        }
        mTvEmpty.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mBtnDelete.setVisibility(View.VISIBLE);
        // Keeps the position after a delete, capped at the last page; deleting the last of 4
        // questions, at position 3, shows position 2.
        mViewPager.setCurrentItem(Math.min(current, questions.size() - 1), false);
        showTitle();
    }

    void showEmpty() {
        mViewPager.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        // Puts back the plain title without the n/m counter.
        initToolbar(R.string.error_question_title);
    }

    void showTitle() {
        // The counter starts at 1 and counts the adapter's pages, so the third of 5 pages shows
        // 3/5.
        initToolbar(getResources().getString(R.string.error_question_title) + " " + (mViewPager.getCurrentItem() + 1) + "/" + mAdapter.getCount());
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the list is empty.
        if (v.getId() == R.id.btn_delete && !questions.isEmpty()) {
            // The dialog is built once and reused; the confirm button reads the current page when
            // it is clicked, not when the dialog was made.
            if (delDialog == null) {
                delDialog = new IOSDialog(this);
                delDialog.isTitleShow(false).content(getResources().getString(R.string.error_question_delete_tip))
                        .btnNum(2).btnText("取消", "确定");
                delDialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        delDialog.cancel();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        delDialog.cancel();
                        doDelete(mViewPager.getCurrentItem());
                    }
                });
            }
            delDialog.show();
        }
    }

    void doDelete(final int position) {
        // Stops a position past the end of the list before questions.get can throw.
        if (position >= questions.size()) {
            return;
        }
        // bean is held so the response removes exactly this question; position only chooses which
        // page shows afterwards.
        final QuestionBean bean = questions.get(position);
        UtilMethod.showProgressDialog(this);
        RequestManager.getInstance().call(new ErrorDelApi(new ErrorDelApi.ErrorDelParams(bean.getMyquestion_id()),
                new Response.Listener<NullResult>() {
                    @Override
                    public void onResponse(NullResult response) {
                        UtilMethod.dismissProgressDialog(ErrorQuestionActivity.this);
                        // HandleCode.requestSuccess() decides success, not the NullResult; if it
                        // fails, the list and pages stay as they were and only the progress dialog
                        // closes.
                        if (HandleCode.requestSuccess()) {
                            questions.remove(bean);
                            makePages(position);
                            ActivityUtils.toast(getResources().getString(R.string.error_question_deleted));
                        }
                    }
                }, errorListener));
    }

    /**
     * As a field initializer, this listener exists from construction on, so doDelete can use it
     * even though it is declared below. It closes the progress dialog and logs the message, and it
     * leaves the list unchanged.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(ErrorQuestionActivity.this);
            LogUtils.i("error.getMessage(): " + error.getMessage());
        }
    };
}
