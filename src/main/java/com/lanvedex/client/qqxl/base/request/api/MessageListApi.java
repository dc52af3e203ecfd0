/*
 * Asks for the user's message list. MessageListParams carries only uid and names the operation
 * through getMessageListUrl(), and the request POSTs it to ApiUrl.getUrl().
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;

import org.json.JSONObject;

/**
 * Posts to the shared endpoint. The reply stays a raw JSONObject, so callers read its fields
 * themselves.
 */
public class MessageListApi extends AbsJsonRequest<MessageListApi.MessageListParams, JSONObject> {

    public MessageListApi(MessageListParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Passing JSONObject.class as the result type leaves the reply unparsed, so the listener
        // receives the raw object.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }

    public static class MessageListParams extends BaseJSONParams {

        public MessageListParams(String uid) {
            puts("uid", uid);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getMessageListUrl();
        }
    }
}
