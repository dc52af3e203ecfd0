/*
 * Shows the user's personal page: a profile header, a three-column grid of entries, a horizontal
 * list of watch records fetched from the server and a vertical list of further entries. initView
 * builds the three lists, and initData asks for the records through VideoRecordGetApi.
 * respRecordListener refills the shared record list and hides the record list when it is empty. A
 * broadcast receiver, registered in onActivityCreated and removed in onDestroy, repeats the same
 * request whenever a record broadcast arrives. onResume redraws the header from the application's
 * user info, and taps on both entry lists arrive in onItemClick, which maps each MINE_TYPE to a
 * screen.
 */
package com.lanvedex.client.qqxl.base.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.lanvedex.client.kernel.utils.GlideCircleTransform;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.view.activity.BagListActivity;
import com.lanvedex.client.qqxl.base.BaseLazyFragment;
import com.lanvedex.client.qqxl.base.model.MINE_TYPE;
import com.lanvedex.client.qqxl.base.request.api.VideoRecordGetApi;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebVideoActivity;
import com.lanvedex.client.qqxl.base.view.activity.ErrorQuestionActivity;
import com.lanvedex.client.qqxl.base.view.activity.FeedbackActivity;
import com.lanvedex.client.qqxl.base.view.activity.InformationActivity;
import com.lanvedex.client.qqxl.base.view.activity.MessageActivity;
import com.lanvedex.client.qqxl.base.view.activity.SettingActivity;
import com.lanvedex.client.qqxl.base.view.activity.WebActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerClassMineAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerMine2Adapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerMineAdapter;
import com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout.ScrollZoomLayoutManager;
import com.lanvedex.client.qqxl.base.view.widget.decoration.DividerItemDecoration;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the listener for both entry adapters and for the information row, so one
 * instance handles every navigation tap except taps on records.
 */
