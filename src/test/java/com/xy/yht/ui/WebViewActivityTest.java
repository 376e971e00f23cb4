/*
 * Checks the addresses that WebViewActivity and SellerWebViewActivity load, starting from
 * MainActivity. All three are built on the configured server address, and loaded() reads the last
 * address the page's WebView was given.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;

import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends AppTestBase {

	@Test
	public void loadsTheAdPageTheMerchantPageAndTheHelpPage() throws Exception {
		loggedIn("13800000029", "123456");
		// Every expected address starts with this base.
		String base = "http://" + BaseApplication.getConfig().getAddress();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_select)).getChildAt(3).performClick();
		GridView grid = (GridView) main.findViewById(R.id.free_recharge_gridview);
		await(() -> grid.getAdapter() != null);

		// A fresh view is built for grid position 0, and tapping its image opens that ad.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.dymic_image).performClick();
		String ad = loaded(next(WebViewActivity.class));
		// Pattern.quote makes the dots in the address literal. \1 requires the ID to equal the
		// path number, so "/Ad/4.html?ID=4" matches but "/Ad/4.html?ID=5" does not.
		assertTrue(ad, ad.matches(Pattern.quote(base) + "/Ad/(\\d+)\\.html\\?ID=\\1"));

		main.findViewById(R.id.tv_store_insert).performClick();
		SellerWebViewActivity seller = next(SellerWebViewActivity.class);
		assertEquals(base + "/H5/Seller.html", loaded(seller));
		assertEquals("商家入驻", text(seller, R.id.tv_title));

		main.findViewById(R.id.ll_righ_icon).performClick();
		next(SettingActivity.class).findViewById(R.id.setting_help).performClick();
		assertEquals(base + "/H5/Help.html", loaded(next(WebViewActivity.class)));
	}

	/**
	 * Reads the address that Robolectric's shadow recorded for the page's WebView.
	 */
	private static String loaded(WebViewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
