/*
 * Runs the phone-number registration screen and its WeChat and QQ sign-in shortcuts as the view
 * side of a LoginPrimaryContract presenter. Clicks and field validation in onRegex, onEnter,
 * prepareCode and preparePhone decide when to call the presenter. Its answers come back through
 * doAction and complateLoaded, each keyed by a BaseDic.LoginOptType step. Getting a code takes two
 * round trips: isAlreadyCode first, then getCode only for an unregistered number, after which a
 * countdown thread drives the code button's label through handler. Successful registration,
 * binding or login passes through RegisterInforPrimaryActivity or ThreeBindActivity, whose results
 * land in onActivityResult, and ends on SubjectListActivity or HostPrimaryActivity.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryContract;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryPresenter;
import com.lanvedex.client.qqxl.base.view.widget.PhoneNumberTextWatcher;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class RegisterPrimaryActivity extends BaseActivity implements LoginPrimaryContract.View<NullResult>, View.OnClickListener, TipEditText.TipListener {

    @Bind(R.id.tet_phone)
    TipEditText mTxtPhone;
    @Bind(R.id.tet_code)
    TipEditText mTxtCode;
    @Bind(R.id.tet_code_btn)
    TipEditText mTxtCodeBtn;
    @Bind(R.id.tet_pwd)
    TipEditText mTxtPwd;
    @Bind(R.id.btn_submit)
    TextView mBtnSubmit;
    @Bind(R.id.tv_rule)
    TextView mTvRule;
    @Bind(R.id.sv_body)
    ScrollView mSvBody;

    /**
     * Assigned only in setPresenter; every presenter call in this class relies on that having
     * happened.
     */
    LoginPrimaryContract.Presenter mPresenter;
    //定时器
    CountDownUtil countDownUtil;
    /**
     * Platform flag for the pending social sign-in: onClick sets "0" before the WeChat request and
     * "1" before the QQ request, and authListener passes it to StringUtils to pick fields out of
     * the returned data.
     */
    String type;
    /**
     * Created on the main thread along with the activity, so its messages are handled there even
     * though the countdown runnable runs on its own Thread; initView hands it to CountDownUtil
     * under the "VERIFIY_TYPE" key.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTxtCodeBtn.setEnabled(false);
                    // The label shows duration minus count: with getDuration 60 and getCountDown
                    // 15, the string gets "45".
                    mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal), "" + (countDownUtil.getDuration("VERIFIY_TYPE") - countDownUtil.getCountDown("VERIFIY_TYPE"))));
                    break;
                case 1:
                    // Message 1 re-enables the button and restores the request-code label.
                    mTxtCodeBtn.setEnabled(true);
                    mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
                    break;
                default:
                    break;
            }
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The progress dialog shown in onClick stays open here; the presenter's answer through
            // doAction or complateLoaded dismisses it.
            LogUtils.e(data.keySet().toString());
            mPresenter.loginAuth(
                    StringUtils.getOpenId(type, data),
                    StringUtils.getNick(type, data),
                    StringUtils.getHead(type, data),type);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // onError and onCancel both close the dialog and show the same failure toast, so a
            // cancelled sign-in looks the same to the user as a failed one.
            UtilMethod.dismissProgressDialog(RegisterPrimaryActivity.this);
            Toast.makeText(RegisterPrimaryActivity.this,"登录失败，请重新登录", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            UtilMethod.dismissProgressDialog(RegisterPrimaryActivity.this);
            Toast.makeText(RegisterPrimaryActivity.this,"登录失败，请重新登录", Toast.LENGTH_LONG).show();
        }

    };

    @OnClick({R.id.btn_submit, R.id.tet_code_btn,R.id.tv_back,R.id.tv_rule,R.id.iv_login_wx,R.id.iv_login_qq})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                MobclickAgent.onEvent(this, "100070");
                // Spaces are stripped from the phone text for both validation and the request, so
                // the number sent is the one RegexUtil checked.
                if (preparePhone(mTxtPhone.getText().replace(" ", ""), mTxtCode.getText(), mTxtPwd.getText())) {
                    UtilMethod.showProgressDialog(this);
                    mPresenter.registPrimary(mTxtPhone.getText().replace(" ", ""), mTxtCode.getText(), mTxtPwd.getText());
                }
                break;
            case R.id.tet_code_btn:
                MobclickAgent.onEvent(this, "100072");
                // Disabling before validation stops a second tap from starting another request
                // while this one runs; the else branch undoes it when the number is rejected.
                mTxtCodeBtn.setEnabled(false);
                if (prepareCode(mTxtPhone.getText().replace(" ", ""))) {
                    UtilMethod.showProgressDialog(this);
                    // Checks registration first. Only a "false" answer to VERIFYPHONECODE in doAction goes
                    // on to request the code.
                    mPresenter.isAlreadyCode(mTxtPhone.getText().replace(" ", ""));
                } else {
                    mTxtCodeBtn.setEnabled(true);
                }
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_rule:
                Bundle bundle = new Bundle();
                bundle.putString("type", "rule");
                ActivityUtils.startActivity(this, WebActivity.class,bundle);
                break;
            case R.id.iv_login_wx:
                MobclickAgent.onEvent(this, "100068");
                UtilMethod.showProgressDialog(this);
                type="0";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_login_qq:
                MobclickAgent.onEvent(this, "100069");
                UtilMethod.showProgressDialog(this);
                type="1";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child screen leaves this screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REGIST_INFOR) {
                // After the profile screen succeeds, the user id and the UMENG_CHANNEL manifest
                // meta-data go to saveChannel, then the subject list opens and this screen closes.
                mPresenter.saveChannel(UniApplication.getInstance().getUserInfo().getUserId(), SystemUtil.getAppMetaData(this, "UMENG_CHANNEL"));
                ActivityUtils.startActivity(this, SubjectListActivity.class);
                this.finish();
            }else if(requestCode==THREE_BIND){
                // A non-empty nick means the profile is complete: open the subject list when no
                // subject is chosen, otherwise the host screen. Without a nick, the profile screen
                // opens with REGIST_INFOR, so its success comes back through the first branch.
                if(StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getNick())){
                    if (!UniApplication.getInstance().hasSubject()) {
                        ActivityUtils.startActivity(this, SubjectListActivity.class);
                    } else {
                        ActivityUtils.startActivity(this, HostPrimaryActivity.class);
                    }
                    this.finish();
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putString("uid",UniApplication.getInstance().getUserInfo().getUserId());
                    bundle.putString("path",UniApplication.getInstance().getUserInfo().getHead());
                    bundle.putString("tel",mTxtPhone.getText().replace(" ",""));
                    ActivityUtils.startActivityForResult(this,RegisterInforPrimaryActivity.class,bundle,REGIST_INFOR);
                }

            }
        }
    }

    @Override
    public void setPresenter(LoginPrimaryContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void complateLoaded(int step, boolean success) {
        // The dialog is dismissed first for every step, so each request path ends with it closed.
        UtilMethod.dismissProgressDialog(this);
        if (step == BaseDic.LoginOptType.VERIFYCODE) {
            // A failed code send re-enables the button, which onClick or doAction disabled, and
            // shows the server's message under the code field.
            mTxtCodeBtn.setEnabled(true);
            mTxtCode.makeError(HandleCode.headerMessage);
        } else if (step == BaseDic.LoginOptType.VERIFYPHONECODE) {
            // A true success here means the number is already registered; a false success does
            // nothing in this method.
            if (success) {
                //已经注册过了
                mTxtCodeBtn.setEnabled(true);
                mTxtPhone.makeError("该号码已被注册");
            }
        } else {
            if (!success) {
                // For every other step, a failure whose HandleCode.code is 16 is shown under the
                // code field, and any other code under the phone field.
                if (HandleCode.code == 16) {
                    mTxtCode.makeError(HandleCode.headerMessage);
                } else {
                    mTxtPhone.makeError(HandleCode.headerMessage);
                }
            }
        }
    }

    @Override
    public void doAction(int step, String... params) {
        UtilMethod.dismissProgressDialog(this);
        if (step == BaseDic.LoginOptType.VERIFYCODE) {
            ActivityUtils.toast("验证码已发送");
            // Starts the countdown on a new thread; its messages reach handler, which keeps the
            // button disabled and counting until it receives message 1.
            new Thread(countDownUtil.getRunnable("VERIFIY_TYPE")).start();
        } else if (step == BaseDic.LoginOptType.VERIFYPHONECODE) {
            if (params.length > 0 && "false".equals(params[0])) {
                //没有注册过
                mTxtCodeBtn.setEnabled(false);
                // The number is checked again because the field may have changed while
                // isAlreadyCode was pending.
                if (prepareCode(mTxtPhone.getText().replace(" ", ""))) {
                    UtilMethod.showProgressDialog(this);
                    mPresenter.getCode(mTxtPhone.getText().replace(" ", ""));
                } else {
                    mTxtCodeBtn.setEnabled(true);
                }
            }
        }else if(step==BaseDic.LoginOptType.REGIST){
            Bundle bundle=new Bundle();
            // uid and path are added only when the presenter passed them; tel is always the
            // space-stripped phone field.
            if(params.length>0){
                bundle.putString("uid", params[0]);
            }
            if(params.length>1){
                bundle.putString("path",params[1]);
            }
            bundle.putString("tel",mTxtPhone.getText().replace(" ",""));
            ActivityUtils.startActivityForResult(this,RegisterInforPrimaryActivity.class,bundle,REGIST_INFOR);
        }else if(step==BaseDic.LoginOptType.THREELOGIN){
            Bundle bundle=new Bundle();
            if(params.length>0) {
                bundle.putString("auth_id", params[0]);
            }
            // auth_id goes to ThreeBindActivity, whose result returns as THREE_BIND in
            // onActivityResult.
            ActivityUtils.startActivityForResult(this,ThreeBindActivity.class,bundle,THREE_BIND);
        }else if(step==BaseDic.LoginOptType.LOGIN){

            // Same routing as the THREE_BIND result in onActivityResult: a complete profile moves
            // on, otherwise the profile screen opens.
            if(StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getNick())){
                if (!UniApplication.getInstance().hasSubject()) {
                    ActivityUtils.startActivity(this, SubjectListActivity.class);
                } else {
                    ActivityUtils.startActivity(this, HostPrimaryActivity.class);
                }
                this.finish();
            }else {
                Bundle bundle=new Bundle();
                bundle.putString("uid",UniApplication.getInstance().getUserInfo().getUserId());
                bundle.putString("path",UniApplication.getInstance().getUserInfo().getHead());
                bundle.putString("tel",mTxtPhone.getText().replace(" ",""));
                ActivityUtils.startActivityForResult(this,RegisterInforPrimaryActivity.class,bundle,REGIST_INFOR);
            }
        }
    }

    /**
     * Request codes for startActivityForResult; they must differ so onActivityResult can tell the
     * binding result from the profile result.
     */
    private final static int THREE_BIND = 13;
    private final static int REGIST_INFOR = 12;

    @Override
    public void onBackPressed() {
        // Back opens the login screen explicitly and closes this one, instead of returning to
        // whatever screen came before.
        ActivityUtils.startActivity(RegisterPrimaryActivity.this, LoginPrimaryActivity.class);
        this.finish();
    }

    @Override
    public void initView() {
        initToolbar("注册");
        // The presenter is built with this view; mPresenter itself is assigned only through
        // setPresenter.
        new LoginPrimaryPresenter(this);
        setStatusColor();
        MobclickAgent.onEvent(this, "100076");

        countDownUtil = CountDownUtil.getInstance();
        // Registers handler for the key before any runnable for it is started, either below or in
        // doAction.
        countDownUtil.initRunnable(handler, "VERIFIY_TYPE");
        // A non-zero count at start means a countdown for the key is still running, so the button
        // is disabled with the remaining value and a runnable is started again to keep it
        // counting.
        if (countDownUtil.getCountDown("VERIFIY_TYPE") != 0) {
            mTxtCodeBtn.setEnabled(false);
            mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal), "" + (countDownUtil.getDuration("VERIFIY_TYPE") - countDownUtil.getCountDown("VERIFIY_TYPE"))));
            new Thread(countDownUtil.getRunnable("VERIFIY_TYPE")).start();
        }
        mTvRule.setText(Html.fromHtml(getResources().getString(R.string.login_rule_lable)));
        // Focus goes to the rule text so no input field takes it at start; together with
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN below, the keyboard stays closed until a field is
        // touched.
        mTvRule.requestFocus();

        mTxtPhone.setmListener(this);
        new PhoneNumberTextWatcher(mTxtPhone.getView());
        mTxtPhone.getView().setInputType(InputType.TYPE_CLASS_PHONE);
        // The phone limit of 13 counts the spaces the field may contain; the code is limited to 6
        // characters and the password to 20, the same upper bound checkPwd uses.
        mTxtPhone.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        mTxtCode.setmListener(this);
        mTxtCode.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        mTxtPwd.setmListener(this);
        mTxtPwd.getView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mTxtPwd.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The code button is a TipEditText used as a button: not editable, disabled until onRegex
        // or onEnter sees a valid phone, and FOCUS_BLOCK_DESCENDANTS keeps its inner field from
        // taking focus.
        mTxtCodeBtn.setEditable(false);
        mTxtCodeBtn.setEnabled(false);

        mTxtCodeBtn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mTxtPhone.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch still reach the field, so it takes focus and
                // opens the keyboard.
                changeScrollView();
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

        // SOFT_INPUT_ADJUST_RESIZE shrinks the window when the keyboard opens, which is what
        // changeScrollView scrolls against.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void changeScrollView() {
        // The 300 ms delay gives the keyboard resize time to happen before scrolling; ScrollView
        // clamps scrollTo, so passing its own height scrolls to the bottom of the content.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSvBody.scrollTo(0, mSvBody.getHeight());
            }
        }, 300);
    }

    @Override
    public void onEnter(View v, String text) {
        // A valid phone number enables the code button and resets its label, but only when no
        // countdown is running, so a running countdown is neither cut short nor overwritten.
        if (v.getId() == R.id.tet_phone) {
            if (countDownUtil.getCountDown("VERIFIY_TYPE") == 0) {
                mTxtCodeBtn.setEnabled(true);
                mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
            }
            mTxtCodeBtn.makeText();
        }
        // Submit is enabled only while all three fields report isRight; any single invalid field
        // disables it again.
        if (mTxtPhone.isRight() && mTxtCode.isRight() && mTxtPwd.isRight()) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    @Override
    public boolean onRegex(View v, String text) throws RegexException {
        // A thrown RegexException's message is the error shown for the field, and returning true
        // means the text passed. A valid phone also enables the code button here, the same way
        // onEnter does.
        if (v.getId() == R.id.tet_phone) {
            if (!RegexUtil.isPhone(text.replace(" ", ""))) {
                throw new RegexException("请输入正确的电话号码。");
            } else {
                if (countDownUtil.getCountDown("VERIFIY_TYPE") == 0) {
                    mTxtCodeBtn.setEnabled(true);
                    mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
                }
                mTxtCodeBtn.makeText();
            }
        } else if (v.getId() == R.id.tet_code) {
            if (StringUtils.isEmpty(text)) {
                throw new RegexException("请输入验证码。");
            }
        } else if (v.getId() == R.id.tet_pwd) {
            // Empty is checked first so an empty password gets its own message rather than the
            // length rule; checkPwd receives 20 and 8 as its bounds, matching the 20-character
            // input filter.
            if (StringUtils.isEmpty(text)) {
                throw new RegexException("请输入密码。");
            }
            if (v.getId() == R.id.tet_pwd && !RegexUtil.checkPwd(text, 20, 8)) {
                throw new RegexException("请输入8~20位包含字母和数字的密码。");
            }
        }
        return true;
    }

    boolean prepareCode(String uphone) {
        boolean result = true;
        // Only the phone matters for requesting a code; on failure the error is shown and false
        // returned, and both callers then re-enable the code button.
        if (!RegexUtil.isPhone(uphone)) {
            mTxtPhone.makeError("请输入正确的电话号码。");
            result = false;
        }
        return result;
    }

    boolean preparePhone(String uphone, String code, String pwd) {
        boolean result = true;
        // Checks run in order and stop at the first failure, so with a bad phone and an empty code
        // only the phone field shows an error.
        if (!RegexUtil.isPhone(uphone)) {
            mTxtPhone.makeError("请输入正确的电话号码。");
            result = false;
        } else if (StringUtils.isEmpty(code)) {
            mTxtCode.makeError("请输入验证码。");
            result = false;
        } else if (!RegexUtil.checkPwd(pwd, 20, 8)) {
            mTxtPwd.makeError("请输入8~20位包含字母和数字的密码。。");
            result = false;
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        // The layout whose ids the ViewBinder looks up; each bound id must exist in it.
        return R.layout.activity_sys_regist;
    }
}
