/*
 * Builds the free-credit home tab from three parts: a header that switches between a login prompt
 * and the current user's earnings, a row of shortcut views routed through one click switch, and an
 * ad area that refreshes by polling. onCreateView binds the views first, because the poller, the
 * header and the grid listener all read those fields. Each poll asks the ad API for the next page;
 * a successful reply refills adList, rebuilds the grid adapter and sends the first row to one of
 * two poster images in turn. onResume reruns the header so login changes show up, and
 * onDestroyView stops the polling.
 */
package com.xy.yht.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.adapter.ImageAdapter;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.ad.AdBean;
import com.xy.yht.bean.ad.AdResponse;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.ui.GiveGiftActivity;
import com.xy.yht.ui.LoginActivity;
import com.xy.yht.ui.MyYeActivity;
import com.xy.yht.ui.RewardActivity;
import com.xy.yht.ui.SellerWebViewActivity;
import com.xy.yht.ui.SettingActivity;
import com.xy.yht.ui.ShakeActivity;
import com.xy.yht.ui.SignActivity;
import com.xy.yht.ui.WebViewActivity;
import com.xy.yht.ui.rw.RWZhuanActivity;
import com.xy.yht.util.AdPositonUtil;
import com.xy.yht.util.AdUrlUtil;
import com.xy.yht.util.H5Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FreeFragment extends Fragment implements
		View.OnClickListener {
	private View view;
	private TextView titileTv;
	//转游戏
	private Button getFees;
	private GridView gridview;
	private TextView phone;
	private TextView shengyu;
	//可领取
	private TextView xinzeng;
	private LinearLayout settingRight;
	private TextView games;//游戏
	private TextView shake;//摇一摇
	private TextView sign;//签到
	private TextView luckDraw;//抽奖
	private LinearLayout merchants;//商家入驻
	private TextView merchantsInsert;//商家入驻--按钮样式
	private LinearLayout setting;//设置
	private ImageAdapter adapter;
	private List<String> picList = new ArrayList<String>();
	/**
	 * Rows of the most recent ad page; both the grid listener and the adapter index it by
	 * position, and each successful reply clears and refills it.
	 */
	private List<AdBean> adList = new ArrayList<AdBean>();
	private ImageView adIv;
	/**
	 * Number of showAd calls so far; showAd uses its parity to choose the poster.
	 */
	private int flag = 0;
	private LinearLayout addNew;
	private Display screenDesplay;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Page index for the ad API; it is raised before each request, so the first request asks for
	 * page 2.
	 */
	private int adP = 1;
	private  TextView mySelf;
	private TextView mzOther;
	private TextView mzCount;
	private TextView currentLevel;
	private ImageView adIv1;
	/**
	 * First row of the latest non-empty page, read by showAd.
	 */
	private AdBean adBean;
	/** Posts the ad polling; onDestroyView removes what it still holds. */
	private Handler handler;

	@Override
	public void onResume() {
		super.onResume();
		initTop();
	}

	/**
	 * Polls ads with a growing page index until the view is destroyed. The first run bumps adP to 2
	 * and reposts at once, so pages 2 and 3 load back to back. After that, adP never equals 2
	 * again, so pages 4, 5 and on follow every 3000 ms.
	 */
	private void getTimerAd() {
		// Created on the main thread that runs onCreateView, so the runnable also runs there and
		// may touch views; each call makes a new handler, and that is the one onDestroyView
		// clears.
		handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				adP++;
				getAd();
				if (adP == 2){
					handler.post(this);
				}else {
					handler.postDelayed(this, 3000);
				}
			}
		};
		// Posting instead of calling run() directly lets onCreateView finish before the first
		// request goes out.
		handler.post(runnable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the pending runnable so polling ends with the view; adP is not reset, so a
		// recreated view goes on from the next page with the 3000 ms delay.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_free, null);
		screenDesplay = getActivity().getWindowManager().getDefaultDisplay();
		// initView must run first, because getTimerAd, initTop and init all read the fields it
		// fills.
		initView();
		getTimerAd();
		initTop();
		init();
		return view;
	}

	/**
	 * Each poster's listener opens the ad shown on that poster.
	 */
	private void showAd() {
		// Captured in a final local so that a listener keeps opening this ad after later polls
		// replace adBean.
		final AdBean ad = adBean;
		// With flag 0 the ad goes to adIv, with flag 1 to adIv1, and with flag 2 back to adIv, so
		// the two posters take turns.
		if (flag%2 == 0) {
			imageLoader.displayImage(adBean.getPicFile(), adIv, BitmapDisplayerUtil.getDisplayImageOptions());
			adIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("url", AdUrlUtil.getAdUrl(ad.getURL(), ad.getID()));
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			imageLoader.displayImage(adBean.getPicFile(), adIv1, BitmapDisplayerUtil.getDisplayImageOptions());
			adIv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("url", AdUrlUtil.getAdUrl(ad.getURL(), ad.getID()));
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
		flag++;
	}

	private void init(){
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The click is reported for every item, but the web page opens only when the ad
				// has a non-empty URL.
				clickAd(adList.get(position).getID());
				if(!StringUtil.isEmpty(adList.get(position).getURL())){
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("url", AdUrlUtil.getAdUrl(adList.get(position).getURL(), adList.get(position).getID()));
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});
	}

	private void initTop(){
		// Runs again on each onResume, so these lookups and the listeners below are set again each
		// time; only visibility and text change.
		View noLoginLl = view.findViewById(R.id.ll_no_login);
		View cotentRl = view.findViewById(R.id.rl_content);
		// A null current user counts as logged out: the prompt shows and the earnings panel hides.
		if(BaseApplication.getCurrentUser() != null){
			noLoginLl.setVisibility(View.GONE);
			cotentRl.setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_top_ad).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_top_ad).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					IntentUtil.startActivity(getActivity(), MyYeActivity.class);
				}
			});
			// Html.fromHtml renders each value in bold yellow between the plain label and its
			// unit.
			mySelf.setText(Html.fromHtml("自己赚："+"<font color=\"#faed00\"><strong>"+BaseApplication.getCurrentUser().getSelfMoney()+"</strong></font>元"));
			mzOther.setText(Html.fromHtml("粉丝帮我赚："+"<font color=\"#faed00\"><strong>"+BaseApplication.getCurrentUser().getSubMoney()+"</strong></font>元"));
			mzCount.setText(Html.fromHtml("粉丝总数："+"<font color=\"#faed00\"><strong>"+BaseApplication.getCurrentUser().getSubCount()+"</strong></font>"));
			currentLevel.setText(Html.fromHtml("当前等级："+"<font color=\"#faed00\"><strong>"+BaseApplication.getCurrentUser().getSelfGrade()+"</strong></font>"));
		}else{
			noLoginLl.setVisibility(View.VISIBLE);
			cotentRl.setVisibility(View.GONE);
		}
		view.findViewById(R.id.bt_to_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// This is the same type 10 extra that the sign and setting cases in onClick use
				// when they send a logged-out user to LoginActivity.
				bundle.putInt("type", 10);
				IntentUtil.startActivity(getActivity(), LoginActivity.class, bundle);
			}
		});
	}
	private void clickAd(int id){
		// Reports an ad click to the server and ignores the reply, so a failed report is neither
		// shown nor retried.
		AdApi.clickAd(getActivity(), id, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {

			}
		});
	}

	private void initView() {
		titileTv = (TextView) view.findViewById(R.id.tv_title);
		getFees = (Button) view.findViewById(R.id.free_recharge_get_fees);
		phone = (TextView) view.findViewById(R.id.free_recharge_phone);
		shengyu = (TextView) view.findViewById(R.id.free_recharge_shengyu);
		xinzeng = (TextView) view.findViewById(R.id.free_recharge_xinzeng);
		settingRight = (LinearLayout) view.findViewById(R.id.ll_righ_icon);
		merchantsInsert = (TextView) view.findViewById(R.id.tv_store_insert);
		// The right-hand title icon is made visible here; onClick sends it to SettingActivity with
		// no login check.
		settingRight.setVisibility(View.VISIBLE);
		addNew = (LinearLayout) view.findViewById(R.id.ll_new_add);
		gridview = (GridView) view.findViewById(R.id.free_recharge_gridview);
		games = (TextView) view.findViewById(R.id.free_recharge_games);
		shake = (TextView) view.findViewById(R.id.free_recharge_shake);
		luckDraw = (TextView) view.findViewById(R.id.free_recharge_luck_draw);
		sign = (TextView) view.findViewById(R.id.free_recharge_sign);
		merchants = (LinearLayout) view.findViewById(R.id.free_recharge_merchants);
		setting = (LinearLayout) view.findViewById(R.id.free_recharge_setting);
		adIv = (ImageView) view.findViewById(R.id.img_poster);
		adIv1 = (ImageView) view.findViewById(R.id.img_poster1);
		titileTv.setText(getResources().getString(R.string.app_name));
		mySelf = (TextView) view.findViewById(R.id.tv_myself);
		mzOther = (TextView) view.findViewById(R.id.tv_other);
		mzCount = (TextView) view.findViewById(R.id.tv_mz_count);
		currentLevel = (TextView) view.findViewById(R.id.tv_levle_d);
		// All these views share this fragment as their listener, and onClick tells them apart by
		// id.
		games.setOnClickListener(this);
		shake.setOnClickListener(this);
		luckDraw.setOnClickListener(this);
		sign.setOnClickListener(this);
		getFees.setOnClickListener(this);
		merchants.setOnClickListener(this);
		setting.setOnClickListener(this);
		merchantsInsert.setOnClickListener(this);
		settingRight.setOnClickListener(this);
		addNew.setOnClickListener(this);
	}

	private void getAd(){
		// Requests page adP of the FREEAD position; this callback runs once per poll.
		AdApi.adList(getActivity(), AdPositonUtil.FREEAD, adP,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response,
											int errorCode) {
						// errorCode 1 with a body counts as a transport success, and anything else
						// shows the generic network tip. The body's own "result" field then
						// decides between parsing rows and showing its "tip" text.
						if(errorCode == 1 && response != null){
							try {
								if(response.getInt("result") == 1){
									AdResponse adResponse = GsonUtil.changeGsonToBean(response.toString(), AdResponse.class);
									List<String> urls = new ArrayList<String>();
									// adList is cleared even when rows is null, so an empty page
									// empties the grid. The posters keep the previous ad, because
									// showAd runs only for a non-empty page.
									adList.clear();
									if (adResponse.getRows() != null) {
										for(AdBean ad : adResponse.getRows()){
											adList.add(ad);
											urls.add(ad.getPicFile());
										}
									}
									if (adResponse.getRows() != null && adResponse.getRows().size() > 0){
										adBean = adResponse.getRows().get(0);
										showAd();
									}
									picList.clear();
									picList.addAll(urls);
									// A new adapter is built for every page and bound to the grid;
									// its onItemClick reports the click and then opens the web
									// view.
									adapter = new ImageAdapter(getActivity(), adList,screenDesplay){
										@Override
										public void onItemClick(int position) {
											super.onItemClick(position);
											clickAd(adList.get(position).getID());

											Intent intent = new Intent(getActivity(),
													WebViewActivity.class);
											intent.putExtra("url",
													adList.get(position));
											startActivity(intent);
											getActivity().overridePendingTransition(
													R.anim.push_left_in, R.anim.push_left_out);

										}
									};
									gridview.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}else{
									ToastUtil.showToast(getActivity(), response.getString("tip"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_tip));
						}
					}});
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen. Sign and setting need a logged-in user; the title icon and
		// the other shortcuts do not.
		switch (v.getId()) {
		case R.id.ll_righ_icon:
			IntentUtil.startActivity(getActivity(), SettingActivity.class);
			break;
		case R.id.free_recharge_get_fees:
			//转游戏
			IntentUtil.startActivity(getActivity(), GiveGiftActivity.class);
			break;
		case R.id.ll_new_add:
			//有新增
			IntentUtil.startActivity(getActivity(), RewardActivity.class);
			break;
		case R.id.free_recharge_games:
			//游戏
			IntentUtil.startActivity(getActivity(), RWZhuanActivity.class);
			break;
		case R.id.free_recharge_shake:
			//摇一摇
			IntentUtil.startActivity(getActivity(), ShakeActivity.class);
			break;
		case R.id.free_recharge_luck_draw:
			Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
			intent1.putExtra("url", H5Url.LOTTERYDRAWURL);
			startActivity(intent1);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.free_recharge_sign:
			//签到
			if(BaseApplication.getCurrentUser() == null){
				ToastUtil.showToast(getActivity(), "请先登录！");
				Bundle bundle = new Bundle();
				bundle.putInt("type", 10);
				IntentUtil.startActivity(getActivity(), LoginActivity.class, bundle);
				return;
			}
			IntentUtil.startActivity(getActivity(), SignActivity.class);
			break;
		case R.id.tv_store_insert:
			//商家入驻
			Intent intent2 = new Intent(getActivity(), SellerWebViewActivity.class);
			intent2.putExtra("url", H5Url.SELLERURL);
			startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.free_recharge_setting:
			// When logged out, this opens login with type 10 instead of settings.
			if(BaseApplication.getCurrentUser() != null)
				IntentUtil.startActivity(getActivity(), SettingActivity.class);
			else{
				Bundle bundle = new Bundle();
				bundle.putInt("type", 10);
				IntentUtil.startActivity(getActivity(), LoginActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}
	
}
