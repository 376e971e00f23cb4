/*
 * Drives a home dial screen: a twelve-key grid types into a number field with no soft keyboard,
 * which formats digits as groups of 3, 4 and 4 and, while it holds text, swaps the ad carousel for
 * a list of matching call-log entries queried in the background. Tapping the call button or a log
 * row opens a bottom popup, once a user is logged in, whose buttons start CallActivity or a direct
 * phone call. Ads fetched on each resume fill parallel lists indexed alike, shared by the pager,
 * its dot indicators and the click handlers. A Handler message advances the carousel every ten
 * seconds until onPause cancels it.
 */
package com.xy.yht.ui.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.DateUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xy.yht.R;
import com.xy.yht.adapter.NumberTelAdapter;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.ad.AdBean;
import com.xy.yht.bean.ad.AdResponse;
import com.xy.yht.contact.ContacFragmentActivity;
import com.xy.yht.contact.adapter.DialAdapter;
import com.xy.yht.contact.model.CallLogBean;
import com.xy.yht.contact.model.ContactBean;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.http.call.CallApi;
import com.xy.yht.ui.CallActivity;
import com.xy.yht.ui.GiveGiftActivity;
import com.xy.yht.ui.LoginActivity;
import com.xy.yht.ui.SettingActivity;
import com.xy.yht.ui.WebViewActivity;
import com.xy.yht.util.AdPositonUtil;
import com.xy.yht.util.AdUrlUtil;
import com.xy.yht.util.ClipboardManagerUtil;
import com.xy.yht.view.NoScrollGridView;
import com.xy.yht.view.PopUpwindowLayout;
import com.xy.yht.view.PopUpwindowLayout.OnClickCallback;
import com.xy.yht.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements OnClickListener {
	private Context context;
	private View view;
	private TextView titileTv;
	private NoScrollGridView nsgNum;
	private ListView callLogListView;
	private DialAdapter callAdapter;
	private EditText numberEt;
	private LinearLayout callLl;
	private LinearLayout callButLl;
	/**
	 * Labels of the dial grid keys in grid order, filled by initNum: digits, the contacts key at
	 * position 9 and the delete key last.
	 */
	private List<String> numList = new ArrayList<String>();
	private NumberTelAdapter numberTelAdapter = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LinearLayout settingRight;
	// 广告
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the page last selected in the ad pager, kept in step with the dot indicator by the
	 * page-change listener.
	 */
	private int currentItem; // 当前图片的索引号
	private ViewPager viewpager;// 界面广告
	private ViewPagerAdapter adapter;
	/**
	 * One ImageView per ad, built by initPageView in the same order as imagesList and adList, so
	 * index j in each refers to the same ad.
	 */
	private ImageView[] images;// 界面广告图片
	List<String> imagesList = new ArrayList<String>();// 界面图片地址
	private DisplayImageOptions options;
	private RadioGroup rg;
	private RadioButton rb;
	private List<AdBean> adList = new ArrayList<AdBean>();
	/**
	 * Row of the call-log list that was tapped, saved before the popup opens so callItemsOnClick
	 * can read that entry from callLogs.
	 */
	private int clickPosition = 0;

	@Override
	public void onResume() {
		super.onResume();
		// view is null until onCreateView has run, and initTop and the handler loop both depend on
		// the inflated layout.
		if (view != null) {
			// Starts the ad auto-scroll loop handled by mHandler with what == 1, once: a loop left
			// from an earlier resume is dropped first.
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessageDelayed(1, 10000);
			// The login strip is rebuilt here as well as in onCreateView, so a login or a change
			// in minutes made on another screen shows on return.
			initTop();
			// 广告
			getAd();
		}
	}

	/** The ad auto-scroll loop stops while the screen is paused; onResume starts it again. */
	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeMessages(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);
		// view and context are set first because initView, init and the image loader setup all
		// read them.
		context = getActivity();
		// Must exist before initListener attaches the text watcher, since any text change calls
		// initCallLog, which starts a query on this handler.
		asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
		initView();
		// numList must be filled before init, which hands it to the grid adapter.
		initNum();
		/** 初始化拨号键盘和输入框 **/
		init();
		initTop();
		initOnItemClickListener();
		initOnClick();
		/** 初始化EditText的值改变事件 **/
		initListener();
		initOnItemClickListenerForCall();
		return view;
	}

	private void initOnItemClickListenerForCall() {
		callLogListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (BaseApplication.getCurrentUser() == null) {
					ToastUtil.showToast(getActivity(), "请先登录账号!");
					IntentUtil.startActivity(getActivity(), LoginActivity.class);
				} else {
					// The popup is shared with the call button path; only the listener differs,
					// and this one reads the row saved here.
					clickPosition = position;
					/** 创建并显示PopWindow **/
					menuWindow = new SelectPicPopupWindow(getActivity(), callItemsOnClick);
					menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});
	}

	/**
	 * 回拨，外呼
	 */

	private OnClickListener callItemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			// Strips spaces, ASCII hyphens and full-width hyphens from the stored log number
			// before passing it on, together with a ContactBean carrying the log entry's display
			// name.
			if (id == R.id.btn_take_photo_1) {// 用YTJ回拨
				Bundle bundle = new Bundle();
				bundle.putString("phoneNumber", callLogs.get(clickPosition).getNumber()
						.replaceAll(" ", "").replaceAll("-", "").replaceAll("－", "").trim());
				ContactBean contactBean = new ContactBean();
				contactBean.setDesplayName(callLogs.get(clickPosition).getName());
				bundle.putSerializable("bean", contactBean);
				IntentUtil.startActivity(getActivity(), CallActivity.class, bundle);

			} else if (id == R.id.btn_pick_photo_1) {// 用手机拨打
				// This path dials the number exactly as stored in the call log, without the
				// cleanup used for the other button.
				Uri uri = Uri.parse("tel:" + callLogs.get(clickPosition).getNumber());
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);

			}
		}

	};

	/**
	 * 初始化点击事件
	 */
	private void initOnClick() {
		callLl.setOnClickListener(this);

	}

	/**
	 * 通话记录
	 */
	private AsyncQueryHandler asyncQuery;
	/**
	 * Rows matching the current number text, replaced with a new list by each completed query and
	 * read by callItemsOnClick at clickPosition.
	 */
	private List<CallLogBean> callLogs;

	private void initCallLog(String key) {
		// The field shows formatting spaces, so they are removed before matching; typing 138 1
		// searches for call-log numbers containing 1381 anywhere, newest call first, via LIKE
		// '%1381%'.
		String key_new = key.replace(" ", "");
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
				CallLog.Calls.CACHED_NAME, CallLog.Calls._ID, CallLog.Calls.DURATION };
		// 按照时间逆序排列
		asyncQuery.startQuery(0, null, uri, projection,
				CallLog.Calls.NUMBER + " like ?", new String[] { "%" + key_new + "%" }, CallLog.Calls.DATE
						+ " DESC");
	}

	/**
	 * 初始化点击，触摸事件
	 */
	private void initListener() {
		numberEt.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ArrayList<String> titles = new ArrayList<String>();
				titles.add("复制");
				titles.add("粘贴");
				// A small two-entry menu (copy, paste) is inflated and placed just above the
				// long-pressed number field.
				View view = mInflater.inflate(R.layout.layout_popupwindow, null);
				PopUpwindowLayout llayout_popupwindow = (PopUpwindowLayout) view
						.findViewById(R.id.llayout_popupwindow);
				llayout_popupwindow.initViews(getActivity(), titles, false);
				final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// Measuring with unspecified size gives the popup's natural width and height
				// before it is shown, which the offset math below needs.
				view.measure(0, 0);
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				int xoff = 0;
				int yoff = 0;
				View parent = v;
				int[] location = new int[2];
				// A background drawable is set so the outside-touch and focus settings below can
				// dismiss the popup.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 设置外部可点击
				popupWindow.setOutsideTouchable(true);
				// 获取焦点
				popupWindow.setFocusable(true);
				parent.getLocationOnScreen(location);
				// Centers the popup over the field and puts its bottom edge on the field's top: a
				// field at x=100, width 400, with a popup 200 wide, gives xoff = 100 + 200 - 100 =
				// 200.
				xoff = location[0] + parent.getWidth() / 2 - width / 2;
				yoff = location[1] - height;
				popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
				popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xoff, yoff);
				llayout_popupwindow.setClickListener(new OnClickCallback() {
					@Override
					public void onItemClick(LinearLayout parentView, int size, int selectIndex) {
						popupWindow.dismiss();
						switch (selectIndex) {
						case 0:// 复制
							ClipboardManagerUtil.copy(numberEt.getText().toString().trim(),
									getActivity());
							Toast.makeText(getActivity(), "已复制！", Toast.LENGTH_SHORT).show();
							break;
						case 1:// 粘贴
							String copyText = ClipboardManagerUtil.paste(getActivity());
							if (!StringUtil.isEmpty(copyText)) {
								// Pasting replaces the whole field, which runs the text watcher,
								// so the pasted text is regrouped and the call log searched again.
								numberEt.setText(copyText);
							}
							break;
						}
					}
				});
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
		numberEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field uses 16sp so the hint fits; any text switches to 24sp.
				if (s == null || s.length() == 0) {
					numberEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				} else {
					numberEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					// Rebuilds the text so a space sits only at indexes 3 and 8: spaces elsewhere
					// are dropped, a character kept at index 3 or 8 is kept even if it is a space,
					// and when the result reaches length 4 or 9 with a non-space last char a space
					// is inserted before it. Typing 13812345678 gives 138 1234 5678.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < s.length(); i++) {
						if (i == 3 || i == 8 || s.charAt(i) != ' ') {
							sb.append(s.charAt(i));
							if ((sb.length() == 4 || sb.length() == 9)
									&& sb.charAt(sb.length() - 1) != ' ') {
								sb.insert(sb.length() - 1, ' ');
							}
						}
					}
					// setText below runs this watcher again; the second pass finds the text
					// already formatted and stops here, which ends the recursion.
					if (!sb.toString().equals(s.toString())) {
						// The cursor goes after the edited character; if a space now sits at that
						// spot it is skipped forward when typing. For example, 138 plus 4 gives s
						// = 1384, start 3, before 0, sb = 138 4, so index = 5, the end.
						int index = start + 1;
						if (sb.charAt(start) == ' ') {
							if (before == 0) {
								index++;
							} else {
								index--;
							}
						} else {
							if (before == 1) {
								index--;
							}
						}

						numberEt.setText(sb.toString());
						numberEt.setSelection(index);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text hides the ads and shows the matching call-log list and call buttons;
				// clearing the field restores the ads.
				if (!StringUtil.isEmpty(s.toString())) {
					viewpager.setVisibility(View.GONE);
					callLogListView.setVisibility(View.VISIBLE);
					callButLl.setVisibility(View.VISIBLE);
					view.findViewById(R.id.ll_view_grop_ad).setVisibility(View.GONE);
					// A new background query starts on every change, and its result replaces the
					// list in onQueryComplete.
					initCallLog(s.toString());
				} else {
					viewpager.setVisibility(View.VISIBLE);
					callLogListView.setVisibility(View.GONE);
					callButLl.setVisibility(View.GONE);
					view.findViewById(R.id.ll_view_grop_ad).setVisibility(View.VISIBLE);
				}

			}
		});

	}

	/**
	 * 初始化没有登录布局
	 */
	private void initTop() {
		View ll_no_login = view.findViewById(R.id.ll_no_login);
		View rl_content = view.findViewById(R.id.rl_content);
		if (BaseApplication.getCurrentUser() != null) {
			ll_no_login.setVisibility(View.GONE);
			rl_content.setVisibility(View.VISIBLE);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			TextView tv_less = (TextView) view.findViewById(R.id.tv_less);
			tv_number.setText("本机号：" + BaseApplication.getCurrentUser().getConsumerNo());
			tv_less.setText(BaseApplication.getCurrentUser().getMinute() + "");
			Button but_to_free = (Button) view.findViewById(R.id.but_to_free);
			// Users with 150 or more minutes get a transfer button to GiveGiftActivity; others get
			// a personal centre button to SettingActivity. The click handler checks the current
			// user again rather than the value read here.
			if (BaseApplication.getCurrentUser().getMinute() >= 150) {
				but_to_free.setText("转送积分");
			} else {// 分钟数不足150时显示个人中心
				but_to_free.setText("个人中心");
			}
			but_to_free.setVisibility(View.VISIBLE);
			but_to_free.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (BaseApplication.getCurrentUser().getMinute() >= 150) {
						IntentUtil.startActivity(getActivity(), GiveGiftActivity.class);
					} else {
						IntentUtil.startActivity(getActivity(), SettingActivity.class);
					}

				}
			});

		} else {
			ll_no_login.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
		}
		view.findViewById(R.id.bt_to_login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// Opens login with type 10 in its extras.
				bundle.putInt("type", 10);
				IntentUtil.startActivity(getActivity(), LoginActivity.class, bundle);
			}
		});
	}

	/**
	 * 初始化GridView拨号的点击事件，和长按事件
	 */
	private void initOnItemClickListener() {
		nsgNum.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 9 is the contacts key in numList, so it opens the contacts screen
				// instead of typing.
				if (position == 9) {
					IntentUtil.startActivity(context, ContacFragmentActivity.class);
				} else if (position == numList.size() - 1) {// 退格效果
					String number = numberEt.getText().toString();
					if (!StringUtil.isEmpty(number)) {
						numberEt.setText(number.subSequence(0, number.length() - 1));
					}
				} else {
					numberEt.setText(numberEt.getText().toString() + numList.get(position));
				}
			}

		});
		nsgNum.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Long-pressing the delete key clears the whole field.
				if (position == numList.size() - 1) {
					String number = numberEt.getText().toString();
					if (!StringUtil.isEmpty(number)) {
						numberEt.setText(null);
					}
				}
				return false;
			}
		});
	}

	private void initNum() {
		numList.add("1");
		numList.add("2");
		numList.add("3");
		numList.add("4");
		numList.add("5");
		numList.add("6");
		numList.add("7");
		numList.add("8");
		numList.add("9");
		numList.add("通讯录");
		numList.add("0");
		numList.add("delete");

	}

	private void initView() {
		// The shared ImageLoader is set up with a default configuration before any ad image is
		// loaded.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		titileTv = (TextView) view.findViewById(R.id.tv_title);
		nsgNum = (NoScrollGridView) view.findViewById(R.id.ngv_bhp);
		numberEt = (EditText) view.findViewById(R.id.et_number);
		callLl = (LinearLayout) view.findViewById(R.id.ll_call);
		numberEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		callLogListView = (ListView) view.findViewById(R.id.call_log_list);
		// 广告
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		// 设置
		settingRight = (LinearLayout) view.findViewById(R.id.ll_righ_icon);
		settingRight.setVisibility(View.VISIBLE);
		settingRight.setOnClickListener(this);
		// 回拨的按钮
		callButLl = (LinearLayout) view.findViewById(R.id.ll_call_but);
		// The call buttons stay hidden until the field holds text; the text watcher toggles them.
		callButLl.setVisibility(View.GONE);
	}

	/**
	 * 初始化广告
	 */
	private void initPageView() {
		// Builds one page per ad image URL; only called by getAd when the list is not empty.
		images = new ImageView[imagesList.size()];
		for (int i = 0; i < imagesList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageLoader.displayImage(imagesList.get(i), imageView,
					BitmapDisplayerUtil.getDisplayImageOptions());
			final int j = i;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An ad click while logged in records the click through clickAd and then, if
					// the ad has a URL, opens it in WebViewActivity with the address built by
					// AdUrlUtil from the URL and ad id. Logged-out users are sent to login.
					if (BaseApplication.getCurrentUser() != null) {
						clickAd(adList.get(j).getID());

						if (!StringUtil.isEmpty(adList.get(j).getURL())) {
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("url",
									AdUrlUtil.getAdUrl(adList.get(j).getURL(), adList.get(j).getID()));
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					} else {
						ToastUtil.showToast(getActivity(), "请先登录！");
						IntentUtil.startActivity(getActivity(), LoginActivity.class);
					}

				}
			});
			images[i] = imageView;
		}
		rg = (RadioGroup) view.findViewById(R.id.rg);
		// Old dots are removed first, since this runs again on every resume that returns ads; one
		// dot is then added per image.
		rg.removeAllViews();
		for (int i = 0; i < imagesList.size(); i++) {
			rb = new RadioButton(context);
			rb.setButtonDrawable(getResources().getDrawable(R.drawable.public_rg_selector));
			rb.setPadding(1, 0, 1, 0);
			rg.addView(rb);
		}
		((RadioButton) rg.getChildAt(0)).setChecked(true);
		adapter = new ViewPagerAdapter();
		viewpager.setAdapter(adapter);
		// Keeps the dot and currentItem matched to the page shown, whether it was swiped or
		// advanced by mHandler.
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg.getChildAt(position)).setChecked(true);
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	};

	/**
	 * 点击广告统计
	 * 
	 * @param id
	 */
	private void clickAd(int id) {
		// The response is ignored; the call only reports the click.
		AdApi.clickAd(getActivity(), id, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject responseObj, int status) {

			}
		});

	}

	/**
	 * 
	 * 创建自定义的PopupWindow
	 */
	SelectPicPopupWindow menuWindow;

	private LayoutInflater mInflater;

	@SuppressLint("NewApi")
	private void init() {

		mInflater = getActivity().getLayoutInflater();
		titileTv.setText(getResources().getString(R.string.app_name));
		// 初始化Adapter
		numberTelAdapter = new NumberTelAdapter(getActivity(), numList);
		// 设置适配器
		nsgNum.setAdapter(numberTelAdapter);
		numberTelAdapter.notifyDataSetChanged();
		// TYPE_NULL keeps the soft keyboard away, so digits come only from the grid; selectable
		// text keeps long press and cursor placement.
		numberEt.setInputType(InputType.TYPE_NULL);
		numberEt.setTextIsSelectable(true);

	}

	/**
	 * 回拨，result不为1时提示tip
	 */
	private void call() {
		// The progress dialog is closed in the callback whatever the outcome. A result of 1 shows
		// nothing further; any other result shows the server's tip, and a failed request or a null
		// body shows the network message.
		DialogUtil.showProgressDialog(context, "正在回拨，请稍候...");
		CallApi.backCall(getActivity(), BaseApplication.getCurrentUser().getPwd(), numberEt.getText()
				.toString().trim(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject responseObj, int status) {
				DialogUtil.closeProgressDialog();
				if (status == 1 && responseObj != null) {
					try {
						if (responseObj.getInt("result") == 1) {

						} else {
							ToastUtil.showToast(getActivity(), responseObj.getString("tip"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(context, context.getString(R.string.net_tip));
				}
			}
		});
	}

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			// Removes the formatting spaces and hyphens so the popup actions get bare digits.
			String number = numberEt.getText().toString().replaceAll(" ", "").replaceAll("-", "");
			if (id == R.id.btn_take_photo_1) {// 用YTJ回拨
				Bundle bundle = new Bundle();
				bundle.putString("phoneNumber", number);
				IntentUtil.startActivity(context, CallActivity.class, bundle);
			} else if (id == R.id.btn_pick_photo_1) {// 用手机拨打
				Uri uri = Uri.parse("tel:" + number);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
			}
		}

	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_call) {
			if (BaseApplication.getCurrentUser() == null) {
				ToastUtil.showToast(context, "请先登录账号!");
				IntentUtil.startActivity(getActivity(), LoginActivity.class);
			} else {
				// The popup opens only for a logged-in user with a non-blank number.
				if (TextUtils.isEmpty(numberEt.getText().toString().trim())) {
					ToastUtil.showToast(context, "请输入被叫电话号码!");
					return;
				}
				/**
				 * 创建并显示PopWindow
				 */
				menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
				menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

		} else if (id == R.id.ll_righ_icon) {
			IntentUtil.startActivity(getActivity(), SettingActivity.class);
		}
	}

	/**
	 * 广告
	 */
	private void getAd() {
		AdApi.adList(getActivity(), AdPositonUtil.HOMEAD, 0, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject responseObj, int status) {
				try {
					if (status == 1 && responseObj != null) {
						if (responseObj.getInt("result") == 1) {
							// On result 1, adList and imagesList are rebuilt together in the same
							// order so that an index picks the same ad in both; rows with no list
							// leave both empty and the pager untouched.
							AdResponse response = GsonUtil.changeGsonToBean(
									responseObj.toString(), AdResponse.class);
							List<String> urls = new ArrayList<String>();
							adList.clear();
							if (response.getRows() != null) {
								for (AdBean bean : response.getRows()) {
									adList.add(bean);
									urls.add(bean.getPicFile());
								}
							}

							imagesList.clear();
							imagesList.addAll(urls);
							if (imagesList != null && imagesList.size() > 0) {
								initPageView();
							}
						} else {
							// Any other result shows the server's tip; a failed request (status
							// other than 1) is silently ignored.
							ToastUtil.showToast(getActivity(), responseObj.getString("tip"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Serves the pre-built ImageViews from images, so each page's key object is the view itself
	 * and isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView instance is added each time a page is created and removed when
			// destroyed, so no view is created here.
			container.addView(images[position]);
			return images[position];
		}

	}

	private void popWindow() {
	}

	/**
	 * 填充listView
	 */
	private void setAdapter(List<CallLogBean> callLogs) {
		// A new adapter is built for each completed query rather than updating the old one.
		callAdapter = new DialAdapter(getActivity(), callLogs);
		callLogListView.setAdapter(callAdapter);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Advances one page and wraps from the last to the first: with 3 images, page 2
				// becomes -1 and then 0. The next tick is scheduled only while ads exist, so with
				// no ads the loop stops until the next resume.
				if (viewpager != null && viewpager.getCurrentItem() >= 0 && adList != null
						&& adList.size() > 0) {
					int current = viewpager.getCurrentItem();
					if (current == images.length - 1) {
						current = -1;
					}
					viewpager.setCurrentItem(current + 1);

					mHandler.sendEmptyMessageDelayed(1, 10000);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 
	 * @ClassName: MyAsyncQueryHandler.java
	 * @Description: 异步查询数据库类
	 * 
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// AsyncQueryHandler delivers this result on the thread that created the handler, here
			// the main thread, so the list can be set directly. A null or empty cursor yields an
			// empty list and an empty adapter.
			callLogs = new ArrayList<CallLogBean>();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// 通话时间
					Date callDate = new Date(cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DATE)));
					// 电话号码
					String number = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));
					// 通话类型
					int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					// 通话缓存名称
					String cachedName = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.CACHED_NAME));

					// 记录ID
					int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
					// 通话时长（秒）
					long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));

					CallLogBean callLog = new CallLogBean();
					callLog.setId(id);
					callLog.setDuration(duration);
					callLog.setNumber(number);
					callLog.setName(cachedName);
					// Entries with no cached name show the number as their name.
					if (cachedName == null || "".equals(cachedName)) {
						callLog.setName(number);
					}
					callLog.setType(type);

					// 将日期格式化
					String createTime = DateUtil.getDynamicFormateDateByDate(callDate);
					callLog.setDate(createTime);

					callLogs.add(callLog);
				}
			}
			// The cursor is closed here, after every row has been copied into beans.
			if (cursor != null) {
				cursor.close();
			}
			setAdapter(callLogs);
			super.onQueryComplete(token, cookie, cursor);
		}
	}

}
