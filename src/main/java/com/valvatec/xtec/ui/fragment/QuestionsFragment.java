/*
 * Shows a paged list of asked questions inside a pull-to-refresh layout. Pulling down resets the
 * paging state and fetches page one, and pulling up advances pageNo and fetches the next page.
 * Both paths go through tryLoadData, and its response lands in handleResponse. handleResponse
 * either replaces or extends the shared items list, swaps in an empty view when the first page has
 * no list, and sets isLastPage from the total count the server reports. loadData must run before
 * any response arrives, because it creates items and starts the first refresh.
 */
package com.valvatec.xtec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.yanzhenjie.nohttp.RequestMethod;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.PageServiceAskedQuestions;
import com.valvatec.xtec.bean.ServiceAskedQuestions;
import com.valvatec.xtec.bean.ServiceAskedResponse;
import com.valvatec.xtec.ui.adapter.QuestionsAdapter;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问
 */

public class QuestionsFragment extends AppLoadFragment {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rv;

    private QuestionsAdapter adapter;

    /**
     * One-based page index, reset to 1 on refresh and advanced before each load-more request.
     */
    private int pageNo = 1;

    private List<ServiceAskedQuestions> items;

    /**
     * Set once the number of items held reaches the server's total count; while it is true,
     * tryLoadData sends nothing until a refresh clears it.
     */
    private boolean isLastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_srl_rv;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findView(R.id.srl);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The timed finish stops the refresh animation even if no response comes back; a
                // first page that does arrive finishes it earlier in handleResponse.
                refreshLayout.finishRefresh(1500);
                // Paging state is cleared before the request, so a list that had reached its end
                // can load again.
                QuestionsFragment.this.refreshLayout.setNoMoreData(false);
                isLastPage = false;
                pageNo = 1;
                tryLoadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // pageNo is advanced before the request, so handleResponse sees the number of the
                // page it is handling.
                pageNo++;
                tryLoadData();
            }
        });
        rv = findView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuestionsAdapter(QuestionsFragment.this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Created here, before autoRefresh triggers the first request, because handleResponse
        // writes into it.
        items = new ArrayList<>();
        refreshLayout.autoRefresh();
    }

    private void tryLoadData() {
        if (isLastPage) {
            return;
        }
        HttpRequest<ServiceAskedResponse> req = new HttpRequest<>("https://www" +
                ".backend.example/ws/xbs/a/u/asked/findListAsked/", RequestMethod.GET, ServiceAskedResponse.class);
        // Sends the page number and then 10 as path values of the request.
        req.path(pageNo).path(10);
        sendRequest(req, new HttpCallback<HttpResult<ServiceAskedResponse>>() {
            @Override
            public void onSuccess(HttpResult<ServiceAskedResponse> result) {
                handleResponse(result.getData());
            }
        });
    }

    private void handleResponse(ServiceAskedResponse response) {
        if (response == null) {
            return;
        }
        PageServiceAskedQuestions page = response.getPage();
        if (page == null) {
            return;
        }
        List<ServiceAskedQuestions> list = page.getList();
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
            if (list == null) {
                View empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
                refreshLayout.setRefreshContent(empty);
            } else {
                // Puts the list back as content in case an earlier empty first page replaced it
                // with the empty layout.
                refreshLayout.setRefreshContent(rv);
                items.clear();
                items.addAll(list);
                adapter.setQuestions(items);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (list == null) {
                refreshLayout.setNoMoreData(true);
            } else {
                // Example: with 10 items held and 10 new ones, the new rows take positions 10 to
                // 19, and the adapter is told that 10 items were inserted at index 10.
                items.addAll(items.size(), list);
                adapter.notifyItemRangeInserted(items.size() - list.size(), list.size());
            }
        }
        // Example: with a count of 23 and pages of 10, the third page brings items to 23, so later
        // load-more pulls send no request.
        isLastPage = page.getCount() <= items.size();
    }

}
