/*
 * Screen that shows the app's version name under a toolbar whose left item closes it. initData
 * reads the version from the package manager and formats it into the version label.
 */
package com.valvatec.xtec.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valvatec.xtec.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("关于我们");
    }

    @Override
    protected void initData() {
        // Starts empty, so a failed lookup still fills the label, just with no version after the
        // prefix.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(String.format("版本号：%s", versionName));
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left item is wired to this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
