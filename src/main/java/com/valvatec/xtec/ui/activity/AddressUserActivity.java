/*
 * Shows a map with the repair position and the engineer's latest position. The repair position
 * comes from intent extras. When a network location fix arrives through the application's shared
 * location helper, a marker is added for it too. The engineer's position is fetched from the
 * server by repair id, and its marker carries a floating label with the straight-line distance to
 * the repair position. Each marker that is added recentres the map on itself, so the last one to
 * arrive is centred, and the map view receives the activity's resume, pause and destroy calls.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.nohttp.RequestMethod;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valvatec.xtec.R;
import com.valvatec.xtec.base.App;
import com.valvatec.xtec.bean.ServiceEngineerTrace;
import com.valvatec.xtec.bean.resp.ServiceEngineerTraceResp;
import com.rzy.common.TaskRunner;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.rzy.map.LocationHelper;

import java.util.Locale;

/**
 * 地址位置界面
 */

public class AddressUserActivity extends AppBaseActivity {

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private LocationHelper locationHelper;
    /**
     * Repair position from the extras. It stays null when they hold no usable coordinates, and
     * addEngineerMarker then shows no distance.
     */
    private LatLng userLatLng;
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only network-based fixes are used; fixes of other types are ignored and updates keep
            // coming.
            if (bdLocation != null && bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                // The marker is added through the main handler so that the map is changed on the
                // main thread.
                TaskRunner.getMainHandler().post(() -> {
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    addUserMarker(latLng);
                });
                // Stopped after the first accepted fix, so location updates add at most one
                // marker.
                locationHelper.stop();
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("位置");

        mapView = (TextureMapView) findViewById(R.id.mapView);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_user;
    }

    @Override
    protected void initData() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
        locationHelper = ((App) getApplication()).mapHelper;
        // The option object belongs to the helper held by the application, so this 1000 ms scan
        // span also applies to its other users.
        locationHelper.getLocationOption().setScanSpan(1000);
        locationHelper.registerListener(locationListener);

        double lat = getIntent().getDoubleExtra("LAT", 0);
        double lon = getIntent().getDoubleExtra("LON", 0);
        // The 0 defaults from missing extras fail this test, and so do negative coordinates;
        // 32.05, 118.78 passes and places the marker.
        if (lat > 0 && lon > 0) {
            userLatLng = new LatLng(lat, lon);
            addUserMarker(userLatLng);
        } else {
            showMessageDialog("无法定位报修位置!");
        }

        String repairId = getIntent().getStringExtra("EXECUTE_ID");
        HttpRequest<ServiceEngineerTraceResp> request = new HttpRequest<>("https://www.repair-service.example/ws/xbs/a/u/engineerTrance/getLatestEngineerTrace/", RequestMethod.GET, ServiceEngineerTraceResp.class);
        // The repair id is appended to the URL as a path segment.
        request.path(repairId);
        sendRequest(request, new HttpCallback<HttpResult<ServiceEngineerTraceResp>>() {
            @Override
            public void onSuccess(HttpResult<ServiceEngineerTraceResp> result) {
                // A null trace shows nothing at all; a trace with non-positive coordinates shows
                // the message dialog instead of a marker.
                ServiceEngineerTrace engineerTrace = result.getData().getEngineerTrace();
                if (engineerTrace != null) {
                    double engineerLat = engineerTrace.getTraceLatitudes();
                    double engineerLon = engineerTrace.getTraceLongitudes();
                    if (engineerLat > 0 && engineerLon > 0) {
                        LatLng latLng = new LatLng(engineerLat, engineerLon);
                        addEngineerMarker(latLng);
                    } else {
                        showMessageDialog("无法定位工程师位置!");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left)
            finish();
    }

    public void showMessageDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(AddressUserActivity.this, R.style.Translucent_NoTitle).create();
        // The custom layout is set on the window after show(), and the text and button views are
        // then looked up inside it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.layout_dialog1);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(msg);
        dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> dialog.dismiss());
        // Closes the dialog itself after 1200 ms unless the button was already tapped.
        TaskRunner.getMainHandler().postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, 1200);
    }

    private void addUserMarker(LatLng latLng) {
        BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_user_location1);
        MarkerOptions userMarker = new MarkerOptions().position(latLng).icon(markerDescriptor);
        baiduMap.addOverlay(userMarker);
        // Recentres on the new marker, which is why the map follows whichever marker was added
        // last.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.setMapStatus(mapStatus);
    }

    private void addEngineerMarker(LatLng latLng) {
        // Straight-line distance in metres between the repair position and the engineer.
        double distance = DistanceUtil.getDistance(userLatLng, latLng);
        String info;
        // Without the repair position there is no distance: the engineer's marker alone.
        if (userLatLng == null)
            info = null;
        else if (distance < 1000)
            info = "距离您" + String.format(Locale.CHINESE, "%.1f", distance) + "m";
        else
            info = "距离您" + String.format(Locale.CHINESE, "%.1f", distance / 1000) + "km";

        BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_user_location2);
        MarkerOptions engineerMarker = new MarkerOptions().position(latLng).icon(markerDescriptor).title(info);
        baiduMap.addOverlay(engineerMarker);

        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.setMapStatus(mapStatus);
        // Without a distance there is no label, only the marker.
        if (info == null)
            return;

        TextView infoTv = new TextView(getApplicationContext());
        infoTv.setPadding(35, 25, 35, 30);
        infoTv.setBackgroundResource(R.drawable.ic_distance);
        infoTv.setTextColor(getResources().getColor(R.color.color3));
        infoTv.setTextSize(12);
        infoTv.setText(info);
        int yOffset = getResources().getDimensionPixelOffset(R.dimen.dp35);
        // The negative offset lifts the label by the pixel size of a 35dp dimension, so it sits
        // above the marker icon rather than on the point itself.
        InfoWindow infoWindow = new InfoWindow(infoTv, latLng, -yOffset);
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the shared helper stopped before the map view is destroyed,
        // so the application-wide helper no longer calls into this closed screen.
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        mapView.onDestroy();
        super.onDestroy();
    }
}
