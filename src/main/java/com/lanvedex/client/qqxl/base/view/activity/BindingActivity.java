/*
 * Lets the signed-in user bind a WeChat or QQ account, with the platform chosen by the "type"
 * extra. On start the presenter is asked for the current binding, and its answer comes back
 * through doAction for showView to display. The submit button fetches the platform profile through
 * the Umeng share API. authListener then passes the open id, nickname and avatar to the
 * presenter's saveAuth, and that reply also arrives in doAction, which updates the stored user
 * info and the screen.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryContract;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryPresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BindingActivity extends BaseActivity implements View.OnClickListener, LoginPrimaryContract.View<NullResult> {
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_submit)
    TextView mBtnSubmit;
    // WX_TYPE = WeChat, QQ_TYPE = QQ
    String type = BaseDic.LoginThreeType.WX_TYPE;
    String nick;
    LoginPrimaryContract.Presenter mPresenter;

    @Override
    @OnClick({R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The progress dialog is shown before the platform request and is dismissed in
                // doAction or complateLoaded, or when the authorization fails or is cancelled.
                UtilMethod.showProgressDialog(this);
                // Any other type starts no request.
                switch (type) {
                    case BaseDic.LoginThreeType.WX_TYPE:
                        // Logs an analytics event, with a separate id for each platform, before
                        // the profile request is made.
                        MobclickAgent.onEvent(this, "100068");
                        UMShareAPI.get(this).getPlatformInfo(BindingActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        break;
                    case BaseDic.LoginThreeType.QQ_TYPE:
                        MobclickAgent.onEvent(this, "100069");
                        UMShareAPI.get(this).getPlatformInfo(BindingActivity.this, SHARE_MEDIA.QQ, authListener);
                        break;
                }
                break;
        }
    }


    /**
     * Receives the result of getPlatformInfo. Only onComplete moves the flow on; an error or a
     * cancel ends it with a failure toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e(data.toString());
            // nick is kept in the field because the THREESAVE branch of doAction reads it later.
            nick = StringUtils.getNick(type, data);
            mPresenter.saveAuth(StringUtils.getOpenId(type, data), nick, StringUtils.getHead(type, data), type);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            UtilMethod.dismissProgressDialog(BindingActivity.this);
            Toast.makeText(BindingActivity.this, "绑定失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            UtilMethod.dismissProgressDialog(BindingActivity.this);
            Toast.makeText(BindingActivity.this, "绑定失败", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Called by the presenter with a step code, and the dialog is dismissed for every step. For
     * THREEISBIND, p[0] is the name already bound on the server; an empty p leaves the not-bound
     * text that initView set. For THREESAVE, the name shown is the nick kept from onComplete, not
     * a value from p. Other steps do nothing beyond the dismissal.
     */
    @Override
    public void doAction(int step, String... p) {
        UtilMethod.dismissProgressDialog(this);
        if (step == BaseDic.LoginOptType.THREEISBIND) {
            if (p.length > 0) {
                switch (type) {
                    case BaseDic.LoginThreeType.WX_TYPE:
                        UniApplication.getInstance().getUserInfo().setWxname(p[0]);
                        break;
                    case BaseDic.LoginThreeType.QQ_TYPE:
                        UniApplication.getInstance().getUserInfo().setQqname(p[0]);
                        break;
                }
                // For example, with type WX_TYPE and p[0] "abc", the stored WeChat name becomes
                // "abc" and the label shows "abc" with the change-binding button text.
                showView(p[0], type);
            }
        } else if (step == BaseDic.LoginOptType.THREESAVE) {
            Toast.makeText(BindingActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
            switch (type) {
                case BaseDic.LoginThreeType.WX_TYPE:
                    UniApplication.getInstance().getUserInfo().setWxname(nick);
                    break;
                case BaseDic.LoginThreeType.QQ_TYPE:
                    UniApplication.getInstance().getUserInfo().setQqname(nick);
                    break;
            }
            showView(nick, type);
        }

    }

    @Override
    public void complateLoaded(int step, boolean success) {
        UtilMethod.dismissProgressDialog(this);
    }


    @Override
    public void setPresenter(LoginPrimaryContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    public void initParams() {
        // This overwrites the WX_TYPE default. Every switch on type below depends on this extra.
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        // mPresenter is assigned only in setPresenter, so the next lines rely on the
        // LoginPrimaryPresenter constructor handing itself to this view before getAuthInfo is
        // called. If the extra was missing, type is null and the switch below throws
        // NullPointerException.
        new LoginPrimaryPresenter(this);
        switch (type) {
            case BaseDic.LoginThreeType.WX_TYPE:
                initToolbar("微信绑定");
                break;
            case BaseDic.LoginThreeType.QQ_TYPE:
                initToolbar("QQ绑定");
                break;
        }
        // Shows the not-bound state until the answer from getAuthInfo arrives.
        showView("", type);
        mPresenter.getAuthInfo(type);
    }

    /**
     * Picks the label and button text from the name. An empty name shows the not-bound message and
     * a bind button; any other name is shown after the bound-account prefix, with a change-binding
     * button. A type other than WX_TYPE or QQ_TYPE leaves both views unchanged.
     */
    public void showView(String name, String type) {
        switch (type) {
            case BaseDic.LoginThreeType.WX_TYPE:
                if (StringUtils.isEmpty(name)) {
                    mTvName.setText("暂未绑定微信帐号");
                    mBtnSubmit.setText("绑定微信帐号");
                } else {
                    mTvName.setText("已绑定微信账号：" + name);
                    mBtnSubmit.setText("更换绑定帐号");
                }
                break;
            case BaseDic.LoginThreeType.QQ_TYPE:
                if (StringUtils.isEmpty(name)) {
                    mTvName.setText("暂未绑定QQ帐号");
                    mBtnSubmit.setText("绑定QQ帐号");
                } else {
                    mTvName.setText("已绑定QQ账号：" + name);
                    mBtnSubmit.setText("更换绑定帐号");
                }
                break;
        }
    }
}
