/*
 * Home shell that pairs a two-page ViewPager (HomeFragment, MeFragment) with a bottom RadioGroup,
 * so swiping checks a tab and checking a tab turns the page. It also refreshes the unread message
 * count every time it resumes.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvatec.xtec.R;
import com.valvatec.xtec.ui.adapter.FragmentPageAdapter;
import com.valvatec.xtec.ui.fragment.HomeFragment;
import com.valvatec.xtec.ui.fragment.MeFragment;
import com.valvatec.xtec.utils.MessageCountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 首页 and 我的 in a ViewPager with two bottom tabs.
 */
public class MainActivity extends AppBaseActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private RadioButton[] radioButtons;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp_main);
        radioGroup = findViewById(R.id.rg_tab);
    }

    @Override
    protected void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new MeFragment());
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragmentList));
        // Page index maps to the child button at the same index, so the group's children must be
        // in the same order as fragmentList.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                radioButtons[position].setChecked(true);
            }
        });

        // Every child of the group is cast to RadioButton, so the group may hold nothing else, and
        // it needs at least two buttons or onPageSelected indexes past the array.
        radioButtons = new RadioButton[radioGroup.getChildCount()];
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioButtons[i] = (RadioButton) radioGroup.getChildAt(i);
        }
        // Checking a button turns to its page. That fires onPageSelected, which re-checks the same
        // button, and re-checking a checked button does nothing, so the two listeners do not loop.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < radioButtons.length; i++) {
                if (radioButtons[i].getId() == checkedId) {
                    viewPager.setCurrentItem(i);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the count is fresh after visiting other screens.
        MessageCountManager.getInstance().fetchMessageCount();
    }

    @Override
    public void onClick(View v) {
    }
}
