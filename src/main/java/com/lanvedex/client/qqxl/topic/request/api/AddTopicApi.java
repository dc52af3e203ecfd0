/*
 * Posts a finished level's accuracy to the add-chapter method at ApiUrl.getUrl(). The body
 * combines the current user's id and subject with the level number and accuracy the caller passes
 * as strings, and the reply is typed as NullResult.
 */
package com.lanvedex.client.qqxl.topic.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

/**
 * 添加题目
 */
public class AddTopicApi extends AbsJsonRequest<AddTopicApi.AddTopicParams, NullResult> {
    public AddTopicApi(AddTopicParams params,
                       Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }

    public static class AddTopicParams extends BaseJSONParams {
        public AddTopicParams(String level, String accuracy) {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            // Here exam_id comes from the user's subject, while GetTopicApi and
            // GetTopicQuestionApi take it from their caller.
            puts("exam_id", UniApplication.getInstance().getUserInfo().getSubject());
            puts("num", level);
            puts("accuracy", accuracy);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getAddChapterUrl();
        }
    }
}
