/*
 * Shows a repair bill passed in the intent as a header (service name, colour, logo, expected
 * recovery time and fault description) above a timeline fetched from the server. initViews sets up
 * the list with an empty adapter, initData reads the bill, starts the timeline request and fills
 * the header, and the request's reply later replaces the adapter's data.
 */
package com.valvatec.xtec.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServicePro;
import com.valvatec.xtec.bean.ServiceRepairBill;
import com.valvatec.xtec.bean.ServiceServedBill;
import com.valvatec.xtec.bean.resp.TimeLinesResp;
import com.valvatec.xtec.ui.adapter.RepairProcessAdapter;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.List;

public class RepairProcessActivity extends AppBaseActivity {

  private ImageView logoImage;
  private TextView nameText;
  private TextView timeText;
  private TextView contentText;
  private TextView typeText;
  private RepairProcessAdapter timeLineAdapter;

  @Override
  protected void initViews(Bundle savedInstanceState) {
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    findViewById(R.id.tv_left).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_center)).setText("流程详情");
    logoImage = findViewById(R.id.iv_repair_logo);
    nameText = findViewById(R.id.tv_repair_name);
    timeText = findViewById(R.id.tv_repair_time);
    contentText = findViewById(R.id.tv_repair_content);
    typeText = findViewById(R.id.tv_repair_type);
    RecyclerView recyclerView = findViewById(R.id.rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    timeLineAdapter = new RepairProcessAdapter();
    recyclerView.setAdapter(timeLineAdapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_repair_process;
  }

  @Override
  protected void initData() {
    // The bill arrives as a Serializable extra; without it a toast is shown and nothing is loaded.
    ServiceRepairBill repairBill = (ServiceRepairBill) getIntent().getSerializableExtra("ServiceRepairBill");
    if (repairBill == null){
      showToast("数据异常！");
      return;
    }
    loadTimeAxis(repairBill.getId());
    ServiceServedBill servedBill = repairBill.getCurrentServedBill();
    // Name, colour and logo come from the first service entry of the current served bill; if any
    // level is missing those views stay as laid out.
    if (servedBill != null){
      List<ServicePro> servicePros = servedBill.getServicePros();
      if (servicePros != null && servicePros.size() > 0){
        ServicePro proDetail = servicePros.get(0);
        if (proDetail != null){
          String color = proDetail.getProColor();
          // Color.parseColor accepts forms such as "#RRGGBB" and throws on others; an empty value
          // keeps the default text colour.
          if (!TextUtils.isEmpty(color)) {
            nameText.setTextColor(Color.parseColor(color));
          }
          nameText.setText(proDetail.getName());
          // The logo path is relative, so the server host is prefixed before Glide loads it.
          Glide.with(this)
                  .load("http://www.repairapp.example:60000" + proDetail.getProPhotoUrl())
                  .into(logoImage);
        }
      }
    }
    timeText.setText(String.format("期望解决时间：%s", repairBill.getRecoveryTimeRequirement()));
    contentText.setText(repairBill.getFaultDescription());

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_left:
        finish();
        break;
    }
  }

  /**
   * 获取报修单的流程时间轴
   *
   * @param repairBillId 维修单
   */
  private void loadTimeAxis(@NonNull String repairBillId) {
    HttpRequest<TimeLinesResp> request = new HttpRequest<>
            ("https://www.repairapp.example/ws/xbs/a/u/repair/getTimeAxis/", RequestMethod.GET, TimeLinesResp.class);
    // The bill id is appended to the GET URL as a path segment, not sent as a parameter.
    request.path(repairBillId);
    sendRequest(request, new HttpCallback<HttpResult<TimeLinesResp>>() {
      @Override
      public void onSuccess(HttpResult<TimeLinesResp> result) {
        TimeLinesResp timeLinesResp = result.getData();
        // A reply without data leaves the timeline empty; otherwise the adapter takes the new list
        // and the whole list is redrawn.
        if (timeLinesResp != null) {
          timeLineAdapter.setTimeLines(timeLinesResp.getData());
          timeLineAdapter.notifyDataSetChanged();
        }
      }
    });
  }
}
