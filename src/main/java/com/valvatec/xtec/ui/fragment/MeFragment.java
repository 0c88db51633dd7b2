/*
 * The profile page. loadData renders the user's name, order count, avatar and new-message dot from
 * CacheHolder, or a logged-out placeholder. It is not limited to the base class's lazy first load:
 * it also runs on "login" and "userInfo" events and after logout. Menu clicks open activities,
 * most of which require login. Contact opens the call dialog. Exit asks for confirmation, then
 * clears the session fields, posts "exit", renders again and opens the login screen.
 */
package com.valvatec.xtec.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvatec.xtec.R;
import com.valvatec.xtec.ui.activity.AboutUsActivity;
import com.valvatec.xtec.ui.activity.FeedBackActivity;
import com.valvatec.xtec.ui.activity.LoginActivity;
import com.valvatec.xtec.ui.activity.MsgListActivity;
import com.valvatec.xtec.ui.activity.RepairListActivity;
import com.valvatec.xtec.ui.activity.UserInfoActivity;
import com.rzy.common.event.BusMessage;
import com.rzy.common.http.CacheHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends AppLoadFragment implements View.OnClickListener{

    private ImageView msgIcon,userLogo;
    private TextView userName,orderCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        msgIcon = findView(R.id.iv_msg);
        userLogo = findView(R.id.iv_user_logo);
        userName = findView(R.id.tv_user_name);
        orderCountView = findView(R.id.tv_user_menu);

        findView(R.id.tv_msg).setOnClickListener(this);
        findView(R.id.rl_mine).setOnClickListener(this);
        findView(R.id.tv_order).setOnClickListener(this);
        findView(R.id.tv_contact).setOnClickListener(this);
        findView(R.id.tv_idea).setOnClickListener(this);
        findView(R.id.tv_us).setOnClickListener(this);
        findView(R.id.tv_exit).setOnClickListener(this);

    }

    @Override
    protected void loadData() {

        // The logged-in branch only ever makes the dot visible; hiding it is left to the
        // logged-out branch and the "msg" event.
        if (CacheHolder.isLogin) {

            if (CacheHolder.hasNewMsg){

                msgIcon.setVisibility(View.VISIBLE);
            }

            userName.setText(CacheHolder.userName);
            // The count is formatted with %s; for example, an orderCount of 3 gives the label
            // followed by ": 3".
            orderCountView.setText(String.format("下单量: %s" , CacheHolder.orderCount));

            // The avatar is cropped to a circle, and the default head picture shows while it
            // loads.
            RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.ic_head_pic);
            Glide.with(this)
                    .load(CacheHolder.userLogo)
                    .apply(options)
                    .into(userLogo);

        }else {

            userName.setText("未登录");
            msgIcon.setVisibility(View.INVISIBLE);
            orderCountView.setText("下单量: 0");
            userLogo.setImageResource(R.drawable.ic_head_pic);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_msg:

                if (CacheHolder.isLogin){

                    startActivity(new Intent(getActivity(), MsgListActivity.class));
                    // Cleared once the message list opens; the dot itself changes only on the next
                    // loadData or "msg" event.
                    CacheHolder.hasNewMsg = false;

                }else {

                    showLoginTip();
                }

                break;

            case R.id.rl_mine:

                if (CacheHolder.isLogin){

                    startActivity(new Intent(getActivity(),UserInfoActivity.class));

                }else {

                    showLoginTip();
                }
                break;


            case R.id.tv_order:

                if (CacheHolder.isLogin){

                    startActivity(new Intent(getActivity(),RepairListActivity.class));

                }else {

                    showLoginTip();
                }

                break;


            case R.id.tv_contact:
                // Passes a fixed number to the base-class dialog, which calls it only if
                // CALL_PHONE is already granted.
                showCallDialog("12345678");
                break;

            case R.id.tv_idea:
                if (CacheHolder.isLogin){

                    startActivity(new Intent(getActivity(),FeedBackActivity.class));

                }else {

                    showLoginTip();

                }
                break;

            case R.id.tv_us:

                startActivity(new Intent(getActivity(),AboutUsActivity.class));
                break;

            case R.id.tv_exit:

                showExitDialog();

                break;
        }
    }


    public void showExitDialog(){

        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.dialog_translucent).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.layout_login_dialog);
        ((TextView)dialog.findViewById(R.id.tv_content)).setText("确定要退出吗?");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        // Every session field is reset before the "exit" post and loadData, so subscribers and the
        // following render both see the logged-out state and take their logged-out branches.
        dialog.findViewById(R.id.tv_login).setOnClickListener(v -> {

            dialog.dismiss();
            CacheHolder.isLogin = false;
            CacheHolder.hasNewMsg = false;
            CacheHolder.userId = null;
            CacheHolder.userLogo = null;
            CacheHolder.userName = null;
            CacheHolder.token = null;
            CacheHolder.sessionId = null;
            CacheHolder.orderCount = 0;

            EventBus.getDefault().post(new BusMessage("exit"));

            loadData();
            startActivity(new Intent(getActivity(),LoginActivity.class));
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; the check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering only here means events are still received while the fragment is paused.
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)){

            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onBusMsg(BusMessage message){

        // "login" and "userInfo" both render everything again from CacheHolder, while "msg"
        // toggles only the dot.
        if ("login".equals(message.getMessage()) || "userInfo".equals(message.getMessage())){
            loadData();

        } else if ("msg".equals(message.getMessage())){

            if (CacheHolder.hasNewMsg){

                msgIcon.setVisibility(View.VISIBLE);

            }else {

                msgIcon.setVisibility(View.INVISIBLE);
            }
        }

    }
}
