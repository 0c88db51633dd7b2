package com.rzy.common.http;

/**
 * Answers a request on the main thread.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T result);

    /** The network failed, or the backend refused the request. */
    public void onFailure(String errCode, String errMsg) {
    }
}
