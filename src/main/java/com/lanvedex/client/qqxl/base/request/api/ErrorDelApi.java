/*
 * Sends one string of ids as a POST to the shared endpoint, with getMethodName choosing the
 * delete-error-question method. A success is parsed as NullResult.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class ErrorDelApi extends AbsJsonRequest<ErrorDelApi.ErrorDelParams,NullResult> {

    public ErrorDelApi(ErrorDelParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }


    public static class ErrorDelParams extends BaseJSONParams {
        /**
         * All ids go as a single string under myquestion_id, so joining several ids is left to the
         * caller.
         */
        public ErrorDelParams (String ids) {
            puts("myquestion_id",ids);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getDelErrorQuestionUrl();
        }
    }

}
