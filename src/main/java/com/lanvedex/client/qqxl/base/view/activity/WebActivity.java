/*
 * Shows a local HTML page in a web view and feeds it text through a JavaScript bridge. The "type"
 * extra picks the toolbar title, the page file and what getPrivate, getDate and getTitles return,
 * with "message" reading from the JSON in the "data" extra and other types reading string
 * resources.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {
	@Bind(R.id.webview)
	WebView mWvContent;
	String type;
	JSONObject object;

	@Override
	public int getLayoutId() {
		return R.layout.activity_web;
	}

	@Override
	public void initParams() {
		type = getIntent().getStringExtra("type");
		if (getIntent().hasExtra("data")) {
			try {
				// A parse failure only logs and leaves object null, so the message getters then
				// return empty strings.
				object = new JSONObject(getIntent().getStringExtra("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initView() {
		if ("message".equals(type)) {
			initToolbar(R.string.host_nav_message);
		} else if ("rule".equals(type)) {
			initToolbar("注册协议");
		} else if ("customer".equals(type)) {
			initToolbar("联系客服");
		} else {
			initToolbar(R.string.about_title);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mWvContent and type are used right after super.onCreate, so they must already be bound
		// and read by then.
		WebSettings webSettings = mWvContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes this activity to page scripts as "javatojs"; only methods annotated with
		// JavascriptInterface are callable from the page.
		mWvContent.addJavascriptInterface(this, "javatojs");
		if("rule".equals(type)){
			mWvContent.loadUrl("file:///android_asset/html/rule.html");
        }else{
            mWvContent.loadUrl("file:///android_asset/html/private.html");
        }
		

	}

	@JavascriptInterface
	public String getPrivate() {
		if ("message".equals(type)) {
			return object == null ? "" : object.optString("content");
		} else if ("rule".equals(type)) {
			return getResources().getString(R.string.rule_content);
		} else if ("customer".equals(type)) {
			// Newlines become HTML breaks, so "a\nb" is shown as two lines.
			return getResources().getString(R.string.customer_service_content).replaceAll("\\n", "<br>");
		} else {
			return getResources().getString(R.string.about_content);
		}
	}

	@JavascriptInterface
	public String getDate() {
		if ("message".equals(type)) {
			return object == null ? "" : object.optString("create_date");
		} else {
			return "";
		}
	}

	@JavascriptInterface
	public String getTitles() {
		if ("message".equals(type)) {
			return object == null ? "" : object.optString("head");
		} else if ("rule".equals(type)) {
			return getResources().getString(R.string.rule_title);
		} else if ("customer".equals(type)) {
			return "";
		} else {
			return getResources().getString(R.string.about_title);
		}
	}
}
