/*
 * Edits one profile field (nickname, email or introduction) and saves it to the server and to the
 * stored user. initParams reads the type and the starting value, initView shapes the single
 * EditText for that type, and a submit click validates through prepare and then calls that type's
 * edit API. The success listener writes the same trimmed text into the user, saves it and closes
 * with RESULT_OK. In every switch here, any type other than email or introduction is handled as
 * the nickname.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.base.request.api.EditEmailApi;
import com.lanvedex.client.qqxl.base.request.api.EditIntroduceApi;
import com.lanvedex.client.qqxl.base.request.api.EditNameApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

import java.util.regex.Pattern;

/**
 * Edits one profile field. Extra "type": 1 name, 2 email, 4 introduction; "value" is the current
 * text (only sent for the introduction, the stored user fills in the others). Success stores the
 * value in the user and returns RESULT_OK.
 */
public class ModifyActivity extends BaseActivity implements View.OnClickListener {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    @Bind(R.id.et_value)
    EditText mEtValue;

    /**
     * Set in initParams, which has to run before initView and onClick read it.
     */
    int type;
    String value;

    @Override
    public void initParams() {
        type = getIntent().getIntExtra("type", BaseDic.ModifyUserType.NAME_TYPE);
        value = getIntent().getStringExtra("value");
        // A missing extra falls back to the stored user's current value for this type.
        if (value == null) {
            UserBean user = UniApplication.getInstance().getUserInfo();
            switch (type) {
                case BaseDic.ModifyUserType.EMAIL_TYPE:
                    value = user.getEmail();
                    break;
                case BaseDic.ModifyUserType.INTRODUCE_TYPE:
                    value = user.getIntroduce();
                    break;
                default:
                    value = user.getNick();
                    break;
            }
        }
    }

    @Override
    public void initView() {
        switch (type) {
            case BaseDic.ModifyUserType.EMAIL_TYPE:
                initToolbar("修改邮箱");
                mEtValue.setHint("请输入邮箱");
                mEtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mEtValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                break;
            case BaseDic.ModifyUserType.INTRODUCE_TYPE:
                initToolbar("个人简介");
                mEtValue.setHint("介绍一下自己吧");
                mEtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                mEtValue.setSingleLine(false);
                mEtValue.setMinLines(4);
                mEtValue.setGravity(Gravity.TOP | Gravity.START);
                mEtValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                break;
            default:
                initToolbar("修改昵称");
                mEtValue.setHint("请输入昵称");
                mEtValue.setInputType(InputType.TYPE_CLASS_TEXT);
                mEtValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
        }
        // Prefills the field and puts the cursor at the end; an empty value leaves the hint
        // showing.
        if (StringUtils.isNotEmpty(value)) {
            mEtValue.setText(value);
            mEtValue.setSelection(mEtValue.getText().length());
        }
    }

    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                try {
                    // prepare throws before the dialog is shown, so invalid input only produces a
                    // toast.
                    String txt = prepare();
                    String uid = UniApplication.getInstance().getUserInfo().getUserId();
                    UtilMethod.showProgressDialog(this);
                    // All three requests share the same listeners, and the success listener
                    // branches on type again.
                    switch (type) {
                        case BaseDic.ModifyUserType.EMAIL_TYPE:
                            RequestManager.getInstance().call(new EditEmailApi(new EditEmailApi.EditEmailParams(uid, txt), respEditListener, errorListener));
                            break;
                        case BaseDic.ModifyUserType.INTRODUCE_TYPE:
                            RequestManager.getInstance().call(new EditIntroduceApi(new EditIntroduceApi.EditIntroduceParams(uid, txt), respEditListener, errorListener));
                            break;
                        default:
                            RequestManager.getInstance().call(new EditNameApi(new EditNameApi.EditNameParams(uid, txt), respEditListener, errorListener));
                            break;
                    }
                } catch (RegexException e) {
                    ActivityUtils.toast(e.getMessage());
                }
                break;
        }
    }

    /**
     * Returns the trimmed text, or throws with the message to show.
     */
    String prepare() throws RegexException {
        String txt = mEtValue.getText().toString().trim();
        switch (type) {
            case BaseDic.ModifyUserType.EMAIL_TYPE:
                if (StringUtils.isEmpty(txt)) {
                    throw new RegexException("请输入邮箱。");
                }
                if (!EMAIL.matcher(txt).matches()) {
                    throw new RegexException("请输入正确的邮箱。");
                }
                break;
            case BaseDic.ModifyUserType.INTRODUCE_TYPE:
                // An introduction has no check, so it can be submitted empty.
                break;
            default:
                if (StringUtils.isEmpty(txt)) {
                    throw new RegexException("请输入昵称。");
                }
                break;
        }
        return txt;
    }

    Response.Listener<NullResult> respEditListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            UtilMethod.dismissProgressDialog(ModifyActivity.this);
            // If the server reports failure, only the dialog closes and the screen stays open.
            if (HandleCode.requestSuccess()) {
                // The field is read again and trimmed the same way as in prepare.
                String txt = mEtValue.getText().toString().trim();
                UserBean user = UniApplication.getInstance().getUserInfo();
                switch (type) {
                    case BaseDic.ModifyUserType.EMAIL_TYPE:
                        user.setEmail(txt);
                        break;
                    case BaseDic.ModifyUserType.INTRODUCE_TYPE:
                        user.setIntroduce(txt);
                        break;
                    default:
                        // A nickname change updates both nick and name.
                        user.setNick(txt);
                        user.setName(txt);
                        break;
                }
                // Saved before setResult and finish, so the stored user already holds the new
                // value when this screen closes.
                user.save();
                ActivityUtils.toast("修改成功");
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(ModifyActivity.this);
            LogUtils.i("error.getMessage(): " + error.getMessage());
            ActivityUtils.toast("网络异常，请稍后重试");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify;
    }
}
