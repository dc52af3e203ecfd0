/*
 * Keeps one Volley request queue, created lazily on the first getInstance call and bound to the
 * application context. Requests are enqueued with a tag, by default TAG, so that they can be
 * cancelled later by tag.
 */
package com.lanvedex.client.core.network.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanvedex.client.kernel.QuickApplication;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.NetworkUtils;
import com.lanvedex.client.kernel.utils.StringUtils;
import com.lanvedex.client.qqxl.UniApplication;

/**
 * 网络请求队列管理类
 */
public class RequestManager {
	public static final String TAG = "VolleyPatterns";
    private static RequestManager instance;

    private RequestQueue mRequestQueue;
    private QuickApplication getApp(){
        return  QuickApplication.getInstance();
    }

    private RequestManager() {
    	mRequestQueue = Volley.newRequestQueue(getApp());

    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public <T> void call( Request<T> request,String tag) {
    	// This overload enqueues without checking the network and falls back to TAG when the given
    	// tag is empty.
    	request.setTag(StringUtils.isEmpty(tag)?TAG:tag);
        mRequestQueue.add(request);
    }

    public <T> void call( Request<T> request) {
        request.setTag(TAG);
        // When the network is unavailable, the request is dropped and a toast is shown instead;
        // the request is never retried later.
        if(NetworkUtils.isNetworkAvailable(UniApplication.getInstance()))
        	mRequestQueue.add(request);
        else
            ActivityUtils.toast("当前网络无连接");
    }

    /**
     * Takes a tag, not a request: Volley cancels every queued request whose tag equals it.
     */
    public void cancel(Object request) {
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(request);
    }

    public void cancelAll() {
        // Cancels only requests tagged with the default TAG; requests given a custom tag survive.
        if(mRequestQueue != null)
            mRequestQueue.cancelAll(TAG);
    }
}
