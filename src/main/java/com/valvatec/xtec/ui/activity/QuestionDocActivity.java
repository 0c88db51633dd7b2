/*
 * Displays one question document. The title and address come straight from the launching intent,
 * while the body and read count are fetched from the backend by the DOC_ID extra once the views
 * exist.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ReadDocResponse;
import com.valvatec.xtec.bean.resp.ReadDocResp;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 问题文档 (extras DOC_ID, DOC_URL, DOC_TITLE).
 */
public class QuestionDocActivity extends AppBaseActivity {

    private TextView contentView;
    private TextView readNumView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_doc;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("DOC_TITLE"));
        ((TextView) findViewById(R.id.tv_url)).setText(getIntent().getStringExtra("DOC_URL"));
        contentView = findViewById(R.id.tv_content);
        readNumView = findViewById(R.id.tv_read_num);
    }

    @Override
    protected void initData() {
        String docId = getIntent().getStringExtra("DOC_ID");
        // Without an id, no request is made and the body stays blank after the toast.
        if (TextUtils.isEmpty(docId)) {
            showToast("数据异常！");
            return;
        }
        HttpRequest<ReadDocResp> request = new HttpRequest<>("https://www.backend.example/ws/xbs/a/u/asked/readDoc", RequestMethod.GET, ReadDocResp.class);
        // The document id is passed to the request through path().
        request.path(docId);
        sendRequest(request, new HttpCallback<HttpResult<ReadDocResp>>() {
            @Override
            public void onSuccess(HttpResult<ReadDocResp> result) {
                ReadDocResp resp = result.getData();
                // An answer without a document leaves the views as they are.
                if (resp == null || resp.getData() == null) {
                    return;
                }
                ReadDocResponse doc = resp.getData();
                contentView.setText(doc.getContent());
                // %s prints the read count as text, so 52 gives "阅读 52 次"; a null count would
                // print "null".
                readNumView.setText(String.format("阅读 %s 次", doc.getReadNum()));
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
