/*
 * Sends a POST to the shared endpoint with getMethodName selecting the pre-order method, and
 * delivers the reply as a raw JSONObject for the caller to read.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import org.json.JSONObject;

public class AliPayApi extends AbsJsonRequest<AliPayApi.AliPayParams,JSONObject> {

    public AliPayApi(AliPayParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }


    public static class AliPayParams extends BaseJSONParams {
        /**
         * package_id is passed through unchanged. The uid is read from the application's current
         * user info at construction.
         */
        public AliPayParams (String package_id) {
            puts("uid",UniApplication.getInstance().getUserInfo().getUserId());
            puts("package_id",package_id);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getaliPreOrderUrl();
        }
    }

}
