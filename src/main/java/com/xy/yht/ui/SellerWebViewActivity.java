/*
 * Opens the web page under a fixed title and ignores page titles, so the title set here stays in
 * place.
 */
package com.xy.yht.ui;

import android.os.Bundle;

/**
 * 商家入驻网页
 */
public class SellerWebViewActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("商家入驻");
	}

	@Override
	protected void onPageTitle(String pageTitle) {
	}
}
