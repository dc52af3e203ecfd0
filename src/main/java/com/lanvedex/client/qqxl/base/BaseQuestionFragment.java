/*
 * Shows one choice question of a paper, lets the user pick options, and records the outcome as a
 * ReplyBean in the PaperBean. Setup runs initView, which builds the option list and adapter, and
 * then initData. initData inflates the question stem and analysis stubs as plain text or HTML,
 * fills the options and picks single or multiple mode. The show* view methods store their flag and
 * touch widgets only when baseview exists. Submitting locks the choices, records the reply, asks
 * the presenter for button and analysis changes, and notifies a FragmentCallBack host activity.
 */
package com.lanvedex.client.qqxl.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bumptech.glide.Glide;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.listener.FragmentCallBack;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.lanvedex.client.qqxl.learn.model.AnswerBean;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.lanvedex.client.qqxl.learn.view.adapter.RecyclerChoiceQuestionAdapter;
import com.lanvedex.client.qqxl.learn.view.mvp.QuestionContract;
import com.lanvedex.client.qqxl.learn.view.mvp.QuestionPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * describe:单道选择题的Fragment
 */
public class BaseQuestionFragment extends BaseFragmentAnim implements QuestionContract.View , View.OnClickListener{
    /**
     * Both are set only by getInstance. initData finishes the activity when questionBean is null.
     * A null paperBean means results are not recorded and no earlier reply is restored.
     */
    protected QuestionBean questionBean;
    protected PaperBean paperBean;
    protected int index;//当前题目index

    public QuestionContract.Presenter mPresenter;
    public  BaseQuestionFragment(){
        // The new presenter is not kept by this constructor. mPresenter gets a value only through
        // setPresenter.
        new QuestionPresenter(this);
    }

    @Bind(R.id.recycler)        protected RecyclerView mRecyclerView;
    @Bind(R.id.lyt_analysis)         protected View mLytAnalysis;//答案解析布局
    @Bind(R.id.tv_answer)                 protected TextView mTvAnswer;
    @Bind(R.id.lyt_answer_mine)          protected View mLytAnswer;
    @Bind(R.id.tv_answer_mine)            protected TextView mTvAnswerMine;
    @Bind(R.id.btn_issue)     protected Button mBtnIssue;
    @Bind(R.id.btn_submit)    protected TextView mBtnSubmit;

    protected RecyclerChoiceQuestionAdapter mAdapter;
    /**
     * These flags keep the last requested state even when no view exists yet. initData replays
     * isReply and isAnalysis once the view is built.
     */
    protected QuestionContract.ShowBtn isShowBtn;//按钮显示样式
    protected boolean isReply;//是否回答
    protected boolean isAnalysis;//是否显示答案解析
    //题目列表适配器数据
    protected List<AnswerBean> datas;
    /**
     * Copied into every ReplyBean that doSubmit creates; setType changes it for later submissions
     * only.
     */
    protected String type = "2";

    public void setType(String type) {
        this.type = type;
    }

    /**
     * position is the zero-based index of the question; getSerial shows it plus one. The Bundle
     * stays empty, so nothing passed here survives recreation.
     */
    public static BaseQuestionFragment getInstance(QuestionBean bean,PaperBean paperBean,int position) {
        BaseQuestionFragment fragment = new BaseQuestionFragment();
        fragment.setArguments(new Bundle());
        fragment.questionBean = bean;

        fragment.index = position;
        fragment.paperBean=paperBean;

        return fragment;
    }


    /**
     * 记录答题结果到试卷
     */
    protected void doSubmit() {
        // A correct choice stores only RIGHT_TYPE. A wrong one also stores the adapter's getReply
        // string as error_answer, which makeReply later turns back into positions.
        ReplyBean replyBean = new ReplyBean(questionBean.getQId(),type);

        if (mAdapter.isRight(questionBean.getRight_answer())) {
            replyBean.setStatus(BaseDic.ReplyType.RIGHT_TYPE);
        } else {
            replyBean.setStatus(BaseDic.ReplyType.WRONG_TYPE);
            replyBean.setError_answer(mAdapter.getReply());
        }
        // Without a paper, the result is computed but dropped.
        if(paperBean!=null){
            paperBean.add(replyBean);
        }

    }

