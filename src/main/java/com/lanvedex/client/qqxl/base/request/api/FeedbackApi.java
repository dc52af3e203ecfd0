/*
 * Sends the user's feedback text. FeedbackParams carries uid and content and names the operation
 * through getFeedbackUrl(). The request POSTs them to ApiUrl.getUrl() and hands the parsed
 * NullResult or the error to the matching listener.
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
public class FeedbackApi extends AbsJsonRequest<FeedbackApi.FeedbackParams, NullResult> {

    public FeedbackApi(FeedbackParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }

    public static class FeedbackParams extends BaseJSONParams {

        public FeedbackParams(String uid, String content) {
            // Both values go to puts exactly as the caller gives them, and nothing here checks
            // them.
            puts("uid", uid);
            puts("content", content);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getFeedbackUrl();
        }
    }
}
