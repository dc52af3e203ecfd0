/*
 * Handles the login, registration, phone-change, password-reset and third-party sign-in flows for
 * a single view. Each contract call becomes a request handed to RequestManager, paired with an
 * operation-specific success listener and the shared errorListener. Listeners take the outcome
 * from HandleCode, not from the response object. Most of them call doAction with data on success
 * and then complateLoaded with the same operation type. Responses that carry user data are stored
 * through UniApplication.makeUser before the view is told, so the view can rely on the stored user
 * when doAction arrives.
 */
package com.lanvedex.client.qqxl.base.view.mvp;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.RegexUtil;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.api.EditPhoneApi;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.request.api.RegistPrimaryApi;
import com.lanvedex.client.qqxl.base.request.api.ResetPasswordPrimaryApi;
import com.lanvedex.client.qqxl.base.request.api.SaveChannelApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeAuthInfoApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeLoginAuthApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeLoginBindApi;
import com.lanvedex.client.qqxl.base.request.api.ThreeSaveAuthApi;
import com.lanvedex.client.qqxl.base.request.api.VerifyCodeApi;
import com.lanvedex.client.qqxl.base.request.api.VerifyCodeForEditApi;
import com.lanvedex.client.qqxl.base.request.api.VerifyCodeIsAlreadyApi;
import com.lanvedex.client.qqxl.base.request.api.VerifyPhoneApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.request.result.UserResult;

import org.json.JSONObject;

public class LoginPrimaryPresenter implements LoginPrimaryContract.Presenter {

