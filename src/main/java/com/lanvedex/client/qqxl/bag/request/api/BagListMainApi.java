/*
 * Posts the current user's subject as exam_id and the user's id as uid to the endpoint named by
 * ApiUrl.getHomeCardPackage, and returns the packages as a BagBean array. Unlike BagListParams, it
 * sends no type, so no filter code is involved.
 */
package com.lanvedex.client.qqxl.bag.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;

public class BagListMainApi extends AbsJsonRequest<BagListMainApi.BagListMainParams,BagBean[]>{


    public BagListMainApi(BagListMainParams params,
                          Response.Listener<BagBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, BagBean[].class);
    }

    public static class BagListMainParams extends BaseJSONParams{

        /**
         * Takes no arguments, and every value comes from the user info present when the params are
         * built.
         */
        public BagListMainParams() {
            puts("exam_id", UniApplication.getInstance().getUserInfo().getSubject());
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getHomeCardPackage();
        }
    }

}
