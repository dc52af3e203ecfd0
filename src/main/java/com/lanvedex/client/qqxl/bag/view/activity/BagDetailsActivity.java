/*
 * Shows one card package, referred to in the code as a bag, and lets the user study it, get it
 * free, buy it or share it for it. initParams takes the bag from the intent, initData fetches its
 * details by id, and a successful response replaces bagBean and runs initView, which picks the
 * visible rows and buttons from showType, type and amount. Free, shared and paid outcomes each
 * send an order request whose success calls initData again, so the screen is rebuilt from fresh
 * details. A paid order is confirmed only when the broadcast registered in onCreate arrives and
 * calls callbackFun1.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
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
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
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

/**
 * Implements View.OnClickListener so one onClick handles the three buttons the view binder wires
 * up, dispatching on the view id.
 */
@Deprecated
public class BagDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_bag)
    ImageView mIvBag;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_subtitle)
    TextView mTvSubTitle;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_jc)
    TextView mTvLabelJc;
    @Bind(R.id.tv_ktnf)
    TextView mTvLabelKtnf;
    @Bind(R.id.tv_zdks)
    TextView mTvLabelZdks;
    @Bind(R.id.tv_hqsj)
    TextView mTvLabelHqsj;
    @Bind(R.id.tv_hqfs)
    TextView mTvLabelHqfs;
    @Bind(R.id.tv_tip)
    TextView mTvTip;
    @Bind(R.id.btn_submit)
    TextView mBtnSubmit;
    @Bind(R.id.btn_pay)
    TextView mBtnPay;
    @Bind(R.id.btn_share)
    TextView mBtnShare;

    /**
     * Shared state for every request and for the view: it is set in initParams and replaced by
     * each successful details response, and its id is sent with every call.
     */
    BagBean bagBean;

    /**
     * Both dialogs are created on the first click that needs them and reused after that.
     */
    PayWayDialog payDialog;
    ShareDialog shareDialog;

    CardList cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two must stay paired, because Android
        // throws when unregistering a receiver that was never registered.
        registerReceiver(payReceiver, new IntentFilter("com.ectc.client.hcqq.payflag"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
    }

    Response.Listener<BagBean> respBagDetailsListener = new Response.Listener<BagBean>() {
        @Override
        public void onResponse(BagBean response) {
            // The response replaces bagBean and the view is redrawn only when
            // HandleCode.requestSuccess() is true; otherwise the current screen stays.
            if (HandleCode.requestSuccess()) {
                bagBean = response;
                initView();
            }
        }
    };

    Response.Listener<NullResult> respPayListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            if (HandleCode.requestSuccess()) {
                // A successful order triggers a details refetch, so initView recomputes the
                // buttons from the server's current data.
                initData();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            // Failures are only logged, and the progress dialog is dismissed; bagBean and the
            // screen stay unchanged.
            UtilMethod.dismissProgressDialog(BagDetailsActivity.this);
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ActivityUtils.toast("分享成功");
            setResult(RESULT_OK);
            // A finished share is treated like a free claim: the result is set to OK and the same
            // PreOrderApi call is sent, whose success refreshes the details.
            RequestManager.getInstance().call(new PreOrderApi(new PreOrderApi.PayOrderParams(bagBean.getBId()), respPayListener, errorListener));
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
    @OnClick({R.id.btn_submit, R.id.btn_pay, R.id.btn_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:

                // showType "1" opens the card screen and "2" claims the bag at once; any other
                // value does nothing on this button.
                switch (bagBean.getShowType()) {
                    case "1":
                        cardList = CardList.load();
                        // CardList.load() may return null, so an empty CardList stands in and
                        // getIndex still has something to query for this bag id.
                        if (cardList == null) {
                            cardList = new CardList();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bdata", bagBean);
                        bundle.putSerializable("index", cardList.getIndex(bagBean.getBId()));
                        ActivityUtils.startActivity(this, BagCardActivity.class, bundle);
                        break;
                    case "2":
                        setResult(RESULT_OK);
                        RequestManager.getInstance().call(new PreOrderApi(new PreOrderApi.PayOrderParams(bagBean.getBId()), respPayListener, errorListener));
                        break;
                }

                break;
            case R.id.btn_pay:
                // An amount that parses to zero, such as "0" or "0.00", skips payment and places
                // the order directly; any other amount opens the pay dialog.
                if (StringUtils.parseDouble(bagBean.getAmount()) == 0) {
                    setResult(RESULT_OK);
                    RequestManager.getInstance().call(new PreOrderApi(new PreOrderApi.PayOrderParams(bagBean.getBId()), respPayListener, errorListener));

                } else {
                    if (payDialog == null) {
                        payDialog = new PayWayDialog(this);
                    }
                    MobclickAgent.onEvent(this, "100055");
                    // The fragment registered under the tag "pay" is given the bag id before the
                    // dialog is shown.
                    PayFragment fragment = (PayFragment) getSupportFragmentManager().findFragmentByTag("pay");
                    fragment.setBagid(bagBean.getBId());
                    payDialog.show();
                }
                break;
            case R.id.btn_share:
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this);
                }
                shareDialog.show();
                // SHARE_BAG_URL is formatted with the bag id, user id and subject in that order,
                // then passed through makeURLParams.
                String shareUrl = StringUtils.makeURLParams(String.format(Constants.SHARE_BAG_URL, bagBean.getBId(), UniApplication.getInstance().getUserInfo().getUserId(), UniApplication.getInstance().getUserInfo().getSubject()));
                ShareFragment sharefragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag("share");
                // Passing shareListener here is what routes the share result back to onResult
                // above, and from there to the order request.
                sharefragment.setShare("手握这张卡，逢考必过","考证和考试的小伙伴最爱用的APP！",shareUrl,shareListener);
                break;
        }
    }
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on the registered action triggers the confirmation; the intent's
            // contents are not read.
            callbackFun1(null);
        }
    };

    @Override
    public void callbackFun1(Bundle arg) {
        setResult(RESULT_OK);
        // Paid orders are confirmed with PayOrderApi, while free and shared claims use
        // PreOrderApi; both report to respPayListener, which refetches the details.
        RequestManager.getInstance().call(new PayOrderApi(new PayOrderApi.PayOrderParams(bagBean.getBId()), respPayListener, errorListener));
    }

    @Override
    public void initData() {
        RequestManager.getInstance().call(new BagDetailsApi(new BagDetailsApi.BagDetailsParams(bagBean.getBId()), respBagDetailsListener, errorListener));
    }

    @Override
    public void initParams() {
        // Without a full bean in the "data" extra, an empty bean carrying only the "id" extra is
        // built so initData can still request details by id.
        bagBean = (BagBean) getIntent().getSerializableExtra("data");
        if (bagBean == null) {
            bagBean = new BagBean();
            if (getIntent().hasExtra("id")) {
                bagBean.setBId(getIntent().getStringExtra("id"));
            }
        }
    }

    @Override
    public void initView() {
        initToolbar();
        setStatusColor();

        Glide.with(UniApplication.getInstance())
                .load(StringUtils.makePicUrl(bagBean.getBgPic())).centerCrop().placeholder(R.mipmap.bag_bg)
                .into(mIvBag);

        mTvName.setText(bagBean.getName());
        mTvTitle.setText(bagBean.getTitle());
        mTvSubTitle.setText(bagBean.getSubTitle());
        mTvLabelJc.setText(bagBean.getJc());
        mTvLabelKtnf.setText(bagBean.getKtnf());
        mTvLabelHqfs.setText(bagBean.getCardPackageDetail());
        mTvLabelZdks.setText(bagBean.getZdks());
        // Share starts hidden each time; only the branches below where type is "3" show it.
        mBtnShare.setVisibility(View.GONE);

        // Example: showType "2" with type "1" and amount "9.9" shows "免费获取" on submit and a grey,
        // struck-through, disabled "¥9.9" on pay; the same amount with showType "3" shows an
        // enabled "立即购买 ¥9.9".
        switch (bagBean.getShowType()) {
            case "1":
                findViewById(R.id.lyt_jc).setVisibility(View.VISIBLE);
                findViewById(R.id.lyt_ktnf).setVisibility(View.VISIBLE);
                findViewById(R.id.lyt_hqfs).setVisibility(View.GONE);
                mBtnSubmit.setText("开始学习");
                mBtnSubmit.setVisibility(View.VISIBLE);
                mBtnPay.setVisibility(View.GONE);

                mTvTip.setVisibility(View.GONE);
                break;
            case "2":
                findViewById(R.id.lyt_jc).setVisibility(View.GONE);
                findViewById(R.id.lyt_ktnf).setVisibility(View.GONE);
                findViewById(R.id.lyt_hqfs).setVisibility(View.VISIBLE);
                mBtnSubmit.setText("免费获取");
                mBtnSubmit.setVisibility(View.VISIBLE);
                if("3".equals(bagBean.getType())){
                    mBtnShare.setVisibility(View.VISIBLE);
                    mBtnSubmit.setVisibility(View.GONE);
                    mBtnPay.setVisibility(View.GONE);
                }
                else {
                    mBtnPay.setVisibility(View.VISIBLE);
                    // setFlags replaces every paint flag rather than adding one, so this sets
                    // strikethrough plus anti-aliasing.
                    mBtnPay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    mBtnPay.setText("¥" + bagBean.getAmount());
                    mBtnPay.setTextColor(getResources().getColor(R.color.universal_text_gray));
                    mBtnPay.setEnabled(false);
                }
                mTvTip.setVisibility(View.GONE);

                break;
            case "3":
            // Unknown showType values get the same purchase layout as "3".
            default:
                findViewById(R.id.lyt_jc).setVisibility(View.GONE);
                findViewById(R.id.lyt_ktnf).setVisibility(View.GONE);
                findViewById(R.id.lyt_hqfs).setVisibility(View.VISIBLE);
                mBtnSubmit.setVisibility(View.GONE);
                if("3".equals(bagBean.getType())){
                    mBtnShare.setVisibility(View.VISIBLE);
                    mBtnSubmit.setVisibility(View.GONE);
                    mBtnPay.setVisibility(View.GONE);
                    // This break leaves the switch before the mTvTip line below, so the tip keeps
                    // whatever visibility it already had.
                    break;
                }
                else {
                    mBtnPay.setVisibility(View.VISIBLE);
                    // Resetting to anti-aliasing alone clears any strikethrough left by an earlier
                    // render, because initView runs again after each refetch.
                    mBtnPay.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    if (StringUtils.parseDouble(bagBean.getAmount()) == 0) {
                        mBtnPay.setText("免费获取");
                    } else {
                        mBtnPay.setText("立即购买 ¥" + bagBean.getAmount());
                    }
                    mBtnPay.setTextColor(getResources().getColor(R.color.universal_text_white));
                    mBtnPay.setEnabled(true);

                }
                mTvTip.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bag_details;
    }
}
