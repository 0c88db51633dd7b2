package com.rzy.common.http;

import android.app.Activity;
import android.widget.Toast;

import com.yanzhenjie.nohttp.rest.Request;

/**
 * Hands a request's answer on to the screen's callback and shows failures on the screen.
 * RequestManager already drops the answers of cancelled requests.
 */
public class RequestCallback<T> extends HttpCallback<T> {

    private final Activity activity;
    private final HttpCallback<T> callback;

    public RequestCallback(Activity activity, Request<T> request, HttpCallback<T> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(String errCode, String errMsg) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        }
        callback.onFailure(errCode, errMsg);
    }
}
