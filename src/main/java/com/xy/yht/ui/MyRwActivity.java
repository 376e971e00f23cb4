/*
 * Hosts the "my tasks" screen: three RwFragment instances, built with 0, 1 and 2, are handed with
 * a RadioGroup and a content container id to FragmentTabAdapter, which switches between them. The
 * back button finishes the activity with a slide-out animation.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xy.yht.R;
import com.xy.yht.adapter.FragmentTabAdapter;
import com.xy.yht.ui.myfragment.RwFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务
 *
 */
public class MyRwActivity extends BaseFragmentActivity {

    private LinearLayout back;
    private TextView title;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rw_activity);
        changeStatusBarColor();
        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的任务");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        
        // List order is the order FragmentTabAdapter receives, so the fragment built with 0 comes
        // first, then 1, then 2.
        fragments.add(new RwFragment(0));
        fragments.add(new RwFragment(1));
        fragments.add(new RwFragment(2));
        
        // The adapter is not kept in a field; everything it needs is passed to its constructor:
        // this activity, the fragment list, the container id and the RadioGroup.
        new FragmentTabAdapter(this, fragments,
                R.id.committee_books_content,
                (RadioGroup) findViewById(R.id.committee_books_rg));
    }
}
