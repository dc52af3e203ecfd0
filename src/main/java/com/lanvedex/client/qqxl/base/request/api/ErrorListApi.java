/*
 * Fetches the current user's error questions: a POST to the shared endpoint, with getMethodName
 * choosing the error-question method, parsed into a QuestionBean array.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;

public class ErrorListApi extends AbsJsonRequest<ErrorListApi.ErrorListParams,QuestionBean[]> {

    public ErrorListApi(ErrorListParams params, Response.Listener<QuestionBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, QuestionBean[].class);
    }


    public static class ErrorListParams extends BaseJSONParams {
        public ErrorListParams () {
            // Both the uid and the exam_id, which comes from getSubject(), are read from the
            // application's user info at construction.
            puts("uid",UniApplication.getInstance().getUserInfo().getUserId());
            puts("exam_id",UniApplication.getInstance().getUserInfo().getSubject());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getErrorQuestionUrl();
        }
    }

}
