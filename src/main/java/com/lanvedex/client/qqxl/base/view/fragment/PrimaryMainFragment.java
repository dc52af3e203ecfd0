/*
 * Home screen fragment that loads four content areas and routes taps to other activities. initView
 * builds the adapters, the backing lists, the toolbar and the version dialog. initData then sends
 * five network requests (class list, bag list, banner ads, version check, identifier), and their
 * listeners fill those lists, refresh the adapters or show the dialog, so the listeners depend on
 * initView having run first. A broadcast receiver registered in onActivityCreated and removed in
 * onDestroy calls initData again whenever the subject broadcast arrives. Clicks arrive through
 * onClick for the toolbar and "more" views, and through adapter item listeners for list entries.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.DateUtil;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.request.api.BagListMainApi;
import com.lanvedex.client.qqxl.bag.view.activity.BagDetailsPrimaryActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListSubActivity;
import com.lanvedex.client.qqxl.bag.view.adapter.RecyclerBagMainAdapter;
import com.lanvedex.client.qqxl.base.BaseLazyFragment;
import com.lanvedex.client.qqxl.base.model.ClassBean;
import com.lanvedex.client.qqxl.base.model.MINE_TYPE;
import com.lanvedex.client.qqxl.base.request.api.AdMainApi;
import com.lanvedex.client.qqxl.base.request.api.ClassMainApi;
import com.lanvedex.client.qqxl.base.request.api.UUIDApi;
import com.lanvedex.client.qqxl.base.request.api.VersionApi;
import com.lanvedex.client.qqxl.base.request.result.BannerResult;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebVideoActivity;
import com.lanvedex.client.qqxl.base.view.activity.MessageActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerClassPrimaryAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerMainAdapter;
import com.lanvedex.client.qqxl.base.view.widget.AutoBanner;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout.CenterScrollListener;
import com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout.ScrollZoomLayoutManager;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.lanvedex.client.qqxl.base.view.activity.SubjectListActivity;
import com.lanvedex.client.qqxl.topic.view.activity.TopicMainActivity;
import com.flyco.dialog.listener.OnBtnClickL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class PrimaryMainFragment extends BaseLazyFragment implements View.OnClickListener, RecyclerBaseAdapter.OnItemClickListener<MINE_TYPE> {

    @Bind(R.id.recycler0)
    RecyclerView mRecyclerView;
    RecyclerMainAdapter mAdapter;

    @Bind(R.id.recycler1)
    RecyclerView mClassRecyclerView;
    RecyclerClassPrimaryAdapter mClassAdapter;
    List<ClassBean> mClassDatas;

    @Bind(R.id.recycler2)
    RecyclerView mBagRecyclerView;
    RecyclerBagMainAdapter mBagAdapter;
    List<BagBean> mBagDatas;

    @Bind(R.id.auto_banner)
    AutoBanner autoBanner;

    ActionBar actionBar;

    List<BannerResult> lsBanners;

    IOSDialog versionDialog;

    String downloadurl;

    /**
     * Arguments are set to an empty Bundle, so getArguments() is non-null for this fragment even
     * though nothing is read from it here.
     */
    public static PrimaryMainFragment getInstance() {
        PrimaryMainFragment fragment = new PrimaryMainFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered from the same activity that registered it in
        // onActivityCreated. Unregistering a receiver that was never registered throws
        // IllegalArgumentException, so these two callbacks must stay paired.
        super.onDestroy();
        getActivity().unregisterReceiver(subReceiver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().registerReceiver(subReceiver, new IntentFilter(Constants.SUBJECT_BROADCAST_FLAG));
    }

    /**
     * Re-runs every request in initData on each subject broadcast, which refreshes the class, bag
     * and banner areas and repeats the version and identifier checks.
     */
    BroadcastReceiver subReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @OnClick({R.id.lyt_class_more, R.id.lyt_bag_more, R.id.toolbar_subject, R.id.toolbar_msg})
    @Override
    public void onClick(View v) {
        // Dispatches on view id. The ids are the four wired by the view binder, and any other id
        // falls through with no action. The class "more" link opens a web page whose URL is first
        // built by StringUtils.makeURLParams.
        switch (v.getId()) {
            case R.id.lyt_class_more:
                String url = StringUtils.makeURLParams(Constants.CLASS_MORE_URL);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                ActivityUtils.startActivity(getActivity(), DissWebActivity.class, bundle);
                break;
            case R.id.lyt_bag_more:
                ActivityUtils.startActivity(getActivity(), BagListActivity.class);
                break;
            case R.id.toolbar_subject:
                ActivityUtils.startActivity(getActivity(), SubjectListActivity.class);
                break;
            case R.id.toolbar_msg:
                ActivityUtils.startActivity(getActivity(), MessageActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, MINE_TYPE data) {
        // CLASS and SIGN both open a web page and pick the activity by whether the built URL
        // contains "is_player": such URLs go to DissWebVideoActivity and all others to
        // DissWebActivity. BAG and TOPIC open native list screens, and any value not listed here
        // does nothing.
        switch (data) {
            case CLASS:
                String url = StringUtils.makeURLParams(Constants.CLASS_URL);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                if (url.contains("is_player")) {
                    ActivityUtils.startActivity(getActivity(), DissWebVideoActivity.class, bundle);
                } else {
                    ActivityUtils.startActivity(getActivity(), DissWebActivity.class, bundle);
                }
                break;
            case BAG:
                ActivityUtils.startActivity(getActivity(), BagListActivity.class);
                break;
            case TOPIC:
                ActivityUtils.startActivity(getActivity(), TopicMainActivity.class);
                break;
            case SIGN:
                String signUrl = StringUtils.makeURLParams(Constants.CLASS_SGIN_URL);
                Bundle signBundle = new Bundle();
                signBundle.putString("url", signUrl);
                if (signUrl.contains("is_player")) {
                    ActivityUtils.startActivity(getActivity(), DissWebVideoActivity.class, signBundle);
                } else {
                    ActivityUtils.startActivity(getActivity(), DissWebActivity.class, signBundle);
                }
                break;
        }
    }

    @Override
    public void initData() {
        //班级列表
        ClassMainApi classApi = new ClassMainApi(new ClassMainApi.ClassMainParams(),
                respClassListener, errorListener);
        // The five requests are sent independently, each with its own success listener and the
        // shared errorListener, so nothing here depends on the order in which the responses come
        // back.
        RequestManager.getInstance().call(classApi);

        //悦读列表
        BagListMainApi bagApi = new BagListMainApi(
                new BagListMainApi.BagListMainParams(),
                respBagListener, errorListener);
        RequestManager.getInstance().call(bagApi);

        //广告
        AdMainApi adApi = new AdMainApi(
                new AdMainApi.AdMainParams(),
                respAdListener, errorListener);
        RequestManager.getInstance().call(adApi);

        // The installed version code goes to the server as a string, and respVersionListener
        // decides from the reply whether to offer an update.
        VersionApi versionApi = new VersionApi(
                new VersionApi.VersionParams(SystemUtil.getVersionCode(getActivity())+""),
                respVersionListener,
                errorListener);
        RequestManager.getInstance().call(versionApi);

        UUIDApi uuidApi=new UUIDApi(
                new UUIDApi.UUIDParams(),
                respuuidListener,
                errorListener);
        RequestManager.getInstance().call(uuidApi);


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        initToolbar();
        // lsBanners must exist before any banner reply arrives, since respAdListener and the
        // banner click handler both read it.
        lsBanners = new ArrayList<>();

        mAdapter = new RecyclerMainAdapter(getActivity());
        // The entry grid has four columns, and its item clicks come back to this fragment's
        // onItemClick with a MINE_TYPE.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The backing lists are created here and passed to the adapters. The response listeners
        // clear and refill these same instances before calling notifyDataSetChanged, rather than
        // assigning new lists.
        mClassDatas = new ArrayList<>();
        mClassAdapter = new RecyclerClassPrimaryAdapter(getActivity(), mClassDatas);
        ScrollZoomLayoutManager scrollZoomLayoutManager = new ScrollZoomLayoutManager(getActivity(),
                SystemUtil.px2dip(getActivity(), 10));
        scrollZoomLayoutManager.setMaxScale(1);
        mClassRecyclerView.addOnScrollListener(new CenterScrollListener());
        mClassRecyclerView.setLayoutManager(scrollZoomLayoutManager);
        mClassRecyclerView.setAdapter(mClassAdapter);
        mClassAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<ClassBean>() {
            @Override
            public void onItemClick(View view, int position, ClassBean data) {
                // The detail URL is used as a format pattern, and String.format substitutes the
                // class's cid into it. The URL from makeURLParams must carry a placeholder for
                // that one argument, because without one the cid is silently dropped.
                String url = StringUtils.makeURLParams(Constants.CLASS_DETAIL_URL);
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(url, data.getCid()));
                ActivityUtils.startActivity(getActivity(), DissWebVideoActivity.class, bundle);
            }
        });
        mBagDatas = new ArrayList<>();
        mBagAdapter = new RecyclerBagMainAdapter(getActivity(), mBagDatas);
        // The bag grid has two columns, and its item spacing is given in dp and converted to
        // pixels by dip2px before SpaceItemDecoration receives it.
        mBagRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mBagRecyclerView.addItemDecoration(new SpaceItemDecoration(
                SystemUtil.dip2px(getActivity(), 4)));
        mBagRecyclerView.setAdapter(mBagAdapter);
        mBagAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<BagBean>() {
            @Override
            public void onItemClick(View view, int position, BagBean data) {
                // A bag without a card package opens its detail screen for a result, with request
                // code 11 and the whole serialized bean. Otherwise its bId is passed under the key
                // "cid" to the sub-list screen.
                if (!data.isHaveCardPackage()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    ActivityUtils.startActivityForResult(getActivity(), BagDetailsPrimaryActivity.class, bundle,
                            11);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cid", data.getBId());
                    ActivityUtils.startActivity(getActivity(), BagListSubActivity.class, bundle);
                }
            }
        });

        //弹框
        showDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_primary_main;
    }

    public Toolbar initToolbar() {
        // The toolbar is looked up in the host activity, not in the fragment's own layout, and the
        // cast requires the host to be an AppCompatActivity. Hiding the title and the home-up
        // button applies to that activity's action bar.
        AppCompatActivity mAppCompatActivity = (AppCompatActivity) getActivity();
        Toolbar toolbar = mAppCompatActivity.findViewById(R.id.fragment_toolbar);
        mAppCompatActivity.setSupportActionBar(toolbar);
        actionBar = mAppCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        return toolbar;
    }

    Response.Listener<ClassBean[]> respClassListener = new Response.Listener<ClassBean[]>() {
        @Override
        public void onResponse(ClassBean[] response) {
            // A successful reply replaces the class list wholesale, in server order, and an empty
            // array leaves the carousel empty. A null reply, or one for which requestSuccess()
            // reports false, keeps the previous entries.
            if (HandleCode.requestSuccess()
                    && response != null) {
                if (response != null) {
                    mClassDatas.clear();
                }

                for (int i = 0; i < response.length; i++) {
                    mClassDatas.add(response[i]);
                }
                mClassAdapter.notifyDataSetChanged();
            }
        }
    };

    Response.Listener<BagBean[]> respBagListener = new Response.Listener<BagBean[]>() {
        @Override
        public void onResponse(BagBean[] response) {
            // The bag grid uses the same replace-and-notify steps as the class listener.
            if (HandleCode.requestSuccess()
                    && response != null) {
                if (response != null) {
                    mBagDatas.clear();
                }

                for (int i = 0; i < response.length; i++) {
                    mBagDatas.add(response[i]);
                }
                mBagAdapter.notifyDataSetChanged();
            }
        }
    };

    Response.Listener<JSONObject> respuuidListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // The identifier is saved only when the key is present, but the progress dialog is
            // dismissed on every reply, with or without it.
            if (response.has("identification")) {
                UniApplication.getInstance().saveUuid(
                        response.optString("identification"));
            }
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    Response.Listener<JSONObject> respVersionListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess()) {
                // An update is offered only when the reply sets is_version_new to 1 and the day
                // offset that DateUtil.getOffectDay reports between now and the last prompt
                // exceeds 3. lastPop defaults to 0 when nothing was stored, so the first check
                // compares against the epoch.
                if (response.optInt("is_version_new")==1){

                    long now= Calendar.getInstance().getTimeInMillis();

                    long lastPop=SPUtil.getLong(Constants.SP_VERSION,0);
                    if (DateUtil.getOffectDay(now,lastPop)>3) {

                        // The prompt time is stored before the dialog is shown, so cancelling the
                        // dialog still starts the wait before the next prompt. downloadurl is set
                        // before show() because the confirm button reads it.
                        SPUtil.putLong(Constants.SP_VERSION, now);

                        downloadurl = response.optString("version_url");
                        versionDialog.show();
                    }
                }
            } else {
                // Only the failure branch dismisses the progress dialog here; the success branch
                // does not touch it.
                UtilMethod.dismissProgressDialog(getActivity());
            }
        }
    };

    Response.Listener<BannerResult[]> respAdListener = new Response.Listener<BannerResult[]>() {
        @Override
        public void onResponse(BannerResult[] response) {
            if (HandleCode.requestSuccess()
                    && response != null) {

                // Only a non-empty reply replaces the banner list, so an empty array keeps
                // whatever banners the previous load stored. For example, after 3 banners have
                // loaded, a later empty reply still shows those 3.
                if (response != null && response.length != 0) {
                    lsBanners.clear();
                    for (int i = 0; i < response.length; i++) {
                        lsBanners.add(response[i]);
                    }
                }

                List<String> imgesUrl = new ArrayList<>();
                List<Integer> imageUrl = new ArrayList<>();
                for (BannerResult r : lsBanners) {
                    imgesUrl.add(StringUtils.makePicUrl(r.getPic_path()));
                }

                // When there are no banners at all, the AutoBanner gets a single local default
                // image resource instead of URLs. Because lsBanners is then empty, the click guard
                // below ignores taps on it.
                if (imgesUrl.size() == 0) {
                    imageUrl.add(R.mipmap.default_banner_pic);
                    autoBanner.setImages(imageUrl);
                } else autoBanner.setImagesUrl(imgesUrl);

                // A new click listener is set on every successful reply. It reads lsBanners at
                // click time, so it uses the latest stored list.
                autoBanner.setOnItemClickListener(new AutoBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The size check stops positions past the end of the stored list from
                        // reaching get(). One example is the default image's position 0 when
                        // lsBanners is empty, since 0 > 0 is false.
                        if (lsBanners.size() > position) {
                            BannerResult homeBannerResult = lsBanners.get(position);
                            String url = homeBannerResult.getLink();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);

                            if (url.contains("is_player")) {
                                ActivityUtils.startActivity(getActivity(), DissWebVideoActivity.class, bundle);
                            } else {
                                ActivityUtils.startActivity(getActivity(), DissWebActivity.class, bundle);
                            }
                        }
                    }
                });

            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // All five requests share this listener. It only logs the message and dismisses the
            // progress dialog, so a failed load leaves the existing lists and banners as they
            // were.
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    void showDialog() {
        // Built once in initView so that respVersionListener can show it later. The cancel button
        // just closes it, while the confirm button opens downloadurl in a browser and then closes
        // it.
        versionDialog = new IOSDialog(getActivity());
        versionDialog.title("更新")
                .content("是否下载最新版本。").btnNum(2).btnText("取消", "确定");
        versionDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                versionDialog.cancel();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                ActivityUtils.jumpBrowser(getActivity(), downloadurl);
                versionDialog.cancel();
            }
        });
    }
}
