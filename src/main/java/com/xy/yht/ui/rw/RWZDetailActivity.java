/*
 * Shows one RWZBean passed as the serializable extra "bean": its name, description, price and
 * picture, plus a button labelled by the bean's status. It also fetches rows for that item through
 * AdApi.rwzDetail and shows them in the NoScrollListView. In onCreate, getBundle must run first
 * because initData and refreshData read bean, and initView must run before initData because
 * initData fills the views it finds. Any enabled click on the button starts a new background APK
 * download and records the bean in RWZDBHelper with its local file path.
 */
package com.xy.yht.ui.rw;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.ToastUtil;
import com.example.downloadandnotificationbar.UpdateApkThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.adapter.RWDownloadedItemAdapter;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.RWZRwResponse;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.ui.BaseActivity;
import com.base.library.utils.json.GsonUtil;
import com.xy.yht.view.NoScrollListView;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class RWZDetailActivity extends BaseActivity implements  View.OnClickListener{
	private TextView title;
	private LinearLayout back;
	private NoScrollListView nslV;
	private RWZBean bean;
	DisplayImageOptions options ;
	
	TextView nameTv,contentTv,priceTv,tileTv;
	/**
	 * Receives bean.getPicFile() through the shared ImageLoader.
	 */
	ImageView iv;
	Button dowloadBut ;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rwz_detail_activity);
		changeStatusBarColor();
		getBundle();
		initView();
		initData();
		refreshData();
	}
	/**
	 * Reads bean directly, so it needs getBundle to have found the extra.
	 */
	private void initData(){
		tileTv.setText(bean.getName());
		// Images are cached in memory and on disc, and one placeholder drawable is used while
		// loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.cacheInMemory()
		.showImageOnFail(R.drawable.empty_photo_for_circle)
		.showStubImage(R.drawable.empty_photo_for_circle)
		.showImageForEmptyUri(R.drawable.empty_photo_for_circle)
		.build();
		
		contentTv.setText(bean.getDescribe());
		nameTv.setText(bean.getName());
		
		priceTv.setText("¥"+bean.getMoney());
		
		
		imageLoader.displayImage(bean.getPicFile(), iv,
		options);
		// Status 0 shows Download, 1 shows Downloading with the button disabled, 2 shows Install
		// and 3 shows Open; any other value is handled like 0.
		if (bean.getStatus()==0) {
			dowloadBut.setText("下载");
			dowloadBut.setEnabled(true);
		} else if (bean.getStatus()==1) {
			dowloadBut.setText("下载中");
			dowloadBut.setEnabled(false);
		} else if (bean.getStatus()==2) {
			dowloadBut.setText("安装");
			dowloadBut.setEnabled(true);
		} else if (bean.getStatus()==3) {
			dowloadBut.setText("打开");
			dowloadBut.setEnabled(true);
		}else{
			dowloadBut.setText("下载");
			dowloadBut.setEnabled(true);
		}
		dowloadBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
				// Only the in-memory bean is marked as downloading; the button label keeps
				// whatever initData set.
				bean.setStatus(1);
				//本地下载的路径
				String downloadFilePath = Environment.getExternalStorageDirectory()+"/yht";
				//本地apk文件名名字
				String localName = "yht"+System.currentTimeMillis()+".apk";
				new UpdateApkThread(bean.getUrl(), downloadFilePath, localName, context).start();
				// The path is recorded as soon as the thread starts, before the download has
				// finished.
				bean.setLocalUrl(downloadFilePath+"/"+localName);
				try {
					// Persists the bean with its status and local path; an SQLException is printed
					// and the click still goes through.
					RWZDBHelper.getInstance(context).insertAuser(bean);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	private void getBundle() {
		// If there are no extras or no "bean" key, bean stays null, and the later steps that read
		// it would fail.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			if (bd.containsKey("bean"))
				bean = (RWZBean) bd.getSerializable("bean");
		}
	}
	
	private void initView(){
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		tileTv = (TextView) findViewById(R.id.tv_title1);
		title.setText("应用详情");
		back.setVisibility(View.VISIBLE);
		nslV = (NoScrollListView) findViewById(R.id.nlv_item);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.data_empty_layout, null,false);
		nslV.setEmptyView(emptyView);
		back.setOnClickListener(this);
		// the item's own name label, beside its content (the title bar's tv_title comes first)
		nameTv = (TextView) ((View) findViewById(R.id.tv_content).getParent()).findViewById(R.id.tv_title);
		contentTv = (TextView) findViewById(R.id.tv_content);
		dowloadBut = (Button) findViewById(R.id.but_dowload);
		priceTv = (TextView) findViewById(R.id.tv_price);
		iv = (ImageView) findViewById(R.id.iv_pic);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * The progress dialog is closed first in the callback, whatever the outcome.
	 */
	private void refreshData(){
		
			DialogUtil.showProgressDialog(RWZDetailActivity.this, "获取任务详情中...");
			AdApi.rwzDetail(this, bean.getID(),  new IApiCallBack() {
				@Override
				public void onGetResult(final String requestUrl,JSONObject response, int errorCode) {
					DialogUtil.closeProgressDialog();
					if (errorCode == 1 && null != response){
						try {
							
							int result = response.getInt("result");
							if (result == 1) {
									RWZRwResponse rw =  GsonUtil.changeGsonToBean(response.toString(), RWZRwResponse.class);
									// If the parsed response or its rows are null, no adapter is
									// set, and the list keeps showing the empty view from
									// initView.
									if (null != rw) {
										if (null != rw.getRows()) {
											// A new adapter is built for each response, from the
											// rows of that response.
											RWDownloadedItemAdapter adapter = new RWDownloadedItemAdapter(context,0,rw.getRows());
											nslV.setAdapter(adapter);
											adapter.notifyDataSetChanged();
										}
									}
								} else {
								ToastUtil.showToast(RWZDetailActivity.this, response.getString("tip"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToast(RWZDetailActivity.this, getString(R.string.net_tip));
					}
				}
			});
	}


}
