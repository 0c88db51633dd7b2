package com.rzy.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.ui.activity.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * Shows the login offer on the screen in front.
 */
public class LoadingManager {

    private static final LoadingManager INSTANCE = new LoadingManager();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void showLoginDialog() {
        Activity activity = currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog_translucent).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.layout_login_dialog);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText("您还没有登录，是否现在登录?");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_login).setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        });
    }
}
