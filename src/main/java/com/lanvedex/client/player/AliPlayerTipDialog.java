package com.lanvedex.client.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedex.client.qqxl.R;

/**
 * Tip shown over the whole player area, with one or two buttons. The parent must be a
 * RelativeLayout, as the helper's layout is.
 */
public class AliPlayerTipDialog extends LinearLayout implements IPlayDialog, View.OnClickListener {

    TextView mTvTip;
    TextView mTvLeft;
    TextView mTvRight;
    DialogClickListener[] mListeners;

    public AliPlayerTipDialog(Context context) {
        this(context, null);
    }

    public AliPlayerTipDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        // Clickable so touches on the tip do not reach the player controls below it.
        setClickable(true);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View root = LayoutInflater.from(context).inflate(R.layout.widget_aliplay_tip_dialog, this, true);
        mTvTip = root.findViewById(R.id.tv_tip);
        mTvLeft = root.findViewById(R.id.tv_left);
        mTvRight = root.findViewById(R.id.tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setTip(String tip) {
        mTvTip.setText(tip);
    }

    /**
     * Sets the two buttons' texts; by default there is a single "确定" button
     */
    public void setBtn(String left, String right) {
        mTvLeft.setText(left);
        mTvRight.setText(right);
        mTvRight.setVisibility(VISIBLE);
    }

    /**
     * The first listener belongs to the left button, the second to the right one. The right
     * button is shown only when a second listener is given.
     */
    public void setmListener(DialogClickListener... listeners) {
        mListeners = listeners;
        mTvRight.setVisibility(listeners != null && listeners.length > 1 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        int index = v == mTvLeft ? 0 : 1;
        if (mListeners != null && mListeners.length > index && mListeners[index] != null) {
            mListeners[index].onDefine();
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    @Override
    public void dismiss() {
        setVisibility(GONE);
    }

    public interface DialogClickListener {
        void onDefine();
    }
}
