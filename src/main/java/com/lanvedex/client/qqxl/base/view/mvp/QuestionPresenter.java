/*
 * Fetches question arrays for different question modules and hands them to the view tagged with
 * the module id. getQuestion switches on the module constant and calls a per-module method. The
 * topic, error-book and bag methods queue Volley requests through RequestManager. Their listeners
 * pass the array to doShow only when HandleCode.requestSuccess() holds, then call complateLoaded;
 * the shared errorListener also calls complateLoaded. The view therefore gets complateLoaded for
 * these requests whether or not questions arrive.
 */
package com.lanvedex.client.qqxl.base.view.mvp;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.request.api.BagQuestionApi;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.api.ErrorListApi;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.topic.request.api.GetTopicQuestionApi;

import org.json.JSONArray;

/**
 * Listens to user actions from the UI (), retrieves the data and updates the
 * UI as required.
 */
public class QuestionPresenter implements QuestionContract.Presenter<QuestionBean> {
    /**
     * Final and assigned in the constructor; listeners use it only when replies arrive.
     */
    @NonNull
    private final QuestionContract.View mView;

    /**
     * Each module has its own listener so that doShow receives the matching module constant; the
     * bodies differ only in that constant.
     */
    Response.Listener<QuestionBean[]> respChallengeQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            // This presenter checks requestSuccess(), not the requestSuccessQuietly() used at login.
            // complateLoaded runs even when no questions are shown.
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.CHALLENGE_MODULE, response);
            mView.complateLoaded();
        }
    };

    /**
     * Used by getTopic; shows TOPIC_MODULE questions.
     */
    Response.Listener<QuestionBean[]> respTopicQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.TOPIC_MODULE, response);
            mView.complateLoaded();
        }
    };

    Response.Listener<QuestionBean[]> respLearnQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.LEARN_MODULE, response);
            mView.complateLoaded();
        }
    };

    Response.Listener<QuestionBean[]> respExerciseQuesListener = new
            Response.Listener<QuestionBean[]>() {
                @Override
                public void onResponse(QuestionBean[] response) {
                    if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.EXERCISE_MODULE,
                            response);
                    mView.complateLoaded();
                }
            };
    Response.Listener<QuestionBean[]> respExamQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.EXAM_MODULE, response);
            mView.complateLoaded();
        }
    };
    Response.Listener<QuestionBean[]> respBattleMachineQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess())
                mView.doShow(BaseDic.QuestionModule.BATTLE_MACHINE_MODULE, response);
            mView.complateLoaded();
        }
    };
    Response.Listener<QuestionBean[]> respBattleUserQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess())
                mView.doShow(BaseDic.QuestionModule.BATTLE_USER_MODULE, response);
            mView.complateLoaded();
        }
    };

    //错题本
    Response.Listener<QuestionBean[]> respErrowQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.ERROR_MODULE, response);
            mView.complateLoaded();
        }
    };

    Response.Listener<QuestionBean[]> respIssueQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.ISSUE_MODULE, response);
            mView.complateLoaded();
        }
    };

    //对应专项
    Response.Listener<QuestionBean[]> respBagQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.BAG_MODULE, response);
            mView.complateLoaded();
        }
    };

    //血战到底
    Response.Listener<QuestionBean[]> respLordsQuesListener = new Response.Listener<QuestionBean[]>() {
        @Override
        public void onResponse(QuestionBean[] response) {
            if (HandleCode.requestSuccess()) mView.doShow(BaseDic.QuestionModule.LORDS_MODULE, response);
            mView.complateLoaded();
        }
    };

    /**
     * On a transport error the view gets complateLoaded without doShow, the same signal as a
     * failed status.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            mView.complateLoaded();
        }
    };

    /**
     * Registers this presenter with the view so it can call getQuestion.
     */
    public QuestionPresenter(@NonNull QuestionContract.View mainView) {
        mView = mainView;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 获取问题
     *
     * @param questionType 各种对应的id
     * @param params       FORMAT:
     *                     TOPIC: level
     *                     EXERCISE: cardId
     *                     BATTLE_USER: units_id
     *                     ISSUE: questionid;type
     *                     BAG：card_id
     */
    @Override
    public void getQuestion(int questionType, String... params) {
        // The caller must pass enough params. Exercise, battle-user, bag and topic read params[0],
        // and issue reads params[0] and params[1]; fewer raise ArrayIndexOutOfBoundsException.
        // Module ids without a case do nothing.
        switch (questionType) {
            //exercise
            case BaseDic.QuestionModule.EXERCISE_MODULE:
                getExercise(params[0]);
                break;

            //Battel
            case BaseDic.QuestionModule.BATTLE_MACHINE_MODULE:
                getBattleMachine();
                break;
            case BaseDic.QuestionModule.BATTLE_USER_MODULE:
                getBattleUser(params[0]);
                break;

            case BaseDic.QuestionModule.ERROR_MODULE:
                getError();
                break;
            case BaseDic.QuestionModule.ISSUE_MODULE:
                getIssue(params[0], params[1]);
                break;
            case BaseDic.QuestionModule.BAG_MODULE:
                getBag(params[0]);
                break;
            //topic
            case BaseDic.QuestionModule.TOPIC_MODULE:
                getTopic(params[0]);
                break;
        }
    }

    void getTopic(String level) {
        // The subject comes from the stored user info, so a user must already be set in
        // UniApplication, for example by a login's makeUser.
        RequestManager.getInstance().call(new GetTopicQuestionApi(new GetTopicQuestionApi.GetTopicQuestionParams(UniApplication.getInstance().getUserInfo().getSubject(), level)
                , respTopicQuesListener, errorListener));
    }

    void getChallenge(String level) {//闯关
    }

    void getLearn(String unitId) {//学习
    }

    void getExercise(String cardId) {//练习
    }

    void getBattleMachine() {//人机大战
    }

    void getBattleUser(String units_id) {//用户大战
        // units_id must be a JSON string array; for example ["3","5"] gives a two-element array
        // whose items are copied in order into the JSONArray.
        String[] aunits = GsonHelper.getDeserializer().fromJson(units_id, String[].class);
        JSONArray units = new JSONArray();
        for (int i = 0; i < aunits.length; i++) {
            units.put(aunits[i]);
        }
    }

    void getError() {//错题本
        // Error-book questions need no parameters; the reply is shown as ERROR_MODULE.
        RequestManager.getInstance().call(new ErrorListApi(new ErrorListApi.ErrorListParams(), respErrowQuesListener, errorListener));
    }

    void getIssue(String questionid, String type) {
    }

    void getBag(String card_id) {//对应专项
        // card_id is params[0] from getQuestion; the reply is shown as BAG_MODULE.
        RequestManager.getInstance().call(new BagQuestionApi(new BagQuestionApi.BagQuestionParams(card_id), respBagQuesListener, errorListener));
    }

    void getLords(String card_ids) {//血战到底
    }

}
