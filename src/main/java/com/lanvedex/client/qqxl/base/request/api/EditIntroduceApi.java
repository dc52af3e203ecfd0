/*
 * Sends uid and introduce as a POST to the shared endpoint, with getMethodName choosing the
 * edit-introduce method. A success is parsed as NullResult, so only the success or error callback
 * carries meaning.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class EditIntroduceApi extends AbsJsonRequest<EditIntroduceApi.EditIntroduceParams,NullResult> {

    public EditIntroduceApi(EditIntroduceParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }


    public static class EditIntroduceParams extends BaseJSONParams {
        /**
         * Both values go as given by the caller; nothing is read from the application here.
         */
        public EditIntroduceParams (String uid,String introduce) {
            puts("uid",uid);
            puts("introduce",introduce);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getEditIntroduceUrl();
        }
    }

}
