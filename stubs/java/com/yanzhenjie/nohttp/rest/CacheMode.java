// Stand-in for NoHttp (com.yanzhenjie.nohttp): how a request uses the reply cache.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    /** Network only; nothing is cached. */
    DEFAULT,
    /** Network first; a good reply is cached and served again when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
