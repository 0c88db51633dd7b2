package com.rzy.common.http;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request whose JSON reply is parsed with Gson into T.
 */
public class HttpRequest<T> extends Request<HttpResult<T>> {

    private final Class<T> clazz;

    public HttpRequest(String url, RequestMethod method, Class<T> clazz) {
        super(url, method);
        this.clazz = clazz;
    }

    /** Appends one path segment. */
    public HttpRequest<T> path(Object segment) {
        String url = url();
        setUrl((url.endsWith("/") ? url : url + "/") + segment);
        return this;
    }

    /** Adds form parameters; a String[] value sends its key once per element. */
    public HttpRequest<T> add(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() instanceof String[]) {
                for (String value : (String[]) entry.getValue()) {
                    add(entry.getKey(), value);
                }
            } else if (entry.getValue() != null) {
                add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return this;
    }

    public HttpRequest<T> setJsonBody(Object body) {
        setDefineRequestBodyForJson(JsonHelper.gson.toJson(body));
        return this;
    }

    @Override
    public HttpResult<T> parseResponse(byte[] responseBody) {
        return new HttpResult<>(JsonHelper.gson.fromJson(new String(responseBody, StandardCharsets.UTF_8), clazz));
    }
}
