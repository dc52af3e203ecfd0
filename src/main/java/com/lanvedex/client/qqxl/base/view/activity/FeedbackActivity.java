/*
 * Sends the trimmed text of one input as feedback for the current user and waits for the server's
 * answer. A submit click rejects empty text, then disables the button and shows a progress dialog
 * before it queues the request through RequestManager. Both listeners undo those two steps, so the
 * button and dialog come back to idle on either outcome. Only a success reported by HandleCode
 * closes the screen; otherwise the user can edit and send again.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.request.api.FeedbackApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

/**
 * Feedback: closes after a successful send.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    EditText mEtContent;
    View mBtnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        initToolbar(R.string.host_nav_feedback);
        mEtContent = findViewById(R.id.et_content);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimming means input made only of spaces counts as empty, so it gets a toast and
                // no request is sent.
                String content = mEtContent.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ActivityUtils.toast(getString(R.string.feedback_empty));
                    return;
                }
                // Disabled before the request so a second tap cannot send the same feedback twice
                // while the first is in flight.
                mBtnSubmit.setEnabled(false);
                UtilMethod.showProgressDialog(this);
                RequestManager.getInstance().call(new FeedbackApi(
                        new FeedbackApi.FeedbackParams(UniApplication.getInstance().getUserInfo().getUserId(), content),
                        respListener, errorListener));
                break;
        }
    }

    /**
     * Success path. The outcome is read from HandleCode's static state, not from the NullResult,
     * so a failure reported by the server only re-enables the button and keeps the screen open.
     */
    Response.Listener<NullResult> respListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            UtilMethod.dismissProgressDialog(FeedbackActivity.this);
            mBtnSubmit.setEnabled(true);
            if (HandleCode.requestSuccess()) {
                // The server's header message is shown when present; the literal text is only a
                // fallback.
                ActivityUtils.toast(StringUtils.isNotEmpty(HandleCode.headerMessage) ? HandleCode.headerMessage : "感谢您的反馈");
                finish();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(FeedbackActivity.this);
            mBtnSubmit.setEnabled(true);
            LogUtils.i("error.getMessage(): " + error.getMessage());
            ActivityUtils.toast("网络异常，请稍后重试");
        }
    };
}
