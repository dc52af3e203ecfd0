/*
 * Places an order ahead of payment for one item chosen by cp_id. Its nested PayOrderParams has the
 * same name and fields as the one in PayOrderApi but is a separate class. It names
 * getPreOrderUrl() and is POSTed to ApiUrl.getUrl(), with the reply parsed into a NullResult.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

/**
 * Posts to the shared endpoint and parses the reply into a NullResult.
 */
public class PreOrderApi extends AbsJsonRequest<PreOrderApi.PayOrderParams, NullResult> {

    public PreOrderApi(PayOrderParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }

    public static class PayOrderParams extends BaseJSONParams {

        public PayOrderParams(String cpId) {
            // The uid is read from the current user when the params are built. Before sign-in it
            // is the empty user's null userId.
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("cp_id", cpId);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getPreOrderUrl();
        }
    }
}
