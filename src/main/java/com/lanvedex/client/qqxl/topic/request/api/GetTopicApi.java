/*
 * Requests the chapter list for one exam as a POST to ApiUrl.getUrl() and leaves the reply as a
 * raw JSONObject, which TopicMainActivity turns into a TopicResult with Gson.
 */
package com.lanvedex.client.qqxl.topic.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import org.json.JSONObject;

public class GetTopicApi extends AbsJsonRequest<GetTopicApi.GetTopicParams, JSONObject> {
    public GetTopicApi(GetTopicParams params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(),params, listener, errorListener, JSONObject.class);
    }

    public static class GetTopicParams extends BaseJSONParams {
        /**
         * TopicMainActivity passes the user's subject as exam_id; uid is always the current
         * user's.
         */
        public GetTopicParams(String exam_id) {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("exam_id", exam_id);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getChapterUrl();
        }
    }
}
