/*
 * Shows a web page inside the app. The address comes from the "url" extra, either as a plain
 * string or from an ad record whose URL and ID AdUrlUtil combines; nothing loads when the address
 * is empty. Page titles are passed to onPageTitle, which subclasses may override.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.utils.other.StringUtil;
import com.xy.yht.R;
import com.xy.yht.bean.ad.AdBean;
import com.xy.yht.util.AdUrlUtil;

import java.io.Serializable;

/**
 * 网页界面，加载extra "url"（地址字符串，或广告AdBean）
 */
public class WebViewActivity extends BaseActivity {
	private LinearLayout back;
	protected TextView title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		changeStatusBarColor();
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webview);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// JavaScript is turned on for every page loaded here.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped in the page load in this same WebView instead of leaving the app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				onPageTitle(pageTitle);
			}
		});
		String url = getUrl();
		if (!StringUtil.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 网页标题显示在标题栏
	 */
	protected void onPageTitle(String pageTitle) {
		title.setText(pageTitle);
	}

	private String getUrl() {
		// A null extra gives null, and so does an ad with an empty URL; either way no page loads.
		Serializable extra = getIntent().getSerializableExtra("url");
		if (extra instanceof AdBean) {
			AdBean bean = (AdBean) extra;
			if (StringUtil.isEmpty(bean.getURL())) {
				return null;
			}
			return AdUrlUtil.getAdUrl(bean.getURL(), bean.getID());
		}
		return (String) extra;
	}
}
