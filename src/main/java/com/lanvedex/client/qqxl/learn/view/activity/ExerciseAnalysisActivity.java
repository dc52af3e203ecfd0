/*
 * Builds one analysis page for each question in the "list" extra, or only for those not answered
 * right when "isall" is false. The pages are shown through ViewPagerExerciseAdapter, opening at
 * the page for the "index" question or the first kept question after it. A missing answer sheet is
 * replaced by an empty PaperBean, so isRight finds no replies and every question counts as wrong.
 * The toolbar shows the title and "page/total" and follows each page change.
 */
package com.lanvedex.client.qqxl.learn.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.BaseFragmentAnim;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.lanvedex.client.qqxl.learn.view.adapter.ViewPagerExerciseAdapter;
import com.lanvedex.client.qqxl.topic.view.fragment.TopicQuestionAnalysisFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer analysis: page by page the question, my answer, the right answer and the analysis
 * extras: list (questions), data (PaperBean answers), isall (false: wrong only), index (start)
 */
public class ExerciseAnalysisActivity extends BaseActivity {

    ViewPager mViewPager;
    TextView mTvEmpty;

    ArrayList<QuestionBean> datas;
    PaperBean paperBean;
    boolean isAll;
    int index;

    List<BaseFragmentAnim> fragments;
    ViewPagerExerciseAdapter mAdapter;
    /**
     * Chosen once in initParams and reused by showTitle on every page change.
     */
    int titleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_analysis;
    }

    @Override
    public void initParams() {
        datas = (ArrayList<QuestionBean>) getIntent().getSerializableExtra("list");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        paperBean = (PaperBean) getIntent().getSerializableExtra("data");
        if (paperBean == null) {
            // With an empty PaperBean every question counts as wrong, so wrong-only mode keeps all
            // of them.
            paperBean = new PaperBean();
        }
        isAll = getIntent().getBooleanExtra("isall", false);
        index = getIntent().getIntExtra("index", 0);
        titleId = isAll ? R.string.analysis_title_all : R.string.analysis_title_wrong;
    }

    @Override
    public void initView() {
        setStatusColor();
        initToolbar(titleId);
        findViewById(R.id.lyt_bg).setBackgroundColor(UniApplication.getInstance().getThemeColor());
        mViewPager = findViewById(R.id.viewpager);
        mTvEmpty = findViewById(R.id.tv_empty);

        fragments = new ArrayList<>();
        // Ends as the number of kept pages whose question comes before index, which is the page of
        // the first kept question at or after index.
        int start = 0;
        for (int i = 0; i < datas.size(); i++) {
            QuestionBean bean = datas.get(i);
            if (isAll || !isRight(bean)) {
                if (i < index) {
                    // Equals the page count once this page is added. Example: 5 questions, index
                    // 3, wrong ones 0, 2 and 4: after i=0 start is 1, after i=2 start is 2, and
                    // i=4 is not before index, so the pager opens on page 2, which is question 4.
                    start = fragments.size() + 1;
                }
                // The question's position in the full list is passed as well, so the page can show
                // its original number rather than its page number.
                fragments.add(TopicQuestionAnalysisFragment.getInstance(bean, paperBean, i));
            }
        }
        mAdapter = new ViewPagerExerciseAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });

        if (fragments.isEmpty()) {
            mViewPager.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            // An empty list gets the no-questions text; a non-empty list with no pages kept means
            // every answer was right.
            mTvEmpty.setText(datas.isEmpty() ? R.string.analysis_empty : R.string.analysis_no_wrong);
            return;
        }
        // If no kept question is at or after index, start equals the page count and is clamped to
        // the last page. Example: wrong ones 0, 2 and 4 with index 5 give start 3, which becomes
        // 2.
        start = Math.min(start, fragments.size() - 1);
        mViewPager.setCurrentItem(start, false);
        // Called directly so the title has its count even when start is page 0, which is already
        // current and may not trigger onPageSelected.
        showTitle(start);
    }

    void showTitle(int position) {
        // E.g. the second of 7 pages shows the title followed by " 2/7".
        initToolbar(getResources().getString(titleId) + " " + (position + 1) + "/" + mAdapter.getCount());
    }

    /**
     * Whether the question was answered right
     */
    boolean isRight(QuestionBean bean) {
        // Uses the first reply whose question_id equals the question's id; later replies for the
        // same id are ignored.
        if (paperBean.getList() != null) {
            for (ReplyBean reply : paperBean.getList()) {
                if (bean.getQId() != null && bean.getQId().equals(reply.getQuestion_id())) {
                    // Only status "1" counts as right; any other status, including null, counts as
                    // wrong.
                    return "1".equals(reply.getStatus());
                }
            }
        }
        // A question with no id, or with no matching reply, counts as not right, so it appears in
        // wrong-only mode.
        return false;
    }
}
