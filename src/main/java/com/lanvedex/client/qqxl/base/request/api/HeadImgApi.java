package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.MultipartRequest;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads the head picture as multipart form data to the shared endpoint.
 */
public class HeadImgApi extends MultipartRequest<HeadImgApi.HeadImgParams, NullResult> {

    public HeadImgApi(Response.Listener<NullResult> listener, Response.ErrorListener errorListener, String filePartName, File file, HeadImgParams params) {
        super(ApiUrl.getUrl(), listener, errorListener, filePartName, file, params, NullResult.class);
    }

    /**
     * The operation goes in the form's req_method part, beside the user id.
     */
    public static class HeadImgParams extends HashMap<String, String> {

        public HeadImgParams() {
            put("req_method", ApiUrl.getHeadImgUrl());
            put("uid", UniApplication.getInstance().getUserInfo().getUserId());
        }
    }
}