    /**
     * This is the only view the presenter reports to, and every listener calls back into it when
     * its reply arrives.
     */
    @NonNull
    private final LoginPrimaryContract.View mView;
    /**
     * Field initializers, including every listener and errorListener, run before this body. So all
     * of them exist by the time setPresenter hands this presenter to the view and the view can
     * start calling it.
     */
    public LoginPrimaryPresenter(@NonNull LoginPrimaryContract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 保存渠道
     */
    Response.Listener<NullResult> respSaveChannelListener = new Response.Listener<NullResult>() {

        // Neither outcome reaches the view from here. A failed request reaches the view only
        // through errorListener, as type -1.
        @Override
        public void onResponse(NullResult response) {
            if (HandleCode.requestSuccessQuietly()) {

            }
        }
    };

    @Override
    public void saveChannel(String uid, String channel) {
        RequestManager.getInstance().call(new SaveChannelApi(new SaveChannelApi.ChannelParams(uid,channel), respSaveChannelListener, errorListener));
    }

    /**
     * Works the same way as respLoginListener but is tagged CODELOGIN, so the view can tell a code
     * login from a password login.
     */
    Response.Listener<UserResult> respCodeLoginListener = new Response.Listener<UserResult>() {

        @Override
        public void onResponse(UserResult response) {
            // requestSuccessQuietly is read again for complateLoaded, so the view gets true only
            // when the request succeeded. A null response still counts as success, but no user is
            // stored.
            if (HandleCode.requestSuccessQuietly()) {
                if (response != null) {
                    UniApplication.getInstance().makeUser(response);
                }
                mView.doAction(BaseDic.LoginOptType.CODELOGIN);
            }
            mView.complateLoaded(BaseDic.LoginOptType.CODELOGIN, HandleCode.requestSuccessQuietly());
        }
    };
    Response.Listener<UserResult> respLoginListener = new Response.Listener<UserResult>() {

        @Override
        public void onResponse(UserResult response) {
            if (HandleCode.requestSuccessQuietly()) {
                if (response != null) {
                    UniApplication.getInstance().makeUser(response);
                }
                mView.doAction(BaseDic.LoginOptType.LOGIN);
            }
            mView.complateLoaded(BaseDic.LoginOptType.LOGIN, HandleCode.requestSuccessQuietly());
        }
    };
    @Override
    public void login(String uphone, String password, String type) {
        // Branches on the login type constant. Both branches send the same LoginParams and differ
        // only in which listener handles the reply. A type that matches neither CODE_TYPE nor
        // PWD_TYPE sends no request, and the view gets no callback at all.
        switch (type){
            case BaseDic.LoginType.CODE_TYPE:

                RequestManager.getInstance().call(new LoginApi(new LoginApi.LoginParams(uphone, password,type), respCodeLoginListener, errorListener));
                break;
            case BaseDic.LoginType.PWD_TYPE:
                RequestManager.getInstance().call(new LoginApi(new LoginApi.LoginParams(uphone, password,type), respLoginListener, errorListener));
                break;
        }

    }

    Response.Listener<JSONObject> respIsAlreadyCodeListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // On failure the view gets complateLoaded(9, false). A missing "flag" becomes "" for
            // doAction and false for complateLoaded. optBoolean also accepts the string "true".
            if (HandleCode.requestSuccessQuietly()) {
                mView.doAction(BaseDic.LoginOptType.VERIFYPHONECODE,response.optString("flag"));
                mView.complateLoaded(BaseDic.LoginOptType.VERIFYPHONECODE, response.optBoolean("flag"));
            } else {
                mView.complateLoaded(BaseDic.LoginOptType.VERIFYPHONECODE, false);
            }
        }
    };

    @Override
    public void isAlreadyCode(String uphone) {
        // The phone is sent without the prepareCode check.
        RequestManager.getInstance().call(new VerifyCodeIsAlreadyApi(new VerifyCodeIsAlreadyApi.VerifyCodeIsAlreadyParams(uphone), respIsAlreadyCodeListener, errorListener));
    }

    Response.Listener<NullResult> respCodeListener = new Response.Listener<NullResult>() {

        @Override
        public void onResponse(NullResult response) {
            // On success only doAction is sent, and complateLoaded is sent only on failure. So for
            // VERIFYCODE the view never receives complateLoaded with true.
            if (HandleCode.requestSuccessQuietly()) {
                mView.doAction(BaseDic.LoginOptType.VERIFYCODE);
            } else {
                mView.complateLoaded(BaseDic.LoginOptType.VERIFYCODE, false);
            }
        }
    };

    @Override
    public void getCode(String uphone) {
        // The phone goes out unchecked here, while getEditCode runs prepareCode first.
        RequestManager.getInstance().call(new VerifyCodeApi(new VerifyCodeApi.RegistVerifyParams(uphone), respCodeListener, errorListener));
    }

    /**
     * Throws with a message meant for the user. Callers show it as a toast and build no request.
     */
    void prepareCode(String uphone) throws RegexException {
        if (!RegexUtil.isPhone(uphone)) {
            throw new RegexException("请输入正确的电话号码。");
        }
    }
    /**
     * The phone is checked first, so an invalid phone together with an empty code reports only the
     * phone message.
     */
    void preparePhone(String uphone, String code) throws RegexException {
        if (!RegexUtil.isPhone(uphone)) {
            throw new RegexException("请输入正确的电话号码。");
        } else if (StringUtils.isEmpty(code)) {
            throw new RegexException("请输入验证码。");
        }
    }
    Response.Listener<NullResult> respPhoneListener = new Response.Listener<NullResult>() {

        @Override
        public void onResponse(NullResult response) {
            // This uses requestSuccess(), not the requestSuccessQuietly() used by the login and
            // registration listeners.
            if (HandleCode.requestSuccess()) {
                mView.doAction(BaseDic.LoginOptType.VERIFYPHONE);
            } else {
                mView.complateLoaded(BaseDic.LoginOptType.VERIFYPHONE, false);
            }
        }
    };
    @Override
    public void verifiyPhone(String uphone, String code) {
        // Validation runs before the request is built. On bad input the user sees a toast, nothing
        // reaches the server, and the view gets no callback.
        try {
            preparePhone(uphone, code);
            RequestManager.getInstance().call(new VerifyPhoneApi(new VerifyPhoneApi.VerifyPhoneParams(uphone, code), respPhoneListener, errorListener));
        } catch (RegexException e) {
            ActivityUtils.toast(e.getMessage());
        }

    }


    Response.Listener<NullResult> respEditCodeListener = new Response.Listener<NullResult>() {

        @Override
        public void onResponse(NullResult response) {
            // Uses the same success check as respPhoneListener. On success only doAction is sent,
            // with no complateLoaded(true).
            if (HandleCode.requestSuccess()) {
                mView.doAction(BaseDic.LoginOptType.VERIFYCODEFOREDIT);
            } else {
                mView.complateLoaded(BaseDic.LoginOptType.VERIFYCODEFOREDIT, false);
            }
        }
    };
    @Override
    public void getEditCode(String uphone) {
        try {
            // Only the phone is validated, because this request carries no code.
            prepareCode(uphone);
            RequestManager.getInstance().call(new VerifyCodeForEditApi(new VerifyCodeForEditApi.VerifyCodeForEditParams(uphone), respEditCodeListener, errorListener));

        } catch (RegexException e) {
            ActivityUtils.toast(e.getMessage());
        }

    }

    Response.Listener<NullResult> respEditPhoneListener = new Response.Listener<NullResult>() {

        @Override
        public void onResponse(NullResult response) {
            // On success only doAction is sent, the same as the other phone-change listener.
            if (HandleCode.requestSuccess()) {
                mView.doAction(BaseDic.LoginOptType.EDITPHONE);
            } else {
                mView.complateLoaded(BaseDic.LoginOptType.EDITPHONE, false);
            }
        }
    };
    @Override
    public void editPhone(String newphone, String code) {
        try {
            // preparePhone checks the new phone and the code. On a failure a toast is shown and no
            // request is sent.
            preparePhone(newphone, code);
            RequestManager.getInstance().call(new EditPhoneApi(new EditPhoneApi.EditPhoneParams(newphone, code), respEditPhoneListener, errorListener));
        } catch (RegexException e) {
            ActivityUtils.toast(e.getMessage());
        }

    }


    Response.Listener<JSONObject> respRegistPrimaryListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccessQuietly()) {
                // uid and head_path are passed in that order as the doAction params. A missing key
                // becomes an empty string through optString.
                mView.doAction(BaseDic.LoginOptType.REGIST,response.optString("uid"),response.optString("head_path"));
            }
            mView.complateLoaded(BaseDic.LoginOptType.REGIST, HandleCode.requestSuccessQuietly());
        }
    };
    @Override
    public void registPrimary(String uphone, String code, String password) {
        // RegistPrimaryParams takes the password before the code, the reverse of this method's
        // parameter order.
        RequestManager.getInstance().call(new RegistPrimaryApi(new RegistPrimaryApi.RegistPrimaryParams(uphone, password, code), respRegistPrimaryListener, errorListener));
    }

    Response.Listener<NullResult> respResetPrimaryListener = new Response.Listener<NullResult>() {

        @Override
        public void onResponse(NullResult response) {
            // Unlike respCodeListener, this listener sends complateLoaded for both outcomes.
            if (HandleCode.requestSuccessQuietly()) {
                mView.doAction(BaseDic.LoginOptType.RESETPWD);
            }
            mView.complateLoaded(BaseDic.LoginOptType.RESETPWD, HandleCode.requestSuccessQuietly());

        }
    };
    @Override
    public void resetPwdNew(String uphone, String password, String code) {
        RequestManager.getInstance().call(new ResetPasswordPrimaryApi(new ResetPasswordPrimaryApi.ResetPasswordPrimaryParams(uphone, password, code), respResetPrimaryListener, errorListener));
    }
    Response.Listener<JSONObject> respLoginThreeListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccessQuietly()) {
                // Whether auth_id is present picks the branch. With it, the view gets THREELOGIN
                // plus the auth_id string. Without it, the userinfo field is parsed as a user,
                // stored, and the view gets LOGIN.
                if (response.has("auth_id")) {
                    mView.doAction(BaseDic.LoginOptType.THREELOGIN, response.optString("auth_id"));
                } else {
                    // userinfo is read as a string with optString and parsed again by Gson into
                    // UserResult.
                    UserResult user = GsonHelper.getDeserializer().fromJson(response.optString("userinfo"), UserResult.class);//反序列化
                    //保存用户信息
                    UniApplication.getInstance().makeUser(user);
                    mView.doAction(BaseDic.LoginOptType.LOGIN);
                }
            }
            // This always reports THREELOGIN, even when doAction reported LOGIN, so a view keyed
            // on LOGIN sees no matching complateLoaded here.
            mView.complateLoaded(BaseDic.LoginOptType.THREELOGIN, HandleCode.requestSuccessQuietly());
        }
    };
    @Override
    public void loginAuth(String openid, String nickname, String photo, String type) {
        RequestManager.getInstance().call(new ThreeLoginAuthApi(new ThreeLoginAuthApi.LoginThreeParams(openid, nickname, photo, type), respLoginThreeListener, errorListener));
    }

    Response.Listener<JSONObject> respLoginBindListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccessQuietly()) {
                // The bound account comes back as a userinfo string, and it is stored before the
                // view hears THREEBINDUPHONE.
                UserResult user = GsonHelper.getDeserializer().fromJson(response.optString("userinfo"), UserResult.class);//反序列化
                //保存用户信息
                UniApplication.getInstance().makeUser(user);
                mView.doAction(BaseDic.LoginOptType.THREEBINDUPHONE);
            }
            mView.complateLoaded(BaseDic.LoginOptType.THREEBINDUPHONE, HandleCode.requestSuccessQuietly());
        }
    };

    @Override
    public void loginBindUPhone(String auth_id, String uphone, String code, String password) {
        RequestManager.getInstance().call(new ThreeLoginBindApi(new ThreeLoginBindApi.ThreeLoginBindParams(auth_id, uphone, code, password), respLoginBindListener, errorListener));
    }

    Response.Listener<JSONObject> respSaveAuthListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccessQuietly()) {
                // The response body is ignored, and only the HandleCode outcome decides what the
                // view hears.
                mView.doAction(BaseDic.LoginOptType.THREESAVE);
            }
            mView.complateLoaded(BaseDic.LoginOptType.THREESAVE, HandleCode.requestSuccessQuietly());
        }
    };
    @Override
    public void saveAuth(String openid, String nickname, String photo, String type) {
        RequestManager.getInstance().call(new ThreeSaveAuthApi(new ThreeSaveAuthApi.ThreeSaveAuthParams(openid, nickname, photo, type), respSaveAuthListener, errorListener));
    }

    Response.Listener<UserResult> respAuthInfoListener = new Response.Listener<UserResult>() {

        @Override
        public void onResponse(UserResult response) {
            if (HandleCode.requestSuccessQuietly()) {
                // A null response still counts as success. In that case doAction carries no name,
                // so its params are empty.
                if (response != null) {
                    mView.doAction(BaseDic.LoginOptType.THREEISBIND,response.getUname());
                } else {
                    mView.doAction(BaseDic.LoginOptType.THREEISBIND);
                }
            }
            mView.complateLoaded(BaseDic.LoginOptType.THREEISBIND, HandleCode.requestSuccessQuietly());
        }
    };
    @Override
    public void getAuthInfo(String type) {
        RequestManager.getInstance().call(new ThreeAuthInfoApi(new ThreeAuthInfoApi.ThreeAuthInfoParams(type), respAuthInfoListener, errorListener));
    }


    /**
     * Every request in this class shares this listener, so transport failures come with type -1
     * rather than the operation's own type. The view cannot tell from this callback which
     * operation failed.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            // This is the only place type -1 is sent. The error's message is logged but not passed
            // to the view.
            mView.complateLoaded(-1, false);
        }
    };
}
