/*
 * Builds a web-page share (UMWeb) from a title, description and URL, shows four platforms in a
 * one-row grid, and on a tap closes the host dialog and starts a ShareAction for the chosen
 * platform. setShare must run before any tap, because it creates the UMWeb that onItemClick
 * checks; a tap before that only shows a toast. The host passes its dialog in through setDialog,
 * so both a platform tap and the cancel button can close it. Share results go to the listener
 * given to setShare, or to defaultListener when there is none.
 */
package com.lanvedex.client.qqxl.base.view.fragment;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseFragment;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerShareAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Share platform (the "share" fragment of ShareDialog): setShare sets the page; a tap shares it.
 * Without a listener, default messages are shown.
 */
public class ShareFragment extends BaseFragment implements RecyclerBaseAdapter.OnItemClickListener<SHARE_MEDIA> {
    UMWeb umWeb;
    UMShareListener shareListener;
    Dialog dialog;

    public void setShare(String title, String desc, String url) {
        // A null listener here makes onItemClick fall back to defaultListener when sharing.
        setShare(title, desc, url, (UMShareListener) null);
    }

    public void setShare(String title, String desc, String url, int thumbId) {
        // This must come first because it creates umWeb, so the thumbnail set on the next line
        // replaces the launcher icon instead of hitting null.
        setShare(title, desc, url, (UMShareListener) null);
        umWeb.setThumb(makeImage(thumbId));
    }

    public void setShare(String title, String desc, String url, UMShareListener listener) {
        // Each call builds a new UMWeb, so an earlier thumbnail or listener is not kept.
        umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(desc);
        umWeb.setThumb(makeImage(R.mipmap.ic_launcher));
        shareListener = listener;
        // The share content is ready; close the caller's loading dialog
        UtilMethod.dismissProgressDialog(getActivity());
    }

    public UMWeb getUMWeb() {
        return umWeb;
    }

    /**
     * The enclosing dialog, closed after a choice or cancel.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Decodes the resource into a bitmap through the application's resources, not the fragment's
     * activity.
     */
    UMImage makeImage(int resId) {
        UniApplication app = UniApplication.getInstance();
        return new UMImage(app, BitmapFactory.decodeResource(app.getResources(), resId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    public void initView() {
        List<SHARE_MEDIA> platforms = new ArrayList<>();
        platforms.add(SHARE_MEDIA.WEIXIN);
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        platforms.add(SHARE_MEDIA.QQ);
        platforms.add(SHARE_MEDIA.SINA);
        RecyclerShareAdapter adapter = new RecyclerShareAdapter(getActivity(), platforms);
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = baseview.findViewById(R.id.recycler);
        // The span count equals the platform count, so all four platforms sit in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), platforms.size()));
        recyclerView.setAdapter(adapter);
        baseview.findViewById(R.id.tv_canel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClick(View view, int position, SHARE_MEDIA data) {
        // umWeb stays null until setShare runs, and an empty URL is treated the same way, so
        // nothing is shared in either case.
        if (umWeb == null || StringUtils.isEmpty(umWeb.toUrl())) {
            ActivityUtils.toast("分享内容还没有准备好");
            return;
        }
        // The dialog closes before the share starts, whether or not the share later succeeds.
        dismissDialog();
        new ShareAction(getActivity())
                .setPlatform(data)
                .withMedia(umWeb)
                .setCallback(shareListener != null ? shareListener : defaultListener)
                .share();
    }

    void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    UMShareListener defaultListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ActivityUtils.toast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Appends the error message when there is one, otherwise shows the plain failure text.
            ActivityUtils.toast(t == null || StringUtils.isEmpty(t.getMessage()) ? "分享失败" : "分享失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ActivityUtils.toast("分享取消");
        }
    };
}
