/*
 * Lists the current user's messages from the server and opens a chosen one in WebActivity.
 * initView binds the adapter to the datas list, initData requests the list, and the response
 * listener refills that same list in place so the adapter sees the change. Read state is a saved
 * MessageList of message ids, which the adapter reloads after each click.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.MessageList;
import com.lanvedex.client.qqxl.base.request.api.MessageListApi;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerMessageAdapter;
import com.lanvedex.client.qqxl.base.view.widget.EmptyRecyclerView;
import com.lanvedex.client.qqxl.base.view.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Messages: the server's list; read state kept locally in MessageList; opens in WebActivity.
 */
public class MessageActivity extends BaseActivity implements RecyclerBaseAdapter.OnItemClickListener<JSONObject> {
    EmptyRecyclerView mRecyclerView;
    RecyclerMessageAdapter mAdapter;
    /**
     * Shared with the adapter by reference. It is cleared and refilled, never replaced, so the
     * adapter keeps pointing at the live list.
     */
    List<JSONObject> datas;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        initToolbar(R.string.host_nav_message);
        mRecyclerView = findViewById(R.id.recycler);
        datas = new ArrayList<>();
        mAdapter = new RecyclerMessageAdapter(this, datas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Whichever listener answers dismisses the dialog.
        UtilMethod.showProgressDialog(this);
        RequestManager.getInstance().call(new MessageListApi(
                new MessageListApi.MessageListParams(UniApplication.getInstance().getUserInfo().getUserId()),
                respListener, errorListener));
    }

    @Override
    public void onItemClick(View view, int position, JSONObject data) {
        // load can return null when nothing has been saved yet, so an empty MessageList is created
        // instead.
        MessageList messageList = MessageList.load();
        if (messageList == null) {
            messageList = new MessageList();
        }
        messageList.add(data.optString("id"));
        messageList.save();
        // The adapter rereads the saved read state, then redraws only this row.
        mAdapter.initMessage();
        mAdapter.notifyItemChanged(position);

        Bundle bundle = new Bundle();
        bundle.putString("type", "message");
        // The whole item JSON goes to WebActivity as a string, tagged with the type "message".
        bundle.putString("data", data.toString());
        ActivityUtils.startActivity(this, WebActivity.class, bundle);
    }

    Response.Listener<JSONObject> respListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            UtilMethod.dismissProgressDialog(MessageActivity.this);
            // On a failed request or a null body, the list already shown is left as it is.
            if (HandleCode.requestSuccess() && response != null) {
                datas.clear();
                JSONArray list = response.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        // Entries that are not JSON objects are skipped rather than added as null.
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            datas.add(item);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            // The empty view is attached only after the request ends, on both the success and the
            // error path.
            mRecyclerView.setEmptyView(findViewById(R.id.tv_empty));
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(MessageActivity.this);
            LogUtils.i("error.getMessage(): " + error.getMessage());
            ActivityUtils.toast("网络异常，请稍后重试");
            mRecyclerView.setEmptyView(findViewById(R.id.tv_empty));
        }
    };
}
