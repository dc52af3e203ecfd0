/*
 * Fetches the current user's video records by posting to the shared API URL, and the reply reaches
 * the listener as a raw JSONObject. VideoRecordGetParams takes no arguments. It sends only the
 * user id, which it reads from the application's user info when the params object is built.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import org.json.JSONObject;

public class VideoRecordGetApi extends AbsJsonRequest<VideoRecordGetApi.VideoRecordGetParams, JSONObject> {

    public VideoRecordGetApi(VideoRecordGetParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }


    public static class VideoRecordGetParams extends BaseJSONParams {

        public VideoRecordGetParams() {
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getVideoRecord();
        }
    }
}
