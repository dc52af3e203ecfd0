/*
 * Drives the home learning screen: it shows study-day and card counts, a banner, and red-dot
 * badges for messages, bags, subjects and exams, and opens the matching screen when a control is
 * tapped. Data comes from asynchronous requests sent through RequestManager in initData, onResume
 * and a subject-change broadcast. Each reply lands in its own listener field, which updates the
 * fragment's state fields and then calls the matching show method to redraw. The show methods read
 * only current state and check their views for null, so replies may arrive in any order or after
 * the views are unbound. A first-run guide and a once-a-day activity popup both depend on the
 * "HLMainFst" preference flag.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.ActivityUtils;
import com.lanvedex.client.core.utils.DateUtil;
import com.lanvedex.client.core.utils.LogUtils;
import com.lanvedex.client.core.utils.SPUtil;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.SystemUtil;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.view.activity.BagDetailsPrimaryActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListActivity;
import com.lanvedex.client.qqxl.base.BaseLazyFragment;
import com.lanvedex.client.qqxl.base.model.ActiveList;
import com.lanvedex.client.qqxl.base.model.CardList;
import com.lanvedex.client.qqxl.base.request.api.HomePageApi;
import com.lanvedex.client.qqxl.base.request.api.IsCardAuthApi;
import com.lanvedex.client.qqxl.base.request.api.MaxIDApi;
import com.lanvedex.client.qqxl.base.request.api.MessageUnreadApi;
import com.lanvedex.client.qqxl.base.request.api.SavePVApi;
import com.lanvedex.client.qqxl.base.request.api.SaveUserLoginDetailApi;
import com.lanvedex.client.qqxl.base.request.api.UUIDApi;
import com.lanvedex.client.qqxl.base.request.api.VersionApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.activity.AddressListActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebVideoActivity;
import com.lanvedex.client.qqxl.base.view.activity.ErrorQuestionActivity;
import com.lanvedex.client.qqxl.base.view.activity.MessageActivity;
import com.lanvedex.client.qqxl.base.view.widget.AppActiveDialog;
import com.lanvedex.client.qqxl.base.view.widget.HtmlTagHandler;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.LoginDialog;
import com.lanvedex.client.qqxl.learn.request.api.ActiveApi;
import com.lanvedex.client.qqxl.learn.view.activity.LearnActivity;
import com.lanvedex.client.qqxl.learn.view.activity.LearnHistoryActivity;
import com.lanvedex.client.qqxl.learn.view.activity.SubjectPrimaryActivity;
import com.lanvedex.client.qqxl.sign.model.ActiveBean;
import com.lanvedex.client.qqxl.sign.model.SignModel;
import com.lanvedex.client.qqxl.sign.request.api.ActiveListApi;
import com.lanvedex.client.qqxl.sign.request.api.SaveInviteStatuApi;
import com.lanvedex.client.qqxl.sign.view.SignNorActivity;
import com.lanvedex.client.qqxl.sign.view.SignWebActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.BaseLightShape;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * One onClick handles every bound control; the generated binder attaches it to each of them.
 */
