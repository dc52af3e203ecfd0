/*
 * Provides the loading overlay that AliPlayerHelpler adds to the player layout. It shows an
 * optional percentage and hides and shows itself through visibility rather than a window.
 */
package com.lanvedex.client.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AliPlayerLoadDialog extends LinearLayout implements IPlayDialog{

    TextView mTvTip;
    TextView mTvPro;

    public AliPlayerLoadDialog(Context context) {
        this(context,null);
    }

    public AliPlayerLoadDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates straight into this LinearLayout; subclasses can supply another layout via
        // getLayoutId, provided it keeps tv_tip and tv_pro.
        View root = inflater.inflate(getLayoutId(),this,true);
        mTvTip = (TextView)root.findViewById(R.id.tv_tip);
        mTvPro = (TextView)root.findViewById(R.id.tv_pro);
    }


    protected int getLayoutId() {
        return R.layout.widget_aliplay_loading_dialog;
    }


    public void setmTvTip(String text) {
        mTvTip.setText(text);
    }


    /**
     * The text is set even when hidden. For example, 0 gives a hidden "0%" and 45 gives a visible
     * "45%".
     */
    public void setmTvPro(int pro) {
        if(pro==0)
            mTvPro.setVisibility(GONE);
        else
            mTvPro.setVisibility(VISIBLE);
        mTvPro.setText(pro+"%");
    }

    @Override
    public void dismiss() {
        this.setVisibility(GONE);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }
}
