/*
 * Shows the cards passed in the "data" extra as a two-column grid titled with their count, and a
 * tap sends that card, the "model" extra and the tapped position to BagCardActivity and then
 * closes this screen. When the list is empty or the model is missing, no adapter is built: the
 * grid is hidden and the empty text is shown instead.
 */
package com.lanvedex.client.qqxl.learn.view.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.bag.view.activity.BagCardActivity;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerCardGroupAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerFootBaseAdapter;
import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnModel;

import java.util.ArrayList;

/**
 * Card index: lists all cards of the package; a tap returns to BagCardActivity at that card
 */
public class CardGroupActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    RecyclerCardGroupAdapter mAdapter;
    ArrayList<CardBean> datas;
    LearnModel model;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_group;
    }

    @Override
    public void initParams() {
        // A missing extra becomes an empty list, so the title count and the empty check in
        // initView never see null.
        datas = (ArrayList<CardBean>) getIntent().getSerializableExtra("data");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        model = (LearnModel) getIntent().getSerializableExtra("model");
    }

    @Override
    public void initView() {
        setStatusColor();
        // The format argument is the count as a string, e.g. 12 cards give "12" in the title.
        initToolbar(String.format(getResources().getString(R.string.learn_card_group_title), "" + datas.size()));
        mRecyclerView = findViewById(R.id.recycler);
        // A missing model counts as empty too, because both the adapter and openCard pass the
        // model on.
        if (datas.isEmpty() || model == null) {
            mRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            return;
        }
        mAdapter = new RecyclerCardGroupAdapter(this, datas, model);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerFootBaseAdapter.OnItemClickListener<CardBean>() {
            @Override
            public void onItemClick(View view, int position, CardBean data) {
                openCard(position, data);
            }
        });
    }

    /**
     * The open card screen gets the card through onNewIntent ("card"); a new one starts at "index".
     */
    void openCard(int position, CardBean card) {
        Intent intent = new Intent(this, BagCardActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("model", model);
        intent.putExtra("index", position);
        // CLEAR_TOP closes every screen above an existing BagCardActivity in the task, and
        // SINGLE_TOP makes that instance take the intent rather than being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing here means Back from the card screen does not return to the index, even when a
        // new card screen was started.
        finish();
    }
}
