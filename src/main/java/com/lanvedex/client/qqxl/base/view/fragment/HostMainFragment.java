/*
 * Runs the home screen, which has a four-column menu grid, a zooming horizontal class strip, a
 * two-column bag grid and an ad banner. initView builds the adapters around lists that the
 * fragment owns and creates the update dialog. initData then fires five independent network
 * requests whose listeners refill those lists in place, set up the banner, store an identifier or
 * show the update prompt. A broadcast registered for the fragment's lifetime re-runs initData. All
 * taps lead to other activities, often a web activity that is chosen by whether its url contains
 * "is_player".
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
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.DateUtil;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.kernel.utils.SystemUtil;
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
import com.lanvedex.client.qqxl.base.view.activity.SubjectListActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerClassPrimaryAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerMainAdapter;
import com.lanvedex.client.qqxl.base.view.widget.AutoBanner;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout.CenterScrollListener;
import com.lanvedex.client.qqxl.base.view.widget.ScrollZoomLayout.ScrollZoomLayoutManager;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.lanvedex.client.qqxl.sign.view.activity.SignActivity;
import com.lanvedex.client.qqxl.topic.view.activity.TopicMainActivity;
import com.flyco.dialog.listener.OnBtnClickL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class HostMainFragment extends BaseLazyFragment implements View.OnClickListener, RecyclerBaseAdapter.OnItemClickListener<MINE_TYPE> {

    RecyclerMainAdapter mAdapter;
    RecyclerBagMainAdapter mBagAdapter;
    RecyclerClassPrimaryAdapter mClassAdapter;
    List<BagBean> mBagDatas;
    List<ClassBean> mClassDatas;
    @Bind(R.id.recycler0)
    RecyclerView mRecyclerView;
    @Bind(R.id.recycler1)
    RecyclerView mClassRecyclerView;
    @Bind(R.id.recycler2)
    RecyclerView mBagRecyclerView;

    @Bind(R.id.auto_banner)
    AutoBanner autoBanner;
    IOSDialog versionDialog;

    ActionBar actionBar;
    /**
     * Kept after the ad response so that a banner tap at a given position can look up the matching
     * link.
     */
    List<BannerResult> lsBanners;
    /**
     * Set by the version response just before the dialog is shown, and read when the confirm
     * button is pressed.
     */
    String downloadurl;
    /**
     * Any broadcast matching the filter registered in onActivityCreated reloads all five home
     * requests.
     */
    BroadcastReceiver subReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    public static HostMainFragment getInstance() {
        HostMainFragment fragment = new HostMainFragment();
        // An empty Bundle is set so that getArguments is non-null even though no arguments are
        // passed.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; this needs the activity to still be
        // attached when onDestroy runs.
        getActivity().unregisterReceiver(subReceiver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().registerReceiver(subReceiver, new IntentFilter(Constants.SUBJECT_BROADCAST_FLAG));
    }

    /**
     * The lists must exist here before initData's responses arrive, because those responses clear
     * and refill the same list objects that the adapters were given. showDialog runs last so that
     * versionDialog exists before the version response can show it.
     */
    @Override
    public void initView() {
        initToolbar();

        lsBanners = new ArrayList<>();

        mAdapter = new RecyclerMainAdapter(getActivity());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        mClassDatas = new ArrayList<>();
        mClassAdapter = new RecyclerClassPrimaryAdapter(getActivity(), mClassDatas);
        // The spacing passed to the layout manager is 10 converted through px2dip on this
        // activity's display.
        ScrollZoomLayoutManager scrollZoomLayoutManager = new ScrollZoomLayoutManager
                (getActivity(), SystemUtil.px2dip(getActivity(), 10f));
        scrollZoomLayoutManager.setMaxScale(1f);
        mClassRecyclerView.addOnScrollListener(new CenterScrollListener());
        mClassRecyclerView.setLayoutManager(scrollZoomLayoutManager);
        mClassRecyclerView.setAdapter(mClassAdapter);

        mClassAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<ClassBean>() {
            @Override
            public void onItemClick(View view, int position, ClassBean data) {
                // CLASS_DETAIL_URL, after makeURLParams, must hold one format specifier, which
                // String.format fills with the tapped class's cid.
                String url = StringUtils.makeURLParams(Constants.CLASS_DETAIL_URL);
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(url, data.getCid()));
                ActivityUtils.startActivity(getActivity(),
                        DissWebVideoActivity.class, bundle);
            }
        });

        mBagDatas = new ArrayList<>();
        mBagAdapter = new RecyclerBagMainAdapter(getActivity(), mBagDatas);
        mBagRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // 4 dip are converted to pixels so that the gap between bag cards keeps the same physical
        // size on every density.
        mBagRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(getActivity(), 4)));
        mBagRecyclerView.setAdapter(mBagAdapter);
        mBagAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<BagBean>() {
            @Override
            public void onItemClick(View view, int position, BagBean data) {
                // A bag without a card package opens its details for a result, with request code
                // 11 and the whole bean under "data". Otherwise the bag's id goes under "cid" to
                // the sub-list screen.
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
        });

        showDialog();
    }

    @Override
    public void initListener() {

    }

    /**
     * The five calls are independent, so their listeners may run in any order. Each call shares
     * errorListener, and a re-run simply refills the same lists.
     */
    @Override
    public void initData() {

        RequestManager.getInstance().call(new ClassMainApi(new ClassMainApi.ClassMainParams(), respClassListener, errorListener));
        RequestManager.getInstance().call(new BagListMainApi(new BagListMainApi.BagListMainParams(), respBagListener, errorListener));
        RequestManager.getInstance().call(new AdMainApi(new AdMainApi.AdMainParams(), respAdListener, errorListener));
        // The installed version code is sent as a string so that the server can report whether a
        // newer version exists.
        RequestManager.getInstance().call(new VersionApi(new VersionApi.VersionParams(SystemUtil.getVersionCode(getActivity()) + ""), respVersionListener, errorListener));
        RequestManager.getInstance().call(new UUIDApi(new UUIDApi.UUIDParams(), respuuidListener, errorListener));
    }

    /**
     * Both this annotation and the generated binder route these four ids here. Any other id falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.toolbar_subject, R.id.toolbar_msg, R.id.lyt_class_more, R.id.lyt_bag_more})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_class_more:
                // Unlike the class item tap, this url is not formatted with an id; it only gets
                // makeURLParams applied.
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
    public int getLayoutId() {
        return R.layout.fragment_primary_main;
    }

    /**
     * The toolbar is looked up in the host activity's layout, not in the fragment's, and the cast
     * requires the host to be an AppCompatActivity. initView ignores the returned toolbar.
     */
    public Toolbar initToolbar() {
        AppCompatActivity mAppCompatActivity = (AppCompatActivity) getActivity();
        Toolbar toolbar = mAppCompatActivity.findViewById(R.id.fragment_toolbar);
        mAppCompatActivity.setSupportActionBar(toolbar);
        actionBar = mAppCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);// 取消android:label的显示
            actionBar.setDisplayHomeAsUpEnabled(false);// 去掉NavigationIcon
        }

        return toolbar;
    }

    /**
     * The dialog is only built here. It is shown later by the version response, whose downloadurl
     * the confirm button opens in a browser.
     */
    void showDialog() {
        versionDialog = new IOSDialog(getActivity());
        versionDialog.title("更新").content("是否下载最新版本。").btnNum(2).btnText("取消", "确定");
        versionDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        versionDialog.cancel();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        ActivityUtils.jumpBrowser(getActivity(), downloadurl);
                        versionDialog.cancel();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, MINE_TYPE data) {
        // CLASS and SIGN both build a url and open the video activity when it contains
        // "is_player", and the plain web activity otherwise. SIGNIN and TOPIC open native screens,
        // and any other value does nothing.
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
            case SIGNIN:
                ActivityUtils.startActivity(getActivity(), SignActivity.class);
                break;
            case TOPIC:
                ActivityUtils.startActivity(getActivity(), TopicMainActivity.class);
                break;
        }
    }

    Response.Listener<ClassBean[]> respClassListener = new Response.Listener<ClassBean[]>() {
        @Override
        public void onResponse(ClassBean[] response) {
            // A null body or a failed status leaves the previous class list on screen. The list is
            // refilled in place because mClassAdapter holds this same list object.
            if (HandleCode.requestSuccess() && response != null) {
                mClassDatas.clear();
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
            // As with classes, mBagDatas is cleared and refilled in place, so mBagAdapter sees the
            // new bags after the notify.
            if (HandleCode.requestSuccess() && response != null) {
                mBagDatas.clear();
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
            // dismissed either way.
            if (response.has("identification")) {
                UniApplication.getInstance().saveUuid(response.optString("identification"));
            }
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    Response.Listener<JSONObject> respVersionListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess()) {
                // optInt returns 0 when the key is missing, so a response without "is_version_new"
                // never prompts.
                if (response.optInt("is_version_new") == 1) {

                    // the update prompt is shown only if more than 3 days passed since the last one
                    long now = Calendar.getInstance().getTimeInMillis();
                    // The default of 0 means that on the first check lastPop is the epoch, so the
                    // offset far exceeds 3 and the prompt shows.
                    long lastPop = SPUtil.getLong(Constants.SP_VERSION, 0);
                    long dt = DateUtil.getOffectDay(now, lastPop);
                    if (dt > 3) {
                        // The time is stored before showing, so whether the user confirms or
                        // cancels, the next prompt waits more than another 3 days.
                        SPUtil.putLong(Constants.SP_VERSION, now);
                        downloadurl = response.optString("version_url");
                        versionDialog.show();
                    }
                }
            } else {
                // On this path the progress dialog is dismissed only when the status check fails.
                UtilMethod.dismissProgressDialog(getActivity());
            }
        }
    };

    Response.Listener<BannerResult[]> respAdListener = new Response.Listener<BannerResult[]>() {
        @Override
        public void onResponse(BannerResult[] response) {
            if (HandleCode.requestSuccess() && response != null) {

                // An empty array keeps the previous banners, because lsBanners is cleared only
                // when new ones arrive.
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

                // With no banners at all, a single default image is shown. Clicking it reaches
                // position 0 while lsBanners has size 0, so the check below ignores the tap.
                if (imgesUrl.size() == 0) {
                    imageUrl.add(R.mipmap.default_banner_pic);
                    autoBanner.setImages(imageUrl);
                } else {
                    autoBanner.setImagesUrl(imgesUrl);
                }

                // The listener is replaced on every ad response, and it reads lsBanners at click
                // time, so it always uses the latest list.
                autoBanner.setOnItemClickListener(new AutoBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (lsBanners.size() > position) {
                            BannerResult homeBannerResult = lsBanners.get(position);
                            String url = homeBannerResult.getLink();

                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            // Banner links choose between the video and plain web activities by
                            // the same "is_player" test as the menu items.
                            if (url.contains("is_player")) {
                                ActivityUtils.startActivity(getActivity(),
                                        DissWebVideoActivity.class, bundle);
                            } else {
                                ActivityUtils.startActivity(getActivity(),
                                        DissWebActivity.class, bundle);
                            }
                        }
                    }
                });

            }
        }
    };

    /**
     * This listener is shared by all five requests. It only logs the error and dismisses the
     * progress dialog, so the data already on screen stays unchanged.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

}
