/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId, then calls initViews and
 * initData in that order, so subclasses can use their views while loading data. Requests sent
 * through sendRequest carry a per-activity tag and are cancelled together in onDestroy. It also
 * folds permission results into one granted-or-not callback, offers a call-phone dialog, keeps the
 * font scale at its default and hides the keyboard when a touch ends.
 */
package com.valvatec.xtec.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.rzy.common.BaseActivity;
import com.rzy.common.CacheManager;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.RequestCallback;
import com.rzy.common.http.RequestManager;
import com.rzy.ui.kit.util.StatusBarUtil;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * 基类
 */

public abstract class AppBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A fresh object for each instance, so onDestroy cancels only this screen's requests.
     */
    private Object requestTag = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The status bar colour is set here only below Android 6.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        initViews(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request delivers no results: nothing was granted.
        if (grantResults.length == 0) {
            onPermissionResult(requestCode, false);
            return;
        }
        // The first denied entry reports false, calls onPermissionDenied once and stops; results
        // {granted, denied} give false.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                onPermissionResult(requestCode, false);
                onPermissionDenied();
                return;
            }
        }
        // Only when every entry is granted is true reported and the superclass handler called.
        onPermissionResult(requestCode, true);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onPermissionDenied() {
    }

    /**
     * Default does nothing; subclasses override it to react to their own request codes.
     */
    protected void onPermissionResult(int requestCode, boolean isAllGranted) {
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        CacheManager.getInstance().clear();
    }

    public void showCallPhoneDialog(String phoneNum) {
        AlertDialog dialog = new AlertDialog.Builder(AppBaseActivity.this, R.style.dialog_translucent).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.layout_login_dialog);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(R.string.base_call_phone);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.tv_login).setOnClickListener(v -> {
            dialog.dismiss();
            // Permission is checked when the user confirms; without it only a toast appears and no
            // permission is requested.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                startActivity(intentPhone);
            } else
                showToast("您当前没有拨打电话的权限,请在设置中打开权限!");
        });
    }

    public <T> void sendRequest(Request<T> request, HttpCallback<T> callback) {
        // Tagging here is what lets onDestroy cancel the request by requestTag.
        request.setCancelSign(requestTag);
        RequestManager.getInstance().add(request, new RequestCallback(this, request, callback));
    }

    /**
     * 取消调整字体大小
     * 恢复文字默认大小
     */
    @Override
    public Resources getResources() {//禁止APP字体大小跟随系统字体大小调节
        // Rewrites the configuration to its defaults on every call, including the font scale, so
        // each lookup of text sizes sees the default scale.
        Resources resources = super.getResources();
        android.content.res.Configuration configuration = new android.content.res.Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift while a view has focus, the keyboard is hidden and its result returned,
        // and the event is not passed on to the superclass.
        if (getCurrentFocus() != null && event.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending requests before teardown, so their callbacks do not run on
        // a finished activity.
        RequestManager.getInstance().cancel(requestTag);
        super.onDestroy();
    }
}
