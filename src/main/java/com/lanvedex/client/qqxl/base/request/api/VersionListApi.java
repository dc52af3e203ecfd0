/*
 * Requests the version update list from the shared API URL and passes the reply to the listener as
 * a raw JSONObject. VersionListParams takes no arguments, so every instance sends the same fixed
 * values with the method name from ApiUrl.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;

import org.json.JSONObject;

public class VersionListApi extends AbsJsonRequest<VersionListApi.VersionListParams, JSONObject> {

    public VersionListApi(VersionListParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }


    public static class VersionListParams extends BaseJSONParams {

        public VersionListParams() {
            // All three values are sent as strings. Page 0 with a page size of 1000 asks for the
            // list in one request, and no later page is requested here.
            puts("type", "2");
            puts("pageNo", "0");
            puts("pageSize", "1000");
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getVersionUpdateList();
        }
    }
}
