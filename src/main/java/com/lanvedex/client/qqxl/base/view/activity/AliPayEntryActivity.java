/*
 * Shows the result of a payment and closes when its button is tapped. initParams reads the boolean
 * extra "isSucc", which is false when the extra is absent. initView depends on that value to pick
 * the success or failure text and image. On success it also sends a broadcast so that other
 * components can react to the completed payment.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;

/**
 * 支付宝支付回调界面
 */
public class AliPayEntryActivity extends BaseActivity implements View.OnClickListener {

    boolean isSucc;
    @Bind(R.id.tv_result)
    TextView mTvRlt;
    @Bind(R.id.iv_result)
    ImageView mIvRlt;
    @Bind(R.id.btn_submit)
    TextView mBtn;

    @Override
    @OnClick({R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Both outcomes only close the screen, and the failure label does not start a new
                // payment here.
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initParams() {
        isSucc = getIntent().getBooleanExtra("isSucc", false);
    }

    @Override
    public void initView() {
        initToolbar("支付结果");
        if (isSucc) {
            mTvRlt.setText("支付成功");
            mIvRlt.setImageResource(R.mipmap.pay_succ);
            mBtn.setText(R.string.normal_define);
            sendBroadcast(new Intent("com.ectc.client.hcqq.payflag"));
        } else {
            mTvRlt.setText("支付失败");
            mIvRlt.setImageResource(R.mipmap.pay_fail);
            mBtn.setText("重新支付");
        }
    }
}
