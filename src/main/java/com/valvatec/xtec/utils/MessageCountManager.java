package com.valvatec.xtec.utils;

import com.b.a.q;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.valvatec.xtec.bean.resp.MessageResponse;
import com.rzy.common.event.MessageEvent;
import com.rzy.common.net.CacheHolder;
import com.rzy.common.net.HttpCallback;
import com.rzy.common.net.HttpManager;
import com.rzy.common.net.HttpRequest;
import com.rzy.common.net.HttpResult;

import org.greenrobot.eventbus.c;

/**
 * 消息计数管理
 */

public class MessageCountManager {

    private volatile static MessageCountManager instance;

    public static MessageCountManager getInstance() {
        if (instance == null) {
            synchronized (MessageCountManager.class) {
                if (instance == null) {
                    instance = new MessageCountManager();
                }
            }
        }
        return instance;
    }

    public void fetchMessageCount() {
        if (!CacheHolder.isLogin) {
            return;
        }
        HttpRequest<MessageResponse> request = new HttpRequest<>("http://www" +
                ".backend.example/ws/xbs/a/u/sysMsg/getMsgCountByUserId", q.GET, MessageResponse
                .class);
        HttpManager.getInstance().execute(request, new HttpCallback<HttpResult<MessageResponse>>() {
            @Override
            public void onResult(HttpResult<MessageResponse> result) {
                MessageResponse data = result.getData();
                if (data != null) {
                    CacheHolder.hasNewMsg = data.getMessageCount() > 0;
                    c.a().d(new MessageEvent("msg"));
                }
            }
        });
    }

    public void markAfficheRead(String id) {
        if (!CacheHolder.isLogin) {
            return;
        }
        HttpRequest<CommonResp> request = new HttpRequest<>("http://www.backend.example/ws/xbs/a/u/affiche/afficheReadNum/", q.GET, CommonResp.class);
        request.a(id);
        HttpManager.getInstance().execute(11, request, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onResult(HttpResult<CommonResp> result) {
            }
        });
    }

}
