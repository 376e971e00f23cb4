/*
 * Shows the account tab: a login prompt when no user is signed in, otherwise the user's number,
 * remaining minutes and one action button. onCreateView inflates and fills the view, and onResume
 * refreshes it so login changes and new minute counts show.
 */
package com.xy.yht.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.base.library.utils.other.IntentUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.ui.GiveGiftActivity;
import com.xy.yht.ui.LoginActivity;
import com.xy.yht.ui.SettingActivity;

@SuppressLint("ValidFragment")
public class MeFragment extends Fragment implements View.OnClickListener   {
	private View view;
	private TextView titileTv;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.xy.yht");
	@Override
	public void onResume() {
		super.onResume();
		// view is set only in onCreateView, so this skips the refresh while no layout exists.
		if (view != null) {
			initTop();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_fragment, null);
		initView();
		initTop();
		return view;
	}

	private void initTop(){
		View noLoginLl = view.findViewById(R.id.ll_no_login);
		View cotentRl = view.findViewById(R.id.rl_content);
		if(BaseApplication.getCurrentUser() != null){
			noLoginLl.setVisibility(View.GONE);
			cotentRl.setVisibility(View.VISIBLE);
			TextView number = (TextView) view.findViewById(R.id.tv_number);
			TextView lessTv = (TextView) view.findViewById(R.id.tv_less);
			number.setText("本机号："+ BaseApplication.getCurrentUser().getConsumerNo());
			lessTv.setText(BaseApplication.getCurrentUser().getMinute() + "");
			final Button but = (Button) view.findViewById(R.id.but_to_free);

			// 150 minutes is the cutoff: at 150 or more the button offers the points transfer, and
			// below that the personal centre. For example, 200 gives the transfer and 149.5 gives
			// the centre.
			if (BaseApplication.getCurrentUser().getMinute() >= 150f){
				but.setText("转送积分");
			}else {
				but.setText("个人中心");
			}
			but.setVisibility(View.VISIBLE);
			but.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The count is read again at click time, so the target follows the current
					// value even if the label was set earlier.
					if (BaseApplication.getCurrentUser().getMinute() >= 150f){
						IntentUtil.startActivity(getActivity(), GiveGiftActivity.class);
					}else {
						IntentUtil.startActivity(getActivity(), SettingActivity.class);
					}
				}
			});
		}else{
			noLoginLl.setVisibility(View.VISIBLE);
			cotentRl.setVisibility(View.GONE);
		}
		view.findViewById(R.id.bt_to_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// Type 10 is the same value FreeFragment passes when it sends users to login.
				bundle.putInt("type", 10);
				IntentUtil.startActivity(getActivity(), LoginActivity.class, bundle);
			}
		});
	}

	private void initView() {
		titileTv = (TextView) view.findViewById(R.id.tv_title);
		titileTv.setText(getResources().getString(R.string.app_name));
	}

	@Override
	public void onClick(View v) {}

}
