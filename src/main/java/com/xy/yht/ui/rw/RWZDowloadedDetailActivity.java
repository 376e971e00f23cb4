/*
 * Shows an already downloaded RWZBean passed as the extra "bean", with the same name, description,
 * price, picture and status button as the detail screen. Clicking the button acts on the status: 3
 * opens the app by its package, 2 starts installing the stored APK, and any other status starts a
 * new download and saves the bean to RWZDBHelper. The item list is not fetched from the network;
 * refreshData fills it with entries from AppCheckSevice.taskList whose task ID matches the bean.
 * onCreate runs getBundle before initData and refreshData, both of which read bean.
 */
package com.xy.yht.ui.rw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.downloadandnotificationbar.UpdateApkThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.adapter.RWDownloadedItemAdapter;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.ToadyTaskBean;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.sevice.AppCheckSevice;
import com.xy.yht.ui.BaseActivity;
import com.xy.yht.util.OpenActivityByPackageUtil;
import com.xy.yht.view.NoScrollListView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RWZDowloadedDetailActivity extends BaseActivity implements  View.OnClickListener{
	private TextView title;
	private LinearLayout back;
	private NoScrollListView nslV;
	private RWZBean bean;
	DisplayImageOptions options ;
	
	TextView nameTv,contentTv,priceTv;
	ImageView iv;
	Button dowloadBut ;
	
	/**
	 * Filled once by refreshData and then used as the list adapter's data.
	 */
	private List<ToadyTaskBean> list = new ArrayList<>();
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
	 * Needs bean and the views from initView, and sets up both the display and the click handling.
	 */
	private void initData(){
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
		// and 3 shows Open; unknown values are handled like 0.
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
				// The click checks the same status values as the labels, so the action matches the
				// text on the button.
				if (bean.getStatus()==3) {
					OpenActivityByPackageUtil.doStartApplicationWithPackageName(RWZDowloadedDetailActivity.this, bean.getPacket());
				} else if (bean.getStatus()==2) {
					//安装已下载的apk
					Intent install = new Intent(Intent.ACTION_VIEW);
					// Opens the file saved in localUrl when the download started, marked with the
					// APK MIME type so the system installer handles it.
					install.setDataAndType(Uri.fromFile(new File(bean.getLocalUrl())), "application/vnd.android.package-archive");
					startActivity(install);
				} else {
					// The button is disabled for status 1, so this branch is reached for status 0
					// and unknown values.
					Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
					bean.setStatus(1);
					//本地下载的路径
					String downloadFilePath = Environment.getExternalStorageDirectory()+"/yht";
					//本地apk文件名名字
					String localName = "yht"+System.currentTimeMillis()+".apk";
					new UpdateApkThread(bean.getUrl(), downloadFilePath, localName, context).start();
					bean.setLocalUrl(downloadFilePath+"/"+localName);
					try {
						// Saves the bean with its new status and path; an SQLException is only
						// printed.
						RWZDBHelper.getInstance(context).insertAuser(bean);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	private void getBundle() {
		// With no "bean" extra, bean stays null, and initData and refreshData both depend on it.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			if (bd.containsKey("bean"))
				bean = (RWZBean) bd.getSerializable("bean");
		}
	}
	
	private void initView(){
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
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
	private void refreshData(){
		// Reads the static task list once, when the screen opens; later changes to it are not
		// shown here.
		for (ToadyTaskBean task : AppCheckSevice.taskList) {
			// Keeps only the tasks whose getTaskID equals this bean's getID.
			if (task.getTaskID()==bean.getID()) {
				list.add(task);
			}
		}
		
		RWDownloadedItemAdapter adapter = new RWDownloadedItemAdapter(context,0,list);
		nslV.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}


}
