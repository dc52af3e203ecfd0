/*
 * IntentService that reads the "vid" and "position" extras of each Intent and sends them through
 * RequestManager as a VideoRecordApi call. When a response is judged successful, it broadcasts
 * Constants.RECORD_BROADCAST_FLAG.
 */
package com.lanvedex.client.qqxl.classes.service;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.qqxl.base.request.api.VideoRecordApi;

import org.json.JSONObject;

/**
 * 保存学习时长
 */
public class ClassService extends IntentService {
    /**
     * The broadcast goes out only when HandleCode.requestSuccess() holds and the response is
     * non-null, and it carries no extras.
     */
    Response.Listener<JSONObject> respLengthListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if(HandleCode.requestSuccess()){
                if (response != null) {
                    sendBroadcast(new Intent(Constants.RECORD_BROADCAST_FLAG));
                }
            }

        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };
    public ClassService(String name) {
        super(name);
    }
    /**
     * Android creates services through a public no-argument constructor; the worker thread is
     * named ClassService.
     */
    public ClassService() {
        super("ClassService");
    }
    /**
     * This runs on the IntentService worker thread. getStringExtra returns null for a missing
     * extra, and such a null is passed into the request params unchanged.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String vid=intent.getStringExtra("vid");
        String pos=intent.getStringExtra("position");
        RequestManager.getInstance().call(new VideoRecordApi(new VideoRecordApi.VideoRecordParams(vid,pos),respLengthListener, errorListener));
    }
}
