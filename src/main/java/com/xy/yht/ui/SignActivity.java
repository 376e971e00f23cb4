/*
 * Shows a check-in screen with a calendar of past check-in days, a streak and monthly total, a
 * rules text and, after a check-in, an ad with a reward button. onCreate requests the rules text
 * and the check-in record, then lays out the views; the record callback fills the counters and
 * marks the calendar. Tapping the today view calls sign(). A successful check-in posts message 101
 * to the handler, which reloads the record through getSign() and loads the ad through getAd().
 * signResponse, list and adList are shared between these callbacks and the click listeners.
 */
package com.xy.yht.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.base.library.view.KCalendar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.ad.AdBean;
import com.xy.yht.bean.ad.AdResponse;
import com.xy.yht.bean.sign.SignRecodeBean;
import com.xy.yht.bean.sign.SignResponse;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.util.AdPositonUtil;
import com.xy.yht.util.AdUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到（摇一摇）
 */
public class SignActivity extends BaseActivity {

	private LinearLayout back;
	private TextView title;
	private TextView popupwindow_calendar_month;
	private KCalendar calendar;
	private Button but;
	private TextView mimuteTv;
	private TextView moreSignTv;
	private TextView tipTv;
	private TextView signDate;
	private TextView signMounth;
	private String date = null;
	/**
	 * Holds the last parsed check-in record; the today view starts a check-in only once this is
	 * non-null, so taps before the first load do nothing.
	 */
	SignResponse signResponse;
	/**
	 * Check-in dates taken from the record rows and passed to the calendar as marks; getSign()
	 * clears it before refilling, so a reload does not duplicate marks.
	 */
	private List<String> list = new ArrayList<String>();
	private LinearLayout afterGetLl;
	/**
	 * Ads appended by getAd(); the reward text and the button target both read the entry at index
	 * 0.
	 */
	private List<AdBean> adList = new ArrayList<AdBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView shakeIv;
	private TextView todayTv;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the main looper
	 * whatever thread the sign callback uses; 101 is the only code it acts on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// sign() sends 101 only after the server returns result 1; reloading the record
			// updates the counters and marks, and the ad is fetched only at this point.
			if (msg.what == 101) {
				getSign();
				getAd();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback writes the rules text into tipTv and then calls closeProgressDialog, which
		// also closes the dialog opened by getSign() below.
		getRule();
		setContentView(R.layout.sign_activity);

		changeStatusBarColor();

		getSign();

		mimuteTv = (TextView) findViewById(R.id.tv_get_mimute);
		shakeIv = (ImageView) findViewById(R.id.iv_ad_shake);
		moreSignTv = (TextView) findViewById(R.id.tv_more_sign);

		moreSignTv.setText(Html.fromHtml("<u>更多签到墙</u>"));
		tipTv = (TextView) findViewById(R.id.tv_tip);
		// The ad image height is 0.618 of the width left after 64dp. For a 1080 px wide screen at
		// density 3, jg is 192 px and px is (1080 - 192) * 0.618 = 548 after truncation, while mr
		// gives 60 px side margins.
		int jg = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				64, mContext.getResources().getDisplayMetrics());

