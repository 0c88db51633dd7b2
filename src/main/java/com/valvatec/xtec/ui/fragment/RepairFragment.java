/*
 * Lists repair bills of one order type in a pull-to-refresh list, using the same refresh and
 * load-more paging as the questions list. Rows can also cancel or confirm a bill. The type passed
 * to newInstance picks the bill status codes sent with every list request, and the adapter
 * receives the same type. Row actions call showCancelDialog, cancelRepairBill or
 * confirmServiceBill, and each of these removes the row once the server reports success. After the
 * fragment resumes and while its view exists, it listens on EventBus and reloads from page one on
 * login, or on a message that matches its type.
 */
package com.valvatec.xtec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.nohttp.RequestMethod;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceRepairBill;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.valvatec.xtec.bean.resp.RepairBillResponse;
import com.valvatec.xtec.ui.adapter.RepairAdapter;
import com.rzy.common.event.BusMessage;
import com.rzy.common.http.JsonHelper;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报修
 */

public class RepairFragment extends AppLoadFragment {


    /**
     * Stores the order type under "type". initView reads it with getArguments(), so the fragment
     * needs that argument, which this factory supplies.
     */
    public static RepairFragment newInstance(int orderType) {
        RepairFragment fragment = new RepairFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int type;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rv;

    private RepairAdapter adapter;

    /**
     * One-based page index, reset on refresh and advanced before each load-more request.
     */
    private int pageNo = 1;

    private List<ServiceRepairBill> items;

    /**
     * Status filter built once in initView and added to every list request.
     */
    private Map<String, String[]> requestParams;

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
                // The timed finish ends the animation even without a response; a first page that
                // arrives finishes it sooner in handleResponse.
                refreshLayout.finishRefresh(1500);
                RepairFragment.this.refreshLayout.setNoMoreData(false);
                isLastPage = false;
                pageNo = 1;
                tryLoadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                pageNo++;
                tryLoadData();
            }
        });
        rv = findView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        type = getArguments().getInt("type");
        String[] status;
        // Type 1 sends two status codes and type 2 sends one; any other value, 0 included, falls
        // to the last branch and its two codes.
        if (type == 1) {
            status = new String[]{"21", "22"};
        } else if (type == 2) {
            status = new String[]{"41"};
        } else {
            status = new String[]{"12", "13"};
        }
        requestParams = new HashMap<>();
        requestParams.put("repairBillStatusList", status);
        adapter = new RepairAdapter(this, type);
        rv.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // A fresh list is created before autoRefresh starts the request that handleResponse will
        // fill.
        items = new ArrayList<>();
        refreshLayout.autoRefresh();
    }

    private void tryLoadData() {
        if (isLastPage) {
            return;
        }
        HttpRequest<RepairBillResponse> req = new HttpRequest<RepairBillResponse>("https://www" +
                ".backend.example/ws/xbs/a/u/repair/getRepairBillLists/", RequestMethod.POST,
                RepairBillResponse.class);
        Map<String, String> params = new HashMap<>();
        // Pages hold 8 bills. isLastPage compares the server's total count with the items held,
        // not with this size.
        params.put("pageSize", "8");
        params.put("orderBy", "a.create_date");
        params.put("pageNo", String.valueOf(pageNo));
        try {
            // The paging parameters are sent as one JSON object, URL-encoded in UTF-8 and appended
            // as a path value. UTF-8 is a charset every Java platform must support, so the catch
            // below is not reached in practice.
            String value = URLEncoder.encode(JsonHelper.gson.toJson(params), "UTF-8");
            req.path(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The status codes travel as request parameters, separately from the JSON path value.
        req.add(requestParams);
        sendRequest(req, new HttpCallback<HttpResult<RepairBillResponse>>() {
            @Override
            public void onSuccess(HttpResult<RepairBillResponse> result) {
                handleResponse(result.getData());
            }
        });
    }

    public void handleResponse(RepairBillResponse response) {
        if (response == null || response.getPage() == null) {
            return;
        }
        List<ServiceRepairBill> list = response.getPage().getList();
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
            if (list == null) {
                View empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
                refreshLayout.setRefreshContent(empty);
            } else {
                // Restores the list as content in case an earlier empty first page replaced it
                // with the empty layout.
                refreshLayout.setRefreshContent(rv);
                items.clear();
                items.addAll(list);
                adapter.setBills(items);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (list == null) {
                refreshLayout.setNoMoreData(true);
            } else {
                // Example: with 8 bills held and 8 new ones, the adapter is told that 8 items were
                // inserted starting at index 8.
                items.addAll(items.size(), list);
                adapter.notifyItemRangeInserted(items.size() - list.size(), list.size());
            }
        }
        // Example: with a count of 20 and pages of 8, the third page brings items to 20 and ends
        // further loading.
        isLastPage = response.getPage().getCount() <= items.size();
    }

    /**---------废单 撤单-----------*/
    public void showCancelDialog(int position, String id) {
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style
                .dialog_translucent).create();
        // The layout is set after show() because AlertDialog builds its own content when it is
        // first shown, and that would replace a view set earlier.
        dialog.show();
        // Only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.layout_login_dialog);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText("确定要删除吗?");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // The dialog closes first, and the row is removed only when the server reports success.
        dialog.findViewById(R.id.tv_login).setOnClickListener(v -> {
            dialog.dismiss();
            cancelRepairBill(position, id);
        });
    }

    public void cancelRepairBill(int position, String id) {
        HttpRequest<CommonResp> req = new HttpRequest<>("https://www.backend.example/ws/xbs/a/u/repair/cancelRepairBill", RequestMethod.POST, CommonResp.class);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        req.add(params);
        sendRequest(req, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onSuccess(HttpResult<CommonResp> result) {
                // The list can change while the request is in flight, so a position that is now
                // past the end is skipped rather than removed.
                if (items != null && items.size() > position) {
                    items.remove(position);
                    adapter.setBills(items);
                    adapter.notifyItemRemoved(position);
                }
            }
        });
    }

    public void confirmServiceBill(int position, String id) {
        HttpRequest<CommonResp> req = new HttpRequest<>("https://www.backend.example/ws/xbs/a/u/servedBill/confirmedServedBill/actCustomerConfirmService", RequestMethod.POST, CommonResp.class);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        req.add(params);
        sendRequest(req, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onSuccess(HttpResult<CommonResp> result) {
                if (items != null && items.size() > position) {
                    items.remove(position);
                    adapter.setBills(items);
                    adapter.notifyItemRemoved(position);
                    // "repair_end" makes every type-2 instance reload, so the confirmed bill
                    // appears in that list.
                    EventBus.getDefault().post(new BusMessage("repair_end"));
                }
            }
        });
    }

    /**---------EventBus-----------*/
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment returns to the foreground, and EventBus throws if a
        // subscriber registers twice, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the view's lifetime, since the handlers below reload into
        // the refresh layout and list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onBusMsg(BusMessage e) {
        // Login reloads every type, "repair_ing" reloads only type 1 and "repair_end" only type 2;
        // other messages are ignored. loadData replaces items and auto-refreshes, which restarts
        // at page one.
        if ("login".equals(e.getMessage())) {
            isLastPage = false;
            loadData();
        } else if ("repair_ing".equals(e.getMessage())) {
            if (type == 1) {
                isLastPage = false;
                loadData();
            }
        } else if ("repair_end".equals(e.getMessage())) {
            if (type == 2) {
                isLastPage = false;
                loadData();
            }
        }
    }
}
