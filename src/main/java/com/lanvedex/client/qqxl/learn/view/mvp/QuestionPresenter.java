/*
 * Forwards each presenter setter to the matching show method of the view it was built with, and
 * adds no logic of its own.
 */
package com.lanvedex.client.qqxl.learn.view.mvp;

import android.support.annotation.NonNull;

import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class QuestionPresenter implements QuestionContract.Presenter<NullResult> {
    @NonNull
    private final QuestionContract.View mView;

    /**
     * The presenter registers itself with the view here, so the view holds its presenter as soon
     * as this object exists. The view argument must not be null.
     */
    public QuestionPresenter(@NonNull QuestionContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void setAnalysis(boolean show) {
        mView.showAnalysis(show);
    }

    @Override
    public void setBgTheme(int theme) {
        mView.showBgTheme(theme);
    }

    @Override
    public void setReply(boolean show) {
        mView.showReply(show);
    }

    @Override
    public void setButton(QuestionContract.ShowBtn btn) {
        mView.showButton(btn);
    }
}
