/*
 * Lists packages for a given cp_id from the endpoint named by ApiUrl.getBagListSubUrl and returns
 * them as a BagBean array, sending only cp_id and the current uid, with no exam_id. Its nested
 * params class has the same name, BagListParams, as the one in BagListApi, so references must name
 * the right outer class.
 */
package com.lanvedex.client.qqxl.bag.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;

public class BagListSubApi extends AbsJsonRequest<BagListSubApi.BagListParams,BagBean[]>{


    public BagListSubApi(BagListParams params,
                         Response.Listener<BagBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, BagBean[].class);
    }

    public static class BagListParams extends BaseJSONParams{


        public BagListParams(String cp_id) {
            puts("cp_id", cp_id);
            puts("uid",UniApplication.getInstance().getUserInfo().getUserId());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getBagListSubUrl();
        }
    }

}
