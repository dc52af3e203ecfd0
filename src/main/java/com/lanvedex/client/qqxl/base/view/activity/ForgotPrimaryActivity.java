/*
 * Drives the password reset: the user enters a phone number, requests an SMS code, then submits
 * the code with a new password. TipEditText validation callbacks (onRegex, onEnter) gate the code
 * and submit buttons. Clicks pass pre-checked input to the presenter, which reports back through
 * complateLoaded (errors and network failure are shown there) and doAction (success toasts and
 * follow-up). Countdown state lives in CountDownUtil rather than in this activity, so initView
 * picks up a countdown that is still running under this screen's key.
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
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.CountDownUtil;
import com.lanvedex.client.kernel.utils.RegexUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryContract;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryPresenter;
import com.lanvedex.client.qqxl.base.view.widget.PhoneNumberTextWatcher;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;

/**
 * Forgot password: phone, SMS code, new password. The login screen finishes itself when it opens this one, so
 * both a successful reset and going back reopen LoginPrimaryActivity.
 */
public class ForgotPrimaryActivity extends BaseActivity implements LoginPrimaryContract.View<NullResult>, View.OnClickListener, TipEditText.TipListener {

    /**
     * Own countdown key, so a code sent here does not block the login or register buttons.
     */
    private static final String COUNT_KEY = "VERIFIY_FORGOT_TYPE";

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
     * Assigned only through setPresenter; nothing else in this class sets it, so the presenter
     * built in initView is what supplies it before any click.
     */
    LoginPrimaryContract.Presenter mPresenter;
    //timer
    CountDownUtil countDownUtil;

    /**
     * Created on the UI thread, so handleMessage runs there even though the countdown runnable is
     * started on new threads; it is registered with CountDownUtil in initView. Message 0 is a tick
     * that shows duration minus count: a duration of 60 and a count of 15 shows 45. Message 1 ends
     * the countdown and restores the label and the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTxtCodeBtn.setEnabled(false);
                    mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal), "" + (countDownUtil.getDuration(COUNT_KEY) - countDownUtil.getCountDown(COUNT_KEY))));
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

    @OnClick({R.id.btn_submit, R.id.tet_code_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Spaces are stripped because PhoneNumberTextWatcher formats the phone field; the
                // same stripped number is both validated and sent.
                if (preparePhone(mTxtPhone.getText().replace(" ", ""), mTxtCode.getText(), mTxtPwd.getText())) {
                    UtilMethod.showProgressDialog(this);
                    // resetPwdNew takes the password before the code.
                    mPresenter.resetPwdNew(mTxtPhone.getText().replace(" ", ""), mTxtPwd.getText(), mTxtCode.getText());
                }
                break;
            case R.id.tet_code_btn:
                // Disabled before validation so repeated taps cannot request several codes. Failed
                // validation, complateLoaded and countdown message 1 turn it back on, while a
                // running countdown keeps it off.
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
        this.mPresenter = presenter;
    }

    @Override
    public void complateLoaded(int step, boolean success) {
        UtilMethod.dismissProgressDialog(this);
        // The code step always gets its button back and shows the server's header message under
        // the code field.
        if (step == BaseDic.LoginOptType.VERIFYCODE) {
            mTxtCodeBtn.setEnabled(true);
            mTxtCode.makeError(HandleCode.headerMessage);
        } else if (step == BaseDic.LoginOptType.RESETPWD) {
            if (!success) {
                // Code 16 puts the server message under the code field; any other failure puts it
                // under the phone field.
                if (HandleCode.code == 16) {
                    mTxtCode.makeError(HandleCode.headerMessage);
                } else {
                    mTxtPhone.makeError(HandleCode.headerMessage);
                }
            }
        } else if (step == -1) {
            // Network failure: the code button comes back unless a countdown is running.
            if (countDownUtil.getCountDown(COUNT_KEY) == 0) {
                mTxtCodeBtn.setEnabled(true);
            }
            ActivityUtils.toast("网络异常，请稍后重试");
        }
    }

    @Override
    public void doAction(int step, String... params) {
        UtilMethod.dismissProgressDialog(this);
        if (step == BaseDic.LoginOptType.VERIFYCODE) {
            ActivityUtils.toast("验证码已发送");
            // A fresh thread runs the countdown runnable for this key, and its ticks come back
            // through the handler.
            new Thread(countDownUtil.getRunnable(COUNT_KEY)).start();
        } else if (step == BaseDic.LoginOptType.RESETPWD) {
            ActivityUtils.toast("密码重置成功，请重新登录");
            // Reuses the back path, so success finishes this screen and reopens the login screen.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.startActivity(ForgotPrimaryActivity.this, LoginPrimaryActivity.class);
        this.finish();
    }

    @Override
    public void initView() {
        initToolbar("忘记密码");
        // Constructed only for its side effect; this method keeps no reference to the instance.
        new LoginPrimaryPresenter(this);
        setStatusColor();

        // Must come before every countDownUtil use below and in the callbacks, all of which read
        // this field.
        countDownUtil = CountDownUtil.getInstance();
        countDownUtil.initRunnable(handler, COUNT_KEY);

        mTxtPhone.setmListener(this);
        new PhoneNumberTextWatcher(mTxtPhone.getView());
        mTxtPhone.getView().setHint("请输入手机号");
        mTxtPhone.getView().setInputType(InputType.TYPE_CLASS_PHONE);
        // LengthFilter counts every character, so the 13-character limit includes any formatting
        // spaces.
        mTxtPhone.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        mTxtCode.setmListener(this);
        mTxtCode.getView().setHint("请输入验证码");
        mTxtCode.getView().setInputType(InputType.TYPE_CLASS_NUMBER);
        mTxtCode.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        mTxtPwd.setmListener(this);
        mTxtPwd.getView().setHint("请输入8~20位新密码");
        mTxtPwd.getView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The cap of 20 matches the upper bound passed to checkPwd; the lower bound of 8 is
        // enforced only during validation.
        mTxtPwd.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The code field acts as a button, enabled once the phone number is valid.
        mTxtCodeBtn.setEditable(false);
        // Starts disabled; only phoneReady or countdown message 1 turns it on.
        mTxtCodeBtn.setEnabled(false);
        mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
        // Keeps focus away from the inner edit view, so a tap acts as a click instead of starting
        // text entry.
        mTxtCodeBtn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A nonzero count means a countdown for this key is still running, so the label is redrawn
        // at once and a new thread resumes the ticking.
        if (countDownUtil.getCountDown(COUNT_KEY) != 0) {
            mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal), "" + (countDownUtil.getDuration(COUNT_KEY) - countDownUtil.getCountDown(COUNT_KEY))));
            new Thread(countDownUtil.getRunnable(COUNT_KEY)).start();
        }

        // Returning false leaves the touch to the edit view, so it still takes focus as usual.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        };
        mTxtPhone.getView().setOnTouchListener(touchListener);
        mTxtCode.getView().setOnTouchListener(touchListener);
        mTxtPwd.getView().setOnTouchListener(touchListener);

        // ADJUST_RESIZE shrinks the window when the keyboard opens, which is why changeScrollView
        // scrolls the body down. ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void changeScrollView() {
        // The 300 ms delay lets the resize happen first. Scrolling to the view's own height
        // overshoots, and ScrollView clamps it to the bottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSvBody.scrollTo(0, mSvBody.getHeight());
            }
        }, 300);
    }

    /**
     * A valid phone enables the code button (its label is kept while a countdown runs).
     */
    void phoneReady() {
        // While a countdown runs, the button stays disabled and keeps its countdown label.
        if (countDownUtil.getCountDown(COUNT_KEY) == 0) {
            mTxtCodeBtn.setEnabled(true);
            mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
        }
        mTxtCodeBtn.makeText();
    }

