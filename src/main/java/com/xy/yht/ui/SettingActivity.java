/*
 * Builds the personal-center screen: it fills labels from the current user and the app version,
 * routes taps on its rows to other screens or web pages, and checks the server for a newer
 * version. initView finds the views, sets their text and makes this activity the click listener of
 * each row, and onClick dispatches on the tapped view's id. Only the version row calls the server;
 * its reply can offer an update window and also shows the server's tip.
 */
package com.xy.yht.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.http.version.VesionApi;
import com.xy.yht.util.H5Url;
import com.xy.yht.util.UIUtil;
import com.xy.yht.util.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;

    private LinearLayout changeAccount;

    private LinearLayout changePassword;

    private LinearLayout feedbackLl;

    private LinearLayout telWay;

    private LinearLayout guid;

    private CheckBox showPhone;

    private CheckBox backDial;

    private CheckBox backPhone;

    private LinearLayout updateLayout;

    private TextView update;

    private LinearLayout help;

    private LinearLayout about;

    private LinearLayout back;

    private LinearLayout yeLl;

    private LinearLayout levelLl;

    private TextView descTv;

    private TextView countTv;

    private TextView hfTv;

    private TextView numberTv;

    private LinearLayout rwLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        changeStatusBarColor();
        // Called after setContentView, since every findViewById in initView depends on the layout
        // being set.
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        guid = (LinearLayout) findViewById(R.id.setting_jc);
        title = (TextView) findViewById(R.id.tv_title);
        changeAccount = (LinearLayout) findViewById(R.id.setting_change_account);
        changePassword = (LinearLayout) findViewById(R.id.setting_change_password);
        feedbackLl = (LinearLayout) findViewById(R.id.setting_feedback);
        rwLl = (LinearLayout) findViewById(R.id.ll_rw);
        showPhone = (CheckBox) findViewById(R.id.setting_show_phone);
        backDial = (CheckBox) findViewById(R.id.setting_back_dial);
        backPhone = (CheckBox) findViewById(R.id.setting_back_phone);
        descTv = (TextView) findViewById(R.id.tv_level_desc);
        // These lines call methods on getCurrentUser() without a null check, so this screen must only
        // be opened while it returns a user. Only the change-password row checks for null.
        descTv.setText(BaseApplication.getCurrentUser().getSelfGrade());
        countTv = (TextView) findViewById(R.id.tv_count);
        numberTv = (TextView) findViewById(R.id.tv_number);
        // The amount is shown with the unit appended, so a value of 12 reads 12元; the minute count
        // below gets 分钟 the same way.
        countTv.setText(BaseApplication.getCurrentUser().getMoney()+"元");
        hfTv = (TextView) findViewById(R.id.tv_hf_desc);
        hfTv.setText(BaseApplication.getCurrentUser().getMinute()+"分钟");
        telWay = (LinearLayout) findViewById(R.id.setting_tel_way);
        updateLayout = (LinearLayout) findViewById(R.id.setting_update_layout);
        update = (TextView) findViewById(R.id.setting_update);
        help = (LinearLayout) findViewById(R.id.setting_help);
        about = (LinearLayout) findViewById(R.id.setting_about);
        yeLl = (LinearLayout) findViewById(R.id.ll_ye);
        levelLl = (LinearLayout) findViewById(R.id.ll_level);
        back.setVisibility(View.VISIBLE);
        title.setText("个人中心");
        // Every row shares this activity as its listener, so a new row needs both a listener line
        // here and a case in onClick.
        guid.setOnClickListener(this);
        feedbackLl.setOnClickListener(this);
        back.setOnClickListener(this);
        yeLl.setOnClickListener(this);
        levelLl.setOnClickListener(this);
        changeAccount.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        telWay.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        help.setOnClickListener(this);
        about.setOnClickListener(this);
        rwLl.setOnClickListener(this);
        levelLl.setOnClickListener(this);
        // Shows the installed version name, the same value update() sends to the server.
        update.setText("版本号：" + VersionUtil.getVersionName(this));
        numberTv.setText(BaseApplication.getCurrentUser().getConsumerNo());
    }

    @Override
    public void onClick(View v) {
        // Each case matches one id registered in initView; an unmatched id falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                // Called after finish so the closing screen slides out to the right, mirroring the
                // left slide used when web pages open.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.ll_ye:
                IntentUtil.startActivity(this, MyYeActivity.class);//我的余额
                break;
            case R.id.ll_level:
                // Web pages open in WebViewActivity with the address passed under the key url; the
                // help, about and guide rows do the same with other H5Url addresses.
                Intent intent3 = new Intent(SettingActivity.this, WebViewActivity.class);
                intent3.putExtra("url", H5Url.DJURL);
                startActivity(intent3);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_rw:
                IntentUtil.startActivity(this, MyRwActivity.class);
                break;
            case R.id.setting_change_account:
                // The type value of 10 is sent to the login screen the same way ShakeActivity
                // sends it when no user is logged in.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 10);
                IntentUtil.startActivity(this, LoginActivity.class, bundle);
                break;
            case R.id.setting_change_password:
                if (BaseApplication.getCurrentUser() == null) {
                    ToastUtil.showToast(this, "请先登录！");
                    IntentUtil.startActivity(this, LoginActivity.class);
                    return;
                }
                IntentUtil.startActivity(this, ChangePasswordActivity.class);
                break;
            case R.id.setting_feedback://意见反馈
                IntentUtil.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.setting_help://帮助
                Intent intent2 = new Intent(SettingActivity.this, WebViewActivity.class);
                intent2.putExtra("url", H5Url.HELP);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.setting_about://关于我们
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("url", H5Url.ABOUT);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.setting_update_layout://版本更新
                update();
                break;
            case R.id.setting_jc:
                Intent intent5 = new Intent(SettingActivity.this, WebViewActivity.class);
                intent5.putExtra("url", H5Url.GUIDURL);
                startActivity(intent5);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * 更新版本
     */
    private void update() {
        // The dialog is opened before the request and closed first in the callback, so it closes
        // on every reply, including network failure.
        DialogUtil.showProgressDialog(SettingActivity.this, "获取新版本中，请稍候...");
        // Sends the installed version name; the server's result decides whether an update is
        // offered.
        VesionApi.updateVesion(this, VersionUtil.getVersionName(this), new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                DialogUtil.closeProgressDialog();
                if (errorCode == 1 && response != null) {
                    try {
                        // A result of 1 means the reply carries a download URL, which is passed
                        // with the tip to the update window.
                        if (response.getInt("result") == 1) {
                            String url = response.getString("URL");
                            UIUtil.updateWindow(SettingActivity.this, response.getString("tip"), url);
                        }
                        // The tip is toasted on every parsed reply, so with result 1 it appears
                        // alongside the update window, and otherwise it is the only feedback.
                        ToastUtil.showToast(context, response.getString("tip"));
                    } catch (JSONException e) {
                        // A missing key, such as URL when result is 1, ends here with no toast and
                        // no window.
                        e.printStackTrace();
                    }
                } else {
                    // Shown when the transport failed or no JSON came back, that is an errorCode
                    // other than 1 or a null response.
                    ToastUtil.showToast(context, context.getString(R.string.net_tip));
                }
            }
        });
    }
}
