/*
 * POSTs to the shared endpoint with getMethodName naming the all-exams method, and parses the
 * reply into an ExamBean array.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.model.ExamBean;

public class ExamApi extends AbsJsonRequest<ExamApi.ExamParams,ExamBean[]> {

    public ExamApi(ExamParams params, Response.Listener<ExamBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, ExamBean[].class);
    }


    /**
     * These params add no keys of their own and override only the method name.
     */
    public static class ExamParams extends BaseJSONParams {
        @Override
        public String getMethodName() {
            return ApiUrl.getAllExamUrl();
        }
    }

}
