/*
 * Submits a batch of answers as a POST to the save-question method at ApiUrl.getUrl(). Unlike the
 * other topic requests, the uid is supplied by the caller, and the reply is typed as NullResult.
 */
package com.lanvedex.client.qqxl.topic.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提交回答
 */
public class TopicReplyApi extends AbsJsonRequest<TopicReplyApi.TopicReplyParams, NullResult> {
    public TopicReplyApi(TopicReplyParams params,
                         Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }

    public static class TopicReplyParams extends BaseJSONParams {
        public TopicReplyParams(String uid, List<ReplyBean> myList) {
            puts("uid", uid);
            // The list is first written as JSON text and then parsed into a JSONArray, so it sits
            // in the body as a nested array rather than a quoted string.
            String json = GsonHelper.getSerializer().toJson(myList);
            try {
                puts("myList",new JSONArray(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getSaveTopicQuestionUrl();
        }
    }
}
