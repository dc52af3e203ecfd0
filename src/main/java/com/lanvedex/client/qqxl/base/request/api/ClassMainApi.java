/*
 * Requests a ClassBean array via POST on the shared endpoint, with getMethodName selecting the
 * course-choice method.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.model.ClassBean;

public class ClassMainApi extends AbsJsonRequest<ClassMainApi.ClassMainParams,ClassBean[]> {

    public ClassMainApi(ClassMainParams params, Response.Listener<ClassBean[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, ClassBean[].class);
    }


    public static class ClassMainParams extends BaseJSONParams {
        public ClassMainParams () {
            // The key is exam_id but the value comes from getSubject(), so the subject held in
            // user info serves as the exam id here. It is read once, when the params are built.
            puts("exam_id", UniApplication.getInstance().getUserInfo().getSubject());
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getChoiceCourse();
        }
    }

}
