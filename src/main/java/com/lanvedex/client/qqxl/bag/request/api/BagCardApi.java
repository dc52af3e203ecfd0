/*
 * Posts a card package id and the current user id, then hands the parsed CardBean array to the
 * listener. The constructor fixes POST, the shared ApiUrl.getUrl() address and the response type,
 * while the params choose the endpoint through getMethodName.
 */
package com.lanvedex.client.qqxl.bag.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.learn.model.CardBean;

public class BagCardApi extends AbsJsonRequest<BagCardApi.BagCardParams,CardBean[]>{


    public BagCardApi(BagCardParams params,
                               Response.Listener<CardBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, CardBean[].class);
    }

    public static class BagCardParams extends BaseJSONParams{


        /**
         * The user id is read when the params are built, so user info must already exist, and a
         * later change of user does not reach an existing params object.
         */
        public BagCardParams(String cp_id) {
            puts("cp_id", cp_id);
            puts("uid",UniApplication.getInstance().getUserInfo().getUserId());
        }


        @Override
        public String getMethodName() {
            return ApiUrl.getCardPackageCardsByCPIdUrl();
        }
    }

}
