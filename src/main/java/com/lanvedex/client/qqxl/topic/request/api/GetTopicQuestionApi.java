/*
 * Fetches the questions of one level as a POST to ApiUrl.getUrl(), sending the current user's id
 * with the exam id and level number. The base request is given QuestionBean[].class, so the
 * listener receives an array rather than a list or a wrapper.
 */
package com.lanvedex.client.qqxl.topic.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;

public class GetTopicQuestionApi extends AbsJsonRequest<GetTopicQuestionApi.GetTopicQuestionParams, QuestionBean[]> {
    public GetTopicQuestionApi(GetTopicQuestionParams params,
                               Response.Listener<QuestionBean[]> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, QuestionBean[].class);
    }

    public static class GetTopicQuestionParams extends BaseJSONParams {
        public GetTopicQuestionParams(String exam_id,String level) {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("exam_id", exam_id);
            // The level goes out under the key num, the same JSON name that TopicBean maps to its
            // level.
            puts("num", level);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getTopicQuestionUrl();
        }
    }
}
