/*
 * Runs a shake-for-reward screen: a shake plays a split animation, a sound and a vibration, then
 * after 1.5 seconds fetches an ad and shows its picture and reward amount with a claim button.
 * onShake stops the listener and posts a delayed runnable, which restarts it and sends message
 * 101; handling that calls getAd, whose reply fills adList and swaps the shake panel for the
 * result panel. The button opens the first ad and swaps the panels back, while onResume, onPause
 * and onDestroy start and stop the listener with the screen.
 */
package com.xy.yht.ui;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.ad.AdBean;
import com.xy.yht.bean.ad.AdResponse;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.util.AdPositonUtil;
import com.xy.yht.util.AdUrlUtil;
import com.xy.yht.util.ShakeListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:摇一摇界面
 */
public class ShakeActivity extends BaseActivity {

    /**
     * Obtained in initView; vibrated in startVibrato and cancelled by the runnable posted from
     * onShake.
     */
    private Vibrator mVibrator;
    /**
     * Created in initView, so onResume, which runs after onCreate, can start it without a null
     * check.
     */
    private ShakeListener mShakeListener = null;

    /**
     * The two halves moved by startAnim: mImgUp upward first and mImgDn downward first.
     */
    private RelativeLayout mImgUp;
    private RelativeLayout mImgDn;

    private TextView mimuteTv;

    private LinearLayout back;

    private TextView title;

    private LinearLayout afterGetLl;

    private RelativeLayout shakeRl;

    private ImageView shakeIv;

