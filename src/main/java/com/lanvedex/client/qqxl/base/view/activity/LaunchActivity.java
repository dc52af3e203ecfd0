/*
 * Shows the splash layout for 1.5 seconds, then opens the next screen and finishes itself. The
 * guide flag in shared preferences is read with a default of true and is checked first. Otherwise,
 * a logged-in user without a subject goes to the subject list, a logged-in user with one goes to
 * the main screen, and anyone else goes to login.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.widget.ImageView;

import butterknife.Bind;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;

public class LaunchActivity extends BaseActivity {
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;

    @Override
    public void initView() {
        // The 1500 ms delay is posted on the icon view, so the routing runs on the main thread.
        mIvIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back within the 1.5 s has finished the splash screen; then nothing is opened.
                if (isFinishing()) {
                    return;
                }
                if (SPUtil.getBoolean(Constants.SP_GUIDE, true)) {
                    ActivityUtils.startActivity(LaunchActivity.this, GuideActivity.class);
                } else {
                    if (UniApplication.getInstance().hasLogin()) {
                        if(!UniApplication.getInstance().hasSubject()){
                            ActivityUtils.startActivity(LaunchActivity.this, SubjectListActivity.class);
                        }else{
                            ActivityUtils.startActivity(LaunchActivity.this, HostPrimaryActivity.class);
                        }
                    } else {
                        ActivityUtils.startActivity(LaunchActivity.this, LoginPrimaryActivity.class);
                    }
                }
                // finish runs after every branch, so pressing Back on the next screen does not
                // return to the splash.
                finish();
            }
        }, 1500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_launch;
    }
}
