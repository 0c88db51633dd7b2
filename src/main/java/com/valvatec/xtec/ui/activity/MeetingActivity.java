/*
 * Meeting detail screen. It reads a Serializable ServiceMeetting from the MEETING extra and fills
 * the title, host, time and place labels. It then requests the attendee list by the meeting id and
 * hands it to the MeetingPersonAdapter. The adapter is created in initViews and filled from the
 * response callback, so it must exist before the request returns.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceMeetting;
import com.valvatec.xtec.bean.resp.MeetingPersonResp;
import com.valvatec.xtec.ui.adapter.MeetingPersonAdapter;
import com.rzy.common.DateUtils;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 会议详情 (extra MEETING) with its attendees.
 */
public class MeetingActivity extends AppBaseActivity {

    private MeetingPersonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("会议详情");
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MeetingPersonAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // A missing extra gives null here, so the screen stops after a toast with its labels
        // unfilled and no request sent.
        ServiceMeetting meeting = (ServiceMeetting) getIntent().getSerializableExtra("MEETING");
        if (meeting == null) {
            showToast("数据异常！");
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(meeting.getName());
        ((TextView) findViewById(R.id.tv_master)).setText(String.format("主持人：%s", meeting.getHost()));
        ((TextView) findViewById(R.id.tv_time)).setText(String.format("时间：%s", DateUtils.formatTime(meeting.getStartDate())));
        ((TextView) findViewById(R.id.tv_site)).setText(String.format("地点：%s", meeting.getAddress()));

        // The meeting id is the only input to this lookup and goes in through path, not through
        // add as in the login request.
        HttpRequest<MeetingPersonResp> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/meeting/findMeetingPersons", RequestMethod.GET, MeetingPersonResp.class);
        request.path(meeting.getId());
        sendRequest(request, new HttpCallback<HttpResult<MeetingPersonResp>>() {
            @Override
            public void onSuccess(HttpResult<MeetingPersonResp> result) {
                MeetingPersonResp resp = result.getData();
                // A reply with no data leaves the list as it was; when the reply exists, getList
                // is handed over as is, even if null.
                if (resp != null) {
                    adapter.setPersons(resp.getList());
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
