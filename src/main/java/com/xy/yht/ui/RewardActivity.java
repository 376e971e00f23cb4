/*
 * Shows a list of reward entries fetched page by page through AdApi.reward, with pull-down to
 * reload from page 1 and pull-up to append the next page. onCreate wires the list, the adapter and
 * both pull callbacks, then starts a refresh after 400 ms. refreshData and moreData share the
 * objects list, currentPage and total: a refresh replaces the rows and resets the page, a pull-up
 * appends rows and steps the page, and each server reply ends by closing the refresh indicator.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.other.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.R;
import com.xy.yht.adapter.RewardAdapter;
import com.xy.yht.bean.ad.RewardBean;
import com.xy.yht.bean.ad.RewardResponse;
import com.xy.yht.http.ad.AdApi;
import com.base.library.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获赠积分清单
 */
public class RewardActivity extends BaseActivity {

    private LinearLayout back;

    private TextView title;

    private PullToRefreshListView pullToRefreshListView;

    private ListView lv;

    private RewardAdapter rewardAdapter;

    /**
     * Page last loaded. It is reset to 1 after a successful refresh and raised by one on each
     * pull-up, and lowered again when that pull-up's load fails.
     */
    private int currentPage = 1;

    /**
     * Taken from the last successful refresh and compared with the page number, so it caps how
     * many pages pull-ups fetch. For example, with total 3, pull-ups load pages 2 and 3, and the
     * next pull-up raises currentPage to 4 and is refused. It stays 0 until a refresh succeeds, so
     * any earlier pull-up is refused.
     */
    private int total = 0;

    /**
     * Handed to the adapter; the callbacks change this list in place and then call
     * notifyDataSetChanged so the list view shows the new rows.
     */
    List<RewardBean> objects = new ArrayList<RewardBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_activity);
        changeStatusBarColor();
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("获赠积分清单");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);


        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pulling from either end, which the listener below routes to
        // onPullDownToRefresh or onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        lv = pullToRefreshListView.getRefreshableView();

        rewardAdapter = new RewardAdapter(this,0,objects);
        lv.setAdapter(rewardAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the check; moreData lowers it again on a refused or failed load.
                // Pull-ups past the last page keep raising it until a pull-down resets it to 1.
                currentPage++;
                if (total >= currentPage) {
                    moreData();
                } else {
                    // Nothing is requested here; the indicator is closed and the toast shown only
                    // after 1000 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                            ToastUtil.showToast(RewardActivity.this, "没有更多的数据！");
                        }
                    }, 1000);

                }

            }
        });

        // delay刷新
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the refreshing state, which runs the pull-down callback and so
                // refreshData, loading the first page without a gesture.
                pullToRefreshListView.setRefreshing(true);
            }
        }, 400);

    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Always asks for page 1, whatever currentPage holds, and replaces the list rather than
        // adding to it.
        AdApi.reward(RewardActivity.this, 1,1,new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode == 1 && response != null) {
                    try {
                        if (response.getInt("result") == 1) {
                            RewardResponse rw = GsonUtil.changeGsonToBean(response.toString(), RewardResponse.class);
                            objects.clear();
                            objects.addAll(rw.getRows());
                            rewardAdapter.notifyDataSetChanged();
                            total = rw.getTotal();
                            // The page is reset and total updated only on success; a failed
                            // refresh leaves both as they were, so pull-ups go on from the earlier
                            // page.
                            currentPage = 1;
                        } else {
                            ToastUtil.showToast(RewardActivity.this, response.getString("tip"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.net_tip));

                }
                // Reached on success, server refusal, JSON error and network failure alike, so
                // each of these closes the indicator.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载更多
     */
    private void moreData() {
        // currentPage was already raised by onPullUpToRefresh, so this requests the next page.
        AdApi.reward(RewardActivity.this,currentPage,1, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode == 1 && response != null) {
                    try {
                        if (response.getInt("result") == 1) {
                            RewardResponse rw = GsonUtil.changeGsonToBean(response.toString(),RewardResponse.class);
                            // Rows are appended after the earlier pages; total is not updated
                            // here.
                            objects.addAll(rw.getRows());
                            rewardAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(RewardActivity.this, response.getString("tip"));
                            currentPage--;
                        }
                    } catch (JSONException e) {
                        currentPage--;
                        e.printStackTrace();
                    }
                } else {
                    currentPage--;
                    ToastUtil.showToast(context, context.getString(R.string.net_tip));
                }
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
