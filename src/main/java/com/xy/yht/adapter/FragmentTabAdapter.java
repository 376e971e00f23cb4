/*
 * The constructor commits the first fragment into the container and then listens to the group;
 * each checked change maps the checked id to a position counted among RadioButton children only,
 * and shows the fragment at that position.
 */
package com.xy.yht.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部（或顶部）RadioGroup切换Fragment：第i个RadioButton对应第i个Fragment，
 * 每个Fragment只添加一次，切换时显示选中的并隐藏其余的
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		// 默认显示第一页
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		int index = 0;
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// Children that are not RadioButtons, such as dividers, are skipped, so the index
			// counts buttons only.
			if (!(rgs.getChildAt(i) instanceof RadioButton)) {
				continue;
			}
			// Buttons beyond the end of the fragment list are ignored.
			if (rgs.getChildAt(i).getId() == checkedId && index < fragments.size()) {
				showTab(index);
				return;
			}
			index++;
		}
	}

	/**
	 * 显示第idx个Fragment，隐藏其余的
	 */
	private void showTab(int idx) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == idx) {
				// Because fragments are added lazily, each fragment after the first enters the
				// container on its first selection.
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		ft.commit();
		// Runs the committed transaction at once instead of waiting for the main-thread queue.
		fragmentActivity.getSupportFragmentManager().executePendingTransactions();
	}
}
