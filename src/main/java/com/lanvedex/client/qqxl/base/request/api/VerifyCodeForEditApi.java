/*
 * Sends a single phone number in a POST request and reports the reply as a NullResult. It builds
 * the same body as VerifyCodeApi, so the two differ only in the name getMethodName returns.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

/**
 * Posts to the shared endpoint and parses the reply into a NullResult.
 */
public class VerifyCodeForEditApi extends AbsJsonRequest<VerifyCodeForEditApi.VerifyCodeForEditParams, NullResult> {

    public VerifyCodeForEditApi(VerifyCodeForEditParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        // The reply carries no data for the caller because the listener gets a NullResult.
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }

    public static class VerifyCodeForEditParams extends BaseJSONParams {

        public VerifyCodeForEditParams(String uphone) {
            // The body is just this one key, as in RegistVerifyParams, so only getMethodName below
            // separates the two requests.
            puts("uphone", uphone);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getVerifyCodeForEditUrl();
        }
    }
}
