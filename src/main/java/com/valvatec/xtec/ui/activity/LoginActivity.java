/*
 * Login screen. It checks that account and password are filled, posts them to the login endpoint,
 * and on a reply that contains a user stores the session in the static CacheHolder fields. It then
 * saves the account and user name to preferences, posts a "login" EventBus event and refreshes the
 * unread message count. Finally it opens RepairDetailActivity if a bill id is pending, then closes
 * itself. The CacheHolder writes happen first, so anything run by the event or by the count fetch
 * already finds the new session there.
 */
package com.valvatec.xtec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.User;
import com.valvatec.xtec.bean.resp.LoginResp;
import com.valvatec.xtec.utils.MessageCountManager;
import com.valvatec.xtec.utils.PreferencesHelper;
import com.rzy.common.event.BusMessage;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.yanzhenjie.nohttp.RequestMethod;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends AppBaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("登录");
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so leading or trailing spaces in a
        // password are sent as typed.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The checks run in order, so when both fields are blank only the account prompt shows.
        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码!");
            return;
        }

        HttpRequest<LoginResp> request = new HttpRequest<>("https://www.backend.example/ws/xbs/a/login", RequestMethod.POST, LoginResp.class);
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", account);
        params.put("password", password);
        request.add(params);
        // Only onSuccess is overridden; a failed request is left to the callback's default
        // handling.
        sendRequest(request, new HttpCallback<HttpResult<LoginResp>>() {
            @Override
            public void onSuccess(HttpResult<LoginResp> result) {
                LoginResp resp = result.getData();
                // A reply that parsed but holds no User still counts as a failed login, because
                // onLogin reads the user's fields.
                if (resp == null || resp.getUser() == null) {
                    showToast("登录失败!");
                    return;
                }
                onLogin(account, resp);
            }
        });
    }

    private void onLogin(String account, LoginResp resp) {
        User user = resp.getUser();
        // Shared static session state, filled before the event, the count fetch and the
        // pending-bill check below run.
        CacheHolder.isLogin = true;
        CacheHolder.userId = user.getId();
        CacheHolder.userName = user.getName();
        CacheHolder.userLogo = user.getPhoto();
        CacheHolder.token = resp.getToken();
        CacheHolder.sessionId = resp.getSessionId();
        CacheHolder.orderCount = resp.getOrderCount();

        PreferencesHelper prefHelper = new PreferencesHelper();
        prefHelper.put(this, "account", account);
        // A null name is stored as an empty string.
        prefHelper.put(this, "userName", user.getName() == null ? "" : user.getName());

        EventBus.getDefault().post(new BusMessage("login"));
        MessageCountManager.getInstance().fetchMessageCount();

        // a tapped notification asked for this bill before login; RepairDetailActivity reads and clears it
        if (!TextUtils.isEmpty(CacheHolder.pendingRepairId)) {
            startActivity(new Intent(this, RepairDetailActivity.class));
        }
        // finish runs in both cases, so the login screen leaves the back stack whether or not a
        // bill screen is opened.
        finish();
    }
}
