/*
 * POSTs to the shared ApiUrl endpoint, with getMethodName naming the remote method, and hands the
 * reply to the listener parsed as a BannerResult array.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.result.BannerResult;

public class AdMainApi extends AbsJsonRequest<AdMainApi.AdMainParams,BannerResult[]> {

    public AdMainApi(AdMainParams params, Response.Listener<BannerResult[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, BannerResult[].class);
    }


    public static class AdMainParams extends BaseJSONParams {
        public AdMainParams () {
            // The uid is read from the application's user info when the params are built, so that
            // user info must already exist at that point.
            puts("uid",UniApplication.getInstance().getUserInfo().getUserId());

        }

        @Override
        public String getMethodName() {
            return ApiUrl.getSowingMap();
        }
    }

}
