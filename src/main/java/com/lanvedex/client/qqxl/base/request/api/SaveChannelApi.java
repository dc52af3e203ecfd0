/*
 * Sends a user id and a channel value in one POST request and reports the reply as a NullResult.
 * The operation is told apart by the params' getMethodName, since the address is the shared one.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

/**
 * Posts to the shared endpoint and parses the reply into a NullResult.
 */
public class SaveChannelApi extends AbsJsonRequest<SaveChannelApi.ChannelParams, NullResult> {

    public SaveChannelApi(ChannelParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }

    public static class ChannelParams extends BaseJSONParams {

        public ChannelParams(String uid, String channel) {
            // Both values come from the caller as they are; nothing here reads the logged-in user,
            // so the caller must supply the right uid.
            puts("uid", uid);
            puts("channel", channel);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getSaveChannelUrl();
        }
    }
}
