/*
 * Builds a bottom dialog whose content view is inflated once in the constructor and then returned
 * by onCreateView. Right after inflation, it looks up the activity's fragment tagged "share" and,
 * if that is a ShareFragment, hands it this dialog.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.fragment.ShareFragment;

/**
 * Bottom share dialog. Its layout's ShareFragment joins the activity on construction, tag "share";
 * callers set the content with findFragmentByTag("share").setShare(...).
 */
public class ShareDialog extends BottomBaseDialog<ShareDialog> {
    View view;

    public ShareDialog(Activity activity) {
        super(activity);
        view = LayoutInflater.from(activity).inflate(R.layout.widget_share_dialog, null, false);
        // The cast requires a FragmentActivity. Any other Activity throws ClassCastException here.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("share");
        if (fragment instanceof ShareFragment) {
            ((ShareFragment) fragment).setDialog(this);
        }
    }

    @Override
    public View onCreateView() {
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }
}
