/*
 * Fetches the questions for one card, parsed as a QuestionBean array, by posting the card id to
 * the endpoint named by ApiUrl.getCardPackageQuestionByCardIdUrl.
 */
package com.lanvedex.client.qqxl.bag.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;

public class BagQuestionApi extends AbsJsonRequest<BagQuestionApi.BagQuestionParams,QuestionBean[]>{


    public BagQuestionApi(BagQuestionParams params,
                          Response.Listener<QuestionBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener,
                errorListener, QuestionBean[].class);
    }

    public static class BagQuestionParams extends BaseJSONParams{


        /**
         * Sends card_id alone, with no uid or exam_id, so unlike the other bag requests it needs
         * no user info to be built.
         */
        public BagQuestionParams(String card_id) {
            puts("card_id", card_id);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getCardPackageQuestionByCardIdUrl();
        }
    }

}
