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
 * 底部的分享对话框。布局里的 ShareFragment 在构造时就加入 activity，标签 "share"，
 * 调用方用 findFragmentByTag("share").setShare(...) 设置分享内容。
 */
public class ShareDialog extends BottomBaseDialog<ShareDialog> {
    View view;

    public ShareDialog(Activity activity) {
        super(activity);
        view = LayoutInflater.from(activity).inflate(R.layout.widget_share_dialog, null, false);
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
