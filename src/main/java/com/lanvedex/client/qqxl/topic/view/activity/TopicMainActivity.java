/*
 * Shows the chapter map. initView sets up a four-column grid over the topics list, and each
 * onResume calls initData to request the chapters for the user's subject. The response listener
 * parses the reply into a TopicResult, refills topics in place, writes the progress and score
 * texts and animates the wave to the reached fraction. Tapping a cell stores it in currBean and
 * opens the dialog, whose submit button lands in onClick and passes currBean and the whole result
 * on to TopicQuestionActivity.
 */
package com.lanvedex.client.qqxl.topic.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.widget.ChuckWaveView;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.lanvedex.client.qqxl.topic.model.TopicBean;
import com.lanvedex.client.qqxl.topic.request.api.GetTopicApi;
import com.lanvedex.client.qqxl.topic.request.result.TopicResult;
import com.lanvedex.client.qqxl.topic.view.adapter.RecyclerTopicMainAdapter;
import com.lanvedex.client.qqxl.topic.view.widget.TopicDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicMainActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_progress)
    TextView mTvPro;
    @Bind(R.id.tv_score)
    TextView mTvScore;
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.dynamic)
    ChuckWaveView mWaveView;
    TopicDialog mDialog;
    RecyclerTopicMainAdapter mAdapter;
    /**
     * This is the same list object handed to the adapter in initView. The response listener clears
     * and refills it rather than replacing it, then notifies the adapter.
     */
    List<TopicBean> topics;
    /**
     * Holds the last parsed reply, which onClick forwards to the question screen together with
     * currBean.
     */
    TopicResult result;

    /**
     * Holds the level last tapped in the grid. It is set only by the item click, before the dialog
     * shows, and is read when the dialog's submit button is pressed.
     */
    TopicBean currBean;

    AnimatorSet mAnimatorSet;

    Response.Listener<JSONObject> respTopicListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // A reply that comes after the screen was destroyed finds its views unbound.
            if (HandleCode.requestSuccess() && null != response && null != mTvPro) {
                // result is assigned before the null checks, so a reply that parses without a list
                // still replaces the stored result while the grid keeps its old entries.
                result = GsonHelper.getDeserializer().fromJson(response.toString(), TopicResult.class);
                if (null == result || null == result.getmDatas()) {
                    return;
                }
                // prepare has to run before getLevel and the percent getters, which read the level
                // it derives.
                result.prepare();
                topics.clear();
                topics.addAll(result.getmDatas());
                mAdapter.notifyDataSetChanged();
                // Both placeholders get strings: level 3 of 12 chapters fills in "3" and "12".
                mTvPro.setText(String.format(getResources().getString(R.string.topic_main_pro), result.getLevel() + "", result.getNum() + ""));
                mTvScore.setText(String.format(getResources().getString(R.string.topic_main_scroe), result.getScore() + ""));
                // Sets the target water level: 3 of 12 chapters animates the wave to 0.25.
                loadWaveData(result.getPercentForWave());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures are only logged, so the grid and texts keep what the last successful reply
            // showed.
            LogUtils.i("error.getMessage(): " + error.getMessage());
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                mDialog.cancel();
                Bundle bundle = new Bundle();
                // The keys data and topic carry the tapped level and the full chapter result.
                bundle.putSerializable("data", currBean);
                bundle.putSerializable("topic", result);
                ActivityUtils.startActivity(this, TopicQuestionActivity.class, bundle);
                break;
        }
    }

    @Override
    public void initView() {
        initToolbar(R.string.host_tab_topic);
        // The wave starts empty until the first reply sets its animation target.
        mWaveView.setWaterLevelRatio(0);
        topics = new ArrayList<>();
        mAdapter = new RecyclerTopicMainAdapter(this, topics);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(this, 8), SystemUtil.dip2px(this, 10)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<TopicBean>() {
            @Override
            public void onItemClick(View view, int position, TopicBean data) {
                currBean = data;
                mDialog.show(data);

            }
        });
        makeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only on creation, refreshes the chapters each time the
        // screen returns to the front.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void initData() {
        // Uses the user's subject as the exam id. The listener relies on topics and mAdapter,
        // which initView creates.
        RequestManager.getInstance().call(new GetTopicApi(new GetTopicApi.GetTopicParams(UniApplication.getInstance().getUserInfo().getSubject()), respTopicListener, errorListener));
    }

    void makeDialog() {
        // The dialog is created once and reused; later calls only reapply its settings.
        if (null == mDialog) {
            mDialog = new TopicDialog(this);
        }
        mDialog.setCanceledOnTouchOutside(false);
        // The activity is the click listener, so the dialog's submit button is handled in onClick.
        mDialog.setListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_main;
    }

    /**
     * Each call builds and starts a new AnimatorSet, and the shift animation repeats forever. The
     * set of the previous call is cancelled first, and the last one when the screen is destroyed.
     */
    void loadWaveData(float percent) {
        List<Animator> mAnimators = new ArrayList<>();
        // ObjectAnimator drives the view through its waveShiftRatio and waterLevelRatio setters.
        // The shift runs from 0 to 1 every 2 s at constant speed.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        mAnimators.add(waveShiftAnim);

        // The water level always restarts from 0 and eases out over 6 s to the new fraction, so
        // each reload replays the fill.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, percent);
        waterLevelAnim.setDuration(6000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        mAnimators.add(waterLevelAnim);

        mWaveView.invalidate();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAnimators);
        mAnimatorSet.start();
    }
}
