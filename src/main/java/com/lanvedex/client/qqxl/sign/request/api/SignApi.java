/*
 * Builds the sign-in query as a POST to the shared ApiUrl.getUrl() address. SignParams carries the
 * current user's id and names the sign method, and SignModel.class is handed to the base request
 * as the type of reply the listener gets.
 */
package com.lanvedex.client.qqxl.sign.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.sign.model.SignModel;

/**
 * 签到
 */
public class SignApi extends AbsJsonRequest<SignApi.SignParams, SignModel> {
    public SignApi(SignParams params,
            Response.Listener<SignModel> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, SignModel.class);
    }

    public static class SignParams extends BaseJSONParams {
        /**
         * The id is read once, when the params are built, so build new params for each call.
         */
        public SignParams() {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getSignUrl();
        }
    }
}
