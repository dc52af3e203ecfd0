/*
 * Bottom sheet that shows a layout inflated once in the constructor, and passes itself through
 * setDialog to the PayFragment tagged "pay", if that fragment is found.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.fragment.PayFragment;

/**
 * Bottom pay method dialog. Its layout's PayFragment joins the activity when built, tag "pay";
 * callers may findFragmentByTag("pay").setBagid(...) before show().
 */
public class PayWayDialog extends BottomBaseDialog<PayWayDialog> {
    View view;

    public PayWayDialog(Activity activity) {
        super(activity);
        view = LayoutInflater.from(activity).inflate(R.layout.widget_pay_way_dialog, null, false);
        // The activity must be a FragmentActivity for this cast, and the lookup runs after
        // inflation. When no PayFragment is found, no dialog is passed on.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("pay");
        if (fragment instanceof PayFragment) {
            ((PayFragment) fragment).setDialog(this);
        }
    }

    @Override
    public View onCreateView() {
        // Returns the same view, inflated in the constructor, every time.
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }
}
