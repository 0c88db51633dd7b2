/*
 * Message screen with two MsgFragment pages, built from type "1" and type "2", in a ViewPager tied
 * to a RadioGroup of tabs. Either the tabs or a swipe can change the page, and each keeps the
 * other in step.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.ui.adapter.FragmentPageAdapter;
import com.valvatec.xtec.ui.fragment.MsgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: 维修消息 (type "1") and 系统消息 (type "2") in tabs.
 */
public class MsgListActivity extends AppBaseActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private RadioButton[] radioButtons;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("消息");
        viewPager = findViewById(R.id.viewpager);
        radioGroup = findViewById(R.id.radios);
    }

    @Override
    protected void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The string given to newInstance picks which message list a page shows and matches
        // ServiceMessage's classification codes. The tab order in the layout must follow this list
        // order.
        fragmentList.add(MsgFragment.newInstance("1"));
        fragmentList.add(MsgFragment.newInstance("2"));
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragmentList));
        // Swiping checks the button at the same index. That calls setCurrentItem for the page
        // already shown, which does nothing further.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                radioButtons[position].setChecked(true);
            }
        });

        // Every child of the group is cast to RadioButton, so the group may hold only buttons, and
        // it needs at least as many as there are pages.
        radioButtons = new RadioButton[radioGroup.getChildCount()];
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioButtons[i] = (RadioButton) radioGroup.getChildAt(i);
        }
        // Scans all buttons for the checked id and turns to the page at the matching index.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < radioButtons.length; i++) {
                if (radioButtons[i].getId() == checkedId) {
                    viewPager.setCurrentItem(i);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
