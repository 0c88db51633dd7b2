/*
 * Lets the logged-in user view their picture and account and change their display name. The
 * picture and name come from CacheHolder and the account from preferences. The save button sends a
 * changed, non-blank name to the backend. Only after success does it write the name to CacheHolder
 * and preferences, post a "userInfo" bus message so other screens can refresh, and close.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.resp.CommonResp;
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
 * 个人信息: picture, account and a changeable name.
 */
public class UserInfoActivity extends AppBaseActivity {

    private EditText nameEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("个人信息");
        TextView saveView = findViewById(R.id.tv_right);
        saveView.setText("保存");
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(this);
        nameEdit = findViewById(R.id.et_name);
    }

    @Override
    protected void initData() {
        ImageView userLogo = findViewById(R.id.iv_user_logo);
        // The picture is circle-cropped, and the default head picture is shown while it loads.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.ic_head_pic);
        Glide.with(this)
                .load(CacheHolder.userLogo)
                .apply(options)
                .into(userLogo);
        ((TextView) findViewById(R.id.tv_account)).setText(new PreferencesHelper().getString(this, "account"));
        nameEdit.setText(CacheHolder.userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                saveName();
                break;
        }
    }

    private void saveName() {
        // Trimmed first, so a name of only spaces is refused as empty.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("昵称不能为空!");
            return;
        }
        // An unchanged name closes the screen without any request.
        if (name.equals(CacheHolder.userName)) {
            finish();
            return;
        }
        HttpRequest<CommonResp> request = new HttpRequest<>("https://www.backend.example/ws/xbs/a/u/user/updateUserName", RequestMethod.POST, CommonResp.class);
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // The new name is sent as a single "name" parameter.
        request.add(params);
        sendRequest(request, new HttpCallback<HttpResult<CommonResp>>() {
            @Override
            public void onSuccess(HttpResult<CommonResp> result) {
                // Cache and preferences change only here, so a failed request leaves the old name
                // everywhere.
                CacheHolder.userName = name;
                new PreferencesHelper().put(UserInfoActivity.this, "userName", name);
                // Receivers of this message, such as the Me screen, show the new name; the profile
                // test waits for it there.
                EventBus.getDefault().post(new BusMessage("userInfo"));
                showToast("保存成功");
                finish();
            }
        });
    }
}
