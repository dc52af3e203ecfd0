/*
 * Shows the topic level grid with progress and score text and an animated water-level gauge.
 * initView wires a 4-column grid to an adapter over the shared topics list. initData and the
 * broadcast receiver send the same GetTopicApi request, and respTopicListener refills that list
 * and the texts and restarts the wave animation. Tapping an item stores it in currBean and opens
 * TopicDialog, whose submit button returns to onClick and starts TopicQuestionActivity with the
 * item and the last result. The receiver is registered in onActivityCreated and unregistered in
 * onDestroy.
 */
package com.lanvedex.client.qqxl.topic.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseLazyFragment;
import com.lanvedex.client.qqxl.base.view.activity.WebActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.widget.ChuckWaveView;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.lanvedex.client.qqxl.topic.model.TopicBean;
import com.lanvedex.client.qqxl.topic.request.api.GetTopicApi;
import com.lanvedex.client.qqxl.topic.request.result.TopicResult;
import com.lanvedex.client.qqxl.topic.view.activity.TopicQuestionActivity;
import com.lanvedex.client.qqxl.topic.view.adapter.RecyclerTopicMainAdapter;
import com.lanvedex.client.qqxl.topic.view.widget.TopicDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicMainFragment extends BaseLazyFragment implements View.OnClickListener
{

    /**
     * Built once in makeDialog and reused for every tap.
     */
    TopicDialog mDialog;
    /**
     * Holds the last parsed response and is passed to the question screen along with the chosen
     * item.
     */
    TopicResult result;

    @Bind(R.id.tv_progress)
    TextView mTvPro;
    @Bind(R.id.tv_score)
    TextView mTvScore;
    @Bind(R.id.dynamic)
    ChuckWaveView mWaveView;
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * This is the same list instance the adapter reads, so responses change it in place and notify
     * the adapter rather than replacing it.
     */
    List<TopicBean> topics;
    RecyclerTopicMainAdapter mAdapter;

    /**
     * Set when an item is tapped and read later when the dialog's submit button is pressed.
     */
    TopicBean currBean;

    /**
     * Kept so that a newer response or onDestroy can cancel the running wave animation, whose
     * shift repeats forever.
     */
    AnimatorSet mAnimatorSet;

    @Override
    public void onClick(View v){
        switch (v.getId()){
            // This id arrives from the dialog's button, because makeDialog registers this fragment
            // as the dialog's listener.
            case R.id.btn_submit:
                mDialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", currBean);
                bundle.putSerializable("topic", result);
                ActivityUtils.startActivity(getActivity(), TopicQuestionActivity.class, bundle);
                break;
        }
    }

    @Override
    public void initView()
    {
        initToolbar(R.string.host_tab_topic);
        // The gauge starts empty until the first response sets its target level.
        mWaveView.setWaterLevelRatio(0);

        topics = new ArrayList<>();
        mAdapter = new RecyclerTopicMainAdapter(getActivity(), topics);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The decoration spaces the cells by 8dp and 10dp, converted to pixels for the current
        // screen.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(getActivity(), 8), SystemUtil.dip2px(getActivity(), 10)));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<TopicBean>()
        {
            @Override
            public void onItemClick(View view, int position, TopicBean data)
            {
                // currBean must be stored before the dialog shows, because the submit click reads
                // it afterwards.
                currBean = data;
                mDialog.show(data);
            }

        });

        // The dialog has to exist before the first item tap, since the click listener calls show
        // on it directly.
        makeDialog();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_topic_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Each refresh broadcast re-fetches the topics; the registration is paired with
        // unregisterReceiver in onDestroy.
        getActivity().registerReceiver(subReceiver, new IntentFilter(Constants.TOPIC_BROADCAST_FLAG));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Cancelling the set stops the infinitely repeating shift animation from running after the
        // fragment is gone.
        getActivity().unregisterReceiver(subReceiver);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears menu items added earlier before the superclass adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_submit:
                // After starting WebActivity the selection still falls through to the superclass,
                // whose value is returned.
                ActivityUtils.startActivity(getActivity(), WebActivity.class);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void initData()
    {
        // Fetches the topic data for the current user's subject, sharing the response and error
        // listeners with the broadcast refresh.
        RequestManager.getInstance().call(new GetTopicApi(new GetTopicApi.GetTopicParams(
                UniApplication.getInstance().getUserInfo().getSubject()), respTopicListener,
                errorListener));
    }

    void makeDialog(){
        if(mDialog==null){
            mDialog = new TopicDialog(this.getActivity());
        }
        // Outside touches do not dismiss the dialog, and its button clicks go to this fragment's
        // onClick.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setListener(this);
    }

    /**
     * height is the target water level ratio. The shift loops 0 to 1 every 2s at constant speed,
     * and the level rises from 0 to height over 6s while slowing down.
     */
    void loadWaveData(float height){
        List<Animator> mAnimators = new ArrayList<>();

        // Water is infinitely shifting horizontally
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ObjectAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        mAnimators.add(waveShiftAnim);

        // Water level rises from 0 to the given height
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, height);
        waterLevelAnim.setDuration(6000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        mAnimators.add(waterLevelAnim);

        mWaveView.invalidate();
        // The set of an earlier response is cancelled, so that only one runs on the view.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAnimators);
        mAnimatorSet.start();
    }

    Response.Listener<JSONObject> respTopicListener = new Response.Listener<JSONObject>()
    {
        @Override
        public void onResponse(JSONObject response)
        {
            // Responses that fail or are null, or that come after the views were unbound, leave the
            // current list and text as they are.
            if (HandleCode.requestSuccess() && response != null && mTvPro != null && getActivity() != null)
            {
                result = GsonHelper.getDeserializer().fromJson(response.toString(), TopicResult.class);
                // A parsed result without data leaves the earlier list, texts and wave untouched.
                if(result!=null && result.getmDatas()!=null){

                    // prepare() runs before getmDatas() is copied, so the list receives the items
                    // as they are after that step.
                    result.prepare();
                    topics.clear();
                    topics.addAll(result.getmDatas());
                    mAdapter.notifyDataSetChanged();

                    // The progress text is filled with the level and count, and the score text
                    // with the score, each turned into a string first.
                    mTvPro.setText(String.format(getActivity().getResources().getString(R.string.topic_main_pro), "" + result.getLevel(), "" + result.getNum()));
                    mTvScore.setText(String.format(getActivity().getResources().getString(R.string.topic_main_scroe), "" + result.getScore()));

                    // Every successful response restarts the rise from 0, because loadWaveData
                    // animates from 0 to this value.
                    loadWaveData(result.getPercentForWave());
                }
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Errors are only logged, so the screen keeps whatever it showed before.
            LogUtils.i("error.getMessage(): " + error.getMessage());
        }
    };
    BroadcastReceiver subReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            // Sends the same request as initData, so a broadcast on the topic flag refreshes the
            // grid, texts and gauge.
            RequestManager.getInstance().call(new GetTopicApi(new GetTopicApi.GetTopicParams(
                    UniApplication.getInstance().getUserInfo().getSubject()), respTopicListener,
                    errorListener));
        }
    };

}
