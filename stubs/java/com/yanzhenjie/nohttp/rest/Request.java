// Stand-in for NoHttp (com.yanzhenjie.nohttp): one request (URL, method, params, JSON body,
// headers, cancel sign, cache mode); subclasses turn the reply body into T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds request settings only; cancel just sets a volatile flag for callers to poll, and
 * parameters keep repeated keys in insertion order.
 */
public abstract class Request<T> {

    private String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String jsonBody;
    private Object cancelSign;
    private volatile boolean canceled;
    private CacheMode cacheMode = CacheMode.DEFAULT;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** Adds one parameter; a key added again is sent repeated. */
    public void add(String key, String value) {
        params.add(new String[]{key, value});
    }

    public List<String[]> getParams() {
        return params;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setDefineRequestBodyForJson(String json) {
        this.jsonBody = json;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public abstract T parseResponse(byte[] responseBody) throws Exception;
}
