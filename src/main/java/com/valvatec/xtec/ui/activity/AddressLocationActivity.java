/*
 * Lets the user pick a place on a map and returns its name and coordinates. The screen starts on
 * the address and position passed in; without them, it asks for a device location, and a
 * network-type fix recenters the map and stops the updates. Whenever the map stops moving, its
 * center is reverse-geocoded. The first nearby point of interest then becomes the shown address
 * and the stored coordinates, and the map recenters on it. A fixed marker view sits over the map
 * center once the container has a height, and the confirm button returns the shown address with
 * result code 0x07.
 */
package com.valvatec.xtec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valvatec.xtec.R;
import com.valvatec.xtec.base.App;
import com.rzy.common.TaskRunner;
import com.rzy.map.LocationHelper;

import java.util.List;

public class AddressLocationActivity extends AppBaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    private RelativeLayout mapContainer;
    private TextView addressText;
    private View markerView;
    /**
     * True until the marker view is attached to the map container. addMarkerView clears it, so the
     * marker is added only once.
     */
    private boolean markerAdded = true;
    /**
     * Coordinates of the shown address. They are set by the search result and by each
     * reverse-geocode result, and returned on confirm.
     */
    private double latitude;
    private double longitude;

    /**
     * Location helper taken from the application object. This screen registers its listener on it
     * and removes it in onDestroy.
     */
    private LocationHelper locationHelper;
    private GeoCoder geoCoder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_location;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText("定位");
        TextView rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        rightText.setCompoundDrawablePadding(5);
        rightText.setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);

        mapContainer = (RelativeLayout) findViewById(R.id.rl_map);
        markerView = getLayoutInflater().inflate(R.layout.layout_location, null);
        addressText = (TextView) findViewById(R.id.tv_address);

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

            case R.id.tv_right:
                Intent intent = new Intent(this, AddressSearchActivity.class);
                intent.putExtra("LAT", latitude);
                intent.putExtra("LON", longitude);
                // Opens the search screen with the current coordinates under request code 0x66,
                // the value onActivityResult matches.
                startActivityForResult(intent, 0x66);
                break;

            case R.id.btn_sure:
                String address = addressText.getText().toString();
                // An empty shown address means no place has been resolved yet, so confirming is
                // refused.
                if (TextUtils.isEmpty(address)) {
                    showMessage("请选择地址");
                    return;
                }

                intent = new Intent();
                intent.putExtra("ADDRESS", address);
                intent.putExtra("LAT", latitude);
                intent.putExtra("LON", longitude);
                setResult(0x07, intent);
                finish();
                break;

            case R.id.iv_location:
                // Restarts location; the listener stops it again after the next network-type fix.
                locationHelper.start();
                break;

        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String address = intent.getStringExtra("ADDRESS");
        latitude = intent.getDoubleExtra("LAT", 0.00d);
        longitude = intent.getDoubleExtra("LON", 0.00d);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        // Zoom 18 is set once here. Later map updates in this class change only the center.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));

        locationHelper = ((App) getApplication()).mapHelper;

        LocationClientOption locationOption = locationHelper.getLocationOption();
        // High-accuracy mode with a scan span of 1000 ms asks for a fix about once a second until
        // the helper is stopped.
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setScanSpan(1000);
        locationHelper.setLocationOption(locationOption);

        locationHelper.registerListener(locationListener);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Runs when the map stops moving. The new center is reverse-geocoded, and
                // geoCoderListener turns the answer into the shown address.
                LatLng target = mapStatus.target;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
            }
        });

        // The passed data is used directly only when both coordinates are positive and the address
        // is non-empty. A latitude of 0, a negative latitude or an empty address all fall back to
        // asking for the device location.
        if (latitude > 0.00d && longitude > 0.00d && !TextUtils.isEmpty(address)) {
            addressText.setText(address);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            // No location request is made on this path, so the marker is added here. If the
            // container has no height yet, the next reverse-geocode result tries again.
            addMarkerView();
        } else {
            locationHelper.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (requestCode == 0x66) {
            String address = data.getStringExtra("ADDRESS");
            double latitude = data.getDoubleExtra("LAT", 0.00d);
            double longitude = data.getDoubleExtra("LON", 0.00d);

            // A search result replaces the coordinates and address only if both coordinates are
            // positive and the address is non-empty. Otherwise the screen keeps what it had.
            if (latitude > 0.00d && longitude > 0.00d && !TextUtils.isEmpty(address)) {
                this.latitude = latitude;
                this.longitude = longitude;
                addressText.setText(address);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
        }
    }

    /**
     * Places the marker view at the bottom center of the container with a bottom margin of half
     * the container height. Its lower edge then sits at the vertical center, which is the map's
     * target point. For example, a 900 px high container gives a 450 px margin. A height of 0
     * means layout has not happened yet; nothing is added and markerAdded stays true so a later
     * call can retry.
     */
    private void addMarkerView() {
        if (markerAdded) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int containerHeight = mapContainer.getHeight();
            if (containerHeight != 0) {
                layoutParams.bottomMargin = containerHeight / 2;
                mapContainer.addView(markerView, layoutParams);
                markerAdded = false;
            }
        }
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }

            int locationType = bdLocation.getLocType();
            // Only a network-type fix is used; other fix types are ignored and updates keep
            // running. The map changes are posted to the main handler, and the helper is stopped
            // after the first such fix.
            if (locationType == BDLocation.TypeNetWorkLocation) {
                TaskRunner.getMainHandler().post(() -> {
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                });
                locationHelper.stop();
            }
        }
    };

    private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // With a missing result or any error code, the address and coordinates stay as they
            // were. Otherwise the first point of interest, if there is one, supplies the name and
            // position, and the map recenters on that point rather than on the queried one.
            if (reverseGeoCodeResult == null) {
                return;
            }

            SearchResult.ERRORNO error = reverseGeoCodeResult.error;
            if (error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }

            List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
            if (list != null && list.size() != 0) {
                PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
                String address = poiInfo.name;
                latitude = poiInfo.location.latitude;
                longitude = poiInfo.location.longitude;

                addressText.setText(address);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }

            // Runs even when the point list is empty, so the marker appears after the first lookup
            // returns, provided the container has a height.
            addMarkerView();
        }
    };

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
        // Removes this screen's listener from the helper and stops it before the map view is
        // destroyed, so no further fixes reach this screen.
        baiduMap.setMyLocationEnabled(false);
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

}
