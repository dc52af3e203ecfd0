/*
 * Lists published versions and offers an update when the server reports a newer one. initView sets
 * up the recycler with a header holding the installed version name and prepares a confirm dialog;
 * initData fetches the version list once, and every onResume asks whether the installed version
 * code is current. When it is not, respVersionListener stores the download address and redraws the
 * header with its update flag set, and a tap on btn_update shows the dialog, whose confirm button
 * opens that address in a browser.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.request.api.VersionApi;
import com.lanvedex.client.qqxl.base.request.api.VersionListApi;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerVersionListAdapter;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.flyco.dialog.listener.OnBtnClickL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionActivity extends BaseActivity implements View.OnClickListener {
    RecyclerVersionListAdapter mAdapter;
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;

    List<JSONObject> datas;

    @Override
    public int getLayoutId() {
        return R.layout.universal_recycler;
    }

    @Override
    public void initView() {
        initToolbar("版本信息");
        datas = new ArrayList<JSONObject>();
        mAdapter = new RecyclerVersionListAdapter(this, datas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(this, 2),
                SystemUtil.dip2px(this, 0)));
        mRecyclerView.setAdapter(mAdapter);
        // The header must be added before setHeader fills it; the false flag is replaced by true
        // only once the server reports a newer version.
        mAdapter.addHeader(0);
        // 获取版本号
        mAdapter.setHeader(SystemUtil.getVersionName(this) + "", false, this);

        // Only builds the dialog; it is shown from onClick when the update button is tapped.
        showDialog();
    }

    @Override
    public void initData() {
        UtilMethod.showProgressDialog(this);
        RequestManager.getInstance()
                .call(new VersionListApi(new VersionListApi.VersionListParams(), respVersionListListener, errorListener));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 版本
        RequestManager.getInstance()
                .call(new VersionApi(new VersionApi.VersionParams(SystemUtil.getVersionCode(this) + ""), respVersionListener,
                        errorListener));
    }

    IOSDialog versionDialog;

    void showDialog() {
        versionDialog = new IOSDialog(this);
        versionDialog.title("更新").content("是否下载最新版本。").btnNum(2).btnText("取消", "确定");
        versionDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                versionDialog.cancel();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // downloadurl stays null until respVersionListener has seen is_version_new equal
                // to 1.
                ActivityUtils.jumpBrowser(VersionActivity.this, downloadurl);
                versionDialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                versionDialog.show();
                break;
        }
    }

    Response.Listener<JSONObject> respVersionListListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            UtilMethod.dismissProgressDialog(VersionActivity.this);
            // When HandleCode.requestSuccess is false the list is left untouched.
            if (HandleCode.requestSuccess()) {
                if (response == null) {
                    return;
                }
                // Old entries are cleared before the new ones are added, so each response replaces
                // the list, and a response without a "list" array leaves it empty.
                datas.clear();
                List<JSONObject> temp = new ArrayList<JSONObject>();
                JSONArray jsonList = response.optJSONArray("list");
                if (jsonList != null) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        temp.add(jsonList.optJSONObject(i));
                    }
                }
                datas.addAll(temp);
                mAdapter.syncNew();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    String downloadurl;
    Response.Listener<JSONObject> respVersionListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            UtilMethod.dismissProgressDialog(VersionActivity.this);
            if (HandleCode.requestSuccess()) {
                // optInt yields 0 when the key is absent, so only an explicit 1 marks a newer
                // version.
                int result = response.optInt("is_version_new");
                if (result == 1) {
                    downloadurl = response.optString("version_url");
                    mAdapter.setHeader(SystemUtil.getVersionName(VersionActivity.this) + "", true, VersionActivity.this);
                }
            }
        }
    };

    /**
     * Shared by both requests: it only dismisses the progress dialog and logs the message, so a
     * failed load leaves the screen as it was.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(VersionActivity.this);
            LogUtils.i("error.getMessage(): " + error.getMessage());
        }
    };
}
