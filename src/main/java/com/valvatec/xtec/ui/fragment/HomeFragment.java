/*
 * The home page. loadData sends three independent requests: banner image names, announcement
 * titles (only when logged in) and a service product list for the adapter. Pull-to-refresh reruns
 * the same three. The fragment registers with EventBus in onResume and unregisters in
 * onDestroyView. "login" reloads announcements, "exit" hides the notice bar, and "msg" toggles the
 * new-message dot from CacheHolder. onResume and onPause start and stop banner autoplay and the
 * rolling notice text. Clicks open activities, and the message list requires login.
 */
package com.valvatec.xtec.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.Dict;
import com.valvatec.xtec.bean.HomeSort;
import com.valvatec.xtec.bean.PageServiceAffiche;
import com.valvatec.xtec.bean.ServiceAffiche;
import com.valvatec.xtec.bean.resp.DictListResp;
import com.valvatec.xtec.bean.resp.ServiceAfficheResponse;
import com.valvatec.xtec.ui.adapter.HomeRepairAdapter;
import com.valvatec.xtec.ui.activity.AdminHomeActivity;
import com.valvatec.xtec.ui.activity.MeetingsActivity;
import com.valvatec.xtec.ui.activity.MsgListActivity;
import com.valvatec.xtec.ui.activity.NoticesActivity;
import com.rzy.common.TaskRunner;
import com.rzy.common.event.BusMessage;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.rzy.ui.kit.banner.Banner;
import com.rzy.ui.kit.verticalText.VerticalRollingTextView;
import com.rzy.ui.kit.verticalText.VerticalTextAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends AppBaseFragment implements View.OnClickListener{

    private RelativeLayout noticeLayout;
    private VerticalRollingTextView noticeView;
    private Banner banner;
    private ImageView msgIcon;

    /**
     * Built with this fragment and filled only from the service product response.
     */
    private HomeRepairAdapter proAdapter;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findView(R.id.tv_msg).setOnClickListener(this);
        msgIcon = findView(R.id.iv_msg);

        SmartRefreshLayout srl = findView(R.id.srl);
        // Load-more is put into its no-more-data state at once, so only pull-to-refresh is used on
        // this page.
        srl.finishLoadMoreWithNoMoreData();
        srl.setOnRefreshListener(refreshLayout -> {

            // The refresh animation ends after a fixed 1500 ms rather than when the responses
            // arrive; loadData then sends all three requests again.
            refreshLayout.finishRefresh(1500);
            loadData();
        });

        noticeLayout = findView(R.id.rl_notice);
        noticeLayout.setOnClickListener(this);
        noticeView = findView(R.id.tv_notices);

        findView(R.id.tv_sign).setOnClickListener(this);
        findView(R.id.tv_notice).setOnClickListener(this);
        findView(R.id.tv_msg_tab).setOnClickListener(this);
        findView(R.id.tv_score).setOnClickListener(this);
        findView(R.id.tv_custom).setOnClickListener(this);

        banner = findView(R.id.banner);

        RecyclerView rv = findView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        proAdapter = new HomeRepairAdapter(this);
        rv.setAdapter(proAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.rl_notice:
            case R.id.tv_notice:

                startActivity(new Intent(getActivity(), NoticesActivity.class));

                break;

            case R.id.tv_msg:
            case R.id.tv_msg_tab:

                // The message list needs a logged-in user; otherwise the base-class login dialog
                // is shown.
                if (CacheHolder.isLogin){

                    startActivity(new Intent(getActivity(), MsgListActivity.class));

                }else {

                    showLoginTip();
                }

                break;

            case R.id.tv_score:

                // This entry has no screen; it shows a dialog that closes itself.
                showNotOpenDialog();
                break;

            case R.id.tv_sign:

                startActivity(new Intent(getActivity(),MeetingsActivity.class));

                break;

            case R.id.tv_custom:

                startActivity(new Intent(getActivity(),AdminHomeActivity.class));

                break;
        }
    }

    @Override
    protected void loadData() {

        // Each request updates only its own view in its own callback, so the order in which the
        // responses arrive does not matter.
        loadBanner();
        loadAffiche();
        loadServicePros();
    }

    private void loadBanner() {

        HttpRequest<DictListResp> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/sysDict/listDictByType",RequestMethod.POST, DictListResp.class);
        Map<String,Object> params = new HashMap<>();
        params.put("type","elec_adv");
        request.add(params);
        // With this NoHttp cache mode, a failed network request falls back to the cached response,
        // so the banner can still appear without a connection.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        sendRequest(request, new HttpCallback<HttpResult<DictListResp>>() {
            @Override
            public void onSuccess(HttpResult<DictListResp> result) {

                showBanner(result.getData());
            }
        });
    }

    private void loadAffiche(){

        // Announcements are fetched only for a logged-in user. When logged out, nothing is sent
        // and the notice bar keeps whatever visibility it had.
        if (!CacheHolder.isLogin){

            return;
        }

        HttpRequest<ServiceAfficheResponse> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/affiche/findListAffiche/",RequestMethod.GET, ServiceAfficheResponse.class);
        request.path(1).path(3);
        sendRequest(request, new HttpCallback<HttpResult<ServiceAfficheResponse>>() {
            @Override
            public void onSuccess(HttpResult<ServiceAfficheResponse> result) {

                ServiceAfficheResponse response = result.getData();
                if (response != null){

                    // 显示公告
                    showAffiche(response.getPage());
                }
            }
        });
    }

    // 维修
    private void loadServicePros(){

        // Uses the same cache fallback as the banner, so the product list can also come from cache
        // when the network fails.
        HttpRequest<HomeSort> request = new HttpRequest<>("https://www.service.example/ws/xbs/a/pro/getAllProAndFault/320100",RequestMethod.GET, HomeSort.class);
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        sendRequest(request, new HttpCallback<HttpResult<HomeSort>>() {
            @Override
            public void onSuccess(HttpResult<HomeSort> result) {

                HomeSort homeSort = result.getData();
                if (homeSort != null){

                    proAdapter.setPros(homeSort.getServicePros());
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        if (banner != null){

            banner.setAutoPlay(true);
        }

        // The rolling text restarts on each resume and is stopped in onPause.
        noticeView.run();

        // The dot shows only when the user is both logged in and has a new message. INVISIBLE
        // keeps the space it takes in the layout.
        if (CacheHolder.isLogin && CacheHolder.hasNewMsg) {

            msgIcon.setVisibility(View.VISIBLE);

        }else {

            msgIcon.setVisibility(View.INVISIBLE);
        }

        // This runs on every resume, so the check prevents double registration. onPause does not
        // unregister, so events still arrive while paused until onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (banner != null){

            banner.setAutoPlay(false);
        }

        noticeView.stop();
    }

    private void showBanner(DictListResp resp) {

        if (resp == null){

            return;
        }
        List<Dict> dicts = resp.getDicts();
        List<String> list = new ArrayList<>();
        // A null or empty list still reaches the banner as an empty URL list. Each value is
        // appended to a fixed image base URL.
        if (dicts != null && dicts.size() != 0){

            for (int i=0;i<dicts.size();i++){

                String url = "http://www.service.example:60000/elecAdv/" + dicts.get(i).getValue();
                list.add(url);
            }
        }
        // Example: dict values a.jpg and b.jpg give two URLs ending in /elecAdv/a.jpg and
        // /elecAdv/b.jpg, shown in that order.
        banner.setBannerUrl(list);
        banner.setAutoPlay(true);
    }

    private void showAffiche(PageServiceAffiche page){

        if (page == null){

            return;
        }
        List<ServiceAffiche> list = page.getList();
        // With no titles, the method returns before touching the notice bar, so it stays as it
        // was.
        if (list == null || list.size() == 0){

            return;
        }
        // This is the only place the notice bar is shown; the "exit" event hides it again.
        noticeLayout.setVisibility(View.VISIBLE);

        List<CharSequence> textList = new ArrayList<>();

        for (ServiceAffiche affiche:list){

            textList.add(affiche.getTitle());
        }

        // The adapter shows each title unchanged.
        noticeView.setDataSetAdapter(new VerticalTextAdapter<CharSequence>(textList) {
            @Override
            protected CharSequence text(CharSequence text) {
                return text;
            }
        });

        noticeView.run();
    }


    public void showNotOpenDialog(){

        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.Translucent_NoTitle).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.layout_dialog1);

        ((TextView)dialog.findViewById(R.id.tv_content)).setText("该功能尚未开通!");
        dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {

            dialog.dismiss();
        });

        // Closes the dialog after 1200 ms. The sure button may already have closed it, so
        // isShowing is checked first.
        TaskRunner.getMainHandler().postDelayed(()->{

            if (dialog.isShowing()){

                dialog.dismiss();
            }
        },1200);
    }

    @Override
    public void onDestroyView() {

        // Paired with the registration in onResume.
        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Subscribe
    public void onBusMsg(BusMessage message){

        // "login" fetches announcements now that isLogin holds, "exit" stops and removes the
        // notice bar, and "msg" checks only hasNewMsg, unlike onResume, which also requires login.
        if ("login".equals(message.getMessage())){

            loadAffiche();

        }else if ("exit".equals(message.getMessage())){

            noticeView.stop();
            noticeLayout.setVisibility(View.GONE);

        }else if ("msg".equals(message.getMessage())){

            if (CacheHolder.hasNewMsg) {

                msgIcon.setVisibility(View.VISIBLE);

            } else {

                msgIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
