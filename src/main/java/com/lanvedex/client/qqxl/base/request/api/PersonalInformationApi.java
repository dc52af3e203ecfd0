/*
 * Fetches one user's details. PersonalInformationParams carries the uid and names the operation
 * through getPersonalInformationUrl(). The request POSTs it to ApiUrl.getUrl() and parses the
 * reply into a UserResult, the same type the login request returns.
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
public class PersonalInformationApi extends AbsJsonRequest<PersonalInformationApi.PersonalInformationParams, UserResult> {

    public PersonalInformationApi(PersonalInformationParams params, Response.Listener<UserResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrl.getUrl(), params, listener, errorListener, UserResult.class);
    }

    public static class PersonalInformationParams extends BaseJSONParams {

        public PersonalInformationParams(String uid) {
            // The uid is passed in rather than read from the saved user, so any user id can be
            // asked for.
            puts("uid", uid);
        }

        @Override
        public String getMethodName() {
            return ApiUrl.getPersonalInformationUrl();
        }
    }
}
