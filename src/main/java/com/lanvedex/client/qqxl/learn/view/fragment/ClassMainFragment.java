/*
 * Hosts the class page in a WebView, showing a loading view while a page loads and an empty view
 * after a failed load; tapping the empty view reloads. The loadError flag is shared by the two web
 * clients: onPageStarted clears it, onReceivedError or a page title containing "error" sets it,
 * and onPageFinished reads it to choose which view to show. Links tapped in the page open in
 * separate activities. A receiver registered in onActivityCreated and removed in onDestroy reloads
 * the start page when the subject broadcast arrives.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseLazyFragment;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebVideoActivity;
import com.lanvedex.client.qqxl.base.view.widget.EmptyView;
import com.lanvedex.client.qqxl.base.view.widget.NoAdWebViewClient;

import java.io.File;

/**
 * 上课
 */
public class ClassMainFragment extends BaseLazyFragment implements
		View.OnClickListener {

	@Bind(R.id.lyt_loading)
	View	mLoading;

	@Bind(R.id.webview)
	WebView	mWebView;
	ActionBar		actionBar;
	@Bind(R.id.lyt_empty)
	EmptyView mEmpty;
	boolean loadError;

	public static ClassMainFragment getInstance() {
		ClassMainFragment frag = new ClassMainFragment();
		frag.setArguments(new Bundle());
		return frag;
	}


	@Override
	@OnClick({ R.id.lyt_empty })
	public void onClick(View v) {
		// reload repeats the last URL, and the page callbacks in initView then switch between the
		// loading, empty and web views.
		switch (v.getId()) {
			case R.id.lyt_empty:
				mWebView.reload();
				break;
			default:
				break;
		}

	}

	/**
	 * Walks the tree depth first, so a directory's children are deleted before the directory
	 * itself is tried, and returns how many deletions succeeded. A child is deleted when its
	 * lastModified time in milliseconds is below numDays, so numDays works as an absolute time
	 * cutoff. Any exception, including one from a null listing, ends that directory's loop and
	 * keeps the count reached so far.
	 */
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					// first delete subdirectories recursively
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					// then delete the files and subdirectories in this dir
					// only empty directories can be deleted, so subdirs have
					// been done first
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated; the two run once each per lifecycle,
		// so every registration is undone.
		getActivity().unregisterReceiver(subReceiver);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().registerReceiver(subReceiver,new IntentFilter(Constants.SUBJECT_BROADCAST_FLAG));
	}
	BroadcastReceiver subReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mWebView.loadUrl(StringUtils.makeURLParams(Constants.CLASS_URL));
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		String jsmethod = "javascript:refreshView()";

		// evaluateJavascript exists from API 19. On older versions the page's refreshView() is not
		// called on resume, and the returned value is ignored either way.
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.evaluateJavascript(jsmethod, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
				}
			});
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		initToolbar("上课");
		mEmpty.setText(R.string.net_empyt);
		mEmpty.setImage(R.mipmap.empty_net);


		// Colour 0 is fully transparent, so the fragment's background shows behind the page.
		mWebView.setBackgroundColor(0);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(this, "javatojs");
		if (Build.VERSION.SDK_INT > 21) {
			mWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		mWebView.getSettings().setBlockNetworkImage(false);
		// Every load goes to the network, so a reload or broadcast never shows a cached class
		// page.
		mWebView.getSettings()
				.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.setWebViewClient(new NoAdWebViewClient() {

			// Returns true, so the WebView itself never navigates. URLs containing "is_player"
			// open the video web activity and all others open the plain web activity, with the URL
			// passed in the bundle.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				if (url.contains("is_player")) {
					ActivityUtils.startActivity(getActivity(),
							DissWebVideoActivity.class,
							bundle);
				} else {
					ActivityUtils.startActivity(getActivity(),
							DissWebActivity.class,
							bundle);
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadError = false;
				mLoading.setVisibility(View.VISIBLE);
				mEmpty.setVisibility(View.INVISIBLE);
				mWebView.setVisibility(View.INVISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				mLoading.setVisibility(View.GONE);
				if (!loadError) {
					mEmpty.setVisibility(View.INVISIBLE);
					mWebView.setVisibility(View.VISIBLE);
				}else{
					mEmpty.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.INVISIBLE);
				}
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only sets the flag; the views switch in onPageFinished, which still runs after
				// an error.
				loadError = true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!TextUtils.isEmpty(title)) {
					// Pages that load but carry an error title count as failures too. For example,
					// a title "404 Error" lower-cases to "404 error" and sets loadError.
					if (title.toLowerCase().contains("error")) {
						loadError = true;
					}
				}
			}
		});

		mWebView.loadUrl(StringUtils.makeURLParams(Constants.CLASS_URL));
	}

	@Override
	public void initListener() {

	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_class_main;
	}

	/**
	 * Installs the layout's fragment_toolbar as the support action bar with no title and no up
	 * button, and keeps the ActionBar in the actionBar field.
	 */
	public Toolbar initToolbar() {
		AppCompatActivity mAppCompatActivity = (AppCompatActivity) getActivity();
		Toolbar toolbar = mAppCompatActivity
				.findViewById(R.id.fragment_toolbar);

		mAppCompatActivity.setSupportActionBar(toolbar);
		actionBar = mAppCompatActivity.getSupportActionBar();
		if (actionBar != null) {
			// 不默认显示标题
			actionBar.setDisplayShowTitleEnabled(false);
			// 不默认显示返回按钮
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		return toolbar;

	}

}
