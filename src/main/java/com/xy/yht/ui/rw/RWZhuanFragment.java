/*
 * Lists server tasks for one category, MinuteType, with pull-down to reload and pull-up to page
 * further. The category comes from the constructor and is read back from the arguments in
 * onCreateView; it picks the adapter's notify id and is sent with every AdApi.rwz request.
 * refreshData is reached only through the pull-down listener, and a delayed setRefreshing(true)
 * puts the list into its refreshing state 400 ms after creation. refreshData resets paging,
 * replaces objects and records total, while moreData appends the page currentPage names and steps
 * currentPage back when the server refuses it or the network fails.
 */
package com.xy.yht.ui.rw;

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
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.R;
import com.xy.yht.adapter.RWZhuanAdapter;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.RWZResponse;
import com.xy.yht.http.ad.AdApi;
import com.base.library.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 任务赚
 */
public class RWZhuanFragment extends Fragment {

    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    private View view;
    private int currentPage = 1;
    private int total = 0;
    private RWZhuanAdapter rewardAdapter;
    private Display screenDesplay;

    public RWZhuanFragment() {

    }

    public RWZhuanFragment(int MinuteType) {
        this.MinuteType = MinuteType;
        // kept in the arguments too, so a fragment the system recreates loads the same category
        Bundle arguments = new Bundle();
        arguments.putInt("MinuteType", MinuteType);
        setArguments(arguments);
    }

    private int MinuteType;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments win over the field, so a fragment rebuilt by the system with the no-argument
        // constructor still gets its category; with no arguments MinuteType keeps its current
        // value, 0 by default.
        if (getArguments() != null) {
            MinuteType = getArguments().getInt("MinuteType");
        }
        view = inflater.inflate(R.layout.ye_fragment, null);
        screenDesplay = getActivity().getWindowManager().getDefaultDisplay();

        pullToRefreshListView = view.findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down for refreshData and pull-up for moreData.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        lv = pullToRefreshListView.getRefreshableView();
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.data_empty_layout,
                null, false);

        rewardAdapter = new RWZhuanAdapter(getActivity(), 0, objects);
        // Category 0 gets notify id 1 and every other category gets notify id 2.
        if (MinuteType == 0) {
            rewardAdapter.setNotifyId(1);
        } else {
            rewardAdapter.setNotifyId(2);

        }
        lv.setAdapter(rewardAdapter);
        // 添加下拉刷新监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                // total is compared with the page number: after a refresh with total 2, the first
                // pull-up sets currentPage to 2 and loads it, and the second sets it to 3 and only
                // shows the no-more-data toast after 1000 ms.
                if (total >= currentPage) {
                    moreData();
                } else {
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

        // refreshData is called only from the pull-down listener; 400 ms after the view is built,
        // the list is put into its refreshing state.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        }, 400);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                // Positions are one ahead of indices in objects, so the tapped row at position 1
                // opens objects.get(0) in the detail screen.
                bundle.putSerializable("bean", objects.get(position - 1));

                IntentUtil.startActivity(getActivity(), RWZDetailActivity.class, bundle);
            }
        });

        return view;
    }

    /**
     * Shared by the adapter and both loaders; the loaders change it in place and then notify the
     * adapter.
     */
    List<RWZBean> objects = new ArrayList<RWZBean>();

    private void refreshData() {
        // a refresh reloads page 1, so paging restarts from there
        currentPage = 1;
        AdApi.rwz(getActivity(), 1, MinuteType, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // errorCode 1 with a body means the request got through; result 1 in the body
                // means the server accepted it, otherwise its tip field is toasted.
                if (errorCode == 1 && response != null) {
                    try {
                        if (response.getInt("result") == 1) {
                            RWZResponse rw = GsonUtil.changeGsonToBean(response.toString(), RWZResponse.class);
                            objects.clear();
                            objects.addAll(rw.getRows());
                            rewardAdapter.notifyDataSetChanged();
                            // total is taken only from page-1 responses and bounds later pull-ups.
                            total = rw.getTotal();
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
                // Both calls run on every branch, so the indicator stops after any response and
                // the empty layout is in place once the first reload has answered.
                pullToRefreshListView.setEmptyView(emptyView);
            }
        });
    }

    private void moreData() {

        // Appends the page currentPage was advanced to; existing rows stay.
        AdApi.rwz(getActivity(), currentPage, MinuteType, "", new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode == 1 && response != null) {
                            try {
                                if (response.getInt("result") == 1) {
                                    RWZResponse rw = GsonUtil.changeGsonToBean(response.toString(), RWZResponse.class);
                                    objects.addAll(rw.getRows());
                                    rewardAdapter.notifyDataSetChanged();
                                } else {
                                    // the page did not load, so the next pull asks for it again
                                    currentPage--;
                                    ToastUtil.showToast(getActivity(), response.getString("tip"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A network failure rolls the page back the same way; a JSON error
                            // leaves currentPage advanced.
                            currentPage--;
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_tip));
                        }
                        pullToRefreshListView.onRefreshComplete();

                    }
                }

        );

    }
}
