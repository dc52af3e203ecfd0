/*
 * Shows one card with two faces: the front has the name, rating image, picture and a completion
 * mark, and the back has the analysis as plain text or HTML plus an action button. Which face is
 * showing is held in isBack. getInstance puts the card, model and face both into fields and into
 * the arguments, and initView reads them back from the arguments when the fields are empty.
 * initData fills the views with showCard and picks the face with showSide. A tap flips the face
 * and tells a host Activity that implements FragmentCallBack, and refrashData lets the host swap
 * in an updated card whether or not the views exist yet.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.listener.FragmentCallBack;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseFragmentAnim;
import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnDic;
import com.lanvedex.client.qqxl.learn.model.LearnModel;

/**
 * One knowledge card: name, stars and picture in front; a tap flips to the analysis on the back.
 * A flip calls callbackFun1("value" = back shown); the button callbackFun2("data" = card),
 * and the Activity goes to the exercises (is_question = "1") or marks it learnt.
 */
public class CardFragment extends BaseFragmentAnim implements View.OnClickListener {

    /**
     * Null until getInstance or the arguments supply it; while it is null, initData leaves the
     * views empty.
     */
    CardBean bean;
    LearnModel model;
    /**
     * True while the back face is showing; every flip also writes it into the "back" argument.
     */
    boolean isBack;

    View mLytFront;
    View mLytBack;
    TextView mTvTitle;
    TextView mTvComplete;
    ImageView mIvRatbar;
    ImageView mIvCard;
    TextView mTvName;
    TextView mTvAnalysis;
    WebView mWebAnalysis;
    TextView mBtnExercise;

    /**
     * The card and model also go into the arguments, so a recreated page still has them.
     */
    public static CardFragment getInstance(CardBean bean, LearnModel model, boolean isBack) {
        CardFragment frag = new CardFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("card", bean);
        bdl.putSerializable("model", model);
        bdl.putBoolean("back", isBack);
        frag.setArguments(bdl);
        // The fields are set directly too, so a fragment made by getInstance has them without
        // reading the arguments.
        frag.bean = bean;
        frag.model = model;
        frag.isBack = isBack;
        return frag;
    }

