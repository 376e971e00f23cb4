/*
 * Shows a swipeable first-run guide built from three images, with a row of dots marking the
 * current page. initPages inflates one view per image in advance and adds a start button to the
 * last one, and initDots builds one dot per image. The pager adapter serves the prebuilt views,
 * and a page listener moves the highlighted dot. The start button opens the main screen when a
 * user is already stored, otherwise the login screen, and then closes the guide.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.library.utils.other.IntentUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：首次打开时显示，最后一页的按钮进入主界面（已有用户）或登录界面
 */
public class BeginnerGuideActivity extends BaseActivity {
	/**
	 * The number of entries here sets the number of pages and of dots.
	 */
	private int[] guides = { R.drawable.guid1, R.drawable.guid2, R.drawable.guid3 };
	private List<View> views = new ArrayList<View>();
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beginner_guide_layout);
		initPages();
		initDots();
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager_beginner_guide_guidePager);
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every dot is reset, so only the dot of the selected page is highlighted.
				for (int i = 0; i < dots.length; i++) {
					dots[i].setImageResource(i == position ? R.drawable.guid_dot_check : R.drawable.guid_dot_notcheck);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < guides.length; i++) {
			View page = inflater.inflate(R.layout.activity_page_beginner_guide, null);
			((ImageView) page.findViewById(R.id.iguide_img)).setImageResource(guides[i]);
			// Only the last page gets the start button; its layout root is cast to FrameLayout, so
			// that layout must keep a FrameLayout root.
			if (i == guides.length - 1) {
				// 最后一页：立即体验
				Button start = new Button(this);
				start.setText("立即体验");
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				// The button sits 60 dp above the bottom edge, which is 120 px on a screen with
				// density 2.0.
				params.bottomMargin = dp(60);
				((FrameLayout) page).addView(start, params);
				start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goOn();
					}
				});
			}
			views.add(page);
		}
	}

	private void initDots() {
		LinearLayout dotsLl = (LinearLayout) findViewById(R.id.guide_dots);
		dots = new ImageView[guides.length];
		for (int i = 0; i < guides.length; i++) {
			dots[i] = new ImageView(this);
			dots[i].setPadding(dp(4), 0, dp(4), 0);
			// Dot 0 starts highlighted to match the pager's first page.
			dots[i].setImageResource(i == 0 ? R.drawable.guid_dot_check : R.drawable.guid_dot_notcheck);
			dotsLl.addView(dots[i]);
		}
	}

	private int dp(int value) {
		// Converts dp to pixels using the display density, and the cast drops any fraction; for
		// example 4 dp at density 1.5 gives 6 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 有用户进入主界面，否则进入登录界面
	 */
	private void goOn() {
		if (BaseApplication.getCurrentUser() != null) {
			IntentUtil.startActivity(this, MainActivity.class);
		} else {
			IntentUtil.startActivity(this, LoginActivity.class);
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Finishing removes the guide from the back stack, so Back on the next screen does not
		// return to it.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing by identity is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are kept in views and reused; removing one from the container lets
			// instantiateItem add the same view again later.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}
}
