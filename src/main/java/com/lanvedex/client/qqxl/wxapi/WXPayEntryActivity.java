/*
 * Shows the outcome of a WeChat Pay request. initView creates the API handle and passes the
 * launching intent to it, and onNewIntent does the same for later intents. Both paths deliver
 * callbacks to onResp, which sets the result text, image and button label. On success it also logs
 * an analytics event and sends a broadcast. The button closes the screen.
 */
package com.lanvedex.client.qqxl.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    @Bind(R.id.tv_result)
    TextView mTvRlt;
    @Bind(R.id.iv_result)
    ImageView mIvRlt;
    @Bind(R.id.btn_submit)
    TextView mBtn;

	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent. This relies on api having
        // been created in initView first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initView() {
        initToolbar("支付结果");
        api = WXAPIFactory.createWXAPI(this, Constants.WXAPP_ID);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Whether the button reads confirm or retry, it only finishes this activity.
     */
    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                finish();
                break;
        }
    }

    /**
     * Requests from WeChat are ignored because only payment responses matter here.
     */
    @Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
    	LogUtils.d("onPayFinish, errCode = " + resp.errCode);
        // Responses of other types leave the layout unchanged. For pay responses, errCode 0 is
        // success and any non-zero code shows the failure state.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
        	if(resp.errCode == 0){
                MobclickAgent.onEvent(this, "100056");
        		mTvRlt.setText("支付成功");
                mIvRlt.setImageResource(R.mipmap.pay_succ);
                mBtn.setText(R.string.normal_define);
                // Other components registered for this action can react to the successful payment.
                sendBroadcast(new Intent("com.ectc.client.hcqq.payflag"));
        	}else{
        		mTvRlt.setText("支付失败");
                mIvRlt.setImageResource(R.mipmap.pay_fail);
                mBtn.setText("重新支付");
        	}
        }
	}

}
