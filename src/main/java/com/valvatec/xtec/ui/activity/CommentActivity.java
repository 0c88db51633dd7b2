/*
 * Lets the customer rate a finished repair. Submitting sends the text and two star ratings for the
 * repair id from the intent. On success it posts a "repair_end" bus message for any subscribers
 * and closes; empty text is refused before any request is made.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yanzhenjie.nohttp.RequestMethod;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.rzy.common.event.BusMessage;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论界面
 */

public class CommentActivity extends AppBaseActivity {

    private EditText contentEdit;
    private RatingBar attitudeRatingBar;
    private RatingBar qualityRatingBar;

    /**
     * Taken from the "REPAIR_ID" extra and sent as repairBillId.
     */
    private String repairId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("评价");
        contentEdit = ((EditText) findViewById(R.id.tv_content_commit));
        attitudeRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
        qualityRatingBar = (RatingBar) findViewById(R.id.ratingBar2);
        findViewById(R.id.bt_content_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_content_commit:
                submitComment();
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        repairId = getIntent().getStringExtra("REPAIR_ID");
    }

    private void submitComment() {
        // Trimmed first, so text made only of spaces counts as empty and is refused.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("评价内容不能为空哦!");
            return;
        }
        // The ratings are cut to whole stars: 3.5 is sent as "3" and 0.5 as "0".
        String attitude = String.valueOf((int) attitudeRatingBar.getRating());
        String quality = String.valueOf((int) qualityRatingBar.getRating());

        Map<String, String> map = new HashMap<>();
        map.put("repairBillId", repairId);              // 报修单号
        map.put("opinionProposal", content);            // 评论内容
        map.put("evaluateUserId", CacheHolder.userId);      // 用户id
        map.put("evaluateType", "2");
        map.put("serviceAttitudeStar", attitude);   // 服务态度星级
        map.put("serviceQualityStar", quality); // 服务质量

        HttpRequest<CommonResp> request = new HttpRequest<>("https://www.repair-service.example/ws/xbs/a/u/servedEvaluation/updateServedEvaluation/actCustomerEvaluate", RequestMethod.POST, CommonResp.class);
        request.add(map);
        // The bus message, toast and finish all happen only in onSuccess, and the message is
        // posted before the screen closes.
        sendRequest(request, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onSuccess(HttpResult<CommonResp> result) {
                EventBus.getDefault().post(new BusMessage("repair_end"));
                showToast("感谢您宝贵的评价！");
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_comment;
    }
}
