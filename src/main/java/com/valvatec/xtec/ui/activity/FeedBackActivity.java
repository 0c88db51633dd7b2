/*
 * Sends free-text feedback to the server. The commit button checks the text and posts it as
 * feedbackContent, and the screen closes once the call succeeds.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yanzhenjie.nohttp.RequestMethod;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈界面
 */

public class FeedBackActivity extends AppBaseActivity {

    private EditText ideaEdit;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("意见反馈");
        ideaEdit = ((EditText) findViewById(R.id.et_idea));
        findViewById(R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_commit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // Trimmed first, so input of only spaces is refused with a toast and no request is sent.
        String idea = ideaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idea)) {
            showToast("请填写反馈内容！");
            return;
        }

        HttpRequest<CommonResp> req = new HttpRequest<>("https://www.repair-service.example/ws/xbs/a/u/feedback/saveFeedback", RequestMethod.POST, CommonResp.class);
        Map<String, String> params = new HashMap<>();
        params.put("feedbackContent", idea);
        req.add(params);
        // The screen closes only from onSuccess, so the typed text stays in place for another try
        // when no success arrives.
        sendRequest(req, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onSuccess(HttpResult<CommonResp> result) {
                showToast("感谢您宝贵的反馈！");
                finish();
            }
        });
    }
}
