/*
 * Shows a pull-to-refresh list of notices fetched page by page from the backend. A refresh, first
 * triggered by initData, resets paging to page 1 and replaces the rows; each load-more asks for
 * the next page and appends it. handleResponse merges each answer into items. When the first page
 * has no list, it swaps in an empty layout. It also sets isLastPage from the server's total count,
 * so requestNotices stops asking once every notice is held.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.PageServiceAffiche;
import com.valvatec.xtec.bean.ServiceAffiche;
import com.valvatec.xtec.bean.resp.ServiceAfficheResponse;
import com.valvatec.xtec.ui.adapter.NoticeAdapter;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表, paged 10 at a time.
 */
public class NoticesActivity extends AppBaseActivity {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rv;

    private NoticeAdapter adapter;

    /**
     * 1-based page number sent with each request. onRefresh resets it to 1 and onLoadMore advances
     * it, each before the request goes out.
     */
    private int pageNo = 1;

    private List<ServiceAffiche> items = new ArrayList<>();

    /**
     * True once items holds at least page.getCount() rows; only onRefresh clears it.
     */
    private boolean isLastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notices;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("公告");

        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the header after 1500 ms even if no answer arrives; handleResponse closes
                // it sooner on the first page.
                refreshlayout.finishRefresh(1500);
                // Clears the no-more-data state set when a later page came back without a list, so
                // loading more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                isLastPage = false;
                pageNo = 1;
                requestNotices();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
                pageNo++;
                requestNotices();
            }
        });

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Runs onRefresh, so the first page loads through the same reset path as a pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    private void requestNotices() {
        if (isLastPage) {
            return;
        }
        HttpRequest<ServiceAfficheResponse> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/affiche/findListAffiche", RequestMethod.GET, ServiceAfficheResponse.class);
        // Page number, then page size 10, in that order.
        request.path(pageNo).path(10);
        sendRequest(request, new HttpCallback<HttpResult<ServiceAfficheResponse>>() {
            @Override
            public void onSuccess(HttpResult<ServiceAfficheResponse> result) {
                handleResponse(result.getData());
            }
        });
    }

    private void handleResponse(ServiceAfficheResponse response) {
        if (response == null) {
            return;
        }
        PageServiceAffiche page = response.getPage();
        if (page == null) {
            return;
        }
        List<ServiceAffiche> list = page.getList();
        // The first page replaces the content; later pages append to it.
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
            if (list == null) {
                View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
                // Shown instead of the list; the other branch puts the list back after an earlier
                // empty answer.
                refreshLayout.setRefreshContent(empty);
            } else {
                refreshLayout.setRefreshContent(rv);
                items.clear();
                items.addAll(list);
                adapter.setAffiches(items);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (list == null) {
                refreshLayout.setNoMoreData(true);
            } else {
                // Appends at the end, so the notified range starts at the old size: 10 rows held
                // plus 2 new gives an insert of 2 at position 10.
                items.addAll(items.size(), list);
                adapter.notifyItemRangeInserted(items.size() - list.size(), list.size());
            }
        }
        // Also evaluated when list was null; a total of 12 with 12 rows held makes any further
        // request return early.
        isLastPage = page.getCount() <= items.size();
    }
}
