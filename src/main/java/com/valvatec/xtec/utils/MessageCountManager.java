/*
 * Keeps the new-message flag in CacheHolder in step with the server and reports notice reads, each
 * only while logged in. fetchMessageCount stores whether the message count is above zero and posts
 * a "msg" EventBus message, so screens can re-read the flag. markAfficheRead sends a notice id and
 * ignores the reply. Both send through the shared RequestManager rather than through a screen.
 */
package com.valvatec.xtec.utils;

import com.yanzhenjie.nohttp.RequestMethod;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.valvatec.xtec.bean.resp.MessageResponse;
import com.rzy.common.event.BusMessage;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.RequestManager;
import com.rzy.common.http.HttpResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息计数管理
 */

public class MessageCountManager {

    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built object.
     */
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
        HttpRequest<MessageResponse> request = new HttpRequest<>("https://www" +
                ".backend.example/ws/xbs/a/u/sysMsg/getMsgCountByUserId", RequestMethod.GET, MessageResponse
                .class);
        RequestManager.getInstance().add(request, new HttpCallback<HttpResult<MessageResponse>>() {
            @Override
            public void onSuccess(HttpResult<MessageResponse> result) {
                MessageResponse data = result.getData();
                if (data != null) {
                    // Null data leaves the flag unchanged and posts nothing.
                    CacheHolder.hasNewMsg = data.getMessageCount() > 0;
                    EventBus.getDefault().post(new BusMessage("msg"));
                }
            }
        });
    }

    public void markAfficheRead(String id) {
        if (!CacheHolder.isLogin) {
            return;
        }
        HttpRequest<CommonResp> request = new HttpRequest<>("https://www.backend.example/ws/xbs/a/u/affiche/afficheReadNum/", RequestMethod.GET, CommonResp.class);
        // The notice id is sent as a path value.
        request.path(id);
        RequestManager.getInstance().add(11, request, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onSuccess(HttpResult<CommonResp> result) {
            }
        });
    }

}
