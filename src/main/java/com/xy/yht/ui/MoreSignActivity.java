/*
 * Shows a sign-in wall. On start it loads a rule tip into tipTv, then asks AdApi for the MORESIGN
 * ad at position adP and draws its picture into iv. Tapping the picture while an ad is loaded
 * flashes an animated reward label, advances adP, reports the click and requests the next ad. The
 * ad field is shared between the getAd callback, which sets or clears it, and the click handler,
 * which reads it. Each network callback ends by closing the progress dialog, whatever the outcome.
 */
package com.xy.yht.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.bean.ad.AdBean;
import com.xy.yht.bean.ad.AdResponse;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.util.AdPositonUtil;
import com.xy.yht.view.flake.FlakeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到墙
 *
 */
public class MoreSignActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;

    private ImageView iv;
    private TextView textView;
    private FlakeView flakeView;
    private PopupWindow pop;
    /**
     * One shared ImageLoader instance, used to load each ad picture into iv.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Ad shown at the moment; null before the first successful load and after a response with no
     * rows, which makes taps skip the reward and click report.
     */
    private AdBean ad;
    /**
     * Number passed to AdApi.adList, starting at 1 and raised by one for each tap on a loaded ad,
     * so after two such taps the next request uses 3.
     */
    private int adP = 1;
    /**
     * Loaded once in initView and restarted on textView for every tap, not reloaded each time.
     */
    private Animation animation;
    private TextView tipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound in initView before getRule and getAd run, because their callbacks write
        // into tipTv and iv.
        setContentView(R.layout.more_sigin_activity);
        changeStatusBarColor();
        initView();
        getRule();
        getAd();
    }

    private void initView() {
        flakeView = new FlakeView(this);
        flakeView.addFlakes(32);
        textView = (TextView) findViewById(R.id.animation);
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        iv = (ImageView) findViewById(R.id.iv_img);
        back.setVisibility(View.VISIBLE);
        title.setText("签到墙");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        tipTv = (TextView) findViewById(R.id.tv_content_tip);

        // Applause animation loaded a single time and reused by the click listener below.
        animation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded ad there is no reward and no click report; the tap only falls
                // through to getAd below.
                if (ad != null) {
                    // The reward amount shown is the ad's getMinute value, put between the label's
                    // two fixed text parts.
                    textView.setText("奖励" + ad.getMinute() + "元！");
                    textView.setVisibility(View.VISIBLE);
                    textView.startAnimation(animation);

                    // A Handler created here on the UI thread, so the runnable hides the label on
                    // that thread after 800 ms.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            textView.setVisibility(View.GONE);
                        }
                    }, 800 );

                    // adP is raised before getAd runs, so the refresh at the end of this listener
                    // asks for the next ad, not the same one.
                    adP++;
                    clickAd(ad.getID());
                }
                // Runs even when ad is null, so a tap after an empty or failed load tries the
                // request again.
                getAd();
            }
        });


    }

    private void clickAd(int adID){
        AdApi.clickAd(this, adID, new IApiCallBack(){
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
            }
        });
    }

    private void getAd() {
        AdApi.adList(this, AdPositonUtil.MORESIGN, adP, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // errorCode 1 with a non-null body is the only transport success; the server then
                // reports its own outcome in "result", and any other value shows the server's
                // "tip" text.
                if (errorCode == 1 && response != null) {
                    try {
                        if (response.getInt("result") == 1) {
                            AdResponse adResponse = GsonUtil.changeGsonToBean(response.toString(), AdResponse.class);
                            if (adResponse.getRows() != null && adResponse.getRows().size() > 0) {
                                // Only the first row is used, even when several come back;
                                // R.drawable.data_empty_icon is handed to the display options for
                                // iv.
                                ad = adResponse.getRows().get(0);
                                imageLoader.displayImage(ad.getPicFile(), iv, BitmapDisplayerUtil.getDisplayImageOptions(MoreSignActivity.this,iv, R.drawable.data_empty_icon));
                            } else {
                                // Clearing ad stops later taps from reporting or rewarding the
                                // previous ad once a position has no rows.
                                ad = null;
                                ToastUtil.showToast(MoreSignActivity.this, response.getString("tip"));

                            }
                        } else {
                            ToastUtil.showToast(MoreSignActivity.this, response.getString("tip"));
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged; execution still reaches
                        // closeProgressDialog.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(MoreSignActivity.this, getString(R.string.net_tip));
                }
                // Placed after every branch, so the dialog is closed on success, server error,
                // network error and JSON failure alike.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    @SuppressLint("NewApi")
    private PopupWindow showPopWindows(View v, String moneyStr, boolean isDown) {

        View view = this.getLayoutInflater().inflate(R.layout.view_login_reward, null);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tip);
        TextView money = (TextView) view.findViewById(R.id.tv_money);
        tvTips.setText("签到成功，“大家赚”送您" + moneyStr + "个赏金");
        money.setText(moneyStr);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        container.addView(flakeView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
        view.findViewById(R.id.btn_ikow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                pop.dismiss();
            }
        });
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.removeAllViews();
                            pop.dismiss();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        if (!isDown) {
            thread.start();
        }

        MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.shake);
        mMediaPlayer.start();
        return pop;
    }

    /**
     * Fetches the rule text for the MORESIGN position and shows the server's "tip" string in tipTv
     * on success, or as a toast otherwise.
     */
    private void getRule(){

        AdApi.ruleList(this, AdPositonUtil.MORESIGN, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode == 1 && response != null) {
                    try {
                        if (response.getInt("result") == 1) {
                            String tip = response.getString("tip");
                            // On success the same "tip" field that carries error messages
                            // elsewhere holds the rule text itself.
                            tipTv.setText(tip);
                        } else {
                            ToastUtil.showToast(MoreSignActivity.this, response.getString("tip"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(MoreSignActivity.this, getString(R.string.net_tip));
                }
                DialogUtil.closeProgressDialog();
            }
        });
    }
}
