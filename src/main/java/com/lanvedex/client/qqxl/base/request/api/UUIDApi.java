/*
 * Sends only the current user's id in a POST request and passes the raw JSONObject reply to the
 * listener. getMethodName picks the operation on the shared address.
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
public class UUIDApi extends AbsJsonRequest<UUIDApi.UUIDParams, JSONObject> {

    public UUIDApi(UUIDParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No result class is used, so the listener reads the reply's fields from the JSONObject
        // directly.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }

    public static class UUIDParams extends BaseJSONParams {

        public UUIDParams() {
            // The id is read once, when the params are built, and needs a user already set in
            // UniApplication.
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getUUIDUrl();
        }
    }
}
