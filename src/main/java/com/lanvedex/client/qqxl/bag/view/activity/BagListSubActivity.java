/*
 * Shows the bags that belong to the id passed as "cid" in a two-column grid, and opens
 * BagCardActivity when one is tapped. initView creates mDatas and gives it to mAdapter. initData
 * sends a BagListSubApi request whose reply goes to respBagListListener, which refills mDatas in
 * place and tells the adapter. Any failure goes to errorListener. Coming back from another screen
 * with RESULT_OK sends the request again.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.request.api.BagListSubApi;
import com.lanvedex.client.qqxl.bag.view.adapter.RecyclerBagSubAdapter;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.CardList;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.widget.EmptyRecyclerView;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BagListSubActivity extends BaseActivity {
    @Bind(R.id.recycler)
    EmptyRecyclerView mRecyclerView;
    @Bind(R.id.id_empty_view)
    View mEmptyView;
    @Bind(R.id.iv_empty)
    ImageView mIvEmpty;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    /**
     * The same list object is held by mAdapter, so the listener changes it in place. Assigning a
     * new list would leave the adapter showing the old one.
     */
    List<BagBean> mDatas;
    RecyclerBagSubAdapter mAdapter;
    String cid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads the list from the server. A cancelled return keeps the rows
        // already shown.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until initView has run. Each resume redraws the current rows without a
        // new request.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initParams() {
        cid = getIntent().getStringExtra("cid");
        // A missing or empty cid closes the screen, because the request needs it.
        if (StringUtils.isEmpty(cid))
            finish();
    }

    @Override
    public void initData() {
        // The reply is delivered to one of the two listener fields declared below.
        RequestManager.getInstance().call(new BagListSubApi(new BagListSubApi.BagListParams(cid), respBagListListener, errorListener));
    }

    @Override
    public void initView() {
        initToolbar("卡包");
        setStatusColor();
        mDatas = new ArrayList<BagBean>();
        mAdapter = new RecyclerBagSubAdapter(this, mDatas);
        // Lays the items out in two columns with a 4dp gap, converted to pixels for this device.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(this, 4.0F)));
        mRecyclerView.setAdapter(mAdapter);
        // The empty-state image and text are set just below on the views held by mEmptyView.
        mRecyclerView.setEmptyView(mEmptyView);
        mIvEmpty.setImageResource(R.mipmap.bag_bg_none);
        mTvEmpty.setText("暂时没有卡包～");

        mAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<BagBean>() {
            @Override
            public void onItemClick(View view, int position, BagBean data) {
                // If load returns null, a new empty CardList is used so that getIndex can still be
                // called.
                CardList cardList = CardList.load();
                if(cardList == null){
                    cardList = new CardList();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("bdata",data);
                // The receiving activity gets the tapped bag and whatever getIndex returns for
                // that bag's id.
                bundle.putSerializable("index",cardList.getIndex(data.getBId()));
                ActivityUtils.startActivity(BagListSubActivity.this, BagCardActivity.class, bundle);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bag_list;
    }


    Response.Listener<BagBean[]> respBagListListener = new Response.Listener<BagBean[]>() {
        @Override
        public void onResponse(BagBean[] response) {
            // The reply is used only when HandleCode reports success. A null response keeps the
            // old rows, while an empty array clears them.
            if (HandleCode.requestSuccess()) {
                if (response != null) {
                    mDatas.clear();
                    // Copies each bean in order. For example, a reply of 3 beans leaves mDatas
                    // with exactly those 3.
                    for (int i = 0; i < response.length; i++) {
                        mDatas.add(response[i]);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request only logs the error and closes any progress dialog, so the previous
            // rows stay on screen.
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(BagListSubActivity.this);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
