/*
 * Collects a repair request on one screen and posts it as a JSON bill to a remote service. The
 * applicant name comes from preferences and the fault type from the launching intent. Address,
 * door number and coordinates come back from an address screen under request 100, and photos come
 * from a picker under request 188. The hoped-for time comes from a date-time picker, and the fault
 * description comes from an audio record view that yields either typed text or a recorded file
 * path. On commit, fields are checked on the main thread, then a background task builds and
 * encodes the bill and sends it, and the callbacks restore or leave the screen.
 */
package com.valvatec.xtec.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.czt.mp3recorder.view.AudioRecordView;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceRepair;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.valvatec.xtec.ui.adapter.ImageSelectAdapter;
import com.valvatec.xtec.utils.ImageUtils;
import com.valvatec.xtec.utils.PreferencesHelper;
import com.rzy.common.TaskRunner;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.rzy.photo.provider.PhotoPicker;
import com.rzy.photo.provider.config.MimeType;
import com.rzy.photo.provider.entity.LocalMedia;
import com.rzy.photo.provider.util.PhotoFileUtils;
import com.rzy.ui.kit.timepicker.DateTimePicker;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairBuildActivity extends AppBaseActivity {

    private PreferencesHelper prefHelper;
    private TextView tvApplyName;
    private TextView tvAddress;
    private TextView tvType;
    private TextView tvHopeTime;
    private Button btnCommit;
    /**
     * Address, door number and coordinates are set only by the request 100 result and are sent
     * back to the address screen so it opens on the current values.
     */
    private String address;//地址
    private String doorNum;//门牌号
    /**
     * Latitude and longitude stay 0 until an address result arrives, and a result lacking them
     * also yields 0.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private ImageSelectAdapter photoAdapter;//图片适配器
    /**
     * Shared by the adapter and the picker config, but a picker result replaces this reference, so
     * the adapter must be handed the new list each time.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();//选中图片

    private AudioRecordView audioRecordView;//录音视图

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_write;
    }

    private DateTimePicker timePicker;//时间控件
    /**
     * Last chosen time, used to preselect the picker; month is 1-based, unlike Calendar.MONTH.
     */
    private int year, month, day, hour, minute;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("填写报修单");
        //基本信息
        tvApplyName = (TextView) findViewById(R.id.tv_apply_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvHopeTime = (TextView) findViewById(R.id.tv_hope_time);
        btnCommit = (Button) findViewById(R.id.btn_menu_commit);
        //录音视图
        audioRecordView = (AudioRecordView) findViewById(R.id.arv);
        // Runs when the record view asks to record. From API 23 on, audio needs a runtime grant,
        // which is answered under code 101 in onRequestPermissionsResult. Older versions grant it
        // at install, so recording is enabled at once.
        audioRecordView.setCallback(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(RepairBuildActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // 不具有获取权限
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(RepairBuildActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        ActivityCompat.requestPermissions(RepairBuildActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
                    } else {
                        ActivityCompat.requestPermissions(RepairBuildActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
                    }
                } else {
                    audioRecordView.setAudioEnable(true);
                }
            } else {
                audioRecordView.setAudioEnable(true);
            }
        });
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_hope_time).setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        //图片控件
        RecyclerView rvImg = (RecyclerView) findViewById(R.id.rv_add_img);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImg.setLayoutManager(manager);
        // pickerConfig is a field initializer, so it already exists when the activity is built,
        // before this method runs.
        photoAdapter = new ImageSelectAdapter(this, pickerConfig);
        photoAdapter.setMedia(selectedMedia);
        // Matches maxSelectNum in the picker config, so both the grid and the gallery stop at nine
        // items.
        photoAdapter.setMaxCount(9);
        rvImg.setAdapter(photoAdapter);
        photoAdapter.setItemClickListener((position, v) -> {
            // Preview only opens once there is something to show.
            if (selectedMedia.size() > 0) {
                PhotoPicker.create(RepairBuildActivity.this).previewMedia(position, selectedMedia);
            }
        });

    }

    /**
     * 图片选择器配置
     */
    private ImageSelectAdapter.OnAddClickListener pickerConfig = () -> PhotoPicker.create(this)
            .openGallery(MimeType.ofAll())
            .maxSelectNum(9)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(2)
            .previewImage(true)
            .isCamera(true)
            .compress(true)
            .isGif(false)
            .overrideSize(160, 160)
            .openClickSound(false)
            .selectionMedia(selectedMedia)
            .minimumCompressSize(200)
            .forResult(188);

    @Override
    public void onClick(View v) {
        // The activity itself is the listener for the back button, address row, time row and
        // commit button.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.rl_address://地址
                Intent intent = new Intent(this, AddressAddActivity.class);
                intent.putExtra("ADDRESS", address);
                intent.putExtra("DOOR", doorNum);
                intent.putExtra("LAT", latitude);
                intent.putExtra("LON", longitude);
                // The chosen address returns under request code 100 in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_hope_time://期望时间
                showTimePicker();
                break;
            case R.id.btn_menu_commit:
                submitRepair();
                break;
        }
    }

    @Override
    protected void initData() {
        // Uses tvApplyName and tvType, so the views from initViews must already be bound.
        prefHelper = new PreferencesHelper();
        //信息
        String userName = prefHelper.getString(this, "userName");
        tvApplyName.setText(userName);
        tvType.setText(getIntent().getStringExtra("TypeName"));
        //时间
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March reads 2 and is stored as 3 for the picker.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        timePicker = new DateTimePicker(this, 3);
        timePicker.setStartDate(year, month, day);
    }

    /**
     * 提交报修单
     */
    private void submitRepair() {
        // The result is either typed text or a recording's file path; the background task tells
        // them apart with File.isFile.
        String faultDesc = audioRecordView.getResult();
        if (TextUtils.isEmpty(faultDesc)) {
            showToast("请输入故障描述!");
            return;
        }
        String addressStr = tvAddress.getText().toString().trim();
        if (TextUtils.isEmpty(addressStr)) {
            showToast("请填写地址!");
            return;
        }
        // Counts characters of the whole displayed "address - door" text, so a 45-character
        // address with a 3-character door gives 51 and is refused.
        if (addressStr.length() > 50) {
            showToast("地址长度不能超过50个汉字!");
            return;
        }
        // Checked on its own because the displayed address text is non-empty once any address
        // result has arrived.
        if (TextUtils.isEmpty(this.doorNum)) {
            showToast("请输入门牌号!");
            return;
        }
        String timeStr = tvHopeTime.getText().toString().trim();
        if (TextUtils.isEmpty(timeStr)) {
            showToast("请填写解决期望时间!");
            return;
        }
        // Without a logged-in user id there is no one to file the bill for, so the cache is
        // cleared and nothing is sent.
        if (TextUtils.isEmpty(CacheHolder.userId)) {
            clearCache();
            return;
        }
        String account = prefHelper.getString(this, "account");
        String nickName = prefHelper.getString(this, "userName");
        // The type id gets "@1" appended, so an intent Id of "7" becomes "7@1".
        String typeId = getIntent().getStringExtra("Id") + "@1";//故障类型
        showLoading("提交中...");
        btnCommit.setText("提交中...");
        // Encoding up to nine images and a voice file runs off the UI thread; the address fields
        // are read from the activity when the task runs.
        TaskRunner.runOnBackground(() -> {
            ServiceRepair repair = new ServiceRepair();
            repair.setRepairPersonId(CacheHolder.userId);//用户ID
            repair.setProvinceId("320000");//省
            repair.setCityId("320100");//市
            repair.setAreaId1("320104");//区
            repair.setDetailedAddress(address);//详细地址
            repair.setServiceCost(0d);//工时费
            repair.setTotalCost(0d);//总费用
            repair.setRepairPersonTel(account);//报修人电话
            repair.setRepairPersonName(nickName);//报修人姓名
            repair.setServiceProes(typeId);//服务类型与类型ID
            repair.setRecoveryTimeRequirement(timeStr);//期望恢复时间
            repair.setAct("actFillBill");
            repair.setHouseNum(doorNum);//门牌号
            repair.setTraceLatitudes(latitude);//纬度
            repair.setTraceLongitudes(longitude);//经度
            try {
                //组装图片数据
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    List<Map> images = new ArrayList<>();
                    for (LocalMedia media : selectedMedia) {
                        Map imgMap = new HashMap<>();
                        // Prefer the compressed copy and fall back to the original path when no
                        // compressed file was produced.
                        String path = media.getCompressPath();
                        if (TextUtils.isEmpty(path)) {
                            path = media.getPath();
                        }
                        // Each photo becomes one map with the single key base64Str.
                        imgMap.put("base64Str", ImageUtils.imageFileToBase64DataUri(path));
                        images.add(imgMap);
                    }
                    repair.setPhotos(images);
                }
                //组装语音
                File voiceFile = new File(faultDesc);
                if (voiceFile.isFile()) {
                    repair.setVoicePreDecode(Base64.encodeToString(readFileBytes(voiceFile), Base64.DEFAULT));
                } else {
                    repair.setFaultDescription(faultDesc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Views may only be touched on the main thread, so the loading and button reset is
                // posted there.
                TaskRunner.getMainHandler().post(() -> {
                    hideLoading();
                    btnCommit.setText(R.string.submit);
                    showToast("编码异常！");
                });
                return;
            }
            //请求
            HttpRequest<CommonResp> request = new HttpRequest<CommonResp>
                    ("https://www.service-host.example/ws/xbs/a/u/repair/saveRepairBill/true/false", RequestMethod.POST, CommonResp.class);
            // The whole bill object becomes the JSON request body.
            request.setJsonBody(repair);
            sendRequest(request, new HttpCallback<HttpResult<CommonResp>>() {
                @Override
                public void onSuccess(HttpResult<CommonResp> result) {
                    btnCommit.setText("提交成功！");
                    hideLoading();
                    // Cached picker files are deleted only after success, since the images have
                    // already been encoded and sent.
                    PhotoFileUtils.deleteCacheFiles(RepairBuildActivity.this);
                    startActivity(new Intent(RepairBuildActivity.this, CommitOverActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    // On failure the screen stays open with its input intact, so the user can tap
                    // submit again.
                    hideLoading();
                    btnCommit.setText(R.string.submit);
                }
            });
        });
    }

    /**
     * 展示时间选择器
     */
    private void showTimePicker() {
        // Preselects the last choice; the first opening shows the current time captured in
        // initData.
        timePicker.setSelected(year, month, day, hour, minute);
        timePicker.setOnPickListener((startYear, startMonth, startDay, startH, startM) -> {
            // Parts are joined as the picker returns them, with seconds always ":00", giving
            // year-month-day hour:minute:00.
            String timeStr = startYear + "-" + startMonth + "-" + startDay + " " + startH + ":" + startM + ":00";
            tvHopeTime.setText(timeStr);
            // Parsing back to ints lets the next opening preselect this choice; if a part fails to
            // parse, the remaining fields keep their old values.
            try {
                year = Integer.valueOf(startYear);
                month = Integer.valueOf(startMonth);
                day = Integer.valueOf(startDay);
                hour = Integer.valueOf(startH);
                minute = Integer.valueOf(startM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        timePicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, such as leaving the address screen or picker by back, are ignored.
        if (data == null) return;
        switch (requestCode) {
            case 100:
                address = data.getStringExtra("ADDRESS");
                doorNum = data.getStringExtra("DOOR");
                latitude = data.getDoubleExtra("LAT", 0d);
                longitude = data.getDoubleExtra("LON", 0d);
                // Shows "address - door", the text later checked for length in submitRepair.
                tvAddress.setText(String.format("%s - %s", address, doorNum));
                break;
            case 188:
                // The picker config lambda reads this field when tapped, so the next gallery opens
                // with the current selection.
                selectedMedia = PhotoPicker.obtainSelectedMedia(data);
                photoAdapter.setMedia(selectedMedia);
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 录音权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                // A cancelled request delivers no results and counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    audioRecordView.setAudioEnable(true);
                } else {
                    showToast("您拒绝了录制语音权限");
                    { // 跳入应用权限设置界面
                        // Sends the user to this app's system settings page to grant the recording
                        // permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Request code 111 has no case in onActivityResult.
                        startActivityForResult(intent, 111);
                    }
                }
                break;
            default:
                // Other request codes return here and skip the super call below.
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns null if opening or reading
     * fails.
     */
    public byte[] readFileBytes(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            in.close();
            out.close();
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Frees the record view's resources before the activity is torn down.
        audioRecordView.release();
        super.onDestroy();
    }
}
