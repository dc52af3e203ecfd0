/*
 * Shows a three-page introduction in a ViewPager with a row of dot indicators, and opens the login
 * screen when the user drags past the last page. initView stores false under Constants.SP_GUIDE,
 * builds the fragment list, adapter and page listener, then creates the dots. initDot reads
 * fragments, so it must run after the list is filled. The listener recolors the dots on each
 * selection and uses mIsScrolled to tell a drag past the end from a normal arrival on the last
 * page.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.view.adapter.ViewPagerExamAdapter;
import com.lanvedex.client.qqxl.base.view.fragment.Guide1Fragment;
import com.lanvedex.client.qqxl.base.view.fragment.Guide2Fragment;
import com.lanvedex.client.qqxl.base.view.fragment.Guide3Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {
    List<Fragment> fragments;
    ViewPagerExamAdapter mAdapter;

    @Bind(R.id.launcher_viewpager)
    ViewPager viewPager;
    @Bind(R.id.launcher_viewpager_dotgroup)
    ViewGroup viewGroup;
    String type;
    private List<ImageView> listDot = new ArrayList<ImageView>();

    /**
     * Set to false while a drag is in progress and true after SETTLING or IDLE, so the IDLE branch
     * sees false only when a drag ended with no settling phase.
     */
    private boolean mIsScrolled;

    @Override
    public void initView() {
        SPUtil.putBoolean(Constants.SP_GUIDE, false);
        fragments = new ArrayList<>();
        fragments.add(Guide1Fragment.getInstance());
        fragments.add(Guide2Fragment.getInstance());
        fragments.add(Guide3Fragment.getInstance());
        mAdapter = new ViewPagerExamAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageListener());
        // One dot per fragment, so three dots here, added in page order.
        initDot();
    }

    @Override
    public void initParams() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    public void initDot() {
        // Dot i goes into listDot and viewGroup at the same index as page i, so onPageSelected can
        // address it by index. Only dot 0 starts green, to match setCurrentItem(0).
        for (int i = 0; i < fragments.size(); i++) {
            ImageView imageView = new ImageView(GuideActivity.this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            listDot.add(imageView);
            if (i == 0) {
                listDot.get(i).setBackgroundResource(R.mipmap.base_guide_dot_green);
            } else {
                listDot.get(i).setBackgroundResource(R.mipmap.base_guide_dot_white);
            }
            // Each dot gets a fixed 15x15 pixel size with 10 pixels on each side. These params are
            // passed to addView, so they replace the wrap-content params set above.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            param.leftMargin = 10;
            param.rightMargin = 10;
            viewGroup.addView(imageView, param);
        }
    }

    /**
     * The page listener calls this with a null bundle. finish removes the guide, so Back from the
     * login screen does not return here.
     */
    @Override
    public void callbackFun1(Bundle arg) {
        ActivityUtils.startActivity(GuideActivity.this,LoginPrimaryActivity.class);
        finish();
    }


    class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Fires only when the pager goes idle on the last page (index 2 of 3) straight
                    // after a drag with no settling. mIsScrolled is then set true, so a later idle
                    // on the same page does not fire it again.
                    if (!mIsScrolled && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        callbackFun1(null);
                    }
                    mIsScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    mIsScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    mIsScrolled = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int seleteindex) {
            // Wraps the index into 0..size-1, e.g. 4 becomes 1 with three fragments, so it always
            // names an existing dot.
            seleteindex = seleteindex % fragments.size();
            // 更改显示的点
            setImageBackground(seleteindex);
        }

        /**
         * 描述：设置底部指示器状态.
         */
        private void setImageBackground(int selectItems) {
            // Every dot is recolored, so exactly one is green and the previous selection does not
            // need to be tracked.
            for (int i = 0; i < listDot.size(); i++) {
                if (i == selectItems) {
                    listDot.get(i).setBackgroundResource(R.mipmap.base_guide_dot_green);
                } else {
                    listDot.get(i).setBackgroundResource(R.mipmap.base_guide_dot_white);
                }
            }
        }
    }

}
