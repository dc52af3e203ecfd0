package com.lanvedex.client.qqxl.base.view.mvp;

import com.lanvedex.client.core.BasePresenter;
import com.lanvedex.client.core.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface QuestionContract<T> {
    interface Presenter<T> extends BasePresenter {
        void getQuestion(int questiontype, String ... params);
    }

    interface View<T> extends BaseView<Presenter> {
        void doShow(int questiontype, T[] questions);

        /**
         * Called after every response, success or error, so the view can leave its loading state.
         */
        void complateLoaded();
    }
}
