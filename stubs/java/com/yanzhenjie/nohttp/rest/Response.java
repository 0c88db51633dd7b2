// Stand-in for NoHttp (com.yanzhenjie.nohttp): the outcome of one request.
package com.yanzhenjie.nohttp.rest;

/**
 * Success here means only that no exception was stored.
 */
public class Response<T> {

    private final T result;
    private final Exception exception;
    private final boolean fromCache;

    public Response(T result, Exception exception, boolean fromCache) {
        this.result = result;
        this.exception = exception;
        this.fromCache = fromCache;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
