/*
 * Sends uid and email as a POST to the shared endpoint, with getMethodName choosing the edit-email
 * method. A success is parsed as NullResult, so the caller only learns whether the call succeeded.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class EditEmailApi extends AbsJsonRequest<EditEmailApi.EditEmailParams,NullResult> {

    public EditEmailApi(EditEmailParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }


    public static class EditEmailParams extends BaseJSONParams {
        /**
         * Unlike EditPasswordApi, this takes the uid from the caller instead of reading it from
         * the application.
         */
        public EditEmailParams (String uid,String email) {
            puts("uid",uid);
            puts("email",email);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getEditEmailUrl();
        }
    }

}
