/*
 * Saves a video record for the signed-in user by posting to the shared API URL, and the raw
 * JSONObject reply goes to the listener. VideoRecordParams combines the caller's video id and
 * completion time with the user id.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import org.json.JSONObject;

public class VideoRecordApi extends AbsJsonRequest<VideoRecordApi.VideoRecordParams, JSONObject> {

    public VideoRecordApi(VideoRecordParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }


    public static class VideoRecordParams extends BaseJSONParams {

        public VideoRecordParams(String vid, String complete_time) {
            // The user id is read from the application's user info when the params are built, so
            // that user info must already be available at construction time.
            puts("uid", UniApplication.getInstance().getUserInfo().getUserId());
            puts("video_id", vid);
            puts("complete_time", complete_time);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.SaveVideoRecord();
        }
    }
}
