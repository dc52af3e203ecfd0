/*
 * Lists card bags of the type given by the intent and routes taps to the right screen. initParams
 * picks the type, and initView builds a single-column list over mDatas, adding a user header for
 * type "2". initData requests the bags, and the reply refills mDatas in place. Bags the user does
 * not yet hold open BagDetailsPrimaryActivity for a result, and a RESULT_OK coming back triggers a
 * fresh load.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.GlideCircleTransform;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.request.api.BagListApi;
import com.lanvedex.client.qqxl.bag.view.adapter.RecyclerBagListAdapter;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.widget.EmptyRecyclerView;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BagListActivity extends BaseActivity {

    @Bind(R.id.recycler)
    EmptyRecyclerView mRecyclerView;
    @Bind(R.id.id_empty_view)
    View mEmptyView;
    @Bind(R.id.iv_empty)
    ImageView mIvEmpty;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;

    RecyclerBagListAdapter mAdapter;
    /**
     * mDatas is shared with mAdapter from initView onward, so it must be changed in place, never
     * reassigned, for the adapter to see new data.
     */
    List<BagBean> mDatas;

    String type;

    Response.Listener<BagBean[]> respBagListListener = new Response.Listener<BagBean[]>() {
        @Override
        public void onResponse(BagBean[] response) {
            // A null or failed reply keeps the previous list. A successful empty array clears
            // mDatas and leaves it empty.
            if (HandleCode.requestSuccess() && response != null) {
                mDatas.clear();

                for(int i=0;i<response.length;i++){
                    mDatas.add(response[i]);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(BagListActivity.this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so any child that set RESULT_OK triggers a reload,
        // whatever request code it was started with.
        if (resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until initView runs, hence the guard.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bag_list;
    }

    @Override
    public void initParams() {
        type = getIntent().getStringExtra("type");
        // A missing or empty type extra falls back to "1", the all-bags list.
        if (StringUtils.isEmpty(type)){
            type = "1";
        }
    }

    @Override
    public void initData() {
        RequestManager.getInstance().call(
                new BagListApi(new BagListApi.BagListParams(type),
                        respBagListListener, errorListener));
    }

    public void setHead() {
        // ViewStub.inflate replaces the stub in the hierarchy, so this can run at most once per
        // activity. initView calls it only for type "2".
        ViewStub mVsHead = findViewById(R.id.stub_web);
        mVsHead.setLayoutResource(R.layout.include_head);
        View headView = mVsHead.inflate();

        ImageView imageView = headView.findViewById(R.id.iv_head);
        Glide.with(UniApplication.getInstance())
                .load(StringUtils.makeHeadUrl(UniApplication.getInstance().getUserInfo().getHead()))
                .placeholder(R.mipmap.universal_head)
                .transform(new GlideCircleTransform(this))
                .into(imageView);
    }

    @Override
    public void initView() {
        // Type "2" shows the user's own bags, with an accent toolbar and the user's avatar header.
        // Every other type gets the all-bags title.
        if("2".equals(type)){
            initToolbar("我的卡包").setBackgroundResource(R.color.colorAccent);

            setHead();
        }else{
            initToolbar("全部卡包");
        }
        setStatusColor();

        mDatas = new ArrayList<>();

        mAdapter = new RecyclerBagListAdapter(this, mDatas);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        //给RecyclerView添加Item间隔装饰
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(this, 4)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mEmptyView);

        mIvEmpty.setImageResource(R.mipmap.bag_bg_none);
        mTvEmpty.setText("暂时没有卡包～");

        //进入单套卡包总览
        mAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<BagBean>() {
            @Override
            public void onItemClick(View view, int position, BagBean data) {
                // Bags not yet held go to the details screen with the whole bean under "data" and
                // request code 11, so acquiring one can refresh this list. Bags already held open
                // their sub-list directly with the id under "cid".
                if (!data.isHaveCardPackage()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    ActivityUtils.startActivityForResult(BagListActivity.this,
                            BagDetailsPrimaryActivity.class, bundle,11);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cid", data.getBId());
                    ActivityUtils.startActivity(BagListActivity.this, BagListSubActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
