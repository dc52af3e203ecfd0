/*
 * Screen for changing the user's phone number: the user types a new number, asks for a
 * verification code, enters it and submits. Input checks run through the TipEditText callbacks
 * onRegex and onEnter, which also switch the code and submit buttons on and off. Taps go to
 * onClick, which calls the presenter, and the presenter answers through doAction on success and
 * complateLoaded on completion, told apart by the step constant. A shared CountDownUtil keyed
 * "VERIFIY_EDIT_TYPE" drives the resend wait through handler. initView must run before anything
 * else, because it creates the presenter and the countdown.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.utils.CountDownUtil;
import com.lanvedex.client.kernel.utils.RegexUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryContract;
import com.lanvedex.client.qqxl.base.view.mvp.LoginPrimaryPresenter;
import com.lanvedex.client.qqxl.base.view.widget.PhoneNumberTextWatcher;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;

public class ModifyPhoneActivity extends BaseActivity
        implements LoginPrimaryContract.View<NullResult>, View.OnClickListener,
        TipEditText.TipListener {

    @Bind(R.id.tet_phone)
    TipEditText mTxtPhone;
    @Bind(R.id.tet_code)
    TipEditText mTxtCode;
    @Bind(R.id.tet_code_btn)
    TipEditText mTxtCodeBtn;
    @Bind(R.id.btn_submit)
    TextView mBtnSubmit;

    /**
     * Filled in through setPresenter; initView only constructs LoginPrimaryPresenter with this
     * view and keeps no reference to it.
     */
    LoginPrimaryContract.Presenter mPresenter;
    CountDownUtil countDownUtil;

    /**
     * The handler is created during field setup, so it runs on the activity's thread and countdown
     * messages from the background thread reach the button here. Message 0 disables the button and
     * shows the duration minus the current count: a duration of 60 with a count of 15 shows 45.
     * Message 1 restores the request prompt.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTxtCodeBtn.setEnabled(false);
                    mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal),
                            countDownUtil.getDuration("VERIFIY_EDIT_TYPE") - countDownUtil.getCountDown("VERIFIY_EDIT_TYPE") + ""));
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
                // The phone is sent with its spaces removed, the same form that prepareCode
                // checks, while the code is passed exactly as typed.
                mPresenter.editPhone(mTxtPhone.getText().replace(" ", ""), mTxtCode.getText());
                break;
            case R.id.tet_code_btn:
                // Disabled before validation so a second tap cannot send a duplicate request. It
                // is re-enabled below when the number is invalid, or in complateLoaded for VERIFYCODEFOREDIT.
                mTxtCodeBtn.setEnabled(false);
                if (prepareCode(mTxtPhone.getText().replace(" ", ""))) {
                    UtilMethod.showProgressDialog(this);
                    mPresenter.getEditCode(mTxtPhone.getText().replace(" ", ""));
                } else {
                    mTxtCodeBtn.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doAction(int step, String... params) {
        // VERIFYCODEFOREDIT means the code was sent, so the countdown starts on a new thread that reports
        // back through handler. EDITPHONE means the change succeeded: the new phone is stored, and
        // RESULT_OK is returned to the caller.
        UtilMethod.dismissProgressDialog(this);
        if (step == BaseDic.LoginOptType.VERIFYCODEFOREDIT) {
            ActivityUtils.toast("验证码已发送");
            new Thread(countDownUtil.getRunnable("VERIFIY_EDIT_TYPE")).start();
        } else if (step == BaseDic.LoginOptType.EDITPHONE) {
            // The number saved is read again from the field at success time, with spaces removed,
            // and is then written to the stored user info.
            UniApplication.getInstance().getUserInfo().setPhone(mTxtPhone.getText().replace(" ", ""));
            UniApplication.getInstance().getUserInfo().save();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void complateLoaded(int step, boolean success) {
        // Always clears the progress dialog. For VERIFYCODEFOREDIT the button is enabled again and the header
        // message is shown on the code field.
        UtilMethod.dismissProgressDialog(this);
        if (step == BaseDic.LoginOptType.VERIFYCODEFOREDIT) {
            mTxtCodeBtn.setEnabled(true);
            mTxtCode.makeError(HandleCode.headerMessage);
        }

    }

    @Override
    public void setPresenter(LoginPrimaryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Returns true only when RegexUtil accepts uphone; otherwise the error message appears on the
     * phone field and no request is made.
     */
    boolean prepareCode(String uphone) {
        boolean authenication = true;
        if (!RegexUtil.isPhone(uphone)) {
            mTxtPhone.makeError("请输入正确的电话号码。");
            authenication = false;
        }
        return authenication;
    }

    @Override
    public void onEnter(View v, String text) {
        if (v.getId() == R.id.tet_phone) {
            // While a countdown is still running, the button is left as the handler set it, so
            // typing a valid number cannot cut the wait short.
            if (countDownUtil.getCountDown("VERIFIY_EDIT_TYPE") == 0) {
                mTxtCodeBtn.setEnabled(true);
                mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
            }
            mTxtCodeBtn.makeText();
        }
        // Submit is enabled only while both fields pass their checks, and this is evaluated again
        // after every entry in either field.
        if (mTxtPhone.isRight() && mTxtCode.isRight()) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    @Override
    public boolean onRegex(View v, String text) throws RegexException {
        if (v.getId() == R.id.tet_phone) {
            if (!RegexUtil.isPhone(text.replace(" ", ""))) {
                throw new RegexException("请输入正确的电话号码。");
            }

            if (countDownUtil.getCountDown("VERIFIY_EDIT_TYPE") == 0) {
                mTxtCodeBtn.setEnabled(true);
                mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
            }
            mTxtCodeBtn.makeText();
        } else if (v.getId() == R.id.tet_code) {
            if (StringUtils.isEmpty(text)) {
                throw new RegexException("请输入验证码。");
            }
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_verifly;
    }

    @Override
    public void initView() {
        initToolbar(R.string.setting_information_phone_title);
        mBtnSubmit.setText(R.string.normal_submit);
        new LoginPrimaryPresenter(this);
        // The same instance and key are used each time the screen opens, so a wait started earlier
        // is still counted. This activity's handler is registered first, so the updates reach its
        // button.
        countDownUtil = CountDownUtil.getInstance();
        countDownUtil.initRunnable(handler, "VERIFIY_EDIT_TYPE");
        // If time remains, the button shows the remaining value at once, and a new thread carries
        // on the countdown.
        if (countDownUtil.getCountDown("VERIFIY_EDIT_TYPE") != 0) {
            mTxtCodeBtn.setEnabled(false);
            mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal),
                    countDownUtil.getDuration("VERIFIY_EDIT_TYPE") - countDownUtil.getCountDown("VERIFIY_EDIT_TYPE") + ""));
            new Thread(countDownUtil.getRunnable("VERIFIY_EDIT_TYPE")).start();
        }
        mTxtPhone.setmListener(this);
        new PhoneNumberTextWatcher(mTxtPhone.getView());
        mTxtPhone.getView().setInputType(InputType.TYPE_CLASS_PHONE);
        // The number is checked and sent with all spaces removed, so this 13-character limit also
        // counts any spaces in the field.
        mTxtPhone.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        mTxtCode.setmListener(this);
        // Codes are limited to six characters.
        mTxtCode.getView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // The code button is a TipEditText used as a button: it cannot be edited, it starts
        // disabled until a valid phone is entered, and its child views cannot take focus.
        mTxtCodeBtn.setEditable(false);
        mTxtCodeBtn.setEnabled(false);
        mTxtCodeBtn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