    /**
     * Refreshes the card data (e.g. completion)
     */
    public void refrashData(CardBean bean) {
        this.bean = bean;
        // Without views only the bean is stored, and that stored bean is what initData later
        // shows.
        if (baseview != null) {
            showCard();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card;
    }

    @Override
    public void initView() {
        // Fields are empty when the fragment was rebuilt without getInstance, e.g. when the system
        // restores it, so the arguments fill them.
        if (bean == null && getArguments() != null) {
            bean = (CardBean) getArguments().getSerializable("card");
            model = (LearnModel) getArguments().getSerializable("model");
            // The saved face comes back as well, so a flipped card stays flipped after a rebuild.
            isBack = getArguments().getBoolean("back");
        }
        mLytFront = findViewById(R.id.lyt_front);
        mLytBack = findViewById(R.id.lyt_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvComplete = (TextView) findViewById(R.id.tv_complete);
        mIvRatbar = (ImageView) findViewById(R.id.iv_ratbar);
        mIvCard = (ImageView) findViewById(R.id.iv_card);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAnalysis = (TextView) findViewById(R.id.tv_analysis);
        mWebAnalysis = (WebView) findViewById(R.id.web_analysis);
        mBtnExercise = (TextView) findViewById(R.id.btn_exercise);
    }

    @Override
    public void initListener() {
        // Taps on either the front or the back content flip the card.
        findViewById(R.id.lyt_card).setOnClickListener(this);
        findViewById(R.id.lyt_back_content).setOnClickListener(this);
        mBtnExercise.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (bean == null) {
            return;
        }
        showCard();
        showSide();
    }

    void showCard() {
        mTvTitle.setText(bean.getCard_name());
        mTvName.setText(bean.getCard_name());
        // The card's level is mapped to a rating picture by LearnDic.getRatingImage.
        mIvRatbar.setImageResource(LearnDic.getRatingImage(bean.getLevel()));
        mTvComplete.setVisibility(bean.isComplate() ? View.VISIBLE : View.GONE);

        String pic = bean.getCard_pic();
        // The picture falls back from the card's own picture to the bean's module picture and then
        // to the model's module picture; when all are empty the image is hidden.
        if (StringUtils.isEmpty(pic)) {
            pic = StringUtils.isNotEmpty(bean.getModule_pic()) ? bean.getModule_pic()
                    : (model != null ? model.getModule_pic() : null);
        }
        if (StringUtils.isNotEmpty(pic)) {
            mIvCard.setVisibility(View.VISIBLE);
            // Glide is given the application rather than this fragment, so the load is tied to the
            // application's lifecycle and not to this page.
            Glide.with(UniApplication.getInstance())
                    .load(StringUtils.makePicUrl(pic))
                    .placeholder(R.mipmap.universal_def_card_bg_unit)
                    .into(mIvCard);
        } else {
            mIvCard.setVisibility(View.GONE);
        }

        String analysis = bean.getAnalysis() == null ? "" : bean.getAnalysis();
        // HTML analysis goes into the WebView, styled by makeStyle, and plain text goes into the
        // TextView; only one of the two is visible.
        if (StringUtils.isH5(analysis)) {
            mTvAnalysis.setVisibility(View.GONE);
            mWebAnalysis.setVisibility(View.VISIBLE);
            mWebAnalysis.loadDataWithBaseURL(null, StringUtils.makeStyle(analysis), "text/html", "UTF-8", null);
            // Colour 0 is fully transparent, so the card background shows through the WebView.
            mWebAnalysis.setBackgroundColor(0);
        } else {
            mWebAnalysis.setVisibility(View.GONE);
            mTvAnalysis.setVisibility(View.VISIBLE);
            // An empty analysis shows a fallback string, and literal backslash-n sequences become
            // line breaks.
            mTvAnalysis.setText(StringUtils.isEmpty(analysis) ? getString(R.string.learn_card_no_analysis)
                    : analysis.replace("\\n", "\n"));
        }

        // hasQuestion is checked first, so a card with questions keeps the enabled exercise button
        // even once it is complete.
        if (bean.hasQuestion()) {
            mBtnExercise.setText(R.string.learn_card_btn_exercise);
            mBtnExercise.setEnabled(true);
            mBtnExercise.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        } else if (bean.isComplate()) {
            // A completed card with no questions gets a disabled grey button, so it cannot be
            // marked learnt again.
            mBtnExercise.setText(R.string.learn_card_complete);
            mBtnExercise.setEnabled(false);
            mBtnExercise.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.universal_text_shallowgray));
        } else {
            mBtnExercise.setText(R.string.learn_card_btn_master);
            mBtnExercise.setEnabled(true);
            mBtnExercise.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }
    }

    void showSide() {
        // Exactly one face is visible at a time.
        mLytFront.setVisibility(isBack ? View.GONE : View.VISIBLE);
        mLytBack.setVisibility(isBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_card:
            case R.id.lyt_back_content:
                isBack = !isBack;
                // Relies on the arguments that getInstance always sets; keeping the face there
                // means a rebuilt page opens on the same side.
                getArguments().putBoolean("back", isBack);
                showSide();
                // A host that does not implement FragmentCallBack still sees the flip but is not
                // told about it.
                if (getActivity() instanceof FragmentCallBack) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("value", isBack);
                    ((FragmentCallBack) getActivity()).callbackFun1(bundle);
                }
                break;
            case R.id.btn_exercise:
                // The whole card goes to the host, which then decides between exercises and
                // marking the card learnt.
                if (getActivity() instanceof FragmentCallBack) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean);
                    ((FragmentCallBack) getActivity()).callbackFun2(bundle);
                }
                break;
        }
    }
}
