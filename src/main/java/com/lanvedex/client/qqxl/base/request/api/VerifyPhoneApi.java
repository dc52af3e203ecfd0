/*
 * Posts a phone number and a code to the shared API URL and reports the outcome through Volley
 * listeners. VerifyPhoneParams holds the two values and supplies the verify-phone method name from
 * ApiUrl. The reply is typed as NullResult, a class with no fields, so callers learn only whether
 * the call succeeded.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class VerifyPhoneApi extends AbsJsonRequest<VerifyPhoneApi.VerifyPhoneParams, NullResult> {

    public VerifyPhoneApi(VerifyPhoneParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }


    public static class VerifyPhoneParams extends BaseJSONParams {

        public VerifyPhoneParams(String uphone, String code) {
            puts("uphone", uphone);
            puts("code", code);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getVerifyPhoneUrl();
        }
    }
}
