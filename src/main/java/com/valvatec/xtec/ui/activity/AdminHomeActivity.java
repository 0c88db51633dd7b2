/*
 * Admin screen with two pages, a questions page and an online page, shown in a view pager. A
 * segment button and the pager drive each other: pressing a segment turns the pager, and swiping
 * selects the matching segment, so both always agree. The back icon closes the screen.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvatec.xtec.R;
import com.valvatec.xtec.ui.fragment.AdminOnLineFragment;
import com.valvatec.xtec.ui.fragment.QuestionsFragment;
import com.rzy.ui.kit.button.SegmentButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司管理员
 */

public class AdminHomeActivity extends AppBaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_order);
        SegmentButton segmentButton = (SegmentButton) findViewById(R.id.sb);
        // List order is the page order: index 0 belongs to the left segment and index 1 to the
        // right.
        final List<Fragment> fragments = new ArrayList<>(2);
        QuestionsFragment questionsFragment = new QuestionsFragment();
        AdminOnLineFragment onLineFragment = new AdminOnLineFragment();
        fragments.add(questionsFragment);
        fragments.add(onLineFragment);

        // Left segment goes to page 0, right segment to page 1.
        segmentButton.setOnSegmentButtonChangeListener(isLeft -> {
            if (isLeft)
                viewPager.setCurrentItem(0);
            else
                viewPager.setCurrentItem(1);
        });

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Feeds swipes back to the button: page 0 selects the left segment, any other page
                // the right one.
                if (position == 0)
                    segmentButton.setSegmentButtonSelected(true);
                else
                    segmentButton.setSegmentButtonSelected(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Keeps both pages alive, so switching segments does not rebuild the fragments.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_home;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back)
            finish();
    }
}
