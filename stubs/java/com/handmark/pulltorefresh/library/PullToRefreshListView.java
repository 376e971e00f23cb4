package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for PullToRefresh's list view (see PullToRefreshBase): a ListView whose one header row is
 * the pull header, so a tapped row arrives at its index + 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView headerText;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setText("正在刷新...");
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 24, 0, 24);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.addHeaderView(header, null, false);
		return listView;
	}

	@Override
	protected boolean isAtStart() {
		View first = refreshableView.getChildAt(0);
		return refreshableView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
	}

	@Override
	protected boolean isAtEnd() {
		return refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1;
	}

	@Override
	protected void showHeader(boolean show) {
		headerText.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Shows the view in place of the list while the list has no rows. */
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() == null) {
			frame.addView(emptyView);
		}
		refreshableView.setEmptyView(emptyView);
	}
}
