/*
 * Shows a full-screen popup menu of three buttons over a translucent backdrop; the first two
 * buttons go straight to the caller's listener, while cancel closes the popup before passing its
 * click on.
 */
package com.xy.yht.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.xy.yht.R;

/**
 * 底部拨号菜单：回拨、手机拨打、取消
 */
public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.select_pic_alert_dialog, null);
		Button takeBtn = (Button) mMenuView.findViewById(R.id.btn_take_photo_1);
		Button pickBtn = (Button) mMenuView.findViewById(R.id.btn_pick_photo_1);
		Button cancelBtn = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// These clicks leave the popup open unless the caller's listener closes it.
		takeBtn.setOnClickListener(itemsOnClick);
		pickBtn.setOnClickListener(itemsOnClick);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				itemsOnClick.onClick(v);
			}
		});
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Being focusable lets the popup take touches and the back key.
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		// 半透明背景
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击菜单以外的地方关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				// A release above the top of pop_layout, on the dim area, dismisses; returning
				// true consumes every touch reaching the root view.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}
}
