/*
 * Loads the user's sign-in state with SignApi, shows whether today is signed, how many days are
 * signed and their list, and lets the user sign in with SignSaveApi. The sign button stays
 * disabled until a state reply arrives, and it is disabled again while a save is running. After
 * any save reply the state is reloaded through initData, so the screen shows what the server
 * returns rather than a local guess. Both requests share errorListener, which closes the progress
 * dialog and enables the button again.
 */
package com.lanvedex.client.qqxl.sign.view.activity;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.sign.model.SignModel;
import com.lanvedex.client.qqxl.sign.request.api.SignApi;
import com.lanvedex.client.qqxl.sign.request.api.SignSaveApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Daily sign-in: shows whether today is signed and the signed days; signs in if not yet.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
    TextView mTvResult;
    TextView mTvDesc;
    TextView mTvHistory;
    TextView mBtnSign;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public void initView() {
        initToolbar(R.string.sign_title);
        mTvResult = findViewById(R.id.tv_result);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvHistory = findViewById(R.id.tv_history);
        mBtnSign = findViewById(R.id.btn_submit);
        mBtnSign.setOnClickListener(this);
        // Stays disabled until showSign decides from the server's reply.
        mBtnSign.setEnabled(false);
    }

    @Override
    public void initData() {
        UtilMethod.showProgressDialog(this);
        // The reply arrives later in signListener or errorListener, and each of them closes this
        // dialog.
        RequestManager.getInstance().call(new SignApi(new SignApi.SignParams(), signListener, errorListener));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Disabled before sending, so a second tap cannot send a second save.
                mBtnSign.setEnabled(false);
                UtilMethod.showProgressDialog(this);
                RequestManager.getInstance().call(new SignSaveApi(new SignSaveApi.SignSaveParams(), saveListener, errorListener));
                break;
        }
    }

    /**
     * signFlag: signed today; signs: the signed days (yyyy-MM-dd, comma separated).
     */
    void showSign(SignModel model) {
        List<String> days = new ArrayList<>();
        if (StringUtils.isNotEmpty(model.getSigns())) {
            // Blank entries from doubled or trailing commas are dropped and each day is trimmed,
            // e.g. "d1, ,d2 " gives d1 and d2.
            for (String day : model.getSigns().split(",")) {
                if (StringUtils.isNotEmpty(day.trim())) {
                    days.add(day.trim());
                }
            }
        }
        // The locale only sets the formatting symbols; the date comes from the device's clock and
        // default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Either the server flag or today's date in the list marks the day as signed.
        boolean signed = model.isSignFlag() || days.contains(today);

        mTvResult.setText(signed ? R.string.sign_today_done : R.string.sign_today_none);
        // The count is the number of listed entries, so a day listed twice counts twice.
        mTvDesc.setText(String.format(getString(R.string.sign_days), days.size() + ""));
        mBtnSign.setEnabled(!signed);
        mBtnSign.setText(signed ? R.string.sign_btn_done : R.string.sign_btn);
        // Half alpha dims the button once it is disabled for the day.
        mBtnSign.setAlpha(signed ? 0.5f : 1f);

        if (days.isEmpty()) {
            mTvHistory.setText(R.string.sign_history_empty);
        } else {
            // For zero-padded yyyy-MM-dd strings, reverse string order puts the newest day first.
            Collections.sort(days, Collections.<String>reverseOrder());
            StringBuilder sb = new StringBuilder("签到记录");
            for (String day : days) {
                sb.append('\n').append(day);
            }
            mTvHistory.setText(sb.toString());
        }
    }

    Response.Listener<SignModel> signListener = new Response.Listener<SignModel>() {
        @Override
        public void onResponse(SignModel response) {
            UtilMethod.dismissProgressDialog(SignActivity.this);
            // On a refused reply or an empty body the screen is left unchanged, so on first load
            // the button stays disabled.
            if (HandleCode.requestSuccess() && response != null) {
                showSign(response);
            }
        }
    };

    Response.Listener<JSONObject> saveListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            UtilMethod.dismissProgressDialog(SignActivity.this);
            // Refusals such as already signed show the server's msg via requestSuccess
            if (HandleCode.requestSuccess()) {
                // The server's header message is preferred, and the built-in text is used only
                // when that message is empty.
                ActivityUtils.toast(StringUtils.isNotEmpty(HandleCode.headerMessage) ? HandleCode.headerMessage : "签到成功");
            }
            // Reloads even after a refusal, so the button and history follow the server's current
            // state.
            initData();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(SignActivity.this);
            // The button is enabled after any network error, including one on the first load, so
            // the user can try again.
            mBtnSign.setEnabled(true);
            LogUtils.i("error.getMessage(): " + error.getMessage());
            ActivityUtils.toast("网络异常，请稍后重试");
        }
    };
}
