/*
 * Sends the current user's id and a caller-given type in one POST request, and parses the reply
 * into a UserResult. The uid comes from the application, and the type comes from the caller.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.result.UserResult;

/**
 * Posts to the shared endpoint and parses the reply into a UserResult.
 */
public class ThreeAuthInfoApi extends AbsJsonRequest<ThreeAuthInfoApi.ThreeAuthInfoParams, UserResult> {

    public ThreeAuthInfoApi(ThreeAuthInfoParams params, Response.Listener<UserResult> listener, Response.ErrorListener errorListener) {
        // Unlike the other third-party requests that keep the raw JSONObject, this one maps the
        // reply onto UserResult's fields.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, UserResult.class);
    }

    public static class ThreeAuthInfoParams extends BaseJSONParams {

        public ThreeAuthInfoParams(String type) {
            // getUserInfo() is dereferenced when the params are built, so a user must be set by
            // then; type goes out as given.
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("type", type);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getThreeAuthInfoUrl();
        }
    }
}
