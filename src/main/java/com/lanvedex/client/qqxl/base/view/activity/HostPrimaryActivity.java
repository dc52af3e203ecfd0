/*
 * Hosts the main screen, a FragmentTabHost whose five tabs are built from parallel arrays of
 * fragment classes, icons, labels and view ids, all indexed together. On setup it also asks for
 * external storage write permission. On each resume it registers the logged-in user's id as a
 * JPush alias by posting a message to a Handler. The process ends on two Back presses within two
 * seconds, or on a request-11 result carrying a true quit flag. The quit path first keeps only
 * phone and head in a freshly saved UserBean.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.bag.view.fragment.BagMainFragment;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.base.view.fragment.HostMainFragment;
import com.lanvedex.client.qqxl.base.view.fragment.MineMainFragment;
import com.lanvedex.client.qqxl.learn.view.fragment.ClassMainFragment;
import com.lanvedex.client.qqxl.topic.view.fragment.TopicMainFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/** 使用FragmentTabHost管理主页面的各个Tab
 * 
 * */
public class HostPrimaryActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    private static final String TAG = "JPush";
    /**
     * Message codes for mHandler: only MSG_SET_ALIAS leads to a JPush call, and MSG_SET_TAGS only
     * logs.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private FragmentTabHost mTabHost;
    /**
     * 布局填充器
     */
    private LayoutInflater layoutInflater;
    /**
     * Fragment管理
     */
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {HostMainFragment.class, ClassMainFragment.class, BagMainFragment.class, TopicMainFragment.class, MineMainFragment.class};

    /**
     * 定义数组来存放按钮图片
     */
    private int mImageViewArray[] = {R.drawable.host_bottom_1, R.drawable.host_bottom_2, R.drawable.host_bottom_3, R.drawable.host_bottom_4, R.drawable.host_bottom_5};

    /**
     * Tab选项卡的文字
     */
    private int mTextviewArray[] = {R.string.host_tab_learn, R.string.host_tab_class, R.string.host_tab_bag, R.string.host_tab_topic, R.string.host_tab_mine};

    /**
     * Ids and tags for each tab's indicator view, in the same order as fragmentArray.
     */
    private int[] mIdsArray = new int[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
    /**
     * 标识
     */
    public static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;

    /**
     * Time of the last Back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 11 with quit set to true logs out. Any other
        // result gets nothing beyond the super call.
        if (resultCode == RESULT_OK && requestCode == 11) {
            if (data != null && data.hasExtra("quit") && data.getBooleanExtra("quit", false)) {
                // Phone and head are copied out before UserBean.clear() and saved as a new record,
                // so only those two fields survive the clear.
                UserBean userBean = UniApplication.getInstance().getUserInfo();
                UserBean usertemp = new UserBean();
                usertemp.setPhone(userBean.getPhone());
                usertemp.setHead(userBean.getHead());
                UserBean.clear();
                usertemp.save();
                // Analytics is told the process is ending before System.exit(0) terminates it.
                MobclickAgent.onKillProcess(this);
                ActivityUtils.startActivity(this, LoginPrimaryActivity.class);
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * 设置tab显示哪里
     *
     * @param postion 第几个tab
     */
    public void setTabShowWithIndex(int postion) {
        // Positions not below the tab count are ignored rather than passed to setCurrentTab.
        if (fragmentArray.length > postion) {
            mTabHost.setCurrentTab(postion);
        }
    }

    @Override
    public void initView() {
        //统计点击的哪个菜单
        MobclickAgent.onEvent(this, "100081");
        layoutInflater = LayoutInflater.from(this);
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // count comes from fragmentArray, so mImageViewArray, mTextviewArray and mIdsArray each
        // need at least that many entries, or getTabItemView throws
        // ArrayIndexOutOfBoundsException.
        int count = fragmentArray.length;

        // Each tab's tag is its label's string resource id turned into text, so onTabChanged
        // receives numeric strings.
        for (int i = 0; i < count; i++) {
            // 给每个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i] + "").setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // The cases match only when a label's resource id has exactly that value, and both
        // branches leave the tab change unhandled.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String id) {
                switch (id) {
                    case "2131099871":{
                        break;
                    }
                    case "2131099873":{
                        break;
                    }
                }
            }
        });

        // Runs after the tabs exist. If the permission is already granted, nothing happens.
        choicePhotoWrapper();
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View view = layoutInflater.inflate(R.layout.widget_host_tab, null);
        ImageView mImageView = view.findViewById(R.id.tab_iv_image);
        TextView mTxtTitle = view.findViewById(R.id.tab_tv_content);
        mImageView.setImageResource(mImageViewArray[index]);
        mTxtTitle.setText(mTextviewArray[index]);
        // Both the id and the tag hold the same R.id.tabN value for this index.
        view.setId(mIdsArray[index]);
        // 添加tag
        view.setTag(mIdsArray[index]);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed; other keys and actions go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 0 ms and 1500 ms (or exactly 2000 ms) exit. Presses at 0 ms and
            // 2500 ms show the toast twice, because the second press resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ActivityUtils.toast("再按一次返回退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onKillProcess(this);
                finish();
                System.gc();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_host_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserInfo() is dereferenced without a null check, so it must return a bean whenever
        // this activity resumes.
        String userId = UniApplication.getInstance().getUserInfo().getUserId();

        //推送：如果用户登录了，去设置别名
        if (StringUtils.isNotEmpty(userId)) {
            setAlias();
        }
    }

    /* 设置别名，别名为userId */
    private void setAlias() {
        String alias = UniApplication.getInstance().getUserInfo().getUserId();
        // Returns early with a log when the id is empty, so callers need not check first.
        if (TextUtils.isEmpty(alias)) {
            Log.i(TAG, "error_alias_empty");
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that initializes the
     * activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Tags are passed as null, so only the alias is supplied. The outcome arrives
                    // in mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Only logs the outcome: 0 as success, 6002 with the retry hint in its message,
            // anything else as an error. No retry is scheduled.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    /**
     * With this annotation, EasyPermissions calls the method again after request 1 is granted.
     * That second run finds the permission present and does nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] needRequestPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,};

        if (!EasyPermissions.hasPermissions(this, needRequestPermissions)) {
            // The rationale text is shown if needed, and the answer returns through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this,
                    "图片选择、QQ分享需要以下权限:\n\n1.访问设备上的照片",
                    REQUEST_CODE_PERMISSION_PHOTO_PICKER, needRequestPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and any matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the granted case is handled by the annotated rerun of choicePhotoWrapper.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only request 1 shows a toast; denials for other codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_PHOTO_PICKER:
                Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