    @Override
    public void onEnter(View v, String text) {
        if (v.getId() == R.id.tet_phone) {
            // For the phone field, phoneReady is called here without checking the number again.
            phoneReady();
        }
        // Submit is enabled only when all three fields report isRight.
        mBtnSubmit.setEnabled(mTxtPhone.isRight() && mTxtCode.isRight() && mTxtPwd.isRight());
    }

    @Override
    public boolean onRegex(View v, String text) throws RegexException {
        if (v.getId() == R.id.tet_phone) {
            if (!RegexUtil.isPhone(text.replace(" ", ""))) {
                throw new RegexException("请输入正确的电话号码。");
            }
            phoneReady();
        } else if (v.getId() == R.id.tet_code) {
            if (StringUtils.isEmpty(text)) {
                throw new RegexException("请输入验证码。");
            }
        } else if (v.getId() == R.id.tet_pwd) {
            if (StringUtils.isEmpty(text)) {
                throw new RegexException("请输入新密码。");
            }
            // checkPwd takes the upper bound 20 before the lower bound 8.
            if (!RegexUtil.checkPwd(text, 20, 8)) {
                throw new RegexException("请输入8~20位包含字母和数字的密码。");
            }
        }
        return true;
    }

    boolean prepareCode(String uphone) {
        if (!RegexUtil.isPhone(uphone)) {
            mTxtPhone.makeError("请输入正确的电话号码。");
            return false;
        }
        return true;
    }

    /**
     * Checks run in the order phone, code, password. The first failure marks its field and stops,
     * so only one error shows at a time.
     */
    boolean preparePhone(String uphone, String code, String pwd) {
        if (!RegexUtil.isPhone(uphone)) {
            mTxtPhone.makeError("请输入正确的电话号码。");
            return false;
        } else if (StringUtils.isEmpty(code)) {
            mTxtCode.makeError("请输入验证码。");
            return false;
        } else if (!RegexUtil.checkPwd(pwd, 20, 8)) {
            mTxtPwd.makeError("请输入8~20位包含字母和数字的密码。");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_forgot;
    }
}
