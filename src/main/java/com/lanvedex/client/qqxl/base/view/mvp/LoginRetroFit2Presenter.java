/*
 * Sends login, registration, verification-code, password-reset and third-party account requests,
 * and reports each outcome to the login view. Most calls queue a Volley request through
 * RequestManager, each with its own listener field and the shared errorListener. Login with nature
 * "2" instead builds a Retrofit client and posts a JSON body. Listeners judge success by
 * HandleCode's static status, not by the response object. They then call mView.doAction with an
 * action code and payload, and usually mView.complateLoaded with the same code and the success
 * flag.
 */
package com.lanvedex.client.qqxl.base.view.mvp;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.request.api.RegistPrimaryApi;
import com.lanvedex.client.qqxl.base.request.api.ResetPasswordPrimaryApi;
import com.lanvedex.client.qqxl.base.request.api.SaveChannelApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeAuthInfoApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeLoginAuthApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeLoginBindApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeSaveAuthApi;
import com.lanvedex.client.qqxl.base.request.api.VerifyCodeApi;
import com.lanvedex.client.qqxl.base.request.api.VerifyCodeIsAlreadyApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.request.result.UserResult;
import com.lanvedex.client.qqxl.base.request.retrofit2api.Login2Api;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Listens to user actions from the UI (), retrieves the data and updates the
 * UI as required.
 */
public class LoginRetroFit2Presenter implements LoginPrimaryContract.Presenter {
    /**
     * Final and assigned in the constructor; the listeners read it only when a reply arrives, and
     * requests can only start after construction.
     */
    @NonNull
    private final LoginPrimaryContract.View mView;

    //code login
    Response.Listener<UserResult> respCodeLoginListener = new Response.Listener<UserResult>() {
        @Override
        public void onResponse(UserResult response) {
            // Success is decided by HandleCode, so a null body with a success status still reaches
            // doAction(8); only makeUser is skipped.
            if (HandleCode.requestSuccessQuietly()){
                if (response != null) {
                    UniApplication.getInstance().makeUser(response);
                }
                mView.doAction(8);
            }

            // Runs on success and failure alike, so the view always hears back for action 8.
            mView.complateLoaded(8,HandleCode.requestSuccessQuietly());
        }
    };

    //login news
    Response.Listener<UserResult> respLoginListener = new Response.Listener<UserResult>() {
        @Override
        public void onResponse(UserResult response) {
            // Same pattern as the code-login listener but reports action 1; the shared-state check
            // means a null user can still count as a logged-in success.
            if (HandleCode.requestSuccessQuietly()){
                if (response != null) {
                    UniApplication.getInstance().makeUser(response);
                }
                mView.doAction(1);
            }

            mView.complateLoaded(1,HandleCode.requestSuccessQuietly());
        }
    };

