/*
 * Builds three ready-to-show PopupWindows: an answer analysis panel, an answer card list backed by
 * the caller's adapter, and a tip panel. Each factory inflates a layout and wraps it in a
 * focusable PopupWindow with a transparent background that closes on outside touches. Each popup
 * is returned without being shown, so the caller picks the anchor and position. Before display,
 * the analysis text has each literal backslash-n pair replaced by a real line break.
 */
package com.lanvedex.client.qqxl.learn.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.widget.decoration.SpaceItemDecoration;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;

public class QuestionPopup {
    /**
     * 答案解析 弹出框
     */
    public static PopupWindow makePopupCardAnalysis(Context context, QuestionBean bean, View.OnClickListener mListener) {
        // 使用LayoutInflater从xml中加载出View
        View vPopupWindow = LayoutInflater.from(context).inflate(R.layout.popup_question, null, false);
        // 填充解析内容并绑定关闭按钮事件
        ((TextView) vPopupWindow.findViewById(R.id.tv_content)).setText(bean.getAnalysis().replace("\\n", "\n"));
        // The close icon only runs the caller's listener, so dismissing the window is left to that
        // listener.
        vPopupWindow.findViewById(R.id.iv_close).setOnClickListener(mListener);

        // 创建PopuWindow对象
        final PopupWindow pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pw.setContentView(vPopupWindow);
        //设置可获取焦点
        pw.setFocusable(true);
        // A background drawable is set, even a fully transparent one, because PopupWindow relies
        // on it to dismiss on outside touches and the back key on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置透明背景
        pw.setBackgroundDrawable(dw);
        //刷新状态
        pw.update();
        //设置点击窗口外边窗口消失
        pw.setOutsideTouchable(true);

        pw.setTouchable(true); // 设置popupwindow可点击

        return pw;
    }


    /**
     * 答题卡 弹出框
     */
    public static PopupWindow makePopupCard(Context context, RecyclerBaseAdapter mAdapter) {
        View vPopupWindow = LayoutInflater.from(context).inflate(R.layout.popup_recycler, null, false);
        RecyclerView mRecyclerView = vPopupWindow.findViewById(R.id.recycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The spacing values are given in dp and converted to pixels for the current screen
        // density before being passed to the decoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtil.dip2px(context, 10f), SystemUtil.dip2px(context, 4f)));
        // The adapter instance is shared with the caller, so data changes made through it appear
        // in the open popup.
        mRecyclerView.setAdapter(mAdapter);

        // 创建PopuWindow对象
        final PopupWindow pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pw.setContentView(vPopupWindow);
        //设置可获取焦点
        pw.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置透明背景
        pw.setBackgroundDrawable(dw);
        //刷新状态
        pw.update();
        //设置点击窗口外边窗口消失
        pw.setOutsideTouchable(true);

        pw.setTouchable(true); // 设置popupwindow可点击

        return pw;
    }


    /**
     * 提示 弹出框
     */
    public static PopupWindow makePopupTip(Context context) {
        // 使用LayoutInflater从xml中加载出View
        View vPopupWindow = LayoutInflater.from(context).inflate(R.layout.popup_tip, null, false);

        // 创建PopuWindow对象
        final PopupWindow pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // No click listener is attached here, so the tip closes through an outside touch, the back
        // key, or the caller dismissing it.
        pw.setContentView(vPopupWindow);
        //设置可获取焦点
        pw.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置透明背景
        pw.setBackgroundDrawable(dw);
        //刷新状态
        pw.update();
        //设置点击窗口外边窗口消失
        pw.setOutsideTouchable(true);

        pw.setTouchable(true); // 设置popupwindow可点击

        return pw;
    }
}
