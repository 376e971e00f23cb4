/*
 * Shows the user's balance screen. The bounty and minute totals come from
 * BaseApplication.getCurrentUser() and are shown in two header boxes whose height is derived from
 * the screen width. A tap on txLl opens TxActivity. Three YeFragment tabs, built with 1, 2 and 3,
 * are switched through FragmentTabAdapter with the RadioGroup.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.library.utils.other.IntentUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.adapter.FragmentTabAdapter;
import com.xy.yht.ui.myfragment.YeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的余额（赏金和话费）
 *
 */
public class MyYeActivity extends BaseFragmentActivity {

    private LinearLayout back;
    private TextView title;
    private LinearLayout txLl;

    private TextView yeTv, mzTv;

    private Display screenDesplay;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    
    /**
     * Height in pixels given to both header boxes; set in onCreate before initView reads it.
     */
    private int headH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ye_activity);
        changeStatusBarColor();
        screenDesplay = getWindowManager().getDefaultDisplay();
        // Half the display width in pixels minus 68, e.g. a 1080-pixel-wide screen gives 540 - 68
        // = 472.
        headH = screenDesplay.getWidth()/2-68;
        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        back.setVisibility(View.VISIBLE);
        txLl = (LinearLayout) findViewById(R.id.ll_tx);
        yeTv = (TextView) findViewById(R.id.tv_ye);
        mzTv = (TextView) findViewById(R.id.tv_mz);
        yeTv.setHeight(headH);
        mzTv.setHeight(headH);
        // Needs a current user in BaseApplication; values are read once here and not refreshed
        // while the screen stays open.
        yeTv.setText("赏金"+ "\n" +BaseApplication.getCurrentUser().getMoney() + "元");
        mzTv.setText("话费"+"\n" +BaseApplication.getCurrentUser().getMinute() + "分钟");
        title.setText("我的余额");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Opens TxActivity with no extras.
        txLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startActivity(MyYeActivity.this,TxActivity.class);
            }
        });

        // Fragments are built with 1, 2 and 3 (not 0-based) and handed in that order to the tab
        // adapter.
        fragments.add(new YeFragment(1));
        fragments.add(new YeFragment(2));
        fragments.add(new YeFragment(3));

        new FragmentTabAdapter(this, fragments,
                R.id.committee_books_content,
                (RadioGroup) findViewById(R.id.committee_books_rg));
    }
}
