/*
 * Shows the details of one card bag and lets the user obtain it in the way its show type dictates.
 * initParams builds bagBean from the intent, and initData fetches fresh details by bag id.
 * respBagDetailsListener then stores the reply and redraws through initView, which labels the
 * submit button per show type. Tapping submit opens the sub-list, places a free pre-order, opens
 * the payment dialog, or opens the share dialog. A successful pay, pre-order or share ends in
 * respPayListener re-running initData, and the paths that acquire the bag set RESULT_OK so the
 * calling list can refresh.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.request.api.BagDetailsApi;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.CardList;
import com.lanvedex.client.qqxl.base.request.api.PayOrderApi;
import com.lanvedex.client.qqxl.base.request.api.PreOrderApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.fragment.PayFragment;
import com.lanvedex.client.qqxl.base.view.fragment.ShareFragment;
import com.lanvedex.client.qqxl.base.view.widget.PayWayDialog;
import com.lanvedex.client.qqxl.base.view.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class BagDetailsPrimaryActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.iv_bag)
    ImageView mIvBag;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_subtitle)
    TextView mTvSubTitle;
    @Bind(R.id.tv_jc)
    TextView mTvLabelJc;
    @Bind(R.id.tv_ktnf)
    TextView mTvLabelKtnf;
    @Bind(R.id.tv_zdks)
    TextView mTvLabelZdks;
    @Bind(R.id.tv_hqfs)
    TextView mTvLabelHqfs;
    @Bind(R.id.btn_submit)
    TextView mBtnSubmit;
    @Bind(R.id.btn_test)
    TextView mBtnTest;

    /**
     * bagBean is the state shared by every handler. Its id drives all requests and its fields fill
     * the views, and it is replaced wholesale when details arrive.
     */
    BagBean bagBean;
    CardList cardList;

    Response.Listener<BagBean> respBagDetailsListener = new Response.Listener<BagBean>() {
        @Override
        public void onResponse(BagBean response) {
            // Only when HandleCode reports success is bagBean replaced and the screen redrawn.
            // Otherwise the values already on screen stay.
            if (HandleCode.requestSuccess()) {
               bagBean = response;
               initView();
            }
        }
    };

    Response.Listener<NullResult> respPayListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            // After a successful pay or pre-order the details are fetched again, so the screen is
            // redrawn from the server's updated record once respBagDetailsListener runs.
            if (HandleCode.requestSuccess()) {
                initData();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            // Failures are only logged. Dismissing any progress dialog here keeps a failed request
            // from leaving the screen blocked.
            UtilMethod.dismissProgressDialog(BagDetailsPrimaryActivity.this);
        }
    };

    /**
     * Invoked by payReceiver with null args, which are not read. It marks the result OK for the
     * caller, then submits the order for bagBean's id through PayOrderApi.
     */
    @Override
    public void callbackFun1(Bundle args){
        //更新数据
        setResult(Activity.RESULT_OK);

        RequestManager.getInstance().call(
                new PayOrderApi(new PayOrderApi.PayOrderParams(bagBean.getBId()),
                        respPayListener, errorListener));
    }

    /**
     * Any broadcast with the action registered in onCreate submits the order, regardless of its
     * extras.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //支付完成后提交订单
            callbackFun1(null);
        }
    };

    PayWayDialog payDialog;
    ShareDialog shareDialog;

    @Override
    @OnClick({R.id.btn_submit,R.id.btn_test })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Show type 1 opens the bag's sub-list, 2 places a free pre-order directly, 3 and
                // 4 go through payment, and 5 requires sharing first. Any other value does
                // nothing.
                switch (bagBean.getShowType()) {
                    case "3":
                    case "4":
                        // Each dialog is created on first use and reused on later taps.
                        if(payDialog == null){
                            payDialog = new PayWayDialog(this);
                        }
                        MobclickAgent.onEvent(this, "100055");

                        // The fragment tagged "pay" must already be attached, because it is told
                        // which bag to pay for before the dialog is shown.
                        PayFragment fragment =
                                (PayFragment)this.getSupportFragmentManager().findFragmentByTag("pay");
                        fragment.setBagid(bagBean.getBId());

                        payDialog.show();
                        break;

                    case "2":
                        //更新数据
                        setResult(Activity.RESULT_OK);

                        RequestManager.getInstance().call(
                                new PreOrderApi(new PreOrderApi.PayOrderParams(bagBean.getBId()),
                                        respPayListener, errorListener));
                        break;

                    case "5":
                        if(shareDialog == null){
                            shareDialog = new ShareDialog(this);
                        }
                        shareDialog.show();

                        // The share link format is filled with the bag id, user id and user
                        // subject in that order. The result is passed through makeURLParams before
                        // it is handed to the share fragment.
                        String url = String.format(Constants.SHARE_BAG_URL,
                                bagBean.getBId(),
                                UniApplication.getInstance().getUserInfo().getUserId(),
                                UniApplication.getInstance().getUserInfo().getSubject());
                        url = StringUtils.makeURLParams(url);

                        ShareFragment sharefragment =
                                (ShareFragment)this.getSupportFragmentManager().findFragmentByTag("share");
                        sharefragment
                                .setShare(
                                        String.format(getResources().getString(R.string.share_bag_title)),
                                        String.format(getResources().getString(R.string.share_bag_label)),
                                        url, shareListener);
                        // The thumbnail is decoded from a bundled resource on every tap and
                        // attached to the share fragment's web object after setShare.
                        sharefragment.getUMWeb().setThumb( new UMImage(this,
                                BitmapFactory.decodeResource(getResources(), R.mipmap.share_card_icon)));

                        break;
                    case "1":
                        // This case and the test button both open BagListSubActivity with the bag
                        // id under the key "cid".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cid", bagBean.getBId());
                        ActivityUtils.startActivity(this, BagListSubActivity.class, bundle);
                        break;
                }
                break;

            case R.id.btn_test:
                Bundle bundle = new Bundle();
                bundle.putSerializable("cid", bagBean.getBId());
                ActivityUtils.startActivity(this, BagListSubActivity.class, bundle);
                break;
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A completed share is the acquisition step for show type 5. It places the same free
            // pre-order as case 2, and success of that order refreshes the details.
            ActivityUtils.toast("分享成功");
            //更新数据
            setResult(Activity.RESULT_OK);

            RequestManager.getInstance().call(
                    new PreOrderApi(new PreOrderApi.PayOrderParams(bagBean.getBId()),
                            respPayListener, errorListener));
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ActivityUtils.toast("分享失败");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ActivityUtils.toast("分享取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册接收支付结果的广播
        IntentFilter intentFilterPay = new IntentFilter("com.ectc.client.hcqq.payflag");
        registerReceiver(payReceiver, intentFilterPay);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        //取消注册接收支付结果的广播
        unregisterReceiver(payReceiver);
    }

    @Override
    public void initData() {
        // Reads bagBean.getBId(), so initParams must have set bagBean first. With neither a "data"
        // nor an "id" extra, the id sent is whatever a fresh BagBean holds.
        RequestManager.getInstance().call(
                new BagDetailsApi(new BagDetailsApi.BagDetailsParams(bagBean.getBId()),
                        respBagDetailsListener, errorListener));
    }

    @Override
    public void initParams() {
        // A full serialized BagBean under "data" is preferred. Otherwise an empty bean is created
        // and only the "id" extra, if present, is copied in, leaving the other fields for
        // initData's fetch to fill.
        bagBean = (BagBean)this.getIntent().getSerializableExtra("data");
        if (bagBean == null){
            bagBean = new BagBean();
            if(this.getIntent().hasExtra("id")){
                bagBean.setBId(this.getIntent().getStringExtra("id"));
            }
        }
    }

    @Override
    public void initView() {
        // Runs again after each details reply, so every step must be repeatable. The button
        // visibilities are reset here before the show-type switch adjusts them.
        initToolbar(bagBean.getName());
        setStatusColor();

        Glide.with(UniApplication.getInstance())
                .load(StringUtils.makePicUrl(bagBean.getBgPic()))
                .centerCrop()
                .placeholder(R.mipmap.bag_bg)
                .into(mIvBag);

        mTvTitle.setText(bagBean.getTitle());
        mTvSubTitle.setText(bagBean.getSubTitle());
        mTvLabelJc.setText(bagBean.getJc());
        mTvLabelKtnf.setText(bagBean.getKtnf());
        mTvLabelHqfs.setText(bagBean.getCardPackageDetail());
        mTvLabelZdks.setText(bagBean.getZdks());

        mBtnSubmit.setVisibility(View.VISIBLE);
        mBtnTest.setVisibility(View.GONE);

         switch(bagBean.getShowType()){
            case "1":
                mBtnSubmit.setText("开始学习");
                break;
            case "2":
                mBtnSubmit.setText("免费获取");
                break;
            case "3":
            case "4":
                // For the paid types, an amount that parses to zero hides the button. For example
                // "0" hides it while "12.5" shows "¥12.5", and the text is set either way.
                if (StringUtils.parseDouble(bagBean.getAmount()) == 0){
                    mBtnSubmit.setVisibility(View.GONE);
                }else{
                    mBtnSubmit.setVisibility(View.VISIBLE);
                }

                mBtnSubmit.setText("¥"+bagBean.getAmount());
                break;
            case "5":
                mBtnSubmit.setText("分享获取卡包");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bag_details_primary;
    }
}
