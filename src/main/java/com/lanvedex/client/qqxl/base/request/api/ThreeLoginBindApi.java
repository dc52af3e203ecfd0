/*
 * Sends an auth_id together with a phone number, a code and a password in one POST request, and
 * hands back the raw JSONObject reply. All four values come from the caller, and getMethodName
 * names the operation.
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
public class ThreeLoginBindApi extends AbsJsonRequest<ThreeLoginBindApi.ThreeLoginBindParams, JSONObject> {

    public ThreeLoginBindApi(ThreeLoginBindParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The raw JSONObject is passed to the listener, which must read the result fields itself.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }

    public static class ThreeLoginBindParams extends BaseJSONParams {

        public ThreeLoginBindParams(String authId, String uphone, String code, String password) {
            // auth_id is taken from the caller as is, and nothing in this class produces or checks
            // it; the other three fields match those of ResetPasswordPrimaryParams.
            puts("auth_id", authId);
            puts("uphone", uphone);
            puts("code", code);
            puts("password", password);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getThreeLoginBindUrl();
        }
    }
}
