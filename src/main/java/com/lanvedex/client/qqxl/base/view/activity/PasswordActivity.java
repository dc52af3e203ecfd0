/*
 * Screen for changing the account password, using the current password, a new one and its repeat.
 * A submit tap runs prepare, whose first failed check throws a RegexException that is shown as a
 * toast. If every check passes, a progress dialog opens and EditPasswordApi is sent through
 * RequestManager. The response listener closes the dialog and finishes the screen only when
 * HandleCode reports success. The error listener logs the error and closes the dialog, leaving the
 * form open.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.RegexUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.request.api.EditPasswordApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_password_old)
    EditText mEtOldPassword;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.et_repassword)
    EditText mEtRepassword;

    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                try {
                    prepare();
                    UtilMethod.showProgressDialog(this);
                    // Only the old and new passwords are sent; the repeat is used only for the
                    // local match check in prepare.
                    RequestManager.getInstance().call(new EditPasswordApi(new EditPasswordApi.EditPasswordParams(mEtOldPassword.getText().toString(),
                            mEtPassword.getText().toString()),
                            respEditPasswordListener, errorListener));
                } catch (RegexException e) {
                    ActivityUtils.toast(e.getMessage());
                }


                break;
        }

    }

    Response.Listener<NullResult> respEditPasswordListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            UtilMethod.dismissProgressDialog(PasswordActivity.this);
            // On any other result the dialog is still closed and the screen stays open with its
            // input intact.
            if (HandleCode.requestSuccess()) {
                finish();
            }
        }
    };

    /**
     * Network failures are logged here and close the progress dialog.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(PasswordActivity.this);
        }
    };

    /**
     * Checks run in order and stop at the first failure: old password present, new password
     * present, new password accepted by checkPwd with the bounds 20 and 8 that the message gives
     * as 8 to 20, and finally the repeat identical. For example, an empty old password reports
     * only that error, even if the new ones would also fail.
     */
    void prepare() throws RegexException {
        if (StringUtils.isEmpty(mEtOldPassword.getText().toString())) {
            throw new RegexException("请输入当前密码。");
        }

        if (StringUtils.isEmpty(mEtPassword.getText().toString())) {
            throw new RegexException("请输入新密码。");
        }

        if (!RegexUtil.checkPwd(mEtPassword.getText().toString(), 20, 8)) {
            throw new RegexException("请输入8~20位包含字母和数字的密码。");
        }


        if (!mEtPassword.getText().toString().equals(mEtRepassword.getText().toString())) {
            throw new RegexException("两次输入密码要一致。");
        }
    }

    @Override
    public void initView() {
        initToolbar(R.string.setting_password);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_password;
    }
}
