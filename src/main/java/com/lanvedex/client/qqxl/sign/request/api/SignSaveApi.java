/*
 * Sends the save-sign call as a POST to the same ApiUrl.getUrl() address that SignApi uses, with
 * only the current user's id as body data, and hands the reply to the listener as an unparsed
 * JSONObject.
 */
package com.lanvedex.client.qqxl.sign.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import org.json.JSONObject;

/**
 * 签到保存接口
 *
 * @see ApiUrl#getSaveSignUrl()
 */
public class SignSaveApi extends AbsJsonRequest<SignSaveApi.SignSaveParams, JSONObject> {

    public SignSaveApi(SignSaveParams params,
                       Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, JSONObject.class);
    }

    public static class SignSaveParams extends BaseJSONParams {
        public SignSaveParams() {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
        }

        /**
         * The address and uid are the same as in SignApi, so this method name is what makes the
         * request a save rather than a query.
         */
        @Override
        public String getMethodName() {
            return ApiUrl.getSaveSignUrl();
        }
    }
}