    /**
     * 提交状态改变
     * <p/>
     * 加入答题卡
     */
    @Override
    @OnClick(R.id.btn_submit)
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit://提交
               // The adapter is opened and locked to CHOICE_MODE_NONE before doSubmit reads
               // isRight and getReply, so the recorded answer can no longer change afterwards.
               mAdapter.setOpen();
                mAdapter.setChoiseMode(AbsListView.CHOICE_MODE_NONE);//点亮以后，不能更改
               doSubmit();
               // In showButton, Issue hides both buttons. The analysis is then requested visible,
               // and a FragmentCallBack host is told through callbackFun1(null).
               mPresenter.setButton(QuestionContract.ShowBtn.Issue);
               mPresenter.setAnalysis(true);
                if (getActivity() instanceof FragmentCallBack) {
                    ((FragmentCallBack) getActivity()).callbackFun1(null);
                }

                break;
            // iv_question reaches this method because setContent registers this fragment as its
            // click listener; @OnClick covers only btn_submit.
            case R.id.iv_question://展示图片
                startActivity(BGAPhotoPreviewActivity.newIntent(getActivity(), null, StringUtils.makePicUrl(questionBean.getPic_path())));
                break;
            default:
                break;
        }

    }

    @Override
    public void setPresenter(Object presenter) {
        // Any argument that is not a QuestionContract.Presenter fails this cast with
        // ClassCastException.
        mPresenter = (QuestionContract.Presenter) presenter;
    }
    public QuestionContract.Presenter getmPresenter(){
        return mPresenter;
    }
    /**
     * 设置背景色
     *
     * @param bgTheme
     */
    @Override
    public void showBgTheme(int bgTheme) {
        // Before the view exists the color is simply not applied.
        if (getView() != null) getView().setBackgroundColor(bgTheme);
    }


    /**
     * 返回序号
     *
     * @return 一、
     */
    @Override
    public String getSerial() {
        // index is zero-based, so position 0 is formatted by makeGdPeriod as serial 1.
        return StringUtils.makeGdPeriod(index + 1) + "、";
    }

    /**
     * 返回试卷年份
     *
     * @return (2015)
     */
    public String getYear() {

        // An empty year yields an empty string, so no empty parentheses are shown.
        return StringUtils.isNotEmpty(questionBean.getYearQuestion()) ? "(" + questionBean.getYearQuestion() + ")" : "";
    }



    /**
     * 显示试题解析布局
     *
     * @param isAnalysis
     */
    @Override
    public void showAnalysis(boolean isAnalysis) {
        // The flag is saved before the view check, so a call made before baseview exists still
        // takes effect when initData calls showAnalysis(isAnalysis).
        this.isAnalysis = isAnalysis;
        if (baseview != null) {

            if (isAnalysis) {
                mLytAnalysis.setVisibility(View.VISIBLE);
            } else {
                mLytAnalysis.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 回显答题
     *
     * @param isReply
     */
    @Override
    public void showReply(boolean isReply) {
        this.isReply = isReply;
        if (baseview != null)
            if (isReply && paperBean != null && paperBean.getList() != null && paperBean.getList().size() > 0) {
                for (ReplyBean bean : paperBean.getList()) {
                    if (questionBean.getQId().equals(bean.getQuestion_id())) {
                        makeReply(bean);
                        break;
                    }
                }
            }
    }

    /**
     * 显示按钮样式
     *
     * @param showBtn
     */
    @Override
    public void showButton(QuestionContract.ShowBtn showBtn) {
        isShowBtn = showBtn;
        if (baseview != null) {

            // Issue and NONE both hide both buttons; only Submit makes a button visible.
            switch (showBtn) {
                case Submit://显示提交
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    mBtnIssue.setVisibility(View.GONE);
                    break;
                case Issue:
                    mBtnSubmit.setVisibility(View.GONE);
                    mBtnIssue.setVisibility(View.GONE);
                    break;
                case NONE://隐藏所有按钮
                    mBtnSubmit.setVisibility(View.GONE);
                    mBtnIssue.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void next() {
        ((FragmentCallBack) getActivity()).callbackFun1(null);
    }


    /**
     * 将答案显示图形化
     */
    private void makeReply(ReplyBean bean) {
        //设置回显模式
        if(mAdapter!=null) {
            // This is the same lock as in onClick, so restored replies are shown read-only.
            mAdapter.setOpen();
            mAdapter.setChoiseMode(AbsListView.CHOICE_MODE_NONE);
        }
        //step1 找到index and 设置选中状态
        if(bean!=null){
            int[] positions = null;
            // A right reply restores the question's right_answer letters and a wrong one its
            // stored error_answer. A wrong reply with an empty error_answer marks nothing.
            if(bean.getStatus().equals(BaseDic.ReplyType.RIGHT_TYPE)){
                 positions = getIndexfromReply(questionBean.getRight_answer());

        }else if(StringUtils.isNotEmpty(bean.getError_answer()))
        {
                 positions = getIndexfromReply(bean.getError_answer());
        }
            if(positions!=null){
                for(int i=0;i<positions.length;i++){
                    // Each decoded position is marked true in the adapter's getSp() map.
                    mAdapter.getSp().put(positions[i], true);
                }
            }




        }

    }
    /**
     * Turns an answer string of option letters into zero-based positions, one per character left
     * after removing the separator. For example, "a、c" becomes "AC" and then [0, 2]. Characters
     * other than A to E keep the default 0 in their slot.
     */
    private int[] getIndexfromReply(String reply){
        reply =reply.replace("、","");
        reply = reply.toUpperCase();
        char[] chars =reply.toCharArray();
        int[] positions = new int[chars.length];
        for(int i=0;i<chars.length;i++){
            if('A'==chars[i]){

                positions[i]=0;
            }
            else if('B'==chars[i]){
                positions[i]=1;
            }
            else if('C'==chars[i]){
                positions[i]=2;
            }
            else if('D'==chars[i]){
                positions[i]=3;
            }
            else if('E'==chars[i]){
                positions[i]=4;
            }
        }
        return positions;
    }


    @Override
    public void initListener() {
        mAdapter.setChoiceListener(new RecyclerBaseAdapter.OnItemClickListener<AnswerBean>() {
            @Override
            public void onItemClick(View view, int position, AnswerBean o) {


                // showType 1 is single choice. A tap clicks btn_submit programmatically, so
                // choosing an option submits at once through onClick.
                if (mAdapter.getShowType() == 1) {
                    findViewById(R.id.btn_submit).performClick();//单选题可以直接提交了
                } else if (mAdapter.getShowType() == 2) {

                   // showType 2 is multiple choice. Submit is enabled only while getReply is
                   // non-empty, so deselecting every option disables it again.
                   if(StringUtils.isNotEmpty(mAdapter.getReply()))
                    {
                        mBtnSubmit.setEnabled(true);
                    }
                   else{
                       mBtnSubmit.setEnabled(false);
                   }

                }
            }
        });
    }


    /**
     * Fills the question stem stub with a plain text layout or an HTML WebView layout; both show
     * the type icon, year, serial and an optional picture. A ViewStub inflates only once, so this
     * can run once per created view; initData is its caller here.
     */
    public void setContent(boolean isWeb) {
        ViewStub mVsQuestion = (ViewStub) findViewById(R.id.stub_question);

        if (!isWeb) {
            mVsQuestion.setLayoutResource(R.layout.include_question_text);
            View view = mVsQuestion.inflate();
            ImageView mIvQuestion;
            TextView mTvQuestion;
            ImageView mIvQuestionType;
            TextView mTvYear;
            TextView mTvSerial;//序号

            mIvQuestion = view.findViewById(R.id.iv_question);
            mTvQuestion = view.findViewById(R.id.tv_question);
            mIvQuestionType = view.findViewById(R.id.iv_question_type);
            mTvYear = view.findViewById(R.id.tv_year);
            mTvSerial = view.findViewById(R.id.tv_serial);


            // Any type other than SINGLE_TYPE gets the multiple-choice icon.
            if (BaseDic.AnswerType.SINGLE_TYPE.equals(questionBean.getType())) {
                mIvQuestionType.setImageResource(R.mipmap.question_single);
            } else {
                mIvQuestionType.setImageResource(R.mipmap.question_mult);
            }

            mTvYear.setText(getYear());
            mTvSerial.setText(getSerial());

            // The picture is shown only when is_pic parses to 2. Glide loads it with a
            // placeholder, and a tap opens the preview through onClick.
            if (2 == StringUtils.parseInt(questionBean.getIs_pic())) {
                mIvQuestion.setVisibility(View.VISIBLE);
                Glide.with(UniApplication.getInstance()).load(StringUtils.makePicUrl(questionBean.getPic_path()))
                        .placeholder(R.mipmap.learn_question_bg_def)
                        .into(mIvQuestion);
                mIvQuestion.setOnClickListener(this);
            } else {
                mIvQuestion.setVisibility(View.GONE);
            }

            // Stored text carries literal backslash-n pairs, and these are turned into real line
            // breaks.
            mTvQuestion.setText(questionBean.getQuestion_name().replace("\\n", "\n"));

        } else {
            mVsQuestion.setLayoutResource(R.layout.include_question_web);
            View view = mVsQuestion.inflate();

            ImageView mIvQuestion;
            WebView webView;
            TextView mTvYear;
            TextView mTvSerial;//序号
            ImageView mIvQuestionType;

            mIvQuestion = view.findViewById(R.id.iv_question);
            webView = view.findViewById(R.id.web_view);
            mTvYear = view.findViewById(R.id.tv_year);
            mTvSerial = view.findViewById(R.id.tv_serial);
            mIvQuestionType = view.findViewById(R.id.iv_question_type);//题目类型 单选 多选区分

            if (BaseDic.AnswerType.SINGLE_TYPE.equals(questionBean.getType())) {
                mIvQuestionType.setImageResource(R.mipmap.question_single);
            } else {
                mIvQuestionType.setImageResource(R.mipmap.question_mult);
            }
            mTvYear.setText(getYear());
            mTvSerial.setText(getSerial());


            if (2 == StringUtils.parseInt(questionBean.getIs_pic())) {
                mIvQuestion.setVisibility(View.VISIBLE);
                Glide.with(UniApplication.getInstance()).load(StringUtils.makePicUrl(questionBean.getPic_path()))
                        .placeholder(R.mipmap.learn_question_bg_def)
                        .into(mIvQuestion);
                mIvQuestion.setOnClickListener(this);
            } else {
                mIvQuestion.setVisibility(View.GONE);
            }

            // Not loaded as a data URL, so the "#" of the style and any "%" are kept as is.
            webView.loadDataWithBaseURL(null, StringUtils.makeStyle(questionBean.getQuestion_name()), "text/html", "UTF-8", null);//这种写法可以正确解码
            // 0 is a fully transparent color, so the fragment's theme background shows behind the
            // HTML.
            webView.setBackgroundColor(0);
        }

    }


    /**
     * @param isWeb
     */
    public void setAnalysis(boolean isWeb) {
        // Uses the same one-shot ViewStub pattern as setContent, for the analysis. The web variant
        // adds a fixed heading label above the WebView.
        ViewStub mVsAnalysis = (ViewStub) findViewById(R.id.stub_analysis);
        if (!isWeb) {
            mVsAnalysis.setLayoutResource(R.layout.include_analysis_text);
            View view = mVsAnalysis.inflate();

            TextView mTvAnalysis;
            mTvAnalysis = view.findViewById(R.id.tv_analysis);

            mTvAnalysis.setText(questionBean.getAnalysis().replace("\\n", "\n"));

        } else {
            mVsAnalysis.setLayoutResource(R.layout.include_analysis_web);
            View view = mVsAnalysis.inflate();

            WebView webView;
            webView = view.findViewById(R.id.web_analysis);
            TextView mTvAnalysis = view.findViewById(R.id.tv_analysis);
            mTvAnalysis.setText("解析：");

            webView.loadDataWithBaseURL(null, StringUtils.makeStyle(questionBean.getAnalysis()), "text/html", "UTF-8", null);
            webView.setBackgroundColor(0);
        }
    }

    public void setAnswer() {
        mLytAnswer.setVisibility(View.VISIBLE);
        // Shows the user's own answer, colored by correctness: the resource error color when
        // wrong, a fixed ARGB color when right. An empty reply shows a fixed not-chosen label
        // instead.
        boolean isright = mAdapter.isRight(questionBean.getRight_answer());

        if (!isright) {
            mTvAnswerMine.setTextColor(getActivity().getResources().getColor(R.color.universal_btn_error));
        } else {
            mTvAnswerMine.setTextColor(0xFF20C997);
        }

        String reply = mAdapter.getReply();

        if (StringUtils.isEmpty(reply)) {
            mTvAnswerMine.setText("未选");
        } else {
            mTvAnswerMine.setText(reply);
        }


    }

    @Override
    public void initData() {
        // With no question there is nothing to show, so the host activity is finished and setup
        // stops.
        if (questionBean == null) {
            getActivity().finish();
            return;
        }

        // The user's own answer row starts hidden, while the correct answer text is filled in now.
        mLytAnswer.setVisibility(View.GONE);
        mTvAnswer.setText(questionBean.getRight_answer());

        // isH5 chooses between the text and WebView variants separately for the analysis and for
        // the stem.
        setAnalysis(StringUtils.isH5(questionBean.getAnalysis()));

        //题干
        setContent(StringUtils.isH5(questionBean.getQuestion_name()));

        //选项
        datas.clear();
        // The list created in initView is cleared and refilled in place before
        // notifyDataSetChanged, so initView must run before this.
        datas.addAll(questionBean.getAnswers());//数据到adapter中
        // Single choice uses showType 1 and no buttons, since a tap submits. Multiple choice uses
        // showType 2 with the Submit button.
        if (BaseDic.AnswerType.SINGLE_TYPE.equals(questionBean.getType())) {
            mAdapter.setShowType(1);
            mPresenter.setButton(QuestionContract.ShowBtn.NONE);
        } else {//多选，要检查回显
            mAdapter.setShowType(2);
            mPresenter.setButton(QuestionContract.ShowBtn.Submit);
        }


        mAdapter.notifyDataSetChanged();

        // Stored flags are replayed last, so restored selections and analysis visibility apply on
        // top of the fresh option list.
        showReply(isReply);

        showAnalysis(isAnalysis);
    }

    /**
     * 返回根布局baseview
     *
     * @return
     */
    @Nullable
    @Override
    public View getView() {
        // Returns baseview instead of the framework's own view, so the null checks here and in
        // showBgTheme refer to the root the superclass keeps.
        return baseview;
    }

    @Override
    public void initView() {
        // getView must already return a non-null baseview here, or this call throws.
        getView().setBackgroundColor(UniApplication.getInstance().getThemeColor());

        datas = new ArrayList<>();
        mAdapter = new RecyclerChoiceQuestionAdapter(getActivity(), datas);
        mAdapter.setShowType(1);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds 2 dp of spacing, converted to pixels by dip2px, for each option item.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(getActivity(), 2.0F), SystemUtil.dip2px(getActivity(), 2.0F)));
        mRecyclerView.setAdapter(mAdapter);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_question;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears Fragment's private mChildFragmentManager by reflection after detaching. If the
        // field is missing or inaccessible, the exception is only printed and detaching still
        // completes.
        try {
            Field childFragmentManager = Fragment.class.
                    getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
