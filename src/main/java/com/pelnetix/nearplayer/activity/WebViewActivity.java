/*
 * Shows a web page from the "url" extra with the "title" extra as its title, and hides the action
 * bar when "navigation_bar" is false. Back steps through the WebView's history before leaving, and
 * the WebView is destroyed before the activity's own teardown.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.nearplayer.R;

/**
 * 网页界面：extras url、title、navigation_bar（是否显示标题栏）
 */
public class WebViewActivity extends ActionBarActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		enableSlideLayout(false);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		// Defaults to true, so the action bar shows unless the caller turns it off.
		boolean navigationBar = getIntent().getBooleanExtra("navigation_bar", true);
		setLeftActionBtn(null, R.drawable.back);
		setRightActionBtn(0, 0);
		setTitle(title);
		if (!navigationBar) {
			findViewById(R.id.action_bar_RL).setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webview);
		// 链接在本界面内打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading tells the WebView the app has handled the link
				// itself.
				view.loadUrl(url);
				return true;
			}
		});
		// With no url, the WebView stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves only when there is no page history left.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Destroyed before super.onDestroy, while the activity is still being torn down.
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public String getActivityName() {
		return "WebViewActivity";
	}
}
