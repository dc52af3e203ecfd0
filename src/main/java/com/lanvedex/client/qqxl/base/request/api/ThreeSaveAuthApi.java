/*
 * Sends the current user's id along with an openid, a nickname, a photo and a type in one POST
 * request, and returns the raw JSONObject reply. The user id is read from the application, and the
 * rest come from the caller.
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
public class ThreeSaveAuthApi extends AbsJsonRequest<ThreeSaveAuthApi.ThreeSaveAuthParams, JSONObject> {

    public ThreeSaveAuthApi(ThreeSaveAuthParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The reply stays untyped, so the listener reads whatever fields it needs from the
        // JSONObject.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }

    public static class ThreeSaveAuthParams extends BaseJSONParams {

        public ThreeSaveAuthParams(String openid, String nickname, String photo, String type) {
            // This field comes from UniApplication at build time, so getUserInfo() must be
            // non-null; the four fields after it are the same keys LoginThreeParams sends without
            // a uid.
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("openid", openid);
            puts("nickname", nickname);
            puts("photo", photo);
            puts("type", type);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getThreeSaveAuthUrl();
        }
    }
}
