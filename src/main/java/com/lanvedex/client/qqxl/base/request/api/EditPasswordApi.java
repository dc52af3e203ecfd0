/*
 * Sends the current user's id with the old and new passwords as a POST to the shared endpoint,
 * with getMethodName choosing the edit-password method. A success is parsed as NullResult, so the
 * listener only learns that the change was accepted.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class EditPasswordApi extends AbsJsonRequest<EditPasswordApi.EditPasswordParams,NullResult> {

    public EditPasswordApi(EditPasswordParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }


    public static class EditPasswordParams extends BaseJSONParams {
        /**
         * The uid comes from the application's user info at construction. oldPass and newPass go
         * exactly as given, with no checks here.
         */
        public EditPasswordParams (String oldPass,String newPass) {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("oldPass",oldPass);
            puts("newPass",newPass);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getEditPasswordUrl();
        }
    }

}
