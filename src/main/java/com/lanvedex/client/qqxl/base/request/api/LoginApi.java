/*
 * Signs a user in. LoginParams carries uphone, password and type and names the operation through
 * getLoginUrl(). The request POSTs them to ApiUrl.getUrl() and parses the reply into a UserResult,
 * the type UniApplication.makeUser() copies into the saved user.
 */
package com.lanvedex.client.qqxl.base.request.api;

import com.android.volley.Response;
import com.lanvedex.client.core.network.api.AbsJsonRequest;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.base.request.result.UserResult;

/**
 * Posts to the shared endpoint and parses the reply into a UserResult.
 */
public class LoginApi extends AbsJsonRequest<LoginApi.LoginParams, UserResult> {

    public LoginApi(LoginParams params, Response.Listener<UserResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, UserResult.class);
    }

    public static class LoginParams extends BaseJSONParams {

        public LoginParams(String uphone, String password, String type) {
            // All three values are sent exactly as the caller passes them.
            puts("uphone", uphone);
            puts("password", password);
            puts("type", type);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getLoginUrl();
        }
    }
}
