/*
 * Shows one position from the launching intent on a map, with a marker and a text label above it.
 * initData reads ADDRESS, LAT and LON. Both coordinates must be positive and the address
 * non-empty; otherwise a dialog reports that the position cannot be shown and closes the screen.
 * The address text is used only for that check; the label is fixed text.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valvatec.xtec.R;
import com.rzy.common.TaskRunner;

public class AddressPointActivity extends AppBaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_point;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("定位");

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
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
        String address = getIntent().getStringExtra("ADDRESS");
        double latitude = getIntent().getDoubleExtra("LAT", 0.00d);
        double longitude = getIntent().getDoubleExtra("LON", 0.00d);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        // Zoom 18 is set before showAddressMarker recenters, and recentering keeps that zoom.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));

        // A latitude of 0, a negative coordinate or an empty address all lead to the empty dialog.
        if (latitude > 0.00d && longitude > 0.00d && !TextUtils.isEmpty(address)) {
            showAddressMarker(new LatLng(latitude, longitude));
        } else {
            showEmptyDialog();
        }
    }

    /**
     * Adds the marker, centers the map on it, then shows a text label as an info window.
     */
    private void showAddressMarker(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_user_location1);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).title("办公地址");
        baiduMap.addOverlay(option);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

        TextView textView = new TextView(getApplicationContext());
        textView.setPadding(35, 20, 35, 25);
        textView.setBackgroundResource(R.drawable.ic_distance);
        textView.setTextColor(getResources().getColor(R.color.color3));
        textView.setTextSize(12);
        textView.setText("办公地址");
        int offset = getResources().getDimensionPixelOffset(R.dimen.dp35);
        // The negative offset of dp35 in pixels raises the label above the marker point.
        InfoWindow infoWindow = new InfoWindow(textView, latLng, -offset);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * The dialog is shown before its content is set. The button or a 1200 ms delay closes it, and
     * either one finishes the activity. The isShowing check keeps the timer from finishing a
     * second time.
     */
    public void showEmptyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Translucent_NoTitle).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.layout_dialog1);

        TextView contentText = (TextView) dialog.findViewById(R.id.tv_content);
        contentText.setText("无法定位到报修位置!");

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

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is told about resume, pause and destroy, as the map SDK requires.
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