    private Button but;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Filled by getAd from the server rows; only its first entry is shown, clicked and opened.
     */
    private List<AdBean> adList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_activity);
        changeStatusBarColorForCall();
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mimuteTv = (TextView) findViewById(R.id.tv_get_mimute);
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        afterGetLl = (LinearLayout) findViewById(R.id.ll_after_get);
        shakeRl = (RelativeLayout) findViewById(R.id.rl_shake);
        shakeIv = (ImageView) findViewById(R.id.iv_ad_shake);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        shakeIv.measure(w, h);
        // 40 dp converted to pixels for the screen's density.
        int jg = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
        // The ad image height is the screen width less 40 dp, times 0.618, truncated to int. For
        // example, a 1080 px wide screen at density 3 gives jg 120 and (1080 - 120) * 0.618 =
        // 593.28, so 593 px.
        int px = (int) ((getWindowManager().getDefaultDisplay().getWidth() - jg) * 0.618);
        ViewGroup.LayoutParams params = shakeIv.getLayoutParams();
        params.height = px;
        shakeIv.setLayoutParams(params);

        but = (Button) findViewById(R.id.but_get_mimute);
        back.setVisibility(View.VISIBLE);
        title.setText("摇一摇");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a user the button only opens the login screen with type 10; no ad is
                // clicked and the panels stay as they are.
                if (BaseApplication.getCurrentUser() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 10);
                    IntentUtil.startActivity(ShakeActivity.this, LoginActivity.class, bundle);
                }else{
                    // With an empty adList nothing happens, since clickAd and the URL below both
                    // read entry 0.
                    if(adList.size()>0){
                        clickAd();
                        Bundle bundle = new Bundle();
                        // The page address is built by AdUrlUtil from the first ad's URL and ID
                        // and passed under the key url.
                        bundle.putString("url", AdUrlUtil.getAdUrl(adList.get(0).getURL(),adList.get(0).getID()));
                        IntentUtil.startActivity(ShakeActivity.this, WebViewActivity.class,bundle);
                        // Switches back to the shake panel, so returning from the web page shows
                        // the screen ready for another shake.
                        afterGetLl.setVisibility(View.GONE);
                        shakeRl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                afterGetLl.setVisibility(View.GONE);
                shakeRl.setVisibility(View.VISIBLE);
                startAnim();
                // Stopped so that shakes during the animation and vibration are not handled again.
                // It is restarted 1.5 seconds later, unless the screen is destroyed first.
                mShakeListener.stop();
                startVibrato();
                // After 1500 ms the runnable cancels any vibration still running, restarts the
                // listener and sends message 101 so handleMessage calls getAd on the same thread.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mVibrator.cancel();
                        mShakeListener.start();
                        handler.sendEmptyMessage(101);
                    }
                }, 1500);

            }
        });
    }

    /**
     * 点击广告链接
     */
    private void clickAd() {
        // Reports the click on the first ad; the reply is ignored, so a failed report is neither
        // retried nor shown. The button checks that adList is not empty before calling this.
        AdApi.clickAd(ShakeActivity.this, adList.get(0).getID(), new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
            }
        });

    }

    /**
     * 获取广告
     */
    private void getAd() {
        DialogUtil.showProgressDialog(ShakeActivity.this, "加载数据中，请稍候...");
        AdApi.adList(ShakeActivity.this, AdPositonUtil.SHAKEAD, 0, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                DialogUtil.closeProgressDialog();
                if (errorCode == 1 && response != null) {
                    try {
                        if (response.getInt("result") == 1) {
                            AdResponse adResponse = GsonUtil.changeGsonToBean(response.toString(), AdResponse.class);
                            List<String> urls = new ArrayList<>();
                            // Old ads are dropped only when result is 1; on any other reply adList
                            // keeps its earlier entries, which the button would still open.
                            adList.clear();
                            if (adResponse.getRows() != null) {
                                for (AdBean ad : adResponse.getRows()) {
                                    adList.add(ad);
                                    urls.add(ad.getPicFile());
                                }
                            }
                            // When the rows are missing or empty, the panels are left unchanged
                            // and only the tip is toasted.
                            if(urls.size()>0){
                                imageLoader.displayImage(urls.get(0),shakeIv,BitmapDisplayerUtil.getDisplayImageOptions());
                                // The reward text differs by login state; the button label is
                                // changed to the login prompt only when no user is logged in.
                                if (BaseApplication.getCurrentUser() != null) {//已登录
                                    mimuteTv.setText("恭喜您即将获得"+adList.get(0).getMinute()+"元赏金奖励");
                                } else {//未登录
                                    mimuteTv.setText("立即登录领取"+adList.get(0).getMinute()+"元赏金奖励");
                                    but.setText("去登录");
                                }
                                // The result panel replaces the shake panel until the button is
                                // tapped or another shake arrives.
                                afterGetLl.setVisibility(View.VISIBLE);
                                shakeRl.setVisibility(View.GONE);
                            }

                        }
                        // Toasted on every parsed reply, whatever the result value.
                        ToastUtil.showToast(ShakeActivity.this, response.getString("tip"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(ShakeActivity.this, getString(R.string.net_tip));
                }

            }
        });

    }

    /**
     * Created with no Looper argument, so it runs messages on the thread that creates the
     * activity, the main thread, where getAd may touch views. Message 101 is the only one handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==101) {
                getAd();
            }

        }
    };

    /**
     * Each half gets a set of two 1000 ms translations by half its own height: the second starts
     * at a 1000 ms offset and moves the opposite way. The upper half's first move is upward and
     * the lower half's downward, so the two sets mirror each other.
     */
    public void startAnim() {
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimup0.setDuration(1000);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        mImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimdn0.setDuration(1000);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        mImgDn.startAnimation(animdn);
    }

    public void startVibrato() {
        // A new player is created per shake and released in its completion listener, so each sound
        // frees its own player when it ends.
        MediaPlayer player = MediaPlayer.create(this, R.raw.weixin);
        player.setLooping(false);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        // The pattern waits 500 ms, vibrates 200 ms, pauses 500 ms and vibrates 200 ms; the -1
        // means no repeat. The runnable from onShake cancels it at 1500 ms, after the pattern's
        // 1400 ms have ended.
        mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the stop in onPause, so shakes are handled only while the screen is in
        // front.
        mShakeListener.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A screen on top, such as the ad page, hides this one: shakes are not handled until it
        // shows again.
        mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending restart of the shake listener and its ad fetch, then stops the listener
        // when the screen goes away, since it was restarted after every shake.
        handler.removeCallbacksAndMessages(null);
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    /**
     * 改变状态栏颜色
     */
    @Override
    public void changeStatusBarColor(){
        // onCreate here calls changeStatusBarColorForCall, not this method. On KitKat and later it
        // makes the status bar translucent and tints the bar behind it with the theme color; older
        // versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_theme_color);
        }
    }

    /**
     * 改变状态栏颜色
     * @param color
     */
    @Override
    public void changeStatusBarColor(int color){
        // Same as the version without arguments, but color is a resource id passed to
        // setStatusBarTintResource, not a color value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * 透明状态栏
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        // Reads the window attributes, sets or clears the translucent-status bit and writes them
        // back; the other flags are kept, since only that bit is changed.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
