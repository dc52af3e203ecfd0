/*
 * Lets the user pick an exam and then a grade. An exam list and a two-column grade grid are driven
 * by the datas and grades lists, which belong to the adapters. The exam request fills datas,
 * checks the first exam and shows its grades, and tapping another exam swaps the grades in place.
 * Tapping a grade sends that grade's id to the server. On success, the id, exam name and grade
 * name are saved in the user info, a broadcast is sent, the host screen opens, the image disk
 * cache is cleared and this screen finishes.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.GlideCatchUtil;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.ExamBean;
import com.lanvedex.client.qqxl.base.request.api.ExamApi;
import com.lanvedex.client.qqxl.base.request.api.SaveSubjectApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerChoiceSubjectAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerSubSubjectAdapter;
import com.lanvedex.client.qqxl.base.view.widget.decoration.DividerItemDecoration;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectListActivity extends BaseActivity {

    @Bind(R.id.tv_exam)
    TextView mTvExam;
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.recycler2)
    RecyclerView mGradeRecyclerView;
    /**
     * The same list objects are given to the adapters, so they are changed in place with clear and
     * add. Assigning a new list would leave the adapters showing the old one.
     */
    List<ExamBean> datas;
    List<JSONObject> grades;
    RecyclerChoiceSubjectAdapter examAdapter;
    RecyclerSubSubjectAdapter gradeAdapter;
    String regionid;
    /**
     * Holds the grade tapped most recently. A second tap before the save reply arrives replaces
     * it, and the reply then stores the second grade.
     */
    JSONObject bean;//点击获取的对象

    /**
     * A null array is ignored. For example, three exams are copied into datas, the first row is
     * checked, the title shows that exam's name, and grades becomes that exam's grade list.
     */
    Response.Listener<ExamBean[]> respExamListener = new Response.Listener<ExamBean[]>() {
        @Override
        public void onResponse(ExamBean[] response) {
            if (HandleCode.requestSuccess()) {
                if (response != null) {
                    datas.clear();
                    for (int i = 0; i < response.length; i++) {
                        datas.add(response[i]);
                    }
                    examAdapter.setItemChecked(0, true);
                    examAdapter.notifyDataSetChanged();
                    if (datas != null && datas.size() > 0) {
                        mTvExam.setText(datas.get(0).getName());
                        grades.clear();
                        grades.addAll(datas.get(0).getGrades());
                        gradeAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

    };
    /**
     * The progress dialog closes whatever the outcome, but the user info is written only on
     * success. The id key becomes the subject, examname becomes the subject name, and name becomes
     * the grade.
     */
    Response.Listener<NullResult> respSaveListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            UtilMethod.dismissProgressDialog(SubjectListActivity.this);
            if (HandleCode.requestSuccess()) {
                // 需专业id，年级名，考试名称
                UniApplication.getInstance().getUserInfo().setSubject(bean.optString("id"));
                UniApplication.getInstance().getUserInfo().setSubjectName(bean.optString("examname"));
                UniApplication.getInstance().getUserInfo().setGrade(bean.optString("name"));
                UniApplication.getInstance().getUserInfo().save();

                sendBroadcast(new Intent(Constants.SUBJECT_BROADCAST_FLAG));
                ActivityUtils.startActivity(SubjectListActivity.this, HostPrimaryActivity.class);
                GlideCatchUtil.getInstance().cleanCatchDisk();
                finish();
            }

        }

    };
    /**
     * Shared by the exam request and the save request. It logs the error and closes the progress
     * dialog.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(SubjectListActivity.this);
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_subject;
    }

    @Override
    public void initParams() {
        // Read from the launching intent, and null when that extra is absent.
        regionid = getIntent().getStringExtra("regionid");
    }

    @Override
    public void initView() {
        initToolbar(R.string.host_nav_myexam_title);
        datas = new ArrayList<>();
        grades = new ArrayList<>();
        examAdapter = new RecyclerChoiceSubjectAdapter(this, datas);
        gradeAdapter = new RecyclerSubSubjectAdapter(this, grades);
        // Two columns, with spacing of 10 dp and 4 dp converted to pixels for the screen density.
        mGradeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mGradeRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(this, 10), SystemUtil.dip2px
                (this, 4)));
        mGradeRecyclerView.setAdapter(gradeAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(examAdapter);


        // Only the grade list changes here. mTvExam and the grid show the tapped exam, and nothing
        // is sent to the server.
        examAdapter.setChoiceListener(new RecyclerBaseAdapter.OnItemClickListener<ExamBean>() {
            @Override
            public void onItemClick(View view, int position, ExamBean data) {
                mTvExam.setText(data.getName());
                grades.clear();
                grades.addAll(data.getGrades());
                gradeAdapter.notifyDataSetChanged();

            }
        });
        gradeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<JSONObject>() {
            @Override
            public void onItemClick(View view, int position, JSONObject data) {
                // The progress dialog shown here is closed by respSaveListener or errorListener.
                UtilMethod.showProgressDialog(SubjectListActivity.this);
                bean = data;
                RequestManager.getInstance().call(new SaveSubjectApi(new SaveSubjectApi.SaveSubjectParams(bean.optString("id")),
                        respSaveListener, errorListener));


            }
        });
        // Sent after both adapters and lists exist, because respExamListener writes into them.
        RequestManager.getInstance().call(new ExamApi(new ExamApi.ExamParams(), respExamListener, errorListener));
        MobclickAgent.onEvent(this, "100080");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