    //is code already sent
    Response.Listener<JSONObject> respIsAlreadyCodeListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // On a failed status nothing reaches the view. The "flag" field is read twice, as a
            // string for doAction and as a boolean for complateLoaded; a missing flag yields ""
            // and false.
            if (HandleCode.requestSuccessQuietly()){
                mView.doAction(9,response.optString("flag"));
                mView.complateLoaded(9,response.optBoolean("flag"));
            }
        }
    };

    //get code
    Response.Listener<NullResult> respCodeListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            // Success and failure are split here: success only calls doAction(2), failure only
            // calls complateLoaded(2, false).
            if (HandleCode.requestSuccessQuietly()) mView.doAction(2);
            else mView.complateLoaded(2,false);
        }
    };

    //regist
    Response.Listener<JSONObject> respRegistPrimaryListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccessQuietly()){
                // optString yields "" when uid or head_path is absent, so the view must tolerate
                // empty values.
                mView.doAction(4,response.optString("uid"), response.optString("head_path"));
            }

            mView.complateLoaded(4,HandleCode.requestSuccessQuietly());
        }
    };
    //Forget password
    Response.Listener<NullResult> respResetPrimaryListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            // Reset succeeded: action 7; complateLoaded(7, ...) follows either way.
            if (HandleCode.requestSuccessQuietly()) {
                mView.doAction(7);
            }
            mView.complateLoaded(7,HandleCode.requestSuccessQuietly());
        }
    };

    //saveChannel
    Response.Listener<NullResult> respSaveChannelListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            if (HandleCode.requestSuccessQuietly()){
            }
        }
    };

    //login three
    Response.Listener<JSONObject> respLoginThreeListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // The presence of "auth_id" picks the branch. With it, the view gets action 10 and the
            // id, which loginBindUPhone later needs. Without it, "userinfo" holds the user as a
            // JSON string, which is stored and reported as action 1.
            if (HandleCode.requestSuccessQuietly()) {
                //case 1:  绑定手机  2：登录成功
                if (response.has("auth_id")) {
                    mView.doAction(10,response.optString("auth_id"));
                } else {
                    UserResult user = GsonHelper.getDeserializer().fromJson(response.optString("userinfo"), UserResult.class);
                    UniApplication.getInstance().makeUser(user);
                    mView.doAction(1);
                }
            }
            // Reports code 10 in both branches, even when doAction(1) was the action taken.
            mView.complateLoaded(10,HandleCode.requestSuccessQuietly());
        }
    };

    //loginBindPhone
    Response.Listener<JSONObject> respLoginBindListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccessQuietly()) {
                // "userinfo" is parsed from its string form, as in the third-party login branch,
                // and stored before action 11 is reported.
                UserResult user = GsonHelper.getDeserializer().fromJson(response.optString("userinfo"), UserResult.class);
                UniApplication.getInstance().makeUser(user);
                mView.doAction(11);
            }
            mView.complateLoaded(11,HandleCode.requestSuccessQuietly());
        }
    };

    //saveAuth
    Response.Listener<JSONObject> respSaveAuthListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // Action 13 carries no payload; the response body is not read.
            if (HandleCode.requestSuccessQuietly()) mView.doAction(13);
            mView.complateLoaded(13,HandleCode.requestSuccessQuietly());
        }
    };
    /**
     * Passes only the account name of the returned UserResult to the view as action 12.
     */
    Response.Listener<UserResult> respAuthInfoListener = new Response.Listener<UserResult>() {
        @Override
        public void onResponse(UserResult response) {
            if (HandleCode.requestSuccessQuietly()) {
                mView.doAction(12,response.getUname());
            }
            mView.complateLoaded(12,HandleCode.requestSuccessQuietly());
        }
    };

    /**
     * Shared by every Volley request here, so the view gets -1 and cannot tell which request
     * failed; the Retrofit failure path reports the same -1.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            mView.complateLoaded(-1,false);
        }
    };

    /**
     * Registers this presenter with the view so the view can call back into it.
     */
    public LoginRetroFit2Presenter(@NonNull LoginPrimaryContract.View loginView) {
        mView = loginView;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    //保存渠道
    @Override
    public void saveChannel(String uid,String channel) {
        RequestManager.getInstance().call(new SaveChannelApi(new SaveChannelApi.ChannelParams(uid,channel), respSaveChannelListener, errorListener));
    }

    /**
     *  2 输入密码
     *  1 验证码
     */
    @Override
    public void login(String phone, String code, String nature) {
        // Only "1" and "2" send anything; any other nature returns without a request or a view
        // callback.
        switch (nature){
            case "2":
                // A new Retrofit client is built on every password login. The "/" is appended
                // because Retrofit requires a base URL ending in a slash.
                Retrofit builder = new Retrofit.Builder()
                        .baseUrl(ApiUrl.getDefaultHost()+"/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                Login2Api request = builder.create(Login2Api.class);


                // The body text is whatever LoginParams.toString returns, sent with a JSON media
                // type.
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        //这底下是你的请求体的内容
                        new LoginApi.LoginParams(phone,code, nature).toString()
                );
                Call<JsonObject> call = request.login(requestBody);
                // enqueue runs the call asynchronously, so login returns at once and the result
                // arrives through the callback below.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        // Retrofit never passes a null response. body() is null for a non-2xx
                        // reply, which counts as a failure. HandleCode takes this reply's status
                        // and message, as a Volley reply's parse does.
                        HandleCode.code = response.body() != null ? response.body().get("status").getAsInt() : -1;
                        // Both assignments must precede requestSuccessQuietly below, which judges
                        // this reply by them. Without a body, the HTTP reason phrase becomes the
                        // message.
                        HandleCode.headerMessage = response.body() != null ? response.body().get("msg").getAsString() : response.message();
                        if (HandleCode.requestSuccessQuietly()){
                            if (response != null && response.body() != null) {
                                // Here "userinfo" is a nested JSON object, unlike the Volley
                                // listeners, which parse it from a string.
                                UserResult r= GsonHelper.getDeserializer().fromJson(response.body().getAsJsonObject("userinfo"), UserResult.class);
                                UniApplication.getInstance().makeUser(r);
                            }
                            mView.doAction(1);
                        }

                        mView.complateLoaded(1,HandleCode.requestSuccessQuietly());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        System.out.println("请求失败");
                        System.out.println(throwable.getMessage());
                        // A transport failure is reported with the same -1 code the Volley
                        // errorListener uses.
                        mView.complateLoaded(-1, false);
                    }
                });

                break;
            case "1":
                // Code login is handled by respCodeLoginListener and so reports action 8, not the
                // 1 used by password login.
                RequestManager.getInstance().call(new LoginApi(new LoginApi.LoginParams(phone,code, nature), respCodeLoginListener,errorListener));
                break;
        }
    }

    //修改手机验证
    @Override
    public void verifiyPhone(String phone,String code) {

    }

    //修改手机新号码
    @Override
    public void editPhone(String uphone, String code) {

    }

    //修改手机获取验证码  old
    @Override
    public void getEditCode(String uphone) {

    }
    @Override
    public void isAlreadyCode(String uphone) {
        // The reply's "flag" decides what the view does next; see respIsAlreadyCodeListener.
        RequestManager.getInstance().call(new VerifyCodeIsAlreadyApi(new VerifyCodeIsAlreadyApi.VerifyCodeIsAlreadyParams(uphone), respIsAlreadyCodeListener,errorListener));
    }

    @Override
    public void getCode(String phone) {
        // On failure, respCodeListener reports complateLoaded(2, false) rather than doAction.
        RequestManager.getInstance().call(new VerifyCodeApi(new VerifyCodeApi.RegistVerifyParams(phone), respCodeListener,errorListener));
    }

    @Override
    public void registPrimary(String phone, String code, String passwd) {
        // RegistPrimaryParams takes the password before the code, unlike this method's parameter
        // order.
        RequestManager.getInstance().call(new RegistPrimaryApi(new RegistPrimaryApi.RegistPrimaryParams(phone,passwd,code), respRegistPrimaryListener,errorListener));
    }

    @Override
    public void resetPwdNew(String phone, String passwd, String code) {
        RequestManager.getInstance().call(new ResetPasswordPrimaryApi(new ResetPasswordPrimaryApi.ResetPasswordPrimaryParams(phone,passwd,code), respResetPrimaryListener,errorListener));
    }

    //loginAuth 3
    @Override
    public void loginAuth(String openid, String uname, String icon, String type) {
        // The reply either asks for phone binding (auth_id) or logs the user in; see
        // respLoginThreeListener.
        RequestManager.getInstance().call(new ThreeLoginAuthApi(new ThreeLoginAuthApi.LoginThreeParams(openid, uname,icon, type),
                respLoginThreeListener, errorListener));
    }

    //bind phone after third-party login
    @Override
    public void loginBindUPhone(String authId, String phone, String code, String passwd) {
        // authId comes from the action-10 payload produced by loginAuth.
        RequestManager.getInstance().call(new ThreeLoginBindApi(new ThreeLoginBindApi.ThreeLoginBindParams(authId, phone, code,passwd),
                respLoginBindListener, errorListener));
    }

    @Override
    public void getAuthInfo(String type) {
        RequestManager.getInstance().call(new ThreeAuthInfoApi(new ThreeAuthInfoApi.ThreeAuthInfoParams(type),
                respAuthInfoListener, errorListener));
    }

    //save third-party auth
    @Override
    public void saveAuth(String openid, String uname,String icon, String type) {
        // The result is reported as action 13 through respSaveAuthListener.
        RequestManager.getInstance().call(new ThreeSaveAuthApi(new ThreeSaveAuthApi.ThreeSaveAuthParams(openid, uname,icon, type),
                respSaveAuthListener, errorListener));
    }

}
