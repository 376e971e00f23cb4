/*
 * Shows a list of task entries that starts from rows stored in the local database and can be
 * replaced or extended from the server. onCreateView loads the database rows into objects, the
 * same list the adapter wraps, so later clear and addAll calls followed by notifyDataSetChanged
 * update the display. refreshData swaps in page 1 and records total, while moreData appends the
 * page named by currentPage; both toast the server's tip or a network message on failure.
 * todayTask fills the shared AppCheckSevice.taskList only while it is empty, behind a progress
 * dialog.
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
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.R;
import com.xy.yht.adapter.RWZhuanDowloadAdapter;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.RWZResponse;
import com.xy.yht.bean.TodayTaskResponse;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.sevice.AppCheckSevice;
import com.base.library.utils.json.GsonUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 任务赚
 */
public class RWZhuanDowladedFragment extends Fragment {

    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    private View view;
    /**
     * currentPage and total drive paging: a pull-up increments currentPage and loads only while it
     * does not exceed total, which refreshData sets from the server.
     */
    private int currentPage = 1;
    private int total = 0;
    private RWZhuanDowloadAdapter rewardAdapter;
    private Display screenDesplay;

    public RWZhuanDowladedFragment() {

    }

    /**
     * Stores the category sent to AdApi.rwz; the activity uses the no-argument constructor, so
     * there it stays 0.
     */
    public RWZhuanDowladedFragment(int MinuteType) {
        this.MinuteType = MinuteType;
    }

    private int MinuteType;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.ye_fragment, null);
        screenDesplay = getActivity().getWindowManager().getDefaultDisplay();

        pullToRefreshListView = view.findViewById(R.id.pull_refresh_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        lv = pullToRefreshListView.getRefreshableView();
        // emptyView is attached only in refreshData's callback, so before any server refresh an
        // empty list shows no placeholder.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.data_empty_layout,
                null, false);



        try {
            // Loads every stored row synchronously on this thread; on SQLException the trace is
            // printed and the list stays as it was.
            objects.addAll(RWZDBHelper.getInstance(getActivity()).getAllList());// 查询全部
        } catch (SQLException e) {
            e.printStackTrace();
        }

        rewardAdapter = new RWZhuanDowloadAdapter(getActivity(), 0, objects);

        lv.setAdapter(rewardAdapter);
        rewardAdapter.notifyDataSetChanged();// 更新一次数据
        todayTask();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                // The tapped row position is reduced by one before indexing objects, so position 1
                // opens objects.get(0); the bean goes to the detail screen under the key "bean".
                bundle.putSerializable("bean", objects.get(position - 1));

                IntentUtil.startActivity(getActivity(), RWZDowloadedDetailActivity.class, bundle);
            }
        });


        // 添加下拉刷新监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with total 3, pulls ask for pages 2 and 3; the next pull makes
                // currentPage 4, which exceeds total, so no request is made.
                currentPage++;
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

        return view;
    }

    /**
     * Backing list shared by the adapter and both loaders; it is created with the fragment, before
     * onCreateView fills it.
     */
    List<RWZBean> objects = new ArrayList<RWZBean>();

    private void refreshData() {
        AdApi.rwz(getActivity(), 1, MinuteType, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // errorCode 1 with a non-null body counts as a delivered response; the body's
                // result field must also be 1 before rows are used, otherwise its tip text is
                // toasted.
                if (errorCode == 1 && response != null) {
                    try {
                        if (response.getInt("result") == 1) {
                            RWZResponse rw = GsonUtil.changeGsonToBean(response.toString(), RWZResponse.class);
                            // The server's page 1 replaces everything, including rows that came
                            // from the database.
                            objects.clear();
                            objects.addAll(rw.getRows());
                            rewardAdapter.notifyDataSetChanged();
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
                // Runs on every branch of the callback, so the indicator stops whether the load
                // succeeded, the server refused it or the network failed.
                pullToRefreshListView.onRefreshComplete();
                pullToRefreshListView.setEmptyView(emptyView);
            }
        });
    }

    private void moreData() {

        // Requests the page the pull-up handler already advanced currentPage to and appends its
        // rows; total is not updated here.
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



    private void todayTask() {
        // AppCheckSevice.taskList is a static list shared outside this fragment; it is fetched
        // only while empty, so later creations reuse what an earlier call stored.
        if (AppCheckSevice.taskList.size() <= 0) {
            DialogUtil.showProgressDialog(getActivity(), "获取今日任务，请稍后...");
            AdApi.todayTasks(getActivity(), new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode == 1 && response != null) {
                                try {
                                    if (response.getInt("result") == 1) {
                                        TodayTaskResponse rw = GsonUtil.changeGsonToBean(response.toString(), TodayTaskResponse.class);
                                        AppCheckSevice.taskList.clear();
                                        AppCheckSevice.taskList.addAll(rw.getRows());
                                    } else {
                                        ToastUtil.showToast(getActivity(), response.getString("tip"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_tip));
                            }
                            // The progress dialog opened before the request is closed on every
                            // branch, including JSON errors.
                            DialogUtil.closeProgressDialog();
                        }
                    }

            );

        }


    }
}
