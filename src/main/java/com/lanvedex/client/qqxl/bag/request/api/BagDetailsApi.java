/*
 * Requests the details of one card package and delivers them parsed as a single BagBean.
 * BagDetailsParams sends the package id together with the current user's id, plus the user's
 * subject as exam_id, and names the detail endpoint through getMethodName.
 */
package com.lanvedex.client.qqxl.bag.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;

public class BagDetailsApi extends AbsJsonRequest<BagDetailsApi.BagDetailsParams,BagBean>{


    public BagDetailsApi(BagDetailsParams params,
                         Response.Listener<BagBean> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, BagBean.class);
    }

    public static class BagDetailsParams extends BaseJSONParams{


        /**
         * Both user values are read from UniApplication at construction, so user info must be set
         * before this runs.
         */
        public BagDetailsParams(String cp_id) {
            puts("cp_id", cp_id);
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("exam_id", UniApplication.getInstance().getUserInfo().getSubject());
        }


        @Override
        public String getMethodName() {
            return ApiUrl.getBagDetailUrl();
        }
    }

}
