/*
 * Meeting list screen that requests meetings once when it opens and shows them through
 * MeetingAdapter; the toolbar's left item closes it.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.resp.MeetingsResp;
import com.valvatec.xtec.ui.adapter.MeetingAdapter;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 会议列表
 */
public class MeetingsActivity extends AppBaseActivity {

    private MeetingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meetings;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("会议");
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MeetingAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HttpRequest<MeetingsResp> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/meeting/findListMeeting", RequestMethod.GET, MeetingsResp.class);
        // Both path values are fixed, so this screen makes only this one request and never asks
        // for other values.
        request.path(1).path(20);
        sendRequest(request, new HttpCallback<HttpResult<MeetingsResp>>() {
            @Override
            public void onSuccess(HttpResult<MeetingsResp> result) {
                MeetingsResp resp = result.getData();
                // Both the reply and its page object are checked, since the list sits inside the
                // page.
                if (resp != null && resp.getPage() != null) {
                    adapter.setMeetings(resp.getPage().getList());
                    // The view is told to redraw right after the list is replaced.
                    adapter.notifyDataSetChanged();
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
