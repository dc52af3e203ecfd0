/*
 * Collects a nickname after sign-up, showing the phone number and round head picture passed in,
 * and submits the nick through EditNameApi for the given or stored user id. The submit click
 * checks the input, shows progress and starts the request. The success listener copies uid, tel,
 * head and nick into the stored UserBean, saves it and finishes with RESULT_OK. The error listener
 * only closes the progress and shows a toast, leaving the screen open for another try.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.GlideCircleTransform;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.base.request.api.EditNameApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

/**
 * Complete profile: after sign-up (or a login without a nick) the user picks a nick. Extras: uid, path (head
 * picture) and tel. The saved nick goes into the stored user and the caller gets RESULT_OK
 * (request 12).
 */
public class RegisterInforPrimaryActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_tel)
    TextView mTvTel;
    @Bind(R.id.et_name)
    EditText mEtName;

    /**
     * Intent extras read by initParams; uid falls back to the stored user's id, while tel and path
     * may stay null or empty.
     */
    String uid, path, tel;

    @Override
    public void initParams() {
        uid = getIntent().getStringExtra("uid");
        path = getIntent().getStringExtra("path");
        tel = getIntent().getStringExtra("tel");
        // The registration reply may omit the uid; the stored user is the fallback.
        if (StringUtils.isEmpty(uid)) {
            uid = UniApplication.getInstance().getUserInfo().getUserId();
        }
    }

    @Override
    public void initView() {
        initToolbar("完善资料");
        setStatusColor();
        // A missing phone shows as blank text rather than the string "null".
        mTvTel.setText(StringUtils.isNotEmpty(tel) ? tel : "");
        // Caps the typed nick at 20 characters; the trim on submit can only shorten it further.
        mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Loads with the application context and a circle transform; the universal_head
        // placeholder stays while loading or when makeHeadUrl gives nothing loadable.
        Glide.with(UniApplication.getInstance()).load(StringUtils.makeHeadUrl(path))
                .placeholder(R.mipmap.universal_head)
                .transform(new GlideCircleTransform(this)).into(mIvHead);
    }

    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Whitespace-only input trims to empty and is rejected below, so no request is
                // sent.
                String name = mEtName.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    ActivityUtils.toast("请输入昵称。");
                    return;
                }
                // The progress dialog opened here is closed by whichever listener runs, success or
                // error.
                UtilMethod.showProgressDialog(this);
                RequestManager.getInstance().call(new EditNameApi(new EditNameApi.EditNameParams(uid, name),
                        respNameListener, errorListener));
                break;
        }
    }

    /**
     * Handles the EditNameApi reply; when HandleCode does not report success it only closes the
     * progress, so the user stays here and no result is set.
     */
    Response.Listener<NullResult> respNameListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            UtilMethod.dismissProgressDialog(RegisterInforPrimaryActivity.this);
            if (HandleCode.requestSuccess()) {
                // Reads the nick from the field again at reply time rather than keeping the
                // submitted value, so text edited during the request is what gets saved.
                String name = mEtName.getText().toString().trim();
                // The caller reads the user id right after the result, so the sign-up data is
                // stored together with the nick.
                UserBean user = UniApplication.getInstance().getUserInfo();
                if (StringUtils.isNotEmpty(uid)) {
                    user.setUserId(uid);
                }
                if (StringUtils.isNotEmpty(tel)) {
                    user.setPhone(tel);
                }
                // An existing head in the stored user takes priority; the sign-up picture fills it
                // only when it is empty.
                if (StringUtils.isNotEmpty(path) && StringUtils.isEmpty(user.getHead())) {
                    user.setHead(path);
                }
                user.setNick(name);
                // The nick is written to both the nick and the name field of the user.
                user.setName(name);
                user.save();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Any network or server failure ends here: the progress closes, the message is logged and a
     * generic network toast is shown.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(RegisterInforPrimaryActivity.this);
            LogUtils.i("error.getMessage(): " + error.getMessage());
            ActivityUtils.toast("网络异常，请稍后重试");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_regist_infor;
    }
}
