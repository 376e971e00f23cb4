/*
 * Shows a paged, pull-to-refresh list of RwBean rows from AdApi.myRwList for the MinuteType given
 * at construction, and opens a tapped row's URL in WebViewActivity. Pulling down reloads page 1
 * and replaces the list. Pulling up advances currentPage and appends that page, but only while the
 * page number does not exceed the total saved by the last refresh. The rows live in objects, the
 * same list the adapter was built with, so both callbacks change it in place and then call
 * notifyDataSetChanged. No data is fetched until the delayed setRefreshing(true) at the end of
 * onCreateView puts the list into its refreshing state.
 */
package com.xy.yht.ui.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.other.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.R;
import com.xy.yht.adapter.RwAdapter;
import com.xy.yht.bean.ad.RwBean;
import com.xy.yht.bean.ad.RwResponse;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.ui.WebViewActivity;
import com.base.library.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RwFragment extends Fragment{
	
	private View view ;
	private Display screenDesplay;
	private PullToRefreshListView pullToRefreshListView;
	private ListView lv ;
	/**
	 * Page most recently requested: refreshData sets it back to 1 and each pull-up adds 1 before
	 * deciding whether to load.
	 */
	private int currentPage = 1;
	/**
	 * Compared directly with page numbers and stays 0 until a refresh succeeds, so until then
	 * every pull-up ends with the no-more-data toast.
	 */
	private int total = 0;
	private RwAdapter rewardAdapter;
	View emptyView ;
	/**
	 * The list instance handed to RwAdapter; refreshData clears and refills it, and moreData
	 * appends to it.
	 */
	List<RwBean> objects = new ArrayList<RwBean>();
	
	/**
	 * Sent as the list-type argument of every myRwList request.
	 */
	private int MinuteType;
	
	public RwFragment(){
	}
	
	public  RwFragment(int MinuteType){
		this.MinuteType=MinuteType;
		// kept in the arguments too, so a fragment the system recreates loads the same list
		Bundle arguments = new Bundle();
		arguments.putInt("MinuteType", MinuteType);
		setArguments(arguments);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated through the no-argument constructor gets its MinuteType back from
		// here; with no arguments it stays 0.
		if (getArguments() != null) {
			MinuteType = getArguments().getInt("MinuteType");
		}
		view =  inflater.inflate(R.layout.ye_fragment, null);
		screenDesplay = getActivity().getWindowManager().getDefaultDisplay();
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		lv = pullToRefreshListView.getRefreshableView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				// Positions count one row ahead of the data, so tapping position 1 opens
				// objects.get(0).
				intent.putExtra("url", objects.get(position-1).getURL());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		// Attached only when a refresh finishes (see refreshData), so it is not shown while the
		// first load is still pending.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.data_empty_layout, null,false);
		rewardAdapter = new RwAdapter(getActivity(), 0,objects);
		lv.setAdapter(rewardAdapter);
		pullToRefreshListView
    			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    				@Override
    				public void onPullDownToRefresh(
    						PullToRefreshBase<ListView> refreshView) {
    					refreshData();
    				}
    				@Override
    				public void onPullUpToRefresh(
    						PullToRefreshBase<ListView> refreshView) {
    					// Example: after a refresh that stored total 2, the first pull-up makes
    					// currentPage 2 and loads it; the next makes it 3, which is above 2, so
    					// only the toast appears.
    					currentPage += 1;
    					if (total >= currentPage) {
    						moreData();
    					} else {
    						// The pull-up indicator is closed after a 1 s delay, at the same time
    						// as the toast.
    						Handler handler = new Handler();
    						handler.postDelayed(new Runnable() {
    							@Override
    							public void run() {
    								pullToRefreshListView.onRefreshComplete();
    								ToastUtil.showToast(getActivity(), "没有更多的数据！");
    							}
    						}, 1000);
    					}

    				}
    			});
    	Handler handler = new Handler();
    	// After 400 ms the list enters its refreshing state, which reaches onPullDownToRefresh and
    	// so refreshData.
    	handler.postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			pullToRefreshListView.setRefreshing(true);
    		}
    	}, 400);
		return view ;
	}
	
	//获取奖励列表
	private void refreshData(){
		// Always requests page 1. Whatever the outcome, the callback closes the indicator and
		// attaches the empty view.
		AdApi.myRwList(getActivity(),  1, MinuteType, new IApiCallBack() {
			@Override
			public void onGetResult(final String requestUrl,JSONObject response, int errorCode) {
				
				// Only errorCode 1 with a non-null body is read; anything else shows the network
				// tip string.
				if (errorCode == 1 && null != response){
					try {
						
						int result = response.getInt("result");
						// Any result other than 1 shows the server's tip text and leaves the
						// current rows as they are.
						if (result == 1) {
							RwResponse rw =  GsonUtil.changeGsonToBean(response.toString(), RwResponse.class);
							objects.clear();
							objects.addAll(rw.getRows());
							rewardAdapter.notifyDataSetChanged();
							
							total = rw.getTotal();
							// Resetting the page here restarts pull-up paging from page 2.
							currentPage = 1;
						} else {
							ToastUtil.showToast(getActivity(), response.getString("tip"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_tip));
				}
				// Runs on every branch, including after a JSONException, so the indicator never
				// stays open.
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setEmptyView(emptyView);
			}
		});
	}
	
	private void moreData(){
		
			// currentPage was already advanced by onPullUpToRefresh; rows are appended and total
			// is not updated.
			AdApi.myRwList(getActivity(), currentPage, MinuteType, new IApiCallBack(){
				@Override
				public void onGetResult(final String requestUrl,final JSONObject response,
						final int errorCode) {
					if (errorCode == 1 && null != response){
						try {
							int result = response.getInt("result");
							if (result == 1) {
								RwResponse rw =  GsonUtil.changeGsonToBean(response.toString(), RwResponse.class);
								objects.addAll(rw.getRows());
								rewardAdapter.notifyDataSetChanged();
								
							} else {
								ToastUtil.showToast(getActivity(), response.getString("tip"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_tip));
					}
					pullToRefreshListView.onRefreshComplete();
				}
			});
	}
}
