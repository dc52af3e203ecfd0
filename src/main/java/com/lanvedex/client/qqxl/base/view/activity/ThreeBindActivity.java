/*
 * Binds a phone number to the auth id passed in the intent. The user fills in phone, verification
 * code and password, requests a code, and submits. Requests go through the LoginPrimaryContract
 * presenter. Failures come back in complateLoaded and successes in doAction. The code-resend
 * countdown lives in the CountDownUtil singleton under VERIFIY_TYPE, so it survives this activity.
 * Its runnable posts messages 0 (tick) and 1 (done) to handler, which updates the code button.
 * TipEditText validation calls onRegex, and onEnter enables the submit view only when all three
 * fields pass.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.CountDownUtil;
import com.lanvedex.client.kernel.utils.RegexUtil;
import com.lanvedex.client.kernel.utils.StringUtils;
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

/**
 * 绑定手机
 */
public class ThreeBindActivity extends BaseActivity implements LoginPrimaryContract.View<NullResult>, View.OnClickListener, TipEditText.TipListener {

    /**
     * Assigned only in setPresenter; it is null until then, and both onClick and doAction call
     * through it.
     */
    LoginPrimaryContract.Presenter mPresenter;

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
    @Bind(R.id.sv_body)
    ScrollView mSvBody;
    /**
     * Null if the intent has no "auth_id" extra; it is passed unchanged to loginBindUPhone.
     */
    String authID;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_threebind;
    }

    @Override
    public void initParams() {
        authID = getIntent().getStringExtra("auth_id");//用户认证Id
    }

    @Override
    public void initView() {
        initToolbar("绑定手机号");
        // The instance is not kept; it receives this view, and this class stores a presenter only
        // when setPresenter is called.
        new LoginPrimaryPresenter(this);

        setStatusColor();

        MobclickAgent.onEvent(this, "100077");
        countDownUtil = CountDownUtil.getInstance();
        // Links the shared runnable to this activity's handler, so its ticks update this screen.
        countDownUtil.initRunnable(handler, VERIFIY_TYPE);
        // A nonzero count means an earlier countdown is still running. The button stays disabled
        // and shows duration minus count, e.g. duration 60 and count 15 show 45.
        if (countDownUtil.getCountDown(VERIFIY_TYPE) != 0) {
            mTxtCodeBtn.setEnabled(false);
            mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal),
                    "" + (countDownUtil.getDuration(VERIFIY_TYPE) - countDownUtil.getCountDown(VERIFIY_TYPE))));
            new Thread(countDownUtil.getRunnable(VERIFIY_TYPE)).start();
        }

        mTxtPhone.setmListener(this);
        // The watcher may insert spaces into the phone text, so every use strips them with replace
        // before validating or sending.
        new PhoneNumberTextWatcher(mTxtPhone.getView());
        mTxtPhone.getView().setInputType(InputType.TYPE_CLASS_PHONE);
        mTxtPhone.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        mTxtCode.setmListener(this);
        mTxtCode.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mTxtPwd.setmListener(this);
        mTxtPwd.getView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mTxtPwd.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The code "button" is a TipEditText. It cannot be edited, starts disabled, and blocks
        // focus to its children so taps reach its click listener.
        mTxtCodeBtn.setEditable(false);
        mTxtCodeBtn.setEnabled(false);
        mTxtCodeBtn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Returning false lets the field still handle the touch for focus and cursor while the
        // scroll is scheduled.
        mTxtPhone.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        // The keyboard starts hidden, and the window resizes when it appears, which is why
        // changeScrollView scrolls afterwards.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The 300 ms delay gives the resize time to happen first. scrollTo with the full height is
     * clamped to the furthest scroll, so it lands at the bottom.
     */
    public void changeScrollView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSvBody.scrollTo(0, mSvBody.getHeight());
            }
        }, 300);

    }

    @Override
    @OnClick({R.id.btn_submit, R.id.tet_code_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                MobclickAgent.onEvent(this, "100073");
                // Sends the request only when phone, code and password all pass, in that order.
                if (preparePhone(mTxtPhone.getText().replace(" ", ""), mTxtCode.getText(), mTxtPwd.getText())) {
                    UtilMethod.showProgressDialog(this);
                    mPresenter.loginBindUPhone(authID, mTxtPhone.getText().replace(" ", ""), mTxtCode.getText(), mTxtPwd.getText());
                }
                break;
            case R.id.tet_code_btn:
                MobclickAgent.onEvent(this, "100074");
                // Disabled before validating so a second tap cannot send a second request. It
                // stays disabled on success until complateLoaded or the countdown's done message
                // enables it again.
                mTxtCodeBtn.setEnabled(false);
                if (prepareCode(mTxtPhone.getText().replace(" ", ""))) {
                    UtilMethod.showProgressDialog(this);
                    mPresenter.getCode(mTxtPhone.getText().replace(" ", ""));
                } else {
                    mTxtCodeBtn.setEnabled(true);
                }
                break;
        }
    }

    @Override
    public void setPresenter(LoginPrimaryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * For VERIFYCODE, the button is re-enabled and the header message is shown under the code
     * field whatever flag is. For other actions, errors show only when flag is false: code 16 goes
     * to the code field, and any other code goes to the phone field.
     */
    @Override
    public void complateLoaded(int action, boolean flag) {
        UtilMethod.dismissProgressDialog(this);
        if (action == BaseDic.LoginOptType.VERIFYCODE) {//发送验证码
            mTxtCodeBtn.setEnabled(true);
            mTxtCode.makeError(HandleCode.headerMessage);
        } else if (!flag) {
            if (HandleCode.code == 16) {//验证码错误
                mTxtCode.makeError(HandleCode.headerMessage);
            } else {
                mTxtPhone.makeError(HandleCode.headerMessage);
            }
        }
    }

    CountDownUtil countDownUtil;
    private static final String VERIFIY_TYPE = "VERIFIY_TYPE";
    /**
     * what 0 is a tick and shows the remaining count, the same formula as initView. what 1 ends
     * the countdown and restores the prompt text. Other values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTxtCodeBtn.setEnabled(false);
                    mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal),
                            "" + (countDownUtil.getDuration(VERIFIY_TYPE) - countDownUtil.getCountDown(VERIFIY_TYPE))));
                    break;
                case 1:
                    mTxtCodeBtn.setEnabled(true);
                    mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void doAction(int action, String... params) {
        UtilMethod.dismissProgressDialog(this);
        // The countdown starts only when VERIFYCODE comes back here; the button is still disabled
        // from onClick.
        if (action == BaseDic.LoginOptType.VERIFYCODE) {//发送验证码
            ActivityUtils.toast("验证码已发送");

            // Reuses the shared runnable, which posts to handler until the countdown finishes.
            new Thread(countDownUtil.getRunnable(VERIFIY_TYPE)).start();
        } else if (action == BaseDic.LoginOptType.THREEBINDUPHONE) {//登录绑定手机号
            //绑定统计渠道
            mPresenter.saveChannel(UniApplication.getInstance().getUserInfo().getUserId(), SystemUtil.getAppMetaData(this, "UMENG_CHANNEL"));
            // RESULT_OK tells the caller the bind succeeded. Back sets no result, so the caller
            // sees RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Throws RegexException with the message to show when a field is invalid, and returns true
     * otherwise. A valid phone also re-enables the code button, but only if no countdown is
     * running.
     */
    @Override
    public boolean onRegex(View v, String newText) throws RegexException {
        if (v.getId() == R.id.tet_phone) {
            if (!RegexUtil.isPhone(newText.replace(" ", ""))) {
                throw new RegexException("请输入正确的电话号码。");
            } else {
                if (countDownUtil.getCountDown(VERIFIY_TYPE) == 0) {
                    mTxtCodeBtn.setEnabled(true);
                    mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
                }
                mTxtCodeBtn.makeText();
            }
        } else if (v.getId() == R.id.tet_code) {
            if (StringUtils.isEmpty(newText)) {
                throw new RegexException("请输入验证码。");
            }
        } else if (v.getId() == R.id.tet_pwd) {
            if (StringUtils.isEmpty(newText)) {
                throw new RegexException("请输入密码。");
            } else if (!RegexUtil.checkPwd(newText, 20, 8)) {
                throw new RegexException("请输入8~20位包含字母和数字的密码。");
            }
        }
        return true;
    }

    /**
     * Only the phone is needed to request a code.
     */
    boolean prepareCode(String phone) {
        boolean isChecked = true;
        if (!RegexUtil.isPhone(phone)) {//手机
            mTxtPhone.makeError("请输入正确的电话号码。");
            isChecked = false;
        }
        return isChecked;
    }

    /**
     * Stops at the first failing field, so only one error is shown at a time.
     */
    boolean preparePhone(String phone, String code, String newPwd) {
        boolean isChecked = true;
        if (!RegexUtil.isPhone(phone)) {//手机
            mTxtPhone.makeError("请输入正确的电话号码。");
            isChecked = false;
        } else if (StringUtils.isEmpty(code)) {//验证码
            mTxtCode.makeError("请输入验证码。");
            isChecked = false;
        } else if (!RegexUtil.checkPwd(newPwd, 20, 8)) {//密码
            mTxtPwd.makeError("请输入8~20位包含字母和数字的密码。。");
            isChecked = false;
        }
        return isChecked;
    }

    @Override
    public void onEnter(View v, String newText) {
        if (v.getId() == R.id.tet_phone) {
            if (countDownUtil.getCountDown(VERIFIY_TYPE) == 0) {
                mTxtCodeBtn.setEnabled(true);
                mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
            }
            mTxtCodeBtn.makeText();
        }
        // Re-evaluated after every entry, so the submit view tracks the current validity of all
        // three fields.
        if (mTxtPhone.isRight() && mTxtCode.isRight() && mTxtPwd.isRight()) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }
}
