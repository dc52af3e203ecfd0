/*
 * Confirms a phone number with a verification code: the user enters a number and a code, requests
 * the code, then submits both through the presenter, which reports back through doAction and
 * complateLoaded. A successful code request starts a resend countdown kept in CountDownUtil under
 * "VERIFIY_TYPE", whose ticks reach handler and keep the code button disabled with the remaining
 * seconds. TipEditText callbacks validate each field and enable submit only when both pass. For
 * type 6, a successful submit opens ModifyPhoneActivity.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class VerifiyActivity extends BaseActivity implements LoginPrimaryContract.View<NullResult>, View.OnClickListener,
        TipEditText.TipListener {
    @Bind(R.id.tet_phone)
    TipEditText mTxtPhone;// 手机
    @Bind(R.id.tet_code)
    TipEditText mTxtCode;// 验证码
    @Bind(R.id.tet_code_btn)
    TipEditText mTxtCodeBtn;// 验证码按钮
    @Bind(R.id.btn_submit)
    TextView mBtnSubmit;// 提交
    @Bind(R.id.tv_rule)
    TextView mTvRule;// 服务条款
    
    CountDownUtil countDownUtil;

    LoginPrimaryContract.Presenter mPresenter;

    /**
     * Read from the intent's "type" extra, 0 when absent; only 6 changes behaviour.
     */
    int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_verifly;
    }

    @Override
    public void initParams() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        if (type == 6) {
            initToolbar(R.string.setting_information_phone_title);
            // Type 6 fills the phone from UniApplication's user info, locks it against editing,
            // and hides the service-terms link.
            mTxtPhone.setText(UniApplication.getInstance().getUserInfo().getPhone());
            mTxtPhone.getView().setEnabled(false);
            mTvRule.setVisibility(View.GONE);
        }
        mTvRule.setText(Html.fromHtml(getResources().getString(R.string.login_rule_lable)));
        
        // The presenter is not kept here; mPresenter is set only through setPresenter and must be
        // set before onClick runs.
        new LoginPrimaryPresenter(this);
        countDownUtil = CountDownUtil.getInstance();
        countDownUtil.initRunnable(handler, "VERIFIY_TYPE");
        // A non-zero count means a countdown started earlier is still running, so the button stays
        // disabled and shows duration minus count, for example 60 and 15 give 45, and the runnable
        // is started again so its ticks reach this screen's handler.
        if (countDownUtil.getCountDown("VERIFIY_TYPE") != 0) {
            mTxtCodeBtn.setEnabled(false);
            mTxtCodeBtn.setText(String.format(getResources().getString(R.string.login_verifiy_reciprocal),
                    (countDownUtil.getDuration("VERIFIY_TYPE") - countDownUtil.getCountDown("VERIFIY_TYPE")) + ""));
            new Thread(countDownUtil.getRunnable("VERIFIY_TYPE")).start();
        }
        
        mTxtPhone.setmListener(this);
        new PhoneNumberTextWatcher(mTxtPhone.getView());
        mTxtPhone.getView().setInputType(InputType.TYPE_CLASS_PHONE);
        // The limit counts any spaces in the shown text; every use of the number strips spaces
        // first.
        mTxtPhone.getView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
        
        mTxtCode.setmListener(this);
        mTxtCode.getView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        
        // Whatever the countdown state, the button starts disabled. It is only enabled by onEnter
        // or onRegex once a phone number has been entered and no countdown is running.
        mTxtCodeBtn.setEditable(false);
        mTxtCodeBtn.setEnabled(false);
        mTxtCodeBtn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
       
    }

    @OnClick({R.id.btn_submit, R.id.tet_code_btn, R.id.tv_rule})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                mPresenter.verifiyPhone(mTxtPhone.getText().replace(" ", ""), mTxtCode.getText());
                break;
            case R.id.tet_code_btn:
                // Disabled before validation so a second tap cannot send another request;
                // re-enabled at once if the number is rejected, otherwise by complateLoaded or the
                // countdown's finish message.
                mTxtCodeBtn.setEnabled(false);
                if (prepareCode(mTxtPhone.getText().replace(" ", ""))) {
                    UtilMethod.showProgressDialog(this);
                    mPresenter.getCode(mTxtPhone.getText().replace(" ", ""));
                }else {
                    mTxtCodeBtn.setEnabled(true);
                }
                break;
            case R.id.tv_rule:
                Bundle bundle = new Bundle();
                bundle.putString("type", "rule");
                ActivityUtils.startActivity(this, WebActivity.class, bundle);
                break;
        }
    }

    @Override
    public void setPresenter(LoginPrimaryContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void doAction(int action, String... params) {
        UtilMethod.dismissProgressDialog(this);
        // VERIFYCODE means the code was sent, so the countdown only starts once the server accepts
        // the request.
        if (action == BaseDic.LoginOptType.VERIFYCODE) {// 获取验证码
            ActivityUtils.toast("验证码已发送");
            new Thread(countDownUtil.getRunnable("VERIFIY_TYPE")).start();
        } else if (action == BaseDic.LoginOptType.VERIFYPHONE) {// 提交
            // Only type 6 acts on a successful submit: it opens ModifyPhoneActivity, returns
            // RESULT_OK to the caller and closes.
            if (type == 6) {
                ActivityUtils.startActivity(this, ModifyPhoneActivity.class);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void complateLoaded(int action, boolean succ) {
        UtilMethod.dismissProgressDialog(this);
        // Whenever this is called for a code request, the button becomes usable again and
        // HandleCode.headerMessage is shown as an error on the code field.
        if (action == BaseDic.LoginOptType.VERIFYCODE) {
            mTxtCodeBtn.setEnabled(true);
            mTxtCode.makeError(HandleCode.headerMessage);
        }
    }

    boolean prepareCode(String phone) {
        if (!RegexUtil.isPhone(phone)) {
            mTxtPhone.makeError("请输入正确的电话号码。");
            return false;
        }
        return true;
    }

    @Override
    public void onEnter(View v, String text) {
        if (v.getId() == R.id.tet_phone) {
            // While a countdown runs the button keeps its disabled seconds label; only at zero
            // does a phone entry enable it and restore the prompt.
            if (countDownUtil.getCountDown("VERIFIY_TYPE") == 0) {
                mTxtCodeBtn.setEnabled(true);
                mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
            }
            mTxtCodeBtn.makeText();
        }
        // Submit is enabled only while both fields report isRight.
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
            if (countDownUtil.getCountDown("VERIFIY_TYPE") == 0) {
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
    
    /**
     * Built with no Looper argument during activity construction, so it handles messages on the
     * main thread and lets the countdown thread update the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 倒计时
                    mTxtCodeBtn.setEnabled(false);
                    mTxtCodeBtn.setText(
                            String.format(getResources().getString(R.string.login_verifiy_reciprocal),
                                    (countDownUtil.getDuration("VERIFIY_TYPE") - countDownUtil.getCountDown("VERIFIY_TYPE")) + ""));
                    break;
                case 1:// 完成
                    mTxtCodeBtn.setEnabled(true);
                    mTxtCodeBtn.setText(getResources().getString(R.string.login_verifiy_tip));
                    break;
            }
        };
    };
}
