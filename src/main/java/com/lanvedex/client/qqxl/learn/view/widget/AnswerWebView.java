/*
 * Answer row whose description is HTML shown in a WebView instead of plain text, with its own
 * layout, binding and background handling.
 */
package com.lanvedex.client.qqxl.learn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;

public class AnswerWebView extends AnswerView {
    /**
     * This field has no initializer, so the value that bindView stores during the superclass
     * constructor survives. The base class's TextView stays unbound, which is why setDesc is
     * overridden too.
     */
    private WebView mDesc;

    public AnswerWebView(Context context) {
        super(context);
    }

    public AnswerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_answer_web_item;
    }

    @Override
    public void bindView(View v) {
        mDesc = v.findViewById(R.id.web_view);
        mIv = v.findViewById(R.id.iv_check);
    }

    @Override
    public void setDesc(String desc) {
        String content = StringUtils.makeStyle(desc);
        // Not loaded as a data URL, so a "#" or "%" in the styled HTML is kept as is.
        mDesc.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public void setbg(int color) {
        super.setbg(color);
        // The WebView's background is made transparent so that the row color set just above shows
        // through.
        mDesc.setBackgroundColor(0);
    }
}
