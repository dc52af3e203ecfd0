/*
 * Sends only the current user's id in a POST request and passes the reply on untouched as a
 * JSONObject. The params object names the operation through getMethodName.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import org.json.JSONObject;

/**
 * Posts to the shared endpoint. The reply stays a raw JSONObject, so callers read its fields
 * themselves.
 */
public class StsApi extends AbsJsonRequest<StsApi.StsParams, JSONObject> {

    public StsApi(StsParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With JSONObject.class as the result type, no typed parsing happens, so every field in
        // the reply is read by the listener itself.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }

    public static class StsParams extends BaseJSONParams {

        public StsParams() {
            // The uid is read when the params are built, so getUserInfo() must already return a
            // user then.
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getStsUrl();
        }
    }
}
