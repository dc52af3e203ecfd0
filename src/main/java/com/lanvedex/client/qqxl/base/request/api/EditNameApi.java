/*
 * Sends uid and uname as a POST to the shared endpoint, with getMethodName choosing the
 * edit-user-name method. A success is parsed as NullResult, so only whether the call succeeded
 * reaches the listener.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class EditNameApi extends AbsJsonRequest<EditNameApi.EditNameParams,NullResult> {

    public EditNameApi(EditNameParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }


    public static class EditNameParams extends BaseJSONParams {
        /**
         * The name goes under the key uname, and the uid is supplied by the caller.
         */
        public EditNameParams (String uid,String uname) {
            puts("uid",uid);
            puts("uname",uname);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getEditUserNameUrl();
        }
    }

}
