/*
 * Opens the task-earning screen: it sets the layout and status bar colour, makes the back control
 * visible and wires it to close the screen, then builds three fragments (RWZhuanFragment for
 * categories 0 and 1, and RWZhuanDowladedFragment) and passes them, with the content container id
 * and the radio group, to FragmentTabAdapter.
 */
package com.xy.yht.ui.rw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xy.yht.R;
import com.xy.yht.adapter.FragmentTabAdapter;
import com.xy.yht.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务赚
 *
 */
public class RWZhuanActivity extends BaseFragmentActivity {


    private LinearLayout back;
    private TextView title;
    private Display screenDesplay;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rwz_activity);
        changeStatusBarColor();
        screenDesplay = getWindowManager().getDefaultDisplay();
        initView();
    }


    private void initView() {
        back = findViewById(R.id.ll_back);
        title = findViewById(R.id.tv_title);
        back.setVisibility(View.VISIBLE);
        title.setText("任务赚");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first; overridePendingTransition called right after it replaces the
                // default exit animation with the right-slide pair.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });


        // The order of adding fixes each fragment's index in the list handed to the adapter.
        fragments.add(new RWZhuanFragment(0));
        fragments.add(new RWZhuanFragment(1));
        fragments.add(new RWZhuanDowladedFragment());

        new FragmentTabAdapter(this, fragments, R.id.committee_books_content, (RadioGroup) findViewById(R.id.committee_books_rg));
    }

}