		int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, mContext.getResources().getDisplayMetrics());

		int px = (int) ((getWindowManager().getDefaultDisplay().getWidth() - jg) * 0.618);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px);
		lp.setMargins(mr, 0, mr, 0);
		shakeIv.setLayoutParams(lp);
		but = (Button) findViewById(R.id.but_get_mimute);
		afterGetLl = (LinearLayout) findViewById(R.id.ll_after_get);
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		todayTv = (TextView) findViewById(R.id.tv_today_sign);
		signDate = (TextView) findViewById(R.id.tv_sign_date);
		signMounth = (TextView) findViewById(R.id.tv_sign_mouth);
		back.setVisibility(View.VISIBLE);
		title.setText("签到");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				// Applied right after finish() so the screen leaves with the right-slide animation
				// instead of the default one.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		todayTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps until getSign() has produced a record.
				if (signResponse != null) {
					sign();
				}
			}
		});
		moreSignTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(SignActivity.this,
						MoreSignActivity.class);

			}
		});
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		calendar.setFling(false);

		// The header starts at the calendar's own current year and month.
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}
		// list is still empty when this runs; the getSign() callback calls addMarks again after
		// filling it.
		calendar.addMarks(list, 0);

	}

	/**
	 * Loads ads for the SHAKEAD position with argument 0. When the reply has at least one row, it
	 * reveals afterGetLl and shows the first ad's picture in shakeIv. A logged-in user gets a
	 * button that opens that ad's page in WebViewActivity and then hides the ad area; without a
	 * user the button leads to LoginActivity.
	 */
	private void getAd() {
		DialogUtil.showProgressDialog(this, "加载数据中，请稍候...");
		AdApi.adList(this, AdPositonUtil.SHAKEAD, 0, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				DialogUtil.closeProgressDialog();
				// Only errorCode 1 with a non-null body is parsed; any other outcome shows the
				// net_tip message.
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							AdResponse adResponse = GsonUtil.changeGsonToBean(
									response.toString(), AdResponse.class);
							List<String> urls = new ArrayList<String>();
							if (adResponse.getRows() != null) {
								for (AdBean ad : adResponse.getRows()) {
									adList.add(ad);
									urls.add(ad.getPicFile());

								}
							}
							// A reply with no rows leaves the ad area hidden and the button
							// unchanged.
							if (urls.size() > 0) {
								afterGetLl.setVisibility(View.VISIBLE);
								imageLoader.displayImage(urls.get(0),
										shakeIv,
										BitmapDisplayerUtil.getDisplayImageOptions());
								// The button's action is fixed by the login state at the moment
								// the ad arrives, not when it is tapped.
								if (BaseApplication.getCurrentUser() != null) {
									mimuteTv.setText("恭喜您即将获得"
											+ adList.get(0).getMinute() + "元赏金奖励");
									but.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													mContext,
													WebViewActivity.class);
											intent.putExtra(
													"url",
													AdUrlUtil.getAdUrl(
															adList.get(0)
																	.getURL(),
															adList.get(0)
																	.getID()));
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
											// Hides the ad area after opening the page, so the
											// reward button is gone when the user comes back.
											afterGetLl
													.setVisibility(View.GONE);

										}
									});
								} else {
									mimuteTv.setText("立即登录领取"
											+ adList.get(0).getMinute() + "元赏金奖励");
									but.setText("去登录");
									but.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											IntentUtil.startActivity(mContext,
													LoginActivity.class);
										}
									});
								}

							}
						}
						// Runs whether or not result was 1, so the server tip is shown for every
						// parsed reply.
						ToastUtil.showToast(SignActivity.this,
								response.getString("tip"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(SignActivity.this,
							getString(R.string.net_tip));
				}

			}
		});
	}

	/**
	 * Posts the check-in. On result 1 it sends message 101 so the refresh runs through the
	 * main-thread handler rather than inside this callback. The tip is toasted for both acceptance
	 * and refusal.
	 */
	private void sign() {
		DialogUtil.showProgressDialog(this, "正在签到，请稍候...");
		AdApi.sign(this, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				DialogUtil.closeProgressDialog();
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							handler.sendEmptyMessage(101);

						}
						ToastUtil.showToast(SignActivity.this,
								response.getString("tip"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(SignActivity.this,
							getString(R.string.net_tip));
				}

			}
		});
	}

	/**
	 * Fetches the check-in record. On result 1 it replaces list with each row's sign-in date, sets
	 * the today view from getToday(), writes the streak and monthly total, and marks the calendar
	 * again. Any other result only toasts the server tip.
	 */
	private void getSign() {
		DialogUtil.showProgressDialog(this, "加载数据中，请稍候...");
		AdApi.signList(this, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				DialogUtil.closeProgressDialog();
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							signResponse = GsonUtil.changeGsonToBean(
									response.toString(), SignResponse.class);
							if (signResponse != null) {
								list.clear();
								if (signResponse.getRows() != null) {
									for (SignRecodeBean s : signResponse
											.getRows()) {
										list.add(s.getSignInDate());
									}
								}

								// A getToday() of 0 leaves the view clickable. The second setText
								// overwrites the points text, so the server tip is what stays
								// visible.
								if (signResponse.getToday() == 0) {
									todayTv.setText("点此签到\n领"
											+ signResponse.getMinute() + "积分");
									todayTv.setText(response
											.getString("tip"));
								} else {
									// Any other getToday() value makes the view unclickable and
									// greys it, so its listener no longer starts sign().
									todayTv.setClickable(false);
									todayTv.setText("今日已签到");
									todayTv.setBackgroundColor(getResources()
											.getColor(R.color.gray_txt_light));
								}
								signDate.setText("已连续签到："
										+ signResponse.getDays() + "天");
								signMounth.setText("本月累计领取："
										+ signResponse.getTotalMinute() + "分钟");
							}
							// Also runs when Gson returns null, in which case the previous dates
							// in list are marked again.
							calendar.addMarks(list, 0);
						} else {
							ToastUtil.showToast(SignActivity.this,
									response.getString("tip"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(SignActivity.this,
							getString(R.string.net_tip));
				}

			}
		});
	}

	/**
	 * Fetches the rules text with argument 5 into tipTv; failures toast the server tip or net_tip,
	 * and the progress dialog is closed after each handled outcome.
	 */
	private void getRule() {
		AdApi.ruleList(this, 5, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							String tip = response.getString("tip");
							tipTv.setText(tip);
						} else {

							ToastUtil.showToast(SignActivity.this,
									response.getString("tip"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(SignActivity.this,
							getString(R.string.net_tip));
				}
				DialogUtil.closeProgressDialog();

			}
		});
	}

}
