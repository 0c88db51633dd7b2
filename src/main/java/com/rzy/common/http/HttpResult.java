package com.rzy.common.http;

/**
 * The parsed reply of an HttpRequest.
 */
public class HttpResult<T> {

    private final T data;

    public HttpResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
