/*
 * Shows the user's card bags in a vertical recycler list, with an image and text placeholder when
 * the list is empty, and loads the bags from the network through BagListApi. initView builds the
 * adapter over mDatas, and the response listener later refills that same list. A receiver
 * registered in onActivityCreated re-runs the request whenever the subject broadcast arrives, and
 * onDestroy unregisters it. onResume reloads the stored current bag and passes it to the adapter
 * through setCurrForIndex. Tapping an item opens one of three screens, chosen by the bag's flags.
 */
package com.lanvedex.client.qqxl.bag.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.request.api.BagListApi;
import com.lanvedex.client.qqxl.bag.view.activity.BagCardActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagDetailsPrimaryActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListSubActivity;
import com.lanvedex.client.qqxl.bag.view.adapter.RecyclerBagPrimaryAdapter;
import com.lanvedex.client.qqxl.base.BaseFragment;
import com.lanvedex.client.qqxl.base.model.CardList;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BagMainFragment extends BaseFragment implements RecyclerBaseAdapter.OnItemClickListener<BagBean> {
    /**
     * The adapter is built over this same list instance, so the response listener clears and
     * refills it in place rather than replacing it.
     */
    List<BagBean> mDatas;
    RecyclerBagPrimaryAdapter mAdapter;

    /**
     * Set only in onResume from stored data, and also read by the response listener, which
     * therefore applies whatever value onResume last loaded.
     */
    BagBean bag;
    CardList cardList;


    @Bind(R.id.recycler)
    EmptyRecyclerView mRecyclerView;
    @Bind(R.id.id_empty_view)
    View mEmptyView;
    @Bind(R.id.iv_empty)
    ImageView mIvEmpty;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;

    public static BagMainFragment getInstance() {
        BagMainFragment fragment = new BagMainFragment();
        // Attaches an empty Bundle so getArguments() returns a Bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public void onItemClick(View view, int position, BagBean data) {
        // Falls back to an empty CardList when nothing is stored, so getIndex below always has an
        // object to query.
        cardList = CardList.load();
        if (cardList == null) {
            cardList = new CardList();
        }

        int index = cardList.getIndex(data.getBId());
        // Sub bags open BagCardActivity with the bag and its card index. Other bags open a details
        // screen for a result with request code 11 when they have no card package. Otherwise they
        // open the sub list keyed by the bag id.
        if (data.isSub()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bdata", data);
            bundle.putSerializable("index", index);
            ActivityUtils.startActivity(getActivity(), BagCardActivity.class, bundle);
        } else {
            if (!data.isHaveCardPackage()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                ActivityUtils.startActivityForResult(getActivity(), BagDetailsPrimaryActivity.class, bundle, 11);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("cid", data.getBId());
                ActivityUtils.startActivity(getActivity(), BagListSubActivity.class, bundle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bag = BagBean.load();
        // Relies on initView having created mAdapter before the fragment resumes.
        mAdapter.setCurrForIndex(bag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the receiver is not left registered
        // after the fragment is destroyed.
        getActivity().unregisterReceiver(subReceiver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().registerReceiver(subReceiver, new IntentFilter(Constants.SUBJECT_BROADCAST_FLAG));
    }

    @Override
    public void initData() {
        // The request is asynchronous: the result arrives later in respBagListListener, or in
        // errorListener on failure.
        RequestManager.getInstance().call(new BagListApi(new BagListApi.BagListParams(), respBagListListener, errorListener));

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        initToolbar("卡片");

        mDatas = new ArrayList<>();
        mAdapter = new RecyclerBagPrimaryAdapter(getActivity(), mDatas);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mEmptyView);
        mIvEmpty.setImageResource(R.mipmap.bag_bg_none);
        mTvEmpty.setText("暂时没有卡包～");
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bag_main;
    }

    /**
     * 刷新卡包列表数据
     */
    Response.Listener<BagBean[]> respBagListListener = new Response.Listener<BagBean[]>() {

        @Override
        public void onResponse(BagBean[] response) {
            // Both the global success flag and a non-null array are required. Otherwise the
            // previous list stays as it was.
            if (HandleCode.requestSuccess() && response != null) {
                mDatas.clear();
                for (int i = 0; i < response.length; ++i) {
                    mDatas.add(response[i]);
                }
                // Reapplies the current bag to the freshly filled list.
                mAdapter.setCurrForIndex(bag);
            }
        }
    };

    /**
     * 网络请求回调函数
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            // On failure the list is left untouched; the error is only logged and the progress
            // dialog is closed.
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    BroadcastReceiver subReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast triggers a full reload of the bag list.
            initData();
        }
    };

}
