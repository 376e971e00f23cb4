package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for PullToRefresh's base view (the served 2.1.1 apklib never calls OnRefreshListener2 from
 * setRefreshing(true), which the app's list screens load their first page through). Written from the
 * app's callers: a refreshable view in a frame, a mode, a listener, and the pull gestures.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far a finger must travel, in pixels, to count as a pull. */
	private static final int PULL_DISTANCE = 80;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;
	protected final FrameLayout frame;
	protected final T refreshableView;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context);
		frame = new FrameLayout(context);
		frame.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		refreshableView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing) {
					float dy = event.getY() - downY;
					if (dy > PULL_DISTANCE && mode.allowsStart() && isAtStart()) {
						setRefreshing(true);
					} else if (-dy > PULL_DISTANCE && mode.allowsEnd() && isAtEnd()) {
						refreshing = true;
						if (listener != null) {
							listener.onPullUpToRefresh(PullToRefreshBase.this);
						}
					}
				}
				return false;
			}
		});
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isAtStart();

	protected abstract boolean isAtEnd();

	/** Shows or hides the refreshing header. */
	protected abstract void showHeader(boolean show);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Shows the refreshing header and asks the listener for the first page. */
	public final void setRefreshing(boolean doScroll) {
		refreshing = true;
		showHeader(true);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		showHeader(false);
	}
}
