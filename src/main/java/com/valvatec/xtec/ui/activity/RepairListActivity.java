/*
 * Hosts three repair-list pages in a swipeable pager kept in step with a row of radio buttons.
 * initData builds the pager first and then the radio group; swiping checks the button at the same
 * position, and checking a button moves the pager to that button's index, so button order in the
 * layout must follow page order.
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
import com.valvatec.xtec.ui.fragment.RepairFragment;

import java.util.ArrayList;
import java.util.List;

public class RepairListActivity extends AppBaseActivity {

  private ViewPager viewPager;
  private RadioGroup radioGroup;
  private RadioButton[] radioButtons;

  @Override
  protected void initViews(Bundle savedInstanceState) {
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    findViewById(R.id.tv_left).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_center)).setText("我的报修单");
    viewPager = findViewById(R.id.viewpager);
    viewPager.setOffscreenPageLimit(3);
    radioGroup = findViewById(R.id.radios);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_repair_list;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_left:
        finish();
        break;
    }
  }

  @Override
  protected void initData() {
    setupViewPager();
    setupRadioGroup();
  }

  private void setupViewPager(){
    List<Fragment> fragmentList = new ArrayList<>();
    // Pages are RepairFragment instances built with indexes 0, 1 and 2, in pager position order.
    fragmentList.add(RepairFragment.newInstance(0));
    fragmentList.add(RepairFragment.newInstance(1));
    fragmentList.add(RepairFragment.newInstance(2));
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(),fragmentList));
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // radioButtons is filled by setupRadioGroup, which initData runs right after this method,
        // before any page change can be reported.
        radioButtons[position].setChecked(true);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void setupRadioGroup(){
    // Every child of the group is cast to RadioButton and stored in layout order, so an array
    // index equals a pager position.
    radioButtons = new RadioButton[radioGroup.getChildCount()];
    for (int i = 0;i<radioGroup.getChildCount();i++){
      radioButtons[i] = (RadioButton) radioGroup.getChildAt(i);
    }
    // Finds the checked button's index by id and shows that page; a checked id matching no button
    // leaves the page unchanged.
    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      for (int i = 0; i < radioButtons.length; i++) {
        if (radioButtons[i].getId() == checkedId) {
          viewPager.setCurrentItem(i);
        }
      }
    });
  }
}
