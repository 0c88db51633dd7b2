/*
 * A paged message list for one message type, passed through newInstance. The lazy loadData starts
 * an automatic refresh, whose onRefresh resets to page 1; load-more moves to the next page.
 * requestMessages posts a query with the page number, page size 10, the user id and the type.
 * showMessages replaces the list on page 1, appends on later pages, and sets noMoreData by
 * comparing the server's total with the number loaded. markMsgRead reports a message as read
 * outside the fragment's cancel tag.
 */
package com.valvatec.xtec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.MessageBody;
import com.valvatec.xtec.bean.MessageLog;
import com.valvatec.xtec.bean.Msg;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.valvatec.xtec.ui.adapter.MsgAdapter;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.rzy.common.http.JsonHelper;
import com.rzy.common.http.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgFragment extends AppLoadFragment {

    private String msgType;

    /**
     * The list handed to the adapter. It is created in loadData, so showMessages depends on
     * loadData having run first.
     */
    private List<MessageLog> logList;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rv;

    /**
     * Counts pages from 1: onRefresh sets it to 1 and load-more adds 1.
     */
    private int pageNo;

    private MsgAdapter msgAdapter;
    /**
     * Set in showMessages. While it is true, requestMessages sends nothing; only onRefresh clears
     * it.
     */
    private boolean noMoreData;

    @Override
    protected int getLayoutId() {

        return R.layout.layout_srl_rv;
    }

    public static MsgFragment newInstance(String msgType){

        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString("msgType",msgType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        refreshLayout = findView(R.id.srl);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                refreshlayout.finishRefresh(1500);
                // Clears both the layout's no-more-data state and the local flag before page 1 is
                // requested, so a list that had reached its end can load again.
                refreshLayout.setNoMoreData(false);
                noMoreData = false;
                pageNo = 1;
                requestMessages();

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // pageNo is increased even when requestMessages then returns early because
                // noMoreData is set; the next refresh resets it to 1.
                refreshlayout.finishLoadMore(1000);
                pageNo++;
                requestMessages();
            }
        });

        rv = findView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Defaults to "1" when the argument is missing. loadData reads it again.
        msgType = getArguments().getString("msgType","1");
        msgAdapter = new MsgAdapter(this,msgType);
        rv.setAdapter(msgAdapter);
    }

    @Override
    protected void loadData() {

        msgType = getArguments().getString("msgType","1");
        logList = new ArrayList<>();
        // Starts the refresh animation, which calls onRefresh above and so requests page 1.
        refreshLayout.autoRefresh();
    }

    private void requestMessages(){

        if (noMoreData) {

            return;
        }

        HttpRequest<Msg> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/sysMsg/getMsgInfoByTypeAndUserId/",RequestMethod.POST, Msg.class);
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        // The page size is fixed at 10. The map is turned into JSON with the shared Gson,
        // URL-encoded as UTF-8 and passed as a path segment. If encoding fails, the error is only
        // printed and the request is still sent.
        params.put("pageSize",10);
        try {
            String json = URLEncoder.encode(JsonHelper.gson.toJson(params),"UTF-8");
            request.path(json);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        Map<String,String> map = new HashMap<>();
        map.put("messageClassificationCode", msgType);

        // The body carries the user id and the type, plus a map that repeats the type under
        // messageClassificationCode.
        request.setJsonBody(new MessageBody(CacheHolder.userId,msgType,map));

        sendRequest(request, new HttpCallback<HttpResult<Msg>>() {
            @Override
            public void onSuccess(HttpResult<Msg> result) {

                showMessages(result.getData());
            }
        });

    }

    public void showMessages(Msg msg){

        if (msg == null) {
            return;
        }

        List<MessageLog> list = msg.getMessageLogs();

        // On page 1, a null list swaps in the empty layout. Otherwise rv is put back as the
        // content in case the empty view had replaced it, the list is replaced, and the whole
        // adapter is refreshed.
        if (pageNo == 1) {

            refreshLayout.finishRefresh();

            if (list == null){

                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty,null);
                refreshLayout.setRefreshContent(view);

            } else {

                refreshLayout.setRefreshContent(rv);
                logList.clear();
                logList.addAll(list);
                msgAdapter.setMessageLogs(logList);
                msgAdapter.notifyDataSetChanged();
            }
        } else {

            // On later pages, a null list marks the end. Otherwise rows are appended; for example,
            // 10 loaded plus 10 new inserts 10 items starting at position 10.
            if (list == null){

                refreshLayout.setNoMoreData(true);

            }else {

                logList.addAll(logList.size(),list);
                msgAdapter.notifyItemRangeInserted(logList.size()-list.size(),list.size());
            }
        }

        // Example: with a messageCount of 23, pages of 10, 10 and 3 bring logList to 23, so 23 <=
        // 23 makes noMoreData true.
        noMoreData = msg.getMessageCount() <= logList.size();
    }

    public void markMsgRead(long messageId) {

        HttpRequest<CommonResp> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/sysMsg/updateMsgStatusByUserId",RequestMethod.POST, CommonResp.class);
        Map<String,Object> params = new HashMap<>();
        params.put("messageUserId", CacheHolder.userId);
        params.put("messageId", messageId);
        request.add(params);
        // Sent straight to RequestManager rather than through sendRequest, so it is not given this
        // fragment's cancel sign and onDestroyView does not stop it. The response is ignored.
        RequestManager.getInstance().add(12,request, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onSuccess(HttpResult<CommonResp> result) {

            }
        });
    }
}
