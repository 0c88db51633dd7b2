/*
 * Confirmation screen shown after a repair bill is submitted. Its toolbar left item just closes
 * it, while the back button returns to MainActivity.
 */
package com.valvatec.xtec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valvatec.xtec.R;

/**
 * 报修单提交成功
 */
public class CommitOverActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_over;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("提交成功");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_back:
                Intent intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the top
                // and closes the activities stacked above it, instead of piling a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This screen is also finished explicitly, so it is gone even when no MainActivity
                // sat below it.
                finish();
                break;
        }
    }
}
