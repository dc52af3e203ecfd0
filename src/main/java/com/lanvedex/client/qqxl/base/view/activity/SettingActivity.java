/*
 * Settings screen. When it opens, it asks the server whether a newer version exists and shows a
 * prepared download dialog if one does. Through a presenter, it also fetches the bound QQ name and
 * then the WeChat name, storing each in the application's user info and showing it. Each settings
 * row opens its own screen or action, and logout hands a "quit" result back to the caller.
 * respVersionListener calls versionDialog.show(), so showDialog must have run before the version
 * response arrives. mPresenter is only assigned through setPresenter, which must have run before
 * getAuthInfo is called.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.api.VersionApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryContract;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryPresenter;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.theme.ThemeDialog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener, LoginPrimaryContract.View<NullResult> {

    /**
     * Built once in showDialog and shown only when the server reports a newer version.
     */
    IOSDialog versionDialog;
    /**
     * Filled from the version response just before the dialog is shown, then read by the dialog's
     * confirm button.
     */
    String downloadurl;
    LoginPrimaryContract.Presenter mPresenter;
    /**
     * Only a successful response whose is_version_new equals 1 stores the URL and shows the
     * dialog. optInt returns 0 for a missing key, so a missing flag does nothing. A failed
     * response only closes the progress dialog.
     */
    Response.Listener<JSONObject> respVersionListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess()) {
                if (response.optInt("is_version_new") == 1) {
                    downloadurl = response.optString("version_url");
                    versionDialog.show();
                }

            } else {
                UtilMethod.dismissProgressDialog(SettingActivity.this);
            }
        }

    };
    /**
     * Logs the Volley error message and closes any progress dialog, so a network failure never
     * leaves the spinner up.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(SettingActivity.this);
        }

    };

    /**
     * Auth-info query in progress: QQ_TYPE fills tv_qq, then doAction switches to WX_TYPE to fill tv_wx.
     * Only these two values are handled.
     */
    String type = BaseDic.LoginThreeType.QQ_TYPE;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        // The app's version code is sent as a string, so code 12 becomes "12". The server compares
        // it and answers through respVersionListener or errorListener.
        RequestManager.getInstance().call(new
                VersionApi(new VersionApi.VersionParams("" + SystemUtil.getVersionCode(this)), respVersionListener,
                errorListener));

    }

    /**
     * The button texts and the two listeners are in the same order. The first button only closes
     * the dialog. The second opens the browser at downloadurl and then closes it.
     */
    void showDialog() {
        versionDialog = new IOSDialog(this);
        versionDialog.title("更新").content("是否下载最新版本。").btnNum(2).btnText("取消", "确定");
        versionDialog.setOnBtnClickL(new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                versionDialog.cancel();
            }
        }, new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                ActivityUtils.jumpBrowser(SettingActivity.this, downloadurl);
                versionDialog.cancel();
            }
        });
    }

    @Override
    public void initView() {
        // The presenter object is not kept here. This screen reaches it only through mPresenter,
        // which setPresenter assigns.
        new LoginPrimaryPresenter(this);
        initToolbar(R.string.host_nav_setting);
        // Builds versionDialog here so it exists before the version response can try to show it.
        showDialog();
        // Starts the chain with QQ_TYPE; doAction() follows on with WX_TYPE.
        mPresenter.getAuthInfo(type);
    }


    @OnClick({R.id.lyt_password, R.id.lyt_bg, R.id.lyt_praise, R.id.lyt_about, R.id.lyt_version, R.id.btn_out, R.id
            .lyt_phone_setting, R.id.lyt_wx_setting, R.id.lyt_qq_setting})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_password://修改密码
                ActivityUtils.startActivity(SettingActivity.this, PasswordActivity.class);
                break;
            case R.id.lyt_bg:
                new ThemeDialog(this).show();
                break;
            case R.id.lyt_phone_setting:
                Bundle bundle = new Bundle();
                // The number 6 is used both as the "type" extra and as the request code passed to
                // startActivityForResult.
                bundle.putInt("type", 6);
                ActivityUtils.startActivityForResult(SettingActivity.this, VerifiyActivity.class, bundle, 6);
                break;
            case R.id.lyt_wx_setting:
                Bundle bundlewx = new Bundle();
                bundlewx.putString("type", BaseDic.LoginThreeType.WX_TYPE);
                ActivityUtils.startActivity(SettingActivity.this, BindingActivity.class, bundlewx);
                break;
            case R.id.lyt_qq_setting:
                Bundle bundleqq = new Bundle();
                bundleqq.putString("type", BaseDic.LoginThreeType.QQ_TYPE);
                ActivityUtils.startActivity(SettingActivity.this, BindingActivity.class, bundleqq);
                break;
            case R.id.lyt_version://版本更新
                ActivityUtils.startActivity(SettingActivity.this, VersionActivity.class);
                break;
            case R.id.lyt_praise://应用好评
                MobclickAgent.onEvent(this, "100030");
                try {
                    // The market URI is built from this app's own package name. startActivity
                    // throws when no app handles it, and the empty catch turns that into no
                    // action.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.lyt_about://关于
                MobclickAgent.onEvent(this, "100031");
                Bundle bundlea = new Bundle();
                bundlea.putString("type", "about");
                ActivityUtils.startActivity(SettingActivity.this, WebActivity.class, bundlea);
                break;
            case R.id.btn_out://退出登录
                // The caller receives RESULT_OK with a "quit" extra set to true, then this screen
                // finishes.
                Intent intent = new Intent();
                intent.putExtra("quit", true);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * THREEISBIND carries an auth-info result. params[0], when present, is the bound name. With no
     * params the old name stays, but the chain still moves from QQ_TYPE to WX_TYPE.
     */
    @Override
    public void doAction(int step, String... params) {
        // Runs for every step, so the progress dialog closes even for steps this screen does not
        // handle.
        UtilMethod.dismissProgressDialog(this);
        if (step == BaseDic.LoginOptType.THREEISBIND) {
            switch (type) {
                case BaseDic.LoginThreeType.QQ_TYPE:
                    if (params.length > 0) {
                        UniApplication.getInstance().getUserInfo().setQqname(params[0]);
                        ((TextView) findViewById(R.id.tv_qq)).setText(params[0]);
                    }
                    // Runs only once: after the switch to WX_TYPE, later auth-info results update only
                    // the WeChat name and start no new request.
                    type = BaseDic.LoginThreeType.WX_TYPE;
                    // Sends the second request of the chain. Its result comes back through
                    // doAction with type already set to WX_TYPE.
                    mPresenter.getAuthInfo(type);


                    break;
                case BaseDic.LoginThreeType.WX_TYPE:
                    if (params.length > 0) {
                        UniApplication.getInstance().getUserInfo().setWxname(params[0]);
                        ((TextView) findViewById(R.id.tv_wx)).setText(params[0]);
                    }

                    break;
            }
        }

    }

    /**
     * The only place mPresenter is assigned. initView and doAction both call it and need it to be
     * set.
     */
    @Override
    public void setPresenter(LoginPrimaryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Closes the progress dialog whether the step succeeded or failed. The success flag is not
     * used.
     */
    @Override
    public void complateLoaded(int step, boolean success) {
        UtilMethod.dismissProgressDialog(SettingActivity.this);
    }

    @Override
    public void onResume() {
        // Reloads the phone, WeChat and QQ names from the shared user info each time the screen
        // returns to the front, so changes saved by screens opened from here are shown.
        super.onResume();
        ((TextView) findViewById(R.id.tv_phone)).setText(UniApplication.getInstance().getUserInfo().getPhone());
        ((TextView) findViewById(R.id.tv_wx)).setText(UniApplication.getInstance().getUserInfo().getWxname());
        ((TextView) findViewById(R.id.tv_qq)).setText(UniApplication.getInstance().getUserInfo().getQqname());
    }
}
