/*
 * Shows the knowledge cards of one bag unit in a ViewPager and lets the user share a card, open
 * the card group, practise a card or mark it as done, and pay for the bag. initParams builds the
 * LearnModel from the intent, initView sets up the pager and empty lists, and initData requests
 * the cards. respCardsListener fills cards and datas, whose positions match the pager's pages.
 * doReply's success reloads the list, and onNewIntent reuses the activity by resetting state and
 * loading again. Positions the user marks are kept in sp and cardList, and onPause saves cardList.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.GlideCatchUtil;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.request.api.BagCardApi;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.CardList;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.fragment.PayFragment;
import com.lanvedex.client.qqxl.base.view.fragment.ShareFragment;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.PayWayDialog;
import com.lanvedex.client.qqxl.base.view.widget.ShareDialog;
import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnModel;
import com.lanvedex.client.qqxl.learn.model.UnitBean;
import com.lanvedex.client.qqxl.learn.view.activity.CardGroupActivity;
import com.lanvedex.client.qqxl.learn.view.adapter.ViewPagerCardAdapter;
import com.lanvedex.client.qqxl.learn.view.fragment.CardFragment;
import com.lanvedex.client.qqxl.bag.request.api.BagReplyApi;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.flyco.dialog.listener.OnBtnClickL;

import java.util.ArrayList;
import java.util.List;

public class BagCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by BagCardActivity$$ViewBinder, which writes these fields directly, so they cannot be
     * made private.
     */
    @Bind(R.id.lyt_bg)
    View mlytBg;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    ViewPagerCardAdapter mAdapter;
    /**
     * Handed to the adapter in initView and refilled by respCardsListener; datas holds the same
     * cards and is the list the rest of the activity indexes by pager position.
     */
    List<CardBean> cards;
    ShareDialog shareDialog;

    LearnModel model;

    /**
     * Per-position flags written by callbackFun1 and also given to the adapter.
     */
    SparseBooleanArray sp;

    /**
     * Loaded in initView, added to by callbackFun1 and saved in onPause.
     */
    CardList cardList;

    /**
     * Position to open after the next card load, or -1 for none; respCardsListener reads it and
     * clears it once used.
     */
    int cardindex = -1;

    ArrayList<CardBean> datas;

    PayWayDialog payDialog;

    IOSDialog casetip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_primary;
    }

    @Override
    public void initData() {
        // Either listener dismisses this dialog, whichever way the request ends.
        UtilMethod.showProgressDialog(this);
        RequestManager.getInstance().call(new BagCardApi(new BagCardApi.BagCardParams(model.getId()),
                respCardsListener, errorListener));
    }

    @Override
    public void initParams() {
        // Either a ready LearnModel arrives, or one is built from a unit and a bag, with the bag
        // first marked by setSub(true) and saved.
        if (getIntent().hasExtra("model")) {
            model = (LearnModel) getIntent().getSerializableExtra("model");
        } else {
            UnitBean bean = (UnitBean) getIntent().getSerializableExtra("udata");
            BagBean bagbean = (BagBean) getIntent().getSerializableExtra("bdata");
            bagbean.setSub(true);
            bagbean.save();
            model = new LearnModel(bean, bagbean);
        }
        cardindex = getIntent().getIntExtra("index", -1);
    }

    @Override
    public void initView() {
        // Reuses a saved list when there is one, so records from an earlier session are kept.
        cardList = CardList.load();
        if (cardList == null) {
            cardList = new CardList();
        }
        setStatusColor();
        initToolbar(R.string.learn_content_title);
        cards = new ArrayList<>();
        sp = new SparseBooleanArray();

        // The adapter is given cards and sp once; later loads refill cards and call
        // notifyDataSetChanged instead of making a new adapter.
        mAdapter = new ViewPagerCardAdapter(this, getSupportFragmentManager(), cards, model, sp);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Progress and title are 1-based: selecting position 2 of 10 cards sets progress 3
                // and a title built from "3" and "10".
                mProgressBar.setProgress(position + 1);
                initToolbar(String.format(getResources().getString(R.string.learn_card_title), "" + (position + 1), "" + mAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        datas = new ArrayList<>();
        makeCaseTip();
    }

    void showShare(String url) {
        // Failures such as an empty datas or a missing "share" fragment are caught and printed,
        // and both dialogs are closed.
        try {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
            }
            shareDialog.show();
            // The dialog must hold a fragment tagged "share"; the url gets the id of the card on
            // the current page through String.format.
            final ShareFragment fragment = (ShareFragment) this.getSupportFragmentManager().findFragmentByTag("share");
            fragment.setShare(
                    getResources().getString(R.string.share_bag_title),
                    getResources().getString(R.string.share_bag_label),
                    String.format(url, datas.get(mViewPager.getCurrentItem()).getId()));
        } catch (Exception e) {
            e.printStackTrace();
            UtilMethod.dismissProgressDialog(this);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_learn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            UtilMethod.showProgressDialog(BagCardActivity.this);
            showShare(Constants.SHARE_CARD_URL);
            return true;
        }

        if (id == R.id.action_group) {
            Bundle bundle = new Bundle();
            // Passes the full loaded list, not only the current card, together with the model.
            bundle.putSerializable("data", datas);
            bundle.putSerializable("model", model);
            ActivityUtils.startActivity(this, CardGroupActivity.class, bundle);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A bag opened from a list brings its own chapter and page.
        if (intent.hasExtra("bdata")) {
            // setIntent comes first so initParams reads the new extras; initView then rebuilds the
            // lists, adapter and tip dialog.
            setIntent(intent);
            initParams();
            initView();
        }

        CardBean card = (CardBean) intent.getSerializableExtra("card");
        boolean next = intent.getBooleanExtra("next", false);
        // next asks for the page after the current one, e.g. page 3 of 5 cards sets cardindex 4,
        // while on the last page cardindex is left as it was. Otherwise a given card is found with
        // equals and its position kept.
        if (next) {
            int index = mViewPager.getCurrentItem() + 1;
            if (index < datas.size()) {
                cardindex = index;
            }
        } else if (card != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).equals(card)) {
                    cardindex = i;
                    break;
                }
            }
        }
        // Frees image memory before the pages load again; the chosen cardindex takes effect when
        // that load returns.
        GlideCatchUtil.getInstance().clearCacheMemory();
        initData();
    }

    /**
     * 知识卡响应信息回调
     */
    Response.Listener<CardBean[]> respCardsListener = new Response.Listener<CardBean[]>() {
        @Override
        public void onResponse(CardBean[] response) {
            UtilMethod.dismissProgressDialog(BagCardActivity.this);
            // Nothing changes unless HandleCode reports success; a null response leaves both lists
            // empty.
            if (HandleCode.requestSuccess()) {
                cards.clear();
                datas.clear();
                if (response != null) {
                    for (int i = 0; i < response.length; i++) {
                        cards.add(response[i]);
                        datas.add(response[i]);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (datas.size() > 0) {
                    // If the card on the current page is now complete, its fragment, when the
                    // adapter returns one, is given the new data.
                    int index = mViewPager.getCurrentItem();
                    if (index < datas.size() && datas.get(index).isComplate()) {
                        CardFragment f = mAdapter.getCurrItem(index);
                        if (f != null) {
                            f.refrashData(datas.get(index));
                        }
                    }
                    // A pending cardindex is used once and then cleared; out of range it is
                    // ignored and kept. E.g. 8 cards, current page 2, cardindex 5 gives page 5, a
                    // title from "6" and "8", and progress 6 of 8.
                    if (cardindex != -1 && cardindex < datas.size()) {
                        index = cardindex;
                        cardindex = -1;
                    }
                    initToolbar(String.format(getResources().getString(R.string.learn_card_title), "" + (index + 1), "" + mAdapter.getCount()));
                    mViewPager.setCurrentItem(index);
                    if (datas.size() > 0) {
                        mProgressBar.setMax(datas.size());
                        mProgressBar.setProgress(index + 1);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    Response.Listener<NullResult> respRepListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            if (HandleCode.requestSuccess()) {
                // Marks the card on the current page as complete and refreshes its fragment before
                // the list is loaded again from the server.
                int index = mViewPager.getCurrentItem();
                CardFragment f = mAdapter.getCurrItem(index);
                datas.get(index).setIs_complete("1");
                if (f != null) {
                    f.refrashData(datas.get(index));
                }
                initData();
            }
        }
    };

    /**
     * 错误信息回调
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(BagCardActivity.this);
            LogUtils.i("error.getMessage(): " + error.getMessage());
        }
    };

    @Override
    public void callbackFun1(Bundle arg) {
        // Keyed by the current page, so a later value for the same page replaces the earlier one
        // in sp, while each call also passes a new CardList.Card to cardList.
        sp.put(mViewPager.getCurrentItem(), arg.getBoolean("value"));

        cardList.add(new CardList.Card(model.getId(), mViewPager.getCurrentItem(), model));
    }

    @Override
    public void callbackFun2(Bundle arg) {
        CardBean bean = (CardBean) arg.getSerializable("data");
        // Checks that the current page has a card in datas before reading it.
        if (datas.size() > mViewPager.getCurrentItem()) {
            // A card with questions opens BagQuestionActivity, with isEnd true on the last page.
            // Otherwise the reply is sent at once, except while the SP_TIP_CASE_FST flag is unset:
            // then the flag is set and the tip is shown, and its button sends the reply.
            if (bean.hasQuestion()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", datas.get(mViewPager.getCurrentItem()));
                bundle.putSerializable("model", model);
                bundle.putBoolean("isEnd", mViewPager.getCurrentItem() == datas.size() - 1);
                ActivityUtils.startActivity(this, BagQuestionActivity.class, bundle);
            } else {
                if (!SPUtil.getBoolean(Constants.SP_TIP_CASE_FST, false)) {
                    SPUtil.putBoolean(Constants.SP_TIP_CASE_FST, true);
                    casetip.show();
                } else {
                    doReply();
                }
            }
        } else {
            ActivityUtils.toast("当前无练习");
        }
    }

    void doReply() {
        // Sends the user id and the current card with an empty list. The list is reloaded once
        // the server has saved this reply.
        RequestManager.getInstance().call(new BagReplyApi(new BagReplyApi.BagReplyParams(UniApplication.getInstance().getUserInfo().getUserId(),
                datas.get(mViewPager.getCurrentItem()).getId(), new ArrayList<ReplyBean>()),
                respRepListener, errorListener));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the records from callbackFun1 so a later initView can load them.
        if (cardList != null) {
            cardList.save();
        }
    }

    void makeCaseTip() {
        // Built in initView and shown by callbackFun2; its single button closes the tip and then
        // sends the reply that showing the tip held back.
        casetip = new IOSDialog(this);
        casetip.isTitleShow(false).content("该章节下所有知识卡没有练习题，点击已掌握来完成知识卡。").btnText("我知道了")
                .btnNum(1)
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        casetip.cancel();
                        doReply();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The dialog is made once and reused; the "pay" fragment it holds gets the bag id
                // before the dialog is shown.
                if (payDialog == null) {
                    payDialog = new PayWayDialog(this);
                }
                PayFragment f = (PayFragment) this.getSupportFragmentManager().findFragmentByTag("pay");
                f.setBagid(model.getId());
                payDialog.show();
                break;
        }
    }
}
