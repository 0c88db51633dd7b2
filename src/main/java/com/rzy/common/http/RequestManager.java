package com.rzy.common.http;

import com.rzy.common.TaskRunner;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs requests off the main thread and answers on it. The system property "xtec.server"
 * (e.g. "http://127.0.0.1:8080"), when set, replaces scheme, host and port of every request URL.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private final List<Request<?>> running = new CopyOnWriteArrayList<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public <T> void add(Request<T> request, HttpCallback<T> callback) {
        add(0, request, callback);
    }

    /** what tells requests apart for the caller; it does not change how the request runs. */
    public <T> void add(int what, Request<T> request, HttpCallback<T> callback) {
        if (CacheHolder.isLogin) {
            request.addHeader("token", CacheHolder.token);
            request.addHeader("sessionId", CacheHolder.sessionId);
        }
        String server = System.getProperty("xtec.server");
        if (server != null && !server.isEmpty()) {
            request.setUrl(request.url().replaceFirst("^[a-zA-Z]+://[^/]+", server));
        }
        running.add(request);
        TaskRunner.runOnBackground(() -> {
            Response<T> response = NoHttp.startRequestSync(request);
            TaskRunner.getMainHandler().post(() -> {
                running.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (!response.isSucceed()) {
                    callback.onFailure("-1", "网络连接失败，请稍后再试");
                    return;
                }
                T result = response.get();
                Object data = result instanceof HttpResult ? ((HttpResult<?>) result).getData() : result;
                if (data instanceof CommonResp && !((CommonResp) data).isSuccess()) {
                    callback.onFailure(((CommonResp) data).getErrCode(), ((CommonResp) data).getMsg());
                    return;
                }
                callback.onSuccess(result);
            });
        });
    }

    /** Cancels every running request carrying this sign; their callbacks are not called. */
    public void cancel(Object sign) {
        for (Request<?> request : running) {
            if (request.getCancelSign() == sign) {
                request.cancel();
            }
        }
    }
}
