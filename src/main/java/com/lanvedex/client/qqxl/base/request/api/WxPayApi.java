/*
 * Requests a WeChat payment order for a package by posting to the shared API URL and passes the
 * raw JSONObject reply to the listener. WxPayParams sends the current user's id, read from the
 * application's user info at construction, together with the caller's package id, and takes the
 * order method name from ApiUrl.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import org.json.JSONObject;

public class WxPayApi extends AbsJsonRequest<WxPayApi.WxPayParams, JSONObject> {

    public WxPayApi(WxPayParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }


    public static class WxPayParams extends BaseJSONParams {

        public WxPayParams(String package_id) {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("package_id", package_id);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getWxOrderUrl();
        }
    }
}
