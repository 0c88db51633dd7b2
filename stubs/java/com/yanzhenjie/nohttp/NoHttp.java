// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry here serves: runs a Request over
// HttpURLConnection and keeps the last good reply of cached requests in the app's cache folder.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class NoHttp {

    private static File cacheDir;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        cacheDir = new File(context.getCacheDir(), "nohttp");
    }

    /** Deletes every cached reply. */
    public static void clearCache() {
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Runs the request on the calling thread. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        String params = encodeParams(request);
        boolean inQuery = request.getRequestMethod() == RequestMethod.GET || request.getJsonBody() != null;
        String url = request.url();
        if (inQuery && !params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        // Only this cache mode reads or writes a cache here, while the library also uses its cache
        // under other modes such as DEFAULT and ONLY_READ_CACHE.
        boolean cached = request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        // Replies are kept as files named by a hash of the method, URL and params, while the
        // library by default keeps its cache in a database, keyed by the request's cache key.
        File cacheFile = cacheDir == null ? null
                : new File(cacheDir, Integer.toHexString((request.getRequestMethod() + url + params).hashCode()));
        byte[] body;
        try {
            body = exchange(request, url, inQuery ? null : params);
        } catch (Exception e) {
            if (cached && cacheFile != null && cacheFile.isFile()) {
                try {
                    return new Response<>(request.parseResponse(read(new FileInputStream(cacheFile))), null, true);
                } catch (Exception ignored) {
                    // an unreadable cache counts as no cache
                }
            }
            return new Response<>(null, e, false);
        }
        try {
            T result = request.parseResponse(body);
            if (cached && cacheFile != null && (cacheFile.getParentFile().isDirectory() || cacheFile.getParentFile().mkdirs())) {
                try (OutputStream out = new FileOutputStream(cacheFile)) {
                    out.write(body);
                }
            }
            return new Response<>(result, null, false);
        } catch (Exception e) {
            return new Response<>(null, e, false);
        }
    }

    private static byte[] exchange(Request<?> request, String url, String formBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(request.getRequestMethod().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = request.getJsonBody() != null ? request.getJsonBody() : formBody;
            if (request.getRequestMethod() == RequestMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getJsonBody() != null
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((body == null ? "" : body).getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String encodeParams(Request<?> request) {
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : request.getParams()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
