/*
 * Sends the current user's id, a new phone number and a code as a POST to the shared endpoint,
 * with getMethodName choosing the edit-phone method. A success is parsed as NullResult, so only
 * the success or error callback matters.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class EditPhoneApi extends AbsJsonRequest<EditPhoneApi.EditPhoneParams,NullResult> {

    public EditPhoneApi(EditPhoneParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }


    public static class EditPhoneParams extends BaseJSONParams {
        /**
         * The new number goes under the key uphone. The uid is read from the application's user
         * info when the params are built.
         */
        public EditPhoneParams (String newPhone,String code) {
            puts("uid",UniApplication.getInstance().getUserInfo().getUserId());
            puts("uphone",newPhone);
            puts("code",code);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getEditPhoneUrl();
        }
    }

}