public class LearnMainPrimaryFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * The bound view fields are filled by the binder and set back to null on unbind, which is why
     * the show methods test them.
     */
    @Bind(R.id.toolbar_subject)
    ImageView mIvExam;
    @Bind(R.id.toolbar_msg)
    ImageView mIvMsg;
    @Bind(R.id.iv_banner)
    ImageView mImBanner;
    @Bind(R.id.iv_front)
    ImageView mImFront;
    @Bind(R.id.tv_jcxx)
    TextView mTvJcxxLabel;
    @Bind(R.id.tv_yxkp)
    TextView mTvYxkpLabel;
    @Bind(R.id.tv_bag)
    TextView mTvBag;
    @Bind(R.id.tv_book)
    TextView mTvBook;
    ActionBar actionBar;
    /**
     * examPic, alreadyCardCount and lenDays hold the last home-page reply; examPic is the banner
     * image whenever no activity is listed.
     */
    String examPic;
    String alreadyCardCount;
    /**
     * Set from the version reply just before the update dialog opens, and read by that dialog's
     * confirm button.
     */
    String downloadurl;
    String lenDays;
    /**
     * Reloaded on every resume; the start button looks up the current subject's saved card and
     * index in it.
     */
    CardList cardList;
    boolean unRead;
    /**
     * Created in initView and holding at most one entry: the first listed activity, and only when
     * its flag is set.
     */
    List<ActiveBean> lst;
    /**
     * The three dialogs are built once in initView and reused on every show.
     */
    LoginDialog loginDialog;
    AppActiveDialog dialog;
    IOSDialog versionDialog;

    /**
     * Stores the three home-page values, then renders each label by formatting its string resource
     * with the value and parsing the result as HTML.
     */
    Response.Listener<JSONObject> respCheckInListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess()) {
                if (response != null) {
                    alreadyCardCount = response.optString("alreadyCardCount");
                    lenDays = response.optString("studyDays");
                    examPic = response.optString("examPic");
                    // A response can arrive after the fragment has been detached or its views
                    // unbound. getActivity() or the labels are then null, and the calls would throw.
                    if (getActivity() != null && mTvJcxxLabel != null) {
                        // HtmlTagHandler is passed to handle tags that Html.fromHtml does not
                        // handle itself.
                        mTvJcxxLabel.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.learn_main_primary_jcxx_label), lenDays), null, new HtmlTagHandler(getActivity())));
                        mTvYxkpLabel.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.learn_main_primary_yxkp_label), alreadyCardCount), null, new HtmlTagHandler(getActivity())));
                        // Redrawn here because examPic may have changed, and it is the banner
                        // image while lst is empty.
                        showBanners();
                    }
                }
            }
        }
    };

    Response.Listener<JSONObject> respUnreadListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess()) {
                if (response != null) {
                    // optBoolean yields false when the key is missing, which turns the badge back
                    // to plain.
                    unRead = response.optBoolean("unreadMessage");
                    showMsg();
                }
            }
        }
    };

    /**
     * Hands the newest bag, subject and exam ids to the application's read trackers, whose
     * hasUnRead results drive the three badges redrawn below.
     */
    Response.Listener<JSONObject> respMaxIdListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess()) {
                if (response != null) {
                    UniApplication.getInstance().getReadBag().setMax_id(response.optString("maxCpCardId"));
                    UniApplication.getInstance().getReadBook().setMax_id(response.optString("maxSubjectId"));
                    UniApplication.getInstance().getReadExam().setMax_id(response.optString("maxExamId"));

                    showBag();
                    showBook();
                    showExam();
                }
            }
        }
    };

    /**
     * Clears the application's page-view count only when the server reports success, so a failed
     * upload leaves the count for the next one.
     */
    Response.Listener<NullResult> respPVCountListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            if (HandleCode.requestSuccess()) {
                UniApplication.getInstance().cleanPvCount();
            }
        }
    };

    Response.Listener<JSONObject> respVersionListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess()) {
                // A missing "is_version_new" key reads as 0, so nothing is offered.
                if (response.optInt("is_version_new") == 1) {
                    // Offer the update at most once every few days
                    long temp = Calendar.getInstance().getTimeInMillis();
                    // A missing "version_pop" key reads as 0. The stored time is replaced with now
                    // before showing, so the day gap restarts from this offer.
                    long popStr = SPUtil.getLong("version_pop", 0);
                    if (DateUtil.getOffectDay(temp, popStr) > 3) {
                        SPUtil.putLong("version_pop", temp);
                        // Set before show because the dialog's confirm button reads downloadurl
                        // when tapped.
                        downloadurl = response.optString("version_url");
                        versionDialog.show();
                    }
                }
            } else {
                // On failure only the progress dialog is closed; no update is offered.
                UtilMethod.dismissProgressDialog(getActivity());
            }
        }
    };

    Response.Listener<ActiveBean[]> respActiveListener = new Response.Listener<ActiveBean[]>() {
        @Override
        public void onResponse(ActiveBean[] response) {
            if (HandleCode.requestSuccess()) {
                // Cleared first so a reply without a running activity switches the banner back to
                // examPic.
                lst.clear();
                if (response != null && response.length > 0) {
                    // Only the first entry is considered, and it is kept only when its activity
                    // flag is set.
                    ActiveBean bean = response[0];
                    if (bean.isActivityFlag()) {
                        lst.add(bean);
                    }
                }
                showBanners();
            }
        }
    };

    /**
     * Shows the popup for the first activity whose time window contains now, unless one was
     * already shown today for the current subject, then records the time so later replies on the
     * same day skip it.
     */
    Response.Listener<JSONArray> respActive2Listener = new Response.Listener<JSONArray>() {
        @Override
        public void onResponse(JSONArray response) {
            if (HandleCode.requestSuccess()) {
                // The subject is read once per reply and keys both the lookup and the stored
                // record.
                final String sub = UniApplication.getInstance().getUserInfo().getSubject();
                if (response != null) {
                    for (int i = 0; i < response.length(); i++) {
                        final JSONObject json = response.optJSONObject(i);
                        // The record is reloaded on each pass; since the loop returns right after
                        // saving, every earlier pass sees the same stored time.
                        ActiveList active = ActiveList.load();
                        if (active == null) {
                            active = new ActiveList();
                        }

                        // When the popup was last shown for this subject
                        String cache = active.getActive(sub);
                        Date cacheTime = null;
                        // cacheTime stays null for a subject with no record, which allows the
                        // popup.
                        if (StringUtils.isNotEmpty(cache))
                            cacheTime = DateUtil.getDateByFormat(cache, DateUtil.dateFormatYMDHMS);

                        // Drop any fractional part of the times
                        String stemp = json.optString("start_time");
                        String etemp = json.optString("end_time");
                        // For example, a value ending in "12:00:00.0" is cut at the first '.' and
                        // keeps only the part ending in "12:00:00" for the parser.
                        if (stemp.contains(".")) {
                            stemp = stemp.substring(0, stemp.indexOf("."));
                        }
                        if (etemp.contains(".")) {
                            etemp = etemp.substring(0, etemp.indexOf("."));
                        }
                        // Both times are parsed with the same pattern that the stored showing time
                        // uses.
                        Date startTime = DateUtil.getDateByFormat(stemp, DateUtil.dateFormatYMDHMS);
                        Date endTime = DateUtil.getDateByFormat(etemp, DateUtil.dateFormatYMDHMS);
                        Date currTime = new Date();

                        // Show the first running activity, at most once a day
                        if ((cacheTime == null || cacheTime.getTime() < DateUtil.getFirstTimeOfDay())
                                && startTime.getTime() < currTime.getTime() && currTime.getTime() < endTime.getTime()) {
                            final String url = json.optString("link_url");
                            // The single dialog built in initView is reused, and its image
                            // listener is replaced on each show.
                            dialog.show();
                            dialog.getImageView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(getActivity(), "100062");
                                    if (StringUtils.isNotEmpty(url)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        // Links containing "is_player" open in the video web
                                        // screen, all others in the plain web screen.
                                        if (url.contains("is_player")) {
                                            ActivityUtils.startActivity(getActivity(), DissWebVideoActivity.class, bundle);
                                        } else {
                                            ActivityUtils.startActivity(getActivity(), DissWebActivity.class, bundle);
                                        }
                                    }
                                    // The dialog closes on any tap on the image, with or without a
                                    // link.
                                    dialog.cancel();
                                }
                            });
                            Glide.with(UniApplication.getInstance())
                                    .load(StringUtils.makePicUrl(json.optString("pic_path")))
                                    .placeholder(R.mipmap.universal_active)
                                    .into(dialog.getImageView());
                            // Stored under the current subject in the same format it is parsed
                            // with above, so the next reply compares against this showing.
                            active.put(sub, DateUtil.getCurrentDate(DateUtil.dateFormatYMDHMS));
                            active.save();

                            // Stops after the first shown activity, so one reply opens at most one
                            // popup.
                            return;
                        }
                    }
                }

            }
        }
    };

    Response.Listener<JSONObject> respSaveLoginListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (HandleCode.requestSuccess() && response != null) {
                String nowDate = response.optString("nowDate");
                // The previous server date is read before it is overwritten, and that older value
                // is what savePV sends.
                String temp = SPUtil.getString("servicetime");
                // An empty "nowDate" leaves the stored date unchanged.
                if (StringUtils.isNotEmpty(nowDate)) {
                    SPUtil.putString("servicetime", nowDate);
                }
                savePV(temp);
            }
        }
    };

    /**
     * Holds the last sign reply; the unsigned screen receives it whole in its bundle.
     */
    SignModel model;
    Response.Listener<SignModel> respSignListener = new Response.Listener<SignModel>() {
        @Override
        public void onResponse(SignModel response) {
            UtilMethod.dismissProgressDialog(getActivity());
            if (HandleCode.requestSuccess()) {
                model = response;
                // Already signed opens the sign web screen; otherwise the sign screen gets the
                // model to render.
                if (model.isSignFlag()) {
                    ActivityUtils.startActivity(getActivity(), SignWebActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    ActivityUtils.startActivity(getActivity(), SignNorActivity.class, bundle);
                }
            }
        }
    };

    Response.Listener<NullResult> respSaveStatusListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            // The reply carries no data; only the progress dialog is closed.
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    Response.Listener<JSONObject> respIsCardAuthListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // The stored value is the inverse of "flag": a reply without the key saves true, and a
            // flag of true saves false.
            UniApplication.getInstance().saveAuth(!response.optBoolean("flag",false));
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    /**
     * getUuid
     */
    Response.Listener<JSONObject> respuuidListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // The saved id changes only when the key is present, so a reply without it keeps the
            // earlier one.
            if (response.has("identification")) {
                UniApplication.getInstance().saveUuid(response.optString("identification"));
            }
            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    /**
     * Shared by every request here: a failure is logged and any progress dialog is closed, and the
     * fragment's state is left as it was.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.i("error.getMessage(): " + error.getMessage());

            UtilMethod.dismissProgressDialog(getActivity());
        }
    };

    /**
     * Reloads the page data when the subject changes.
     */
    BroadcastReceiver subReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RequestManager.getInstance().call(new ActiveListApi(new ActiveListApi.ActiveListParams(), respActiveListener, errorListener));
            RequestManager.getInstance().call(new SaveInviteStatuApi(new SaveInviteStatuApi.SaveInviteStatuParams(), respSaveStatusListener, errorListener));
            RequestManager.getInstance().call(new MaxIDApi(new MaxIDApi.MaxIDParams(), respMaxIdListener, errorListener));
            RequestManager.getInstance().call(new IsCardAuthApi(new IsCardAuthApi.IsCardAuthParams(), respIsCardAuthListener, errorListener));
            UniApplication.getInstance().reLoadBag();
            if (SPUtil.getBoolean("HLMainFst", false)) {
                RequestManager.getInstance().call(new ActiveApi(new ActiveApi.ActiveListParams(), respActive2Listener, errorListener));
            }
        }
    };

    /**
     * Uploads the user id, the application's page-view count as a string, the given date and the
     * app version name; the count is cleared only in respPVCountListener after success.
     */
    void savePV(String date) {
        RequestManager.getInstance().call(new SavePVApi(new SavePVApi.SavePVParams(UniApplication.getInstance().getUserInfo().getUserId(), "" + UniApplication.getInstance().getPvCount(), date, SystemUtil.getVersionName(getActivity())), respPVCountListener, errorListener));
    }

    private void showBanners() {
        // Lets late replies call this after the views are unbound without touching them.
        if (mImBanner == null) return;
        if (lst != null && lst.size() > 0) {
            ActiveBean bean = lst.get(0);
            // The bean is tagged on the banner so onClick knows which activity was tapped.
            mImBanner.setTag(R.id._dataobj, bean);
            Glide.with(UniApplication.getInstance())
                    .load(StringUtils.makePicUrl(bean.getPic_path()))
                    .placeholder(R.mipmap.main_banner_def)
                    .fitCenter()
                    .into(mImBanner);
            // The front image is hidden while an activity picture fills the banner.
            mImFront.setVisibility(View.INVISIBLE);
        } else {
            // Clearing the tag makes a banner tap do nothing while examPic is shown.
            mImBanner.setTag(R.id._dataobj, null);
            mImFront.setVisibility(View.VISIBLE);
            Glide.with(UniApplication.getInstance())
                    .load(StringUtils.makePicUrl(examPic))
                    .placeholder(R.mipmap.main_banner_def)
                    .into(mImBanner);

        }
    }

    @OnClick({R.id.toolbar_msg, R.id.toolbar_subject, R.id.tv_bag, R.id.tv_book, R.id.iv_banner, R.id.btn_start, R.id.tv_lords, R.id.tv_wrong, R.id.tv_history})
    @Override
    public void onClick(View v) {
        // Every control needs a login first; without one only the login dialog opens.
        if (!UniApplication.getInstance().hasLogin()) {
            loginDialog.show();
            return;
        }
        // Each case logs an analytics event before opening its screen.
        switch (v.getId()) {
            case R.id.tv_bag:
                MobclickAgent.onEvent(getActivity(), "100053");
                ActivityUtils.startActivity(getActivity(), BagListActivity.class);
                break;
            case R.id.toolbar_subject:
                MobclickAgent.onEvent(getActivity(), "100004");
                ActivityUtils.startActivity(getActivity(), AddressListActivity.class);
                break;
            case R.id.tv_book:
                MobclickAgent.onEvent(getActivity(), "100045");
                Bundle bundles = new Bundle();
                bundles.putString("type", "2");
                ActivityUtils.startActivity(getActivity(), SubjectPrimaryActivity.class, bundles);
                break;
            case R.id.toolbar_msg:
                MobclickAgent.onEvent(getActivity(), "100003");
                ActivityUtils.startActivity(getActivity(), MessageActivity.class);
                // Cleared locally at once, so the badge turns plain without waiting for a new
                // unread reply.
                unRead = false;
                showMsg();
                break;
            case R.id.btn_start:
                MobclickAgent.onEvent(getActivity(), "100002");
                // Looks up the current subject in cardList, which onResume reloads.
                CardList.Card card = cardList.getCard(UniApplication.getInstance().getUserInfo().getSubject());
                // An index of 0 or more is a saved position, e.g. a card with index 0 resumes at
                // its first card, while -1 falls through to the subject list.
                if (card != null && card.index > -1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", card.model);
                    bundle.putSerializable("index", card.index);
                    ActivityUtils.startActivity(getActivity(), LearnActivity.class, bundle);
                } else {
                    // No saved card for this subject: open the subject list instead
                    MobclickAgent.onEvent(getActivity(), "100045");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    ActivityUtils.startActivity(getActivity(), SubjectPrimaryActivity.class, bundle);
                }
                break;
            case R.id.tv_lords:
                break;
            case R.id.tv_wrong:
                MobclickAgent.onEvent(getActivity(), "100048");
                ActivityUtils.startActivity(getActivity(), ErrorQuestionActivity.class);
                break;
            case R.id.tv_history:
                MobclickAgent.onEvent(getActivity(), "100052");
                ActivityUtils.startActivity(getActivity(), LearnHistoryActivity.class);
                break;
            case R.id.iv_banner:
                // The tag is set in showBanners and is null while examPic is shown.
                ActiveBean bean = (ActiveBean) v.getTag(R.id._dataobj);
                if (bean != null) {
                    // A flagged activity opens the sign web screen with its id and url; any other
                    // bean opens the bag details by its cp id.
                    if (bean.isActivityFlag()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_id", bean.getId());
                        bundle.putString("url", bean.getUrl());
                        ActivityUtils.startActivity(getActivity(), SignWebActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getCp_id());
                        ActivityUtils.startActivity(getActivity(), BagDetailsPrimaryActivity.class, bundle);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the host or other fragments, so only menu_null's
        // items remain.
        menu.clear();

        inflater.inflate(R.menu.menu_null, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(subReceiver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subject changes from other screens reach subReceiver while the fragment lives.
        getActivity().registerReceiver(subReceiver, new IntentFilter("com.ectc.client.hcqq.subject.change"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and the banner fallback come back in respCheckInListener.
        RequestManager.getInstance().call(new HomePageApi(new HomePageApi.HomePageParams(), respCheckInListener, errorListener));
        // The stored "msg" value is sent with the unread query, or the current date in the
        // iOS-style format when none is stored.
        RequestManager.getInstance().call(new MessageUnreadApi(new MessageUnreadApi.MessageUnreadParams(SPUtil.getString("msg", DateUtil.getCurrentDateForIOS())), respUnreadListener, errorListener));

        // Badges are redrawn right away from the application's local read state; respMaxIdListener
        // redraws them when newer ids arrive.
        showBag();
        showBook();
        showExam();

        // Reloaded on every resume so the start button uses the latest saved progress; a missing
        // store yields an empty list.
        cardList = CardList.load();
        if (cardList == null) {
            cardList = new CardList();
        }
    }

    /**
     * Each show method picks the red or plain icon from current state and does nothing while its
     * view is unbound.
     */
    private void showMsg() {
        if (mIvMsg != null) {
            if (unRead) {
                mIvMsg.setImageResource(R.mipmap.main_learn_primary_msg_red_menu);
            } else {
                mIvMsg.setImageResource(R.mipmap.main_learn_primary_msg_menu);
            }
        }
    }

    private void showBag() {
        if (mTvBag != null) {
            if (UniApplication.getInstance().getReadBag().hasUnRead()) {
                // The icon is the top compound drawable; 0 on the other three sides means no
                // drawable there.
                mTvBag.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_learn_primary_bag_red_icon, 0, 0);
            } else {
                mTvBag.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_learn_primary_bag_icon, 0, 0);
            }
        }
    }

    private void showBook() {
        if (mTvBook != null) {
            if (UniApplication.getInstance().getReadBook().hasUnRead()) {
                mTvBook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_learn_primary_book_red_icon, 0, 0);
            } else {
                mTvBook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_learn_primary_book_icon, 0, 0);
            }
        }
    }

    private void showExam() {
        if (mIvExam != null) {
            if (UniApplication.getInstance().getReadExam().hasUnRead()) {
                mIvExam.setImageResource(R.mipmap.main_learn_primary_subject_red_menu);
            } else {
                mIvExam.setImageResource(R.mipmap.main_learn_primary_subject_menu);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learn_primary;
    }

    @Override
    public void initView() {
        initToolbar("");
        // Builds the update dialog that respVersionListener shows.
        showDialog();
        loginDialog = new LoginDialog(getActivity());
        dialog = new AppActiveDialog(getActivity());
        dialog.imageType(R.mipmap.universal_active);

        // showBanners checks lst for null until this runs.
        lst = new ArrayList<>();

        showMsg();
        showBag();
        showBook();
        showExam();

        // showKnownTipView runs 500 ms later through mImFront's message queue.
        mImFront.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKnownTipView();
            }
        }, 500);
    }

    @Override
    public void initData() {
        // Both labels start at "0" until the home-page reply fills them.
        mTvJcxxLabel.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.learn_main_primary_jcxx_label), "0"), null, new HtmlTagHandler(getActivity())));
        mTvYxkpLabel.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.learn_main_primary_yxkp_label), "0"), null, new HtmlTagHandler(getActivity())));

        RequestManager.getInstance().call(new VersionApi(new VersionApi.VersionParams(SystemUtil.getVersionCode(getActivity()) + ""), respVersionListener, errorListener));

        if (UniApplication.getInstance().hasLogin()) {
            // When the stored server date equals today's date, the login call is skipped and
            // savePV uses that date directly; otherwise respSaveLoginListener stores the new
            // server date and uploads with the previous one.
            if (!DateUtil.getCurrentDate(DateUtil.dateFormatYMD).equals(SPUtil.getString("servicetime"))) {
                RequestManager.getInstance().call(new SaveUserLoginDetailApi(new SaveUserLoginDetailApi.SaveUserLoginDetailParams(), respSaveLoginListener, errorListener));
            } else {
                savePV(SPUtil.getString("servicetime"));
            }
        }

        RequestManager.getInstance().call(new UUIDApi(new UUIDApi.UUIDParams(), respuuidListener, errorListener));

        RequestManager.getInstance().call(new ActiveListApi(new ActiveListApi.ActiveListParams(), respActiveListener, errorListener));

        RequestManager.getInstance().call(new SaveInviteStatuApi(new SaveInviteStatuApi.SaveInviteStatuParams(), respSaveStatusListener, errorListener));

        RequestManager.getInstance().call(new MaxIDApi(new MaxIDApi.MaxIDParams(), respMaxIdListener, errorListener));

        RequestManager.getInstance().call(new IsCardAuthApi(new IsCardAuthApi.IsCardAuthParams(), respIsCardAuthListener, errorListener));
        // Skipped while HLMainFst is unset; showKnownTipView sets the flag the first time it runs.
        if (SPUtil.getBoolean("HLMainFst", false)) {
            RequestManager.getInstance().call(new ActiveApi(new ActiveApi.ActiveListParams(), respActive2Listener, errorListener));
        }
    }

    @Override
    public void initListener() {

    }

    HighLight mHightLight;

    /**
     * Builds a two-button update dialog: the first button only closes it, the second opens
     * downloadurl in a browser and then closes it.
     */
    void showDialog() {
        versionDialog = new IOSDialog(getActivity());
        versionDialog
                .title("\u66f4\u65b0")
                .content("\u662f\u5426\u4e0b\u8f7d\u6700\u65b0\u7248\u672c\u3002")
                .btnNum(2)
                .btnText("\u53d6\u6d88", "\u786e\u5b9a");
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

    public void showKnownTipView() {
        // The flag is set before showing, so the guide appears only once while the preference is
        // kept, even if showing fails.
        if (SPUtil.getBoolean("HLMainFst", false)) return;
        SPUtil.putBoolean("HLMainFst", true);
        new OnTopPosCallback() {
            @Override
            public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                marginInfo.rightMargin = 1;
            }
        };
        try {
            // autoRemove(false) keeps the guide up on taps and enableNext lets each tap advance it
            // with next(); its only highlight is the start button, drawn as a rectangle below.
            mHightLight = new HighLight(getActivity())
                    .autoRemove(false)
                    .intercept(true)
                    .enableNext()
                    .setClickCallback(new HighLightInterface.OnClickCallback() {
                        @Override
                        public void onClick() {
                            mHightLight.next();
                        }
                    })
                    .addHighLight(R.id.btn_start, R.layout.activity_guide_main_4, new OnBottomPosCallback(), new RectLightShape());
            mHightLight.show();
        } catch (Exception e) {
        }
    }

    /**
     * Three-step guide over the subject icon, banner and message icon; a tap chains into
     * showKnownTipView, which still returns early once HLMainFst is set.
     */
    public void showTipView() {
        OnBottomPosCallback poscallback = new OnBottomPosCallback() {
            @Override
            public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                marginInfo.rightMargin = 0;
            }
        };
        try {
            mHightLight = new HighLight(getActivity())
                    .autoRemove(true)
                    .intercept(true)
                    .setClickCallback(new HighLightInterface.OnClickCallback() {
                        @Override
                        public void onClick() {
                            showKnownTipView();
                        }
                    }).addHighLight(R.id.toolbar_subject, R.layout.activity_guide_main_1, poscallback, new CircleLightShape())
                    .addHighLight(R.id.iv_banner, R.layout.activity_guide_btn, poscallback, new BaseLightShape() {
                        @Override
                        protected void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy) {

                        }

                        @Override
                        protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {

                        }
                    })
                    .addHighLight(R.id.toolbar_msg, R.layout.activity_guide_main_2, new OnBottomPosCallback() {
                        @Override
                        public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                            // This step uses a right margin of 1 instead of the 0 that the shared
                            // callback sets.
                            marginInfo.rightMargin = 1;
                        }
                    }, new CircleLightShape());
            mHightLight.show();
        } catch (Exception e) {
        }

    }
}
