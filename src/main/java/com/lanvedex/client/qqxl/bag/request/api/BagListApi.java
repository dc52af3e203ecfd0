/*
 * Fetches a list of card packages for the current user and subject, parsed as a BagBean array.
 * BagListParams chooses the filter: its no-argument constructor asks for BagPrimaryType.GET_TYPE,
 * and the other passes any type string through unchanged. Both name the list endpoint via
 * getMethodName.
 */
package com.lanvedex.client.qqxl.bag.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.model.BagDic;

public class BagListApi extends AbsJsonRequest<BagListApi.BagListParams,BagBean[]>{


    public BagListApi(BagListParams params,
                               Response.Listener<BagBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, BagBean[].class);
    }

    public static class BagListParams extends BaseJSONParams{

        /**
         * Sends type "1", the GET_TYPE code, alongside the uid and exam_id read from the current
         * user.
         */
        public BagListParams() {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("type", BagDic.BagPrimaryType.GET_TYPE);
            puts("exam_id", UniApplication.getInstance().getUserInfo().getSubject());
        }

        /**
         * The type is not checked, so an unknown code is forwarded to the server exactly as given.
         */
        public BagListParams(String type) {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("type",type);
            puts("exam_id", UniApplication.getInstance().getUserInfo().getSubject());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getBagListUrl();
        }
    }

}
