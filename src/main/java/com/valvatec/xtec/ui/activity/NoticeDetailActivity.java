/*
 * Notice detail screen. It takes a notice id from the NOTICE_ID extra, fetches that notice and
 * shows its title, its publisher with date, and its body. Only after a notice is shown does it
 * tell MessageCountManager to mark it read. The three label views are looked up in initViews and
 * written from the response callback.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceAffiche;
import com.valvatec.xtec.bean.resp.ServiceAfficheResponse;
import com.valvatec.xtec.utils.MessageCountManager;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 公告详情 (extra NOTICE_ID); marks the notice read once shown.
 */
public class NoticeDetailActivity extends AppBaseActivity {

    private TextView titleView;
    private TextView userTimeView;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("公告详情");
        titleView = findViewById(R.id.tv_title);
        userTimeView = findViewById(R.id.tv_user_time);
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("NOTICE_ID");
        // A null or empty id stops here with a toast and no request, so nothing is marked read.
        if (TextUtils.isEmpty(id)) {
            showToast("数据异常！");
            return;
        }
        HttpRequest<ServiceAfficheResponse> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/affiche/getAffiche", RequestMethod.GET, ServiceAfficheResponse.class);
        request.path(id);
        sendRequest(request, new HttpCallback<HttpResult<ServiceAfficheResponse>>() {
            @Override
            public void onSuccess(HttpResult<ServiceAfficheResponse> result) {
                ServiceAfficheResponse response = result.getData();
                // An empty reply returns quietly: no toast, and the notice is not marked read.
                if (response == null || response.getAffiche() == null) {
                    return;
                }
                ServiceAffiche affiche = response.getAffiche();
                titleView.setText(affiche.getTitle());
                // Publisher and date share one label, separated by four spaces.
                userTimeView.setText(String.format("%s    %s", affiche.getPubUser(), affiche.getCreateDate()));
                contentView.setText(affiche.getContent());
                // Uses the id from the extra, not one from the reply, and runs only after the text
                // is set, so a failed or empty fetch leaves the notice unread.
                MessageCountManager.getInstance().markAfficheRead(id);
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
