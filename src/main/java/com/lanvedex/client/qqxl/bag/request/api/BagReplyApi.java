/*
 * Builds the POST request that uploads a user's list of ReplyBean answers and reads the reply as a
 * NullResult. The nested params class puts uid, card_id and the list under "myList", with the list
 * first serialized by the shared Gson serializer. getMethodName gives the base params class the
 * value of ApiUrl.getSaveMyCardPackageQuestionUrl(), while the constructor passes ApiUrl.getUrl()
 * as the request URL.
 */
package com.lanvedex.client.qqxl.bag.request.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BagReplyApi extends AbsJsonRequest<BagReplyApi.BagReplyParams, NullResult> {
    public BagReplyApi(BagReplyParams params, Response.Listener<NullResult> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrl.getUrl(), params, listener, errorListener, NullResult.class);
    }

    public static class BagReplyParams extends BaseJSONParams {
        public BagReplyParams(String uid , List<ReplyBean> list) {
            puts("uid", uid);
            // card_id is always put, empty here, so the key exists even when the two-argument
            // constructor is used; the three-argument constructor calls puts again with its own
            // value after this one runs.
            puts("card_id", "");
            // Gson turns the list into JSON text, and parsing that text into a JSONArray lets the
            // list go in as an array value rather than as a string.
            String json = GsonHelper.getSerializer().toJson(list);
            try {
                puts("myList", new JSONArray(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public BagReplyParams(String uid , String card_id , List<ReplyBean> list) {
            // The delegation must come first so the caller's card_id is put after the empty
            // placeholder.
            this(uid , list);
            puts("card_id", card_id);
        }
        @Override
        public String getMethodName() {
            return ApiUrl.getSaveMyCardPackageQuestionUrl();
        }
    }
}