public class MineMainFragment extends BaseLazyFragment
        implements View.OnClickListener, RecyclerBaseAdapter.OnItemClickListener<MINE_TYPE> {
    @Bind(R.id.iv_nav_head)
    ImageView mIvHead;
    @Bind(R.id.tv_nav_name)
    TextView mTvName;
    @Bind(R.id.tv_nav_desc)
    TextView mTvDesc;
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;
    RecyclerMineAdapter mAdapter;
    @Bind(R.id.recycler2)
    RecyclerView mRecyclerView2;
    RecyclerMine2Adapter mAdapter2;

    @Bind(R.id.recycler1)
    RecyclerView mRecordRecyclerView;
    RecyclerClassMineAdapter mRecordAdapter;
    ActionBar actionBar;
    /**
     * Null until initView runs, and respRecordListener dereferences it, so a response must not
     * arrive before the views are built.
     */
    List<JSONObject> mRecordDatas;

    /**
     * 获取实例
     *
     * @return
     */
    public static MineMainFragment getInstance() {
        // An empty Bundle is set so that getArguments returns a non-null value.
        MineMainFragment fragment = new MineMainFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver makes any broadcast with this action reload the watch records. It is
        // registered on the host activity, so that activity must be the one used to unregister it.
        getActivity().registerReceiver(subReceiver,
                new IntentFilter(Constants.RECORD_BROADCAST_FLAG));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(subReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the settings menu inflated
        // here is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_setting, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_setting:
                // The settings screen is started for a result with request code 11 on the host
                // activity. The method then still returns the value from super rather than true.
                ActivityUtils.startActivityForResult(getActivity(), SettingActivity.class,
                        11);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.lyt_nav_information})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_nav_information: // 您的信息
                ActivityUtils.startActivity(getActivity(), InformationActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, MINE_TYPE data) {
        Bundle mBundle;
        // A null data value makes a switch on an enum throw NullPointerException. Values without a
        // case do nothing.
        switch (data) {
            case VIDEO: // 视频点播
                String url = StringUtils.makeURLParams(Constants.VIDEO_URL);

                mBundle = new Bundle();
                mBundle.putString("url", url);

                // The built URL decides the screen: a URL containing "is_player" opens the video
                // web screen, and any other URL opens the plain web screen. Both screens receive
                // it under "url".
                if (url.contains("is_player"))
                    ActivityUtils.startActivity(getActivity(), DissWebVideoActivity.class,
                            mBundle);
                else
                    ActivityUtils.startActivity(getActivity(), DissWebActivity.class, mBundle);
                break;
            case ERROR: // 错题大全
                // Records an analytics event with a fixed id before opening the screen, as the
                // message and bag cases also do.
                MobclickAgent.onEvent(getActivity(), "100024");
                ActivityUtils.startActivity(getActivity(), ErrorQuestionActivity.class);
                break;
            case MESSAGE: // 消息中心
                MobclickAgent.onEvent(getActivity(), "100026");
                ActivityUtils.startActivity(getActivity(), MessageActivity.class);
                break;
            case FEEDBACK: // 帮助与反馈
                ActivityUtils.startActivity(getActivity(), FeedbackActivity.class);
                break;
            case BAG: // 我的背包
                MobclickAgent.onEvent(getActivity(), "100053");

                mBundle = new Bundle();
                mBundle.putString("type", "2");
                ActivityUtils.startActivity(getActivity(), BagListActivity.class, mBundle);
                break;
            case ABOUT: // 关于我们
                mBundle = new Bundle();
                mBundle.putString("type", "about");
                ActivityUtils.startActivity(getActivity(), WebActivity.class, mBundle);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so changes to the user info made on other screens appear when
        // the user comes back.
        mTvName.setText(UniApplication.getInstance().getUserInfo().getName());
        String desc = UniApplication.getInstance().getUserInfo().getIntroduce(); // 简介desc
        // An empty introduction is replaced by "(无)" before it is placed into the
        // mine_information_desc format string.
        mTvDesc.setText(String.format(getResources().getString(R.string.mine_information_desc),
                StringUtils.isEmpty(desc) ? "(无)" : desc));
        // 头像
        Glide.with(UniApplication.getInstance()).load(
                StringUtils.makeHeadUrl(UniApplication.getInstance().getUserInfo().getHead()))
                .placeholder(R.mipmap.universal_head)
                .transform(new GlideCircleTransform(getActivity())).into(mIvHead);
    }

    @Override
    public void initData() {
        // Issues one request. The result arrives in respRecordListener, and a failure arrives in
        // errorListener.
        RequestManager.getInstance()
                .call(new VideoRecordGetApi(new VideoRecordGetApi.VideoRecordGetParams(), respRecordListener,
                        errorListener));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // The toolbar is set up before the lists; initToolbar needs the host activity's layout to
        // contain fragment_toolbar.
        initToolbar();

        mAdapter = new RecyclerMineAdapter(getActivity());
        // The grid has three columns. Its taps go to onItemClick with the entry's MINE_TYPE.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The adapter keeps this list, and later responses change its contents.
        mRecordDatas = new ArrayList<>();
        mRecordAdapter = new RecyclerClassMineAdapter(getActivity(), mRecordDatas);
        ScrollZoomLayoutManager scrollZoomLayoutManager =
                new ScrollZoomLayoutManager(getActivity(), SystemUtil.px2dip(getActivity(), 10));
        scrollZoomLayoutManager.setMaxScale(1f);    //前后item缩放大小，1f表示没有缩放
        mRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL,
                false));
        // The 4dp gaps are converted to pixels for this device before being given to the
        // decoration.
        mRecordRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(getActivity(), 4), SystemUtil.dip2px(getActivity(), 4)));
        mRecordRecyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<JSONObject>() {
            @Override
            public void onItemClick(View view, int position, JSONObject data) {
                Bundle mBundle;
                // The detail URL is used as a format string with course_id as its argument. For
                // example, a record {course_id: "7", complete_time: 120, id: "55"} passes position
                // 120 and record_id "55", and a missing complete_time passes 0.
                String url = StringUtils.makeURLParams(Constants.CLASS_DETAIL_RECORD_URL);

                mBundle = new Bundle();
                mBundle.putString("url", String.format(url, data.optString("course_id")));
                mBundle.putInt("position", data.optInt("complete_time", 0));
                mBundle.putString("record_id", data.optString("id"));

                ActivityUtils.startActivity(getActivity(), DissWebVideoActivity.class, mBundle);
            }
        });

        mAdapter2 = new RecyclerMine2Adapter(getActivity());
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false));
        mRecyclerView2.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mRecyclerView2.setAdapter(mAdapter2);
        // The vertical list shares the grid's click handler, so both adapters must deliver
        // MINE_TYPE values.
        mAdapter2.setOnItemClickListener(this);
    }

    /**
     * 加载页面
     *
     * @return
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_main;
    }


    /**
     * 初始化标题
     */
    public Toolbar initToolbar() {
        AppCompatActivity mAppCompatActivity = (AppCompatActivity) getActivity();
        // The cast throws ClassCastException unless the host is an AppCompatActivity. The toolbar
        // is looked up in the activity, not in this fragment's view.
        Toolbar mToolBar = mAppCompatActivity.findViewById(R.id.fragment_toolbar);
        mAppCompatActivity.setSupportActionBar(mToolBar);

        actionBar = mAppCompatActivity.getSupportActionBar();
        // The title and the up arrow are hidden. The null check covers a host that returns no
        // support action bar.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        return mToolBar;
    }

    Response.Listener<JSONObject> respRecordListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject resp) {
            if (HandleCode.requestSuccess() && resp != null) {
                // mRecordDatas is the object passed to mRecordAdapter's constructor, so it is cleared and
                // refilled in place rather than reassigned.
                mRecordDatas.clear();
                List<JSONObject> temp = new ArrayList<JSONObject>();
                // A response without "user_history" leaves the list empty, which hides the record
                // list below. An array of three objects gives three items and a visible list.
                JSONArray history = resp.optJSONArray("user_history");
                if (history != null)
                    for (int i = 0; i < history.length(); i++)
                        temp.add(history.optJSONObject(i));
                mRecordDatas.addAll(temp);

                // GONE rather than INVISIBLE, so an empty record list takes no space in the page.
                if (mRecordDatas.size() == 0)
                    mRecordRecyclerView.setVisibility(View.GONE);
                else
                    mRecordRecyclerView.setVisibility(View.VISIBLE);

                mRecordAdapter.notifyDataSetChanged();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors are only logged. The record list and its visibility keep their previous
            // state.
            LogUtils.i("error.getMessage(): " + error.getMessage());
        }
    };

    /**
     * 注册广播的接收者
     */
    BroadcastReceiver subReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            RequestManager.getInstance()
                    .call(new VideoRecordGetApi(new VideoRecordGetApi.VideoRecordGetParams(),
                            respRecordListener, errorListener));
        }
    };
}
