/*
 * Animates dots falling down the view. An endless ValueAnimator serves only as a frame tick: each
 * tick moves every flake by its speed times the real time elapsed and wraps flakes leaving the
 * bottom back above the top. It runs only while the view is attached, and flakes added before
 * layout are spread out once the size is known.
 */
package com.xy.yht.view.flake;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飘落动画：若干圆点从上往下落，落出底部后从顶部重新落下
 */
public class FlakeView extends View {
	private final List<Flake> flakes = new ArrayList<Flake>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final ValueAnimator animator;
	private final float density;
	private long prevTime;

	public FlakeView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFFC107);
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(3000);
		animator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = SystemClock.uptimeMillis();
				// Motion uses elapsed time, not the animator's value: at density 2 a 100 dp/s
				// flake moves 200 px/s, or 3.2 px over a 16 ms frame.
				float secs = (now - prevTime) / 1000f;
				prevTime = now;
				int height = getHeight();
				for (Flake flake : flakes) {
					flake.y += flake.speed * secs;
					if (flake.y - flake.radius > height) {
						flake.x = random.nextFloat() * getWidth();
						// Restarts just above the top edge in a new random column.
						flake.y = -flake.radius;
					}
				}
				invalidate();
			}
		});
	}

	/**
	 * 增加飘落的数量
	 */
	public void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			Flake flake = new Flake();
			// Radius 3 to 8 dp and speed 60 to 200 dp per second, both scaled to pixels.
			flake.radius = (3 + random.nextFloat() * 5) * density;
			flake.speed = (60 + random.nextFloat() * 140) * density;
			// Before layout the size is 0, so such flakes sit at x 0 until onSizeChanged places
			// them again.
			place(flake, getWidth(), getHeight());
			flakes.add(flake);
		}
		invalidate();
	}

	private void place(Flake flake, int width, int height) {
		flake.x = random.nextFloat() * width;
		flake.y = random.nextFloat() * height - flake.radius;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (Flake flake : flakes) {
			place(flake, w, h);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resetting prevTime keeps time spent detached from becoming one large jump on the first
		// frame.
		prevTime = SystemClock.uptimeMillis();
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Flake flake : flakes) {
			canvas.drawCircle(flake.x, flake.y, flake.radius, paint);
		}
	}

	private static class Flake {
		float x;
		float y;
		float radius;
		float speed;
	}
}
