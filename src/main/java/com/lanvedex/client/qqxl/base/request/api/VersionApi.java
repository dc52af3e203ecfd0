/*
 * Posts a version string to the shared API URL and hands the raw JSONObject reply to the listener.
 * VersionParams stores the string under "version" and supplies the version method name from
 * ApiUrl, and no model class is built from the reply here.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;

import org.json.JSONObject;

public class VersionApi extends AbsJsonRequest<VersionApi.VersionParams, JSONObject> {

    public VersionApi(VersionParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, JSONObject.class);
    }


    public static class VersionParams extends BaseJSONParams {

        public VersionParams(String version) {
            puts("version", version);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getVersionUrl();
        }
    }
}
