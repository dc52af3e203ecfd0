/*
 * Shows a level summary in a dialog. The constructor inflates the layout once, caches its child
 * views and makes both the close icon and the Back key log the same analytics event before
 * cancelling. show(TopicBean) then fills the title, the tip and either an accuracy percentage or a
 * star image before displaying the dialog. Callers decide what the submit button does through
 * setListener.
 */
package com.lanvedex.client.qqxl.topic.view.widget;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.HtmlTagHandler;
import com.lanvedex.client.qqxl.learn.model.LearnDic;
import com.lanvedex.client.qqxl.topic.model.TopicBean;
import com.flyco.dialog.widget.base.BaseDialog;
import com.umeng.analytics.MobclickAgent;

public class TopicDialog extends BaseDialog{
    /**
     * Inflated in the constructor so that onCreateView can hand the same content to the base
     * dialog each time it asks.
     */
    View view;
    TextView mTvTitle;
    TextView mTvTip;
    TextView mTvPercent;
    TextView mBtn;
    ImageView mIvRatbar; //星级评测
    @Override
    public View onCreateView() {
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public TopicDialog(Context context){
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.widget_topic_dialog, null, false);
        // MATCH_PARENT lets the content fill whatever window size widthScale and heightScale set
        // below.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvTip = view.findViewById(R.id.tv_tip);
        mTvPercent = view.findViewById(R.id.tv_percent);
        mBtn = view.findViewById(R.id.btn_submit);
        mIvRatbar = view.findViewById(R.id.iv_ratbar);
        // The dialog takes 85% of the screen width and the full height.
        widthScale(0.85f);
        heightScale(1.00f);
        view.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "100082");
                cancel();
            }
        });
        // Only the ACTION_DOWN of Back is consumed, so the matching key-up and every other key
        // still reach the default handling.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 对Back的处理
                    MobclickAgent.onEvent(getContext(), "100082");
                    cancel();
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    public void show(TopicBean topicBean){
        // An empty accuracy selects difficulty mode, with a fixed label and a star image chosen
        // from getStar(). Otherwise accuracy is read as a fraction, so "0.75" becomes 75 before
        // makePercent and the HTML label. Each branch sets the image visibility itself so that a
        // second show call does not keep the state from the first.
        if(StringUtils.isEmpty(topicBean.getAccuracy())){
            mTvPercent.setText("本关难度");
            mIvRatbar.setVisibility(View.VISIBLE);
            mIvRatbar.setImageResource(LearnDic.getRatingImage(topicBean.getStar()));
        }else{
            mIvRatbar.setVisibility(View.GONE);
            mTvPercent.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.topic_dialog_percent_lable),
                    StringUtils.makePercent(StringUtils.parseFloat(topicBean.getAccuracy()) * 100)),
                    null, new HtmlTagHandler(mContext)));
        }
        // The rate is also a fraction scaled by 100, but it is parsed as a double rather than a
        // float.
        mTvTip.setText(String.format(mContext.getResources().getString(R.string.topic_dialog_tip),
                StringUtils.makePercent(StringUtils.parseDouble(topicBean.getRate()) * 100)));
        // The level number is converted with toChinese and wrapped in the "第…关" pattern.
        mTvTitle.setText("第" + StringUtils.toChinese("" + topicBean.getLevel()) + "关");
        show();
    }



    /**
     * The listener replaces any earlier one. Nothing here dismisses the dialog on submit, so the
     * listener must do that if it is needed.
     */
    public void setListener(View.OnClickListener listener){
        if (mBtn!=null) mBtn.setOnClickListener(listener);
    }



}
