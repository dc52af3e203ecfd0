/*
 * Bottom dialog with dimming turned off, whose entire content is a single ThemeView; setListener
 * hands the click callback to that view.
 */
package com.lanvedex.client.qqxl.base.view.widget.theme;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;

public class ThemeDialog extends BottomBaseDialog<ThemeDialog> {

    ThemeView mView = new ThemeView(mContext);

    public ThemeDialog(Context context) {
        super(context);
        dimEnabled(false);
    }

    @Override
    public View onCreateView() {
        return mView;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * The listener runs after the tapped position has been saved, and it receives the tapped
     * cell's view.
     */
    public void setListener(View.OnClickListener mListener){
        mView.setmListener(mListener);
    }
}
