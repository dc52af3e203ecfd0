/*
 * Runs the login screen. The user picks SMS-code or password login from a two-item adapter, types
 * a phone number and the matching second field, and submits through the presenter, or signs in
 * with WeChat or QQ through the share SDK. TipEditText callbacks (onRegex, onEnter) check each
 * field as it is typed and enable the code and submit buttons. prepareCode and preparePhone check
 * again just before a request is made. The presenter answers through doAction on success and
 * complateLoaded on failure, which move on to the next screen or show the error under a field.
 * countDownUtil and handler keep the code button disabled after a code request, and initView
 * resumes a countdown already under way.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.CountDownUtil;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.RegexUtil;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerChoiceTypeAdapter;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryContract;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryPresenter;
import com.lanvedex.client.qqxl.base.view.widget.PhoneNumberTextWatcher;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一、登陆页面
 * <p>
 * 1、登陆方式 2：密码登陆；1：短信登陆
 */
public class LoginPrimaryActivity extends BaseActivity implements
        LoginPrimaryContract.View<NullResult>, View.OnClickListener, TipEditText.TipListener {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.tet_phone)
    TipEditText mTxtPhone;
    @Bind(R.id.tet_code)
    TipEditText mTxtCode;
    /**
     * A TipEditText used as the send-code button. initView makes it non-editable and blocks focus
     * to its children, so a tap reaches onClick instead of opening the keyboard.
     */
    @Bind(R.id.tet_code_btn)
    TipEditText mTxtCodeBtn;
    @Bind(R.id.tet_pwd)
    TipEditText mTxtPwd;
    @Bind(R.id.btn_submit)
    TextView mBtnSubmit;
    @Bind(R.id.tv_reset)
    TextView mTvReset;

    @Bind(R.id.sv_body)
    ScrollView mSvBody;

    /**
     * Holds the selected login type. Submit and onEnter both read it through getType to decide
     * which second field counts.
     */
    RecyclerChoiceTypeAdapter mAdapter;
    /**
     * Assigned only in setPresenter, so every presenter call in this class depends on that call
     * having happened.
     */
    LoginPrimaryContract.Presenter mPresenter;

    CountDownUtil countDownUtil;

    @OnClick({R.id.btn_submit, R.id.tet_code_btn, R.id.tv_reset, R.id.tv_regist, R.id.tv_rule, R.id
            .iv_login_wx, R.id
            .iv_login_qq})
    @Override
    public void onClick(View v) {
        // One handler for every clickable view. Submit branches on the login type picked in the
        // adapter: CODE_TYPE is the SMS code and PWD_TYPE the password. The same string goes to the
        // presenter as the login type.
        switch (v.getId()) {
            case R.id.btn_submit:
                switch (mAdapter.getType()) {

                    case BaseDic.LoginType.CODE_TYPE:
                        MobclickAgent.onEvent(this, "100067");
                        // Spaces are stripped from the phone text before both the check and the
                        // request, because the field's text may contain them. The same stripped
                        // value is validated and then sent.
                        if (preparePhone(mTxtPhone.getText().replace(" ", ""), mTxtCode.getText
                                (), BaseDic.LoginType.CODE_TYPE)) {
                            // The progress dialog is shown only once validation passes. doAction
                            // or complateLoaded dismisses it when the presenter answers.
                            UtilMethod.showProgressDialog(this);
                            mPresenter.login(mTxtPhone.getText().replace(" ", ""),
                                    mTxtCode.getText(), BaseDic.LoginType.CODE_TYPE);
                        }
                        break;
                    case BaseDic.LoginType.PWD_TYPE:
                        MobclickAgent.onEvent(this, "100065");
                        if (preparePhone(mTxtPhone.getText().replace(" ", ""), mTxtPwd.getText(),
                                BaseDic.LoginType.PWD_TYPE)) {
                            UtilMethod.showProgressDialog(this);
                            mPresenter.login(mTxtPhone.getText().replace(" ", ""),
                                    mTxtPwd.getText(), BaseDic.LoginType.PWD_TYPE);
                        }
                        break;
                }

                break;
            case R.id.tet_code_btn:
                MobclickAgent.onEvent(this, "100066");
                // The button is disabled before validation so a second tap cannot send a second
                // request. It comes back on an invalid phone here, on any reply to a code request
                // in complateLoaded, or through handler message 1 when the countdown ends.
                mTxtCodeBtn.setEnabled(false);
                if (prepareCode(mTxtPhone.getText().replace(" ", ""))) {
                    UtilMethod.showProgressDialog(this);
                    mPresenter.getCode(mTxtPhone.getText().replace(" ", ""));
                } else
                    mTxtCodeBtn.setEnabled(true);
                break;
            case R.id.tv_reset:
                MobclickAgent.onEvent(this, "100063");
                ActivityUtils.startActivity(this, ForgotPrimaryActivity.class);
                // finish removes the login screen, so going back from the reset screen does not
                // return here. The register branch below does the same.
                finish();
                break;
            case R.id.tv_regist:
                MobclickAgent.onEvent(this, "100064");
                ActivityUtils.startActivity(this, RegisterPrimaryActivity.class);
                finish();
                break;
            case R.id.tv_rule:
                Bundle bundle = new Bundle();
                bundle.putString("type", "rule");
                // Unlike reset and register, this branch does not finish, so going back returns to
                // this screen.
                ActivityUtils.startActivity(this, WebActivity.class, bundle);
                break;
            case R.id.iv_login_wx:
                MobclickAgent.onEvent(this, "100068");
                UtilMethod.showProgressDialog(this);
                // type has to be set before the auth call, because authListener.onComplete reads
                // it to parse the platform data. WX_TYPE goes with WeChat and QQ_TYPE with QQ.
                type = BaseDic.LoginThreeType.WX_TYPE;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_login_qq:
                MobclickAgent.onEvent(this, "100069");
                UtilMethod.showProgressDialog(this);
                type = BaseDic.LoginThreeType.QQ_TYPE;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
        }
    }

    @Override
    public void setPresenter(LoginPrimaryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void complateLoaded(int action, boolean success) {
        UtilMethod.dismissProgressDialog(this);
        if (action == BaseDic.LoginOptType.VERIFYCODE) {
            mTxtCodeBtn.setEnabled(true);
            mTxtCode.makeError(HandleCode.headerMessage);
        } else {
            if (!success) {
                // HandleCode.code 16 puts the message under the code field. Any other code puts it
                // under the phone field, and this holds for password login as well.
                if (HandleCode.code == 16)
                    mTxtCode.makeError(HandleCode.headerMessage);
                else
                    mTxtPhone.makeError(HandleCode.headerMessage);
            }
        }
    }

    @Override
    public void doAction(int action, String... param) {
        UtilMethod.dismissProgressDialog(this);
        if (action == BaseDic.LoginOptType.VERIFYCODE) {
            ActivityUtils.toast("验证码已发送");
            // A code was sent, so the countdown starts on its own thread. The runnable was
            // registered in initView together with handler, which updates the button text.
            new Thread(countDownUtil.getRunnable("VERIFIY_TYPE")).start();
        } else if (action == BaseDic.LoginOptType.LOGIN || action == BaseDic.LoginOptType.CODELOGIN)
            if (StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getNick())) {
                if (!UniApplication.getInstance().hasSubject())
                    ActivityUtils.startActivity(this, SubjectListActivity.class);
                else
                    ActivityUtils.startActivity(this, HostPrimaryActivity.class);
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("uid", UniApplication.getInstance().getUserInfo()
                        .getUserId());
                bundle.putString("path", UniApplication.getInstance().getUserInfo()
                        .getHead());
                bundle.putString("tel", mTxtPhone.getText().replace(" ", ""));
                ActivityUtils.startActivityForResult(this, RegisterInforPrimaryActivity
                        .class, bundle, 12);
            }
        else if (action == BaseDic.LoginOptType.THREELOGIN) {
            Bundle bundle = new Bundle();
            // auth_id is added only when the presenter passed a parameter. ThreeBindActivity is
            // started with request code 13 either way.
            if (param.length > 0)
                bundle.putString("auth_id", param[0]);
            ActivityUtils.startActivityForResult(this, ThreeBindActivity.class, bundle, 13);
        }
    }

    /**
     * The third-party type of the most recent WeChat or QQ tap. It stays null until one is tapped,
     * and the auth listener passes it to the presenter as the login type.
     */
    String type;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK, whatever the request code, so it can finish
        // a WeChat or QQ authorization and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request 12 returns from the profile screen. The user's channel is saved from the
            // UMENG_CHANNEL meta-data, and the user always goes to the subject list here, without
            // the hasSubject check.
            if (requestCode == 12) {
                mPresenter.saveChannel(UniApplication.getInstance().getUserInfo().getUserId(),
                        SystemUtil.getAppMetaData(this, "UMENG_CHANNEL"));
                ActivityUtils.startActivity(this, SubjectListActivity.class);
                finish();
            } else if (requestCode == 13)
                if (StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getNick())) {
                    if (!UniApplication.getInstance().hasSubject()) {
                        ActivityUtils.startActivity(this, SubjectListActivity.class);
                    } else {
                        ActivityUtils.startActivity(this, HostPrimaryActivity.class);
                    }
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", UniApplication.getInstance().getUserInfo()
                            .getUserId());
                    bundle.putString("path", UniApplication.getInstance().getUserInfo()
                            .getHead());
                    bundle.putString("tel", mTxtPhone.getText().replace(" ", ""));
                    ActivityUtils.startActivityForResult(this, RegisterInforPrimaryActivity
                            .class, bundle, 12);
                }
        }
    }

    @Override
    public void initView() {
        initToolbar("登录");
        // The presenter is created with this view. It reaches mPresenter only through
        // setPresenter, since the new instance is not stored here.
        new LoginPrimaryPresenter(this);
        setStatusColor();
        MobclickAgent.onEvent(this, "100075");
        countDownUtil = CountDownUtil.getInstance();
        countDownUtil.initRunnable(handler, "VERIFIY_TYPE");
        // A countdown already under way is resumed. For example, if getDuration gives 60 and
        // getCountDown gives 15, the button shows the format string filled with "45". The + ""
        // turns the int into the string the format needs.
        if (countDownUtil.getCountDown("VERIFIY_TYPE") != 0) {
            mTxtCodeBtn.setEnabled(false);
            mTxtCodeBtn.setText(String.format(getResources().getString(R.string
                            .login_verifiy_reciprocal),
                    countDownUtil.getDuration("VERIFIY_TYPE")
                            - countDownUtil.getCountDown("VERIFIY_TYPE")
                            + ""));
            new Thread(countDownUtil.getRunnable("VERIFIY_TYPE")).start();
        }

        // The ids must match the type strings that onClick, onEnter and preparePhone
        // switch on.
        List<HashMap<String, String>> mDatas = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", BaseDic.LoginType.CODE_TYPE);
        map.put("desc", getResources().getString(R.string.login_type_code));
        mDatas.add(map);

        map = new HashMap<>();
        map.put("id", BaseDic.LoginType.PWD_TYPE);
        map.put("desc", getResources().getString(R.string.login_type_pwd));
        mDatas.add(map);

        mAdapter = new RecyclerChoiceTypeAdapter(this, mDatas);

        // A span of 2 puts the two login-type options side by side in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(this, 10), SystemUtil.dip2px
                (this,
                4)));
        mRecyclerView.setAdapter(mAdapter);

        mTxtPhone.setmListener(this);
        // The watcher is constructed with the phone field's EditText and is not kept in a field.
        new PhoneNumberTextWatcher(mTxtPhone
                .getView());
        mTxtPhone.getView().setInputType(InputType.TYPE_CLASS_PHONE);
        // The phone field's limit of 13 characters counts any spaces it contains. Validation
        // strips those spaces before checking the number.
        mTxtPhone.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        mTxtCode.setmListener(this);
        // The code is capped at 6 characters. Later checks only test that it is not empty.
        mTxtCode.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        mTxtPwd.setmListener(this);
        mTxtPwd.getView().setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);
        // The password cap of 20 matches the 20 passed to RegexUtil.checkPwd in onRegex and
        // preparePhone.
        mTxtPwd.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        mTxtCodeBtn.setEditable(false);
        // The code button starts disabled. onEnter or onRegex enables it once a phone number has
        // been entered and no countdown is running.
        mTxtCodeBtn.setEnabled(false);
        mTxtCodeBtn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mAdapter.setChoiceListener(new RecyclerBaseAdapter.OnItemClickListener<HashMap<String,
                String>>() {
            @Override
            public void onItemClick(View view, int postion, HashMap<String, String> model) {
                // Switching type shows the code row or the password field. The lyt_code container
                // is looked up here because it has no bound field.
                switch (model.get("id")) {
                    case BaseDic.LoginType.CODE_TYPE:
                        LoginPrimaryActivity.this.findViewById(R.id.lyt_code).setVisibility(View
                                .VISIBLE);
                        mTxtPwd.setVisibility(View.GONE);
                        break;
                    case BaseDic.LoginType.PWD_TYPE:
                        LoginPrimaryActivity.this.findViewById(R.id.lyt_code).setVisibility(View
                                .GONE);
                        mTxtPwd.setVisibility(View.VISIBLE);
                        break;
                }

                // Both second fields go back to their hints and submit is disabled, so the new
                // type must pass onEnter before it can be submitted.
                mTxtCode.makeHint();
                mTxtPwd.makeHint();
                mBtnSubmit.setEnabled(false);

                // Focus moves to the list, away from whichever field had it.
                mRecyclerView.requestFocus();
            }
        });

        mTxtPhone.getView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                // Returning false lets the touch go on to the field, so it still gains focus and
                // opens the keyboard.
                return false;
            }
        });
        mTxtPwd.getView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });

        mTxtCode.getView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });

        // ALWAYS_HIDDEN keeps the keyboard closed when the screen opens. ADJUST_RESIZE shrinks the
        // window when the keyboard appears, which gives mSvBody room to scroll.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The scroll is posted 300 ms later so it runs after the window has had time to resize for the
     * keyboard. Scrolling to the body's own height moves the view toward the bottom so the lower
     * fields and the submit button come into view.
     */
    public void changeScrollView() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mSvBody.scrollTo(0, mSvBody.getHeight());
            }
        }, 300);
    }

    /**
     * Receives the WeChat or QQ result. Success hands off to the presenter, and error or cancel
     * ends the attempt here with a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA Platform, int action, Map<String, String> data) {
            LogUtils.e(data.toString());
            // The open id, nick and head are parsed from data according to type. The progress
            // dialog stays up because doAction or complateLoaded dismisses it when the presenter
            // replies.
            mPresenter.loginAuth(StringUtils.getOpenId(type, data), StringUtils.getNick(type,
                    data), StringUtils.getHead
                    (type, data), type);
        }

        @Override
        public void onError(SHARE_MEDIA Platform, int action, Throwable t) {
            // Error and cancel both dismiss the dialog opened in onClick, since no presenter call
            // follows to do it.
            UtilMethod.dismissProgressDialog(LoginPrimaryActivity.this);
            Toast.makeText(LoginPrimaryActivity.this, "登录失败，请重新登录" + t.getMessage(), Toast
                    .LENGTH_LONG)
                    .show();
        }

        @Override
        public void onCancel(SHARE_MEDIA Platform, int action) {
            UtilMethod.dismissProgressDialog(LoginPrimaryActivity.this);
            Toast.makeText(LoginPrimaryActivity.this, "登录失败，请重新登录", Toast.LENGTH_LONG)
                    .show();
        }
    };

    @Override
    public void onEnter(View v, String txt) {
        if (v.getId() == R.id.tet_phone) {
            if (countDownUtil.getCountDown("VERIFIY_TYPE") == 0) {
                mTxtCodeBtn.setEnabled(true);
                mTxtCodeBtn.setText(getResources()
                        .getString(R.string.login_verifiy_tip));
            }
            mTxtCodeBtn.makeText();
        }

        switch (mAdapter.getType()) {
            case BaseDic.LoginType.CODE_TYPE:
                if (mTxtPhone.isRight() && mTxtCode.isRight())
                    mBtnSubmit.setEnabled(true);
                else
                    mBtnSubmit.setEnabled(false);
                break;
            case BaseDic.LoginType.PWD_TYPE:
                if (mTxtPhone.isRight() && mTxtPwd.isRight())
                    mBtnSubmit.setEnabled(true);
                else
                    mBtnSubmit.setEnabled(false);
                break;
        }
    }

    @Override
    public boolean onRegex(View v, String txt) throws RegexException {
        if (v.getId() == R.id.tet_phone) {
            // The phone is checked with its spaces removed. A failure throws before the code
            // button can be enabled.
            if (!RegexUtil.isPhone(txt.replace(" ", "")))
                throw new RegexException("请输入正确的电话号码。");
            if (countDownUtil.getCountDown("VERIFIY_TYPE") == 0) {
                mTxtCodeBtn.setEnabled(true);
                mTxtCodeBtn.setText(getResources()
                        .getString(R.string.login_verifiy_tip));
            }
            mTxtCodeBtn.makeText();
        } else if (v.getId() == R.id.tet_code && StringUtils.isEmpty(txt))
            throw new RegexException("请输入验证码。");
        else if (v.getId() == R.id.tet_pwd && StringUtils.isEmpty(txt))
            throw new RegexException("请输入密码。");
        else if (v.getId() == R.id.tet_pwd && !RegexUtil.checkPwd(txt, 20, 8))
            throw new RegexException("请输入8~20位包含字母和数字的密码。");
        // Reached only when no check above has thrown.
        return true;
    }

    boolean prepareCode(String phone) {
        // Only the phone format is checked before a code request, and the error goes under the
        // phone field.
        boolean success = true;
        if (!RegexUtil.isPhone(phone)){
            mTxtPhone.makeError("请输入正确的电话号码。");
            success = false;
        }
        return success;
    }

    /**
     * type uses the same LoginType codes as the adapter. Any other type passes unchecked.
     */
    boolean preparePhone(String phone, String txt, String type) {
        switch (type) {
            case BaseDic.LoginType.PWD_TYPE:
                // The phone is checked first, so when both the phone and the password are wrong
                // only the phone error is shown.
                if (!RegexUtil.isPhone(phone)){
                    mTxtPhone.makeError("请输入正确的电话号码。");
                    return false;
                }
                else if (!RegexUtil.checkPwd(txt, 20, 8)){
                    mTxtPwd.makeError("请输入8~20位包含字母和数字的密码。。");
                    return false;
                }
                break;
            case BaseDic.LoginType.CODE_TYPE:
                if (!RegexUtil.isPhone(phone)){
                    mTxtPhone.makeError("请输入正确的电话号码。");
                    return false;
                }else if (StringUtils.isEmpty(txt)){
                    mTxtCode.makeError("请输入验证码。");
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Handles the countdown messages; initView passes this handler to countDownUtil.initRunnable.
     * Message 0 keeps the code button disabled and updates the remaining number, and message 1
     * restores the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTxtCodeBtn.setEnabled(false);
                    // The number shown is computed the same way as in initView: getDuration minus
                    // getCountDown.
                    mTxtCodeBtn.setText(String.format(getResources().getString(R.string
                                    .login_verifiy_reciprocal),
                            countDownUtil.getDuration("VERIFIY_TYPE")
                                    - countDownUtil.getCountDown("VERIFIY_TYPE") + ""));
                    break;
                case 1:
                    // The countdown is over, so the button is enabled with its normal label
                    // whether or not the phone is valid. onClick still checks the phone with
                    // prepareCode before sending.
                    mTxtCodeBtn.setEnabled(true);
                    mTxtCodeBtn.setText(getResources().getString(R.string
                            .login_verifiy_tip));
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_login;
    }
}
