/*
 * Shows a service engineer's recorded route for one execution on a map. initData requests the
 * traces with the EXECUTE_ID extra as a path segment, and the success callback passes them to
 * drawTrace. drawTrace marks the first and last points, draws a line through every point in order,
 * shows the straight-line distance between the two ends and centers the map on the start. When
 * there is no usable route, a dialog says so and closes the screen.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.nohttp.RequestMethod;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceEngineerTrace;
import com.valvatec.xtec.bean.ServiceEngineerTraces;
import com.rzy.common.TaskRunner;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressPathActivity extends AppBaseActivity {

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private TextView distanceText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_path;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("轨迹");
        distanceText = (TextView) findViewById(R.id.tv_distance);

        mapView = (TextureMapView) findViewById(R.id.mapView);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        String executeId = getIntent().getStringExtra("EXECUTE_ID");
        HttpRequest<ServiceEngineerTraces> requestTraces = new HttpRequest<>(
                "https://www.service.example/ws/xbs/a/u/engineerTrance/findEngineerTraces/", RequestMethod.GET,
                ServiceEngineerTraces.class);
        // The execution id is appended to the request path. Only onSuccess is overridden here, so
        // drawTrace runs only for a successful response.
        requestTraces.path(executeId);
        sendRequest(requestTraces, new HttpCallback<HttpResult<ServiceEngineerTraces>>() {
            @Override
            public void onSuccess(HttpResult<ServiceEngineerTraces> result) {
                drawTrace(result.getData());
            }
        });
    }

    private void drawTrace(ServiceEngineerTraces engineerTraces) {
        if (engineerTraces == null) {
            showEmptyDialog();
            return;
        }

        List<ServiceEngineerTrace> traces = engineerTraces.getEngineerTraces();
        // With fewer than two points there is no path to draw: the empty dialog closes the screen.
        if (traces == null || traces.size() < 2) {
            showEmptyDialog();
            return;
        }

        ServiceEngineerTrace traceStart = traces.get(0);
        ServiceEngineerTrace traceEnd = traces.get(traces.size() - 1);

        double latitudeStart = traceStart.getTraceLatitudes();
        double longitudeStart = traceStart.getTraceLongitudes();
        double latitudeEnd = traceEnd.getTraceLatitudes();
        double longitudeEnd = traceEnd.getTraceLongitudes();

        // Only the two end points are checked for positive coordinates; the points between them go
        // into the line as they are.
        if (latitudeStart <= 0 || longitudeStart <= 0 || latitudeEnd <= 0 || longitudeEnd <= 0) {
            showEmptyDialog();
            return;
        }

        LatLng latLngStart = new LatLng(latitudeStart, longitudeStart);
        LatLng latLngEnd = new LatLng(latitudeEnd, longitudeEnd);
        // The distance is the straight line between the first and last points, not the length of
        // the path.
        double distance = DistanceUtil.getDistance(latLngStart, latLngEnd);
        // Values below 1000 are shown in metres with one decimal; larger values are divided by
        // 1000 and shown in kilometres. For example, 850.26 gives "850.3m" and 12500 gives
        // "12.5km".
        String distanceStr = distance < 1000 ? String.format(Locale.CHINESE, "%.1f", distance) + "m"
                : String.format(Locale.CHINESE, "%.1f", distance / 1000) + "km";
        distanceText.setText(distanceStr);

        addMarker(latLngStart, R.drawable.ic_address_start);
        addMarker(latLngEnd, R.drawable.ic_address_end);

        List<LatLng> latLngList = new ArrayList<>();
        for (ServiceEngineerTrace trace : traces) {
            latLngList.add(new LatLng(trace.getTraceLatitudes(), trace.getTraceLongitudes()));
        }
        // The line is 14 wide, in an opaque color, and runs through every trace point in list
        // order, ends included.
        OverlayOptions ooPolyline = new PolylineOptions().width(14)
                .color(0xff34b6ff).points(latLngList);
        baiduMap.addOverlay(ooPolyline);

        // Only the center moves to the start point; the zoom is left as it was.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLngStart));
    }

    /**
     * The dialog is shown before its content view is set, and touching outside does not cancel it.
     * Either the button or a 1200 ms delay dismisses it and finishes the activity. The isShowing
     * check stops the timer from acting after the button already has.
     */
    public void showEmptyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Translucent_NoTitle).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false); // 外部点击不可取消
        dialog.getWindow().setContentView(R.layout.layout_dialog1);

        TextView contentText = (TextView) dialog.findViewById(R.id.tv_content);
        contentText.setText("暂无工程师路线轨迹!");

        dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

        TaskRunner.getMainHandler().postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
                finish();
            }
        }, 1200);
    }

    /**
     * Adds one marker overlay at the point, using the given drawable as its icon.
     */
    private void addMarker(LatLng latLng, @DrawableRes int resId) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        baiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The texture map view is told about resume, pause and destroy, as the map SDK requires.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

}
