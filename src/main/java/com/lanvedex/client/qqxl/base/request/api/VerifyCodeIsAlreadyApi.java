/*
 * Sends a single phone number in a POST request and gives the listener the raw JSONObject reply.
 * Its body matches VerifyCodeApi's, but here the reply is kept so the caller can read its fields.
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
public class VerifyCodeIsAlreadyApi extends AbsJsonRequest<VerifyCodeIsAlreadyApi.VerifyCodeIsAlreadyParams, JSONObject> {

    public VerifyCodeIsAlreadyApi(VerifyCodeIsAlreadyParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unlike the other two phone-only requests, this one returns the JSONObject, so the caller
        // must read the answer out of the reply.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }

    public static class VerifyCodeIsAlreadyParams extends BaseJSONParams {

        public VerifyCodeIsAlreadyParams(String uphone) {
            // The phone number is the only field sent and goes out as given.
            puts("uphone", uphone);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getVerifyCodeIsAlreadyUrl();
        }
    }
}
