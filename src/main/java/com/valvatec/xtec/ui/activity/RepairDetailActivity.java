/*
 * Shows one repair bill to its customer and lets them act on it according to its state. initViews
 * binds views and click handlers, initData resolves the bill id and requests the bill, and
 * fillRepairBill fills the screen from the reply, picking the visible rows and the main button's
 * label from the bill's state code. onClick reads that label back to decide between delete,
 * confirm, call the engineer or open the comment screen, so the labels set in fillRepairBill and
 * the strings compared in onClick must match. The ids and coordinates saved by fillRepairBill feed
 * the later requests and screens.
 */
package com.valvatec.xtec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.czt.mp3recorder.view.AudioPlayView;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.Photo;
import com.valvatec.xtec.bean.ServiceRepairBill;
import com.valvatec.xtec.bean.ServiceServedEvaluation;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.valvatec.xtec.bean.resp.RepairBillResponse;
import com.valvatec.xtec.ui.adapter.ImagePreviewAdapter;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.rzy.common.event.BusMessage;
import com.yanzhenjie.nohttp.RequestMethod;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairDetailActivity extends AppBaseActivity {

  private TextView rightText;//服务状态文字
  private ScrollView scrollView;
  private ProgressBar progressBar;
  private TextView nameText;//用户名
  private TextView addressText;//地址
  private TextView typeText;//故障类别
  private TextView detailText;//故障描述
  private AudioPlayView audioView;//语音描述
  private TextView hopeTimeText;//要求恢复时间
  private RecyclerView imageRecycler;//图片
  private TextView engNameText;//工程师名
  private TextView engNumText;//工程师工号
  private TextView methodText;//处理方式
  private TextView remarkText;//备注
  private TextView resultText;//处理结果
  private TextView startDateText;//上门时间
  private TextView endDateText;//完工时间
  private LinearLayout commentLayout;
  private RatingBar attitudeRating;
  private RatingBar qualityRating;
  private TextView commentContentText;

  private Button contactEngButton;
  private Button locationEngButton;
  private Button sureButton;

  private RelativeLayout imageLayout;
  private RelativeLayout engNameLayout;
  private RelativeLayout engNumLayout;
  private RelativeLayout methodLayout;
  private RelativeLayout remarkLayout;
  private RelativeLayout resultLayout;
  private RelativeLayout startDateLayout;
  private RelativeLayout endDateLayout;
  private RelativeLayout engPathLayout;

  /**
   * Comes from the intent or the pending id in CacheHolder, and is sent as "id" in both the lookup
   * and the delete request.
   */
  private String repairId;
  /**
   * Id of the bill's current served bill, set by fillRepairBill and null until the lookup
   * succeeds; confirmRepairBill and the engineer location and path screens use it.
   */
  private String executeId;
  private String address;
  /**
   * Taken from the bill's trace coordinates and passed to both map screens.
   */
  private double latitude;
  private double longitude;
  private String repairSituation;


  @Override
  protected void initViews(Bundle savedInstanceState) {
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    findViewById(R.id.tv_left).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_center)).setText("我的报修单");
    rightText = findViewById(R.id.tv_right);
    scrollView = findViewById(R.id.sv);
    progressBar = findViewById(R.id.pb);
    nameText = findViewById(R.id.tv_name);
    addressText = findViewById(R.id.tv_address);
    typeText = findViewById(R.id.tv_type);
    detailText = findViewById(R.id.tv_detail);
    audioView = findViewById(R.id.apv);
    hopeTimeText = findViewById(R.id.tv_hope_time);
    imageRecycler = findViewById(R.id.rv_img);
    engNameText = findViewById(R.id.tv_eng_name);
    engNumText = findViewById(R.id.tv_eng_num);
    methodText = findViewById(R.id.tv_method);
    remarkText = findViewById(R.id.tv_remark);
    resultText = findViewById(R.id.tv_result);
    startDateText = findViewById(R.id.tv_start_date);
    endDateText = findViewById(R.id.tv_end_date);
    sureButton = findViewById(R.id.btn_sure);
    engNameLayout = findViewById(R.id.rl_eng_name);
    engNumLayout = findViewById(R.id.rl_eng_num);
    methodLayout = findViewById(R.id.rl_method);
    remarkLayout = findViewById(R.id.rl_remark);
    resultLayout = findViewById(R.id.rl_result);
    startDateLayout = findViewById(R.id.rl_start_date);
    endDateLayout = findViewById(R.id.rl_end_date);
    imageLayout = findViewById(R.id.rl_img);
    engPathLayout = findViewById(R.id.rl_eng_path);
    commentLayout = findViewById(R.id.ll_comment);
    attitudeRating = findViewById(R.id.ratingBar1);
    qualityRating = findViewById(R.id.ratingBar2);
    commentContentText = findViewById(R.id.tv_content_commit);

    contactEngButton = findViewById(R.id.btn_contact_eng);
    contactEngButton.setOnClickListener(this);
    locationEngButton = findViewById(R.id.btn_location_eng);
    locationEngButton.setOnClickListener(this);
    findViewById(R.id.rl_repair_location).setOnClickListener(this);
    sureButton.setOnClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_repair_detail;
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.tv_left:
        finish();
        break;
      case R.id.btn_sure:
        // The main button's action is picked by its current label as set in fillRepairBill: delete
        // cancels the bill, confirm confirms the work, contact dials the number in the engineer
        // row, and comment opens CommentActivity and closes this screen. Any other label does
        // nothing.
        String sureText = sureButton.getText().toString().trim();
        if ("删除".equals(sureText)) {
          cancelRepairBill();
        } else if ("确认".equals(sureText)) {
          confirmRepairBill();
        } else if ("联系师傅".equals(sureText)) {
          // In state 21 this row holds the engineer's mobile; an empty row skips the dialog.
          String phone = engNumText.getText().toString().trim();
          if (!TextUtils.isEmpty(phone)) {
            showCallPhoneDialog(phone);
          }
        } else if ("评价".equals(sureText)) {
          intent = new Intent(this, CommentActivity.class);
          intent.putExtra("REPAIR_ID", repairId);
          startActivity(intent);
          finish();
        }
        break;
      case R.id.btn_contact_eng:
        String phone = engNumText.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
          showCallPhoneDialog(phone);
        }
        break;
      // Shown only in state 21; sends the served-bill id together with the bill's coordinates.
      case R.id.btn_location_eng:
        intent = new Intent(this, AddressUserActivity.class);
        intent.putExtra("EXECUTE_ID", executeId);
        intent.putExtra("LAT", latitude);
        intent.putExtra("LON", longitude);
        startActivity(intent);
        break;
      case R.id.rl_repair_location:
        intent = new Intent(this, AddressPointActivity.class);
        intent.putExtra("ADDRESS", address);
        intent.putExtra("LAT", latitude);
        intent.putExtra("LON", longitude);
        startActivity(intent);
        break;
      // Reachable only after fillRepairBill registers this row's listener in state 41.
      case R.id.rl_eng_path:
        intent = new Intent(this, AddressPathActivity.class);
        intent.putExtra("EXECUTE_ID", executeId);
        startActivity(intent);
        break;
    }
  }

  @Override
  public void initData() {

    // The intent extra wins; otherwise the id parked in CacheHolder is taken once and cleared, so
    // a later open does not pick it up again.
    repairId = getIntent().getStringExtra("REPAIR_ID");
    if (TextUtils.isEmpty(repairId)) {
      repairId = CacheHolder.pendingRepairId;
      CacheHolder.pendingRepairId = null;
    }

    HttpRequest<RepairBillResponse> repairReq = new HttpRequest<>
            ("https://www.repairapp.example/ws/xbs/a/u/repair/getRepairBillEntity", RequestMethod.POST, RepairBillResponse.class);
    Map<String, String> map = new HashMap<>();
    map.put("id", repairId);
    repairReq.add(map);
    // On success the reply's data goes to fillRepairBill, which also handles a reply without data.
    sendRequest(repairReq, new HttpCallback<HttpResult<RepairBillResponse>>() {
      @Override
      public void onSuccess(HttpResult<RepairBillResponse> result) {
        fillRepairBill(result.getData());
      }
    });
  }

  /**
   * A null response only hides the spinner, leaving the detail view as laid out; otherwise every
   * row is set first and the scroll view is shown only at the end.
   */
  private void fillRepairBill(RepairBillResponse response) {
    if (response == null) {
      progressBar.setVisibility(View.GONE);
      return;
    }

    ServiceRepairBill repairBill = response.getServiceRepairBill();
    // Saved for confirmRepairBill and the engineer location and path screens.
    executeId = repairBill.getCurrentServedBillId();

    // Boxed so a missing flag can be told apart; state 41 treats null the same as already
    // evaluated.
    Boolean custIsEvaluate = repairBill.isCustIsEvaluate();
    String stateCode = repairBill.getCurrentStateCode();//状态码
    // Only the first fault type is used, shown as parent and child name joined by a dash, e.g.
    // "Plumbing-Leak".
    String typeName = repairBill.getFaultTypes().get(0).getServicePro().getParentName()
            + "-" + repairBill.getFaultTypes().get(0).getServicePro().getName();//故障类别
    //维修单详情
    nameText.setText(repairBill.getSysUserName());
    latitude = repairBill.getTraceLatitudes();
    longitude = repairBill.getTraceLongitudes();
    address = repairBill.getDetailedAddress();
    addressText.setText(String.format("%s-%s", address, repairBill.getHouseNum()));
    typeText.setText(typeName);
    String voiceUri = repairBill.getVoiceURI();
    // Text and voice are exclusive: with a voice URI the player gets the server host prefixed to
    // it and becomes visible, and the text description is left unset.
    if (TextUtils.isEmpty(voiceUri)) {
      detailText.setText(repairBill.getFaultDescription());
    } else {
      audioView.setAudioUrl("http://www.repairapp.example:60000" + voiceUri);
      audioView.setVisibility(View.VISIBLE);
    }
    hopeTimeText.setText(repairBill.getRecoveryTimeRequirement());

    // Each branch decides which detail rows stay visible and sets the button label that onClick
    // dispatches on; a code not listed hides every engineer and result row and the main button,
    // and sets no status text.
    switch (stateCode) {
      case "21":
//        已派工，维修中
        methodLayout.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        startDateLayout.setVisibility(View.GONE);
        endDateLayout.setVisibility(View.GONE);
        engNameText.setText(repairBill.getAcceptPerson().getName());//工程师名
        engNumText.setText(repairBill.getAcceptPerson().getMobile());//工程师电话
        // Here the main button itself is the contact action, so the separate contact button is
        // hidden and the locate button shown.
        contactEngButton.setVisibility(View.GONE);
        locationEngButton.setVisibility(View.VISIBLE);
        rightText.setText("维修中");
        sureButton.setText("联系师傅");

        break;
      case "22":
//        已完工，待确认
        startDateLayout.setVisibility(View.GONE);
        endDateLayout.setVisibility(View.GONE);
        engNameText.setText(repairBill.getAcceptPerson().getName());//工程师名
        // In this state the number row shows the engineer's login name rather than a phone number.
        engNumText.setText(repairBill.getAcceptPerson().getLoginName());//工程师工号
        methodText.setText(repairBill.getCurrentServedBill().getServedRecord());//处理方式
        remarkText.setText(repairBill.getCurrentServedBill().getExmReport());//备注
        repairSituation = repairBill.getCurrentServedBill().getRepairsituationLabel();
        resultText.setText(repairSituation);//处理结果
        rightText.setText("维修中");
        // This label makes onClick call confirmRepairBill with the served-bill id.
        sureButton.setText("确认");
        break;
      case "41":
//        已完成
        rightText.setText("已完成");
        engNameText.setText(repairBill.getAcceptPerson().getName());//工程师名
        engNumLayout.setVisibility(View.GONE);
        methodText.setText(repairBill.getCurrentServedBill().getServedRecord());//处理方式
        remarkText.setText(repairBill.getCurrentServedBill().getExmReport());//备注
        repairSituation = repairBill.getCurrentServedBill().getRepairsituationLabel();
        resultText.setText(repairSituation);//处理结果
        startDateText.setText(repairBill.getActualToDoorTime());//上门时间
        endDateText.setText(repairBill.getCompletedTime());//完工时间

        // Null or true hides the main button and, when an evaluation exists, shows its two star
        // ratings and text; false turns the button into the comment action.
        if (custIsEvaluate == null || custIsEvaluate) {
          sureButton.setVisibility(View.GONE);
          ServiceServedEvaluation evaluation = repairBill.getEvaluation();
          if (evaluation != null) {
            commentLayout.setVisibility(View.VISIBLE);
            attitudeRating.setRating(evaluation.getServiceAttitudeStar());
            qualityRating.setRating(evaluation.getServiceQualityStar());
            commentContentText.setText(evaluation.getOpinionProposal());
          }
        } else {
          sureButton.setText("评价");
        }
        // Only in this state is the engineer path row shown and made clickable.
        engPathLayout.setVisibility(View.VISIBLE);
        engPathLayout.setOnClickListener(this);
        break;
      case "12":
      case "13":
//        待维修
        engNameLayout.setVisibility(View.GONE);
        engNumLayout.setVisibility(View.GONE);
        methodLayout.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        startDateLayout.setVisibility(View.GONE);
        endDateLayout.setVisibility(View.GONE);
        rightText.setText("待维修");
        sureButton.setText("删除");
        break;
      default:
        engNameLayout.setVisibility(View.GONE);
        engNumLayout.setVisibility(View.GONE);
        methodLayout.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        startDateLayout.setVisibility(View.GONE);
        endDateLayout.setVisibility(View.GONE);
        sureButton.setVisibility(View.GONE);
        break;
    }

    // Photo URIs are relative, so each one gets the server host prefixed and the list is shown as
    // a horizontal strip; no photos hides the whole image row.
    List<Photo> photos = repairBill.getPhotos();
    if (photos == null || photos.size() == 0) {
      imageLayout.setVisibility(View.GONE);
    } else {
      LinearLayoutManager layoutManager = new LinearLayoutManager(RepairDetailActivity.this);
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      imageRecycler.setLayoutManager(layoutManager);
      imageRecycler.setHasFixedSize(true);
      ArrayList<String> imgUrlList = new ArrayList<>();
      for (int i = 0; i < photos.size(); i++) {
        imgUrlList.add("http://www.repairapp.example:60000" + photos.get(i).getPhotoURI());
      }
      ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, imgUrlList);
      imageRecycler.setAdapter(adapter);
    }
    progressBar.setVisibility(View.GONE);
    scrollView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Frees the audio player whenever the screen stops being visible.
    audioView.release();
  }

  /**
   * 删除维修单
   */
  private void cancelRepairBill() {
    // Posts the repair id; on success it opens the repair list and closes this screen.
    HttpRequest<CommonResp> request = new HttpRequest<>
            ("https://www.repairapp.example/ws/xbs/a/u/repair/cancelRepairBill", RequestMethod.POST, CommonResp.class);
    Map<String, String> map = new HashMap<>();
    map.put("id", repairId);
    request.add(map);
    sendRequest(request, new HttpCallback<HttpResult<CommonResp>>() {
      @Override
      public void onSuccess(HttpResult<CommonResp> result) {
        showToast("删除维修单成功!");
        startActivity(new Intent(RepairDetailActivity.this, RepairListActivity.class));
        finish();
      }
    });
  }

  /**
   * 确认维修单
   */
  private void confirmRepairBill() {
    HttpRequest<CommonResp> request = new HttpRequest<>
            ("https://www.repairapp.example/ws/xbs/a/u/servedBill/confirmedServedBill/actCustomerConfirmService",
                    RequestMethod.POST, CommonResp.class);
    Map<String, String> map = new HashMap<>();
    // Sends the served-bill id, not the repair id, so it relies on fillRepairBill having run.
    map.put("id", executeId);
    request.add(map);
    sendRequest(request, new HttpCallback<HttpResult<CommonResp>>() {
      @Override
      public void onSuccess(HttpResult<CommonResp> result) {
        // Posts a "repair_ing" message on the default EventBus before closing, for any subscriber
        // to react to.
        EventBus.getDefault().post(new BusMessage("repair_ing"));
        showToast("确认维修单成功!");
        finish();
      }
    });
  }
}
