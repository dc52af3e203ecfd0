/*
 * Defines the view and presenter pair for a question screen: each presenter setter has a matching
 * view show method, and the view receives its presenter through setPresenter.
 */
package com.lanvedex.client.qqxl.learn.view.mvp;

import com.lanvedex.client.core.BasePresenter;
import com.lanvedex.client.core.BaseView;

public interface QuestionContract {
    interface View<T> extends BaseView<QuestionContract.Presenter> {

        void next();

        void showAnalysis(boolean show);

        void showReply(boolean show);

        void showBgTheme(int theme);

        void showButton(ShowBtn btn);

        String getSerial();
    }

    interface Presenter<T> extends BasePresenter {
        void setAnalysis(boolean show);

        void setReply(boolean show);

        void setBgTheme(int theme);

        void setButton(ShowBtn btn);

    }

    /**
     * The button choice is passed unchanged from the presenter's setButton to the view's
     * showButton.
     */
    enum ShowBtn {
        Submit, Issue, NONE
    }
}
