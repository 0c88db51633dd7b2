package com.rzy.common;

import com.yanzhenjie.nohttp.NoHttp;

/**
 * Drops what the app cached.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        NoHttp.clearCache();
    }
}
