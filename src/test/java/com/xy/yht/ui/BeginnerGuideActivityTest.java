/*
 * Pages through the three-page beginner guide and taps its start button. Without a stored user
 * this leads to the login screen. Once loggedIn has stored a user, it leads to the main screen.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BeginnerGuideActivityTest extends AppTestBase {

	/** Pages through the guide to its last page and taps its button. */
	private static void startFromLastPage(BeginnerGuideActivity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_beginner_guide_guidePager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.guide_dots);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Page 0 is shown first, so the first dot's drawable state stands for the selected look.
		Object checked = ((ImageView) dots.getChildAt(0)).getDrawable().getConstantState();
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		assertSame(checked, ((ImageView) dots.getChildAt(2)).getDrawable().getConstantState());
		// After paging to page 2, the last dot takes the selected look and the first dot loses it.
		assertNotSame(checked, ((ImageView) dots.getChildAt(0)).getDrawable().getConstantState());
		ArrayList<View> start = new ArrayList<>();
		// The start button is found by its text, and exactly one view in the pager carries that
		// text.
		pager.findViewsWithText(start, "立即体验", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, start.size());
		start.get(0).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theLastPageLeadsToLoginOrWithAStoredUserToTheMainScreen() throws Exception {
		startFromLastPage(Robolectric.buildActivity(BeginnerGuideActivity.class).setup().get());
		next(LoginActivity.class);

		loggedIn("13800000002", "secret2");
		startFromLastPage(Robolectric.buildActivity(BeginnerGuideActivity.class).setup().get());
		next(MainActivity.class);
	}
}
