/*
 * Shows a list of places to pick an address from. On start the list holds residential compounds
 * within 5 km of the coordinates passed in the intent. While the user types, those are replaced by
 * keyword matches in one fixed city, and clearing the field brings back the nearby search. Both
 * searches run through one PoiSearch, whose answers arrive in onGetPoiResult and go straight to
 * the adapter. The searcher is created in initData and released in onDestroy, so searches can only
 * run in between.
 */
package com.valvatec.xtec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.valvatec.xtec.R;
import com.valvatec.xtec.ui.adapter.AddressAdapter;

/**
 * 搜索附近地址界面
 */

public class AddressSearchActivity extends AppBaseActivity implements OnGetPoiSearchResultListener {

    private PoiSearch poiSearch = null;

    private AddressAdapter resultAdapter;
    private EditText searchEdit;

    /**
     * Filled from the "LAT" and "LON" extras; a missing extra gives 0, and the nearby search is
     * then centred on 0,0.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        RecyclerView rvSearch = (RecyclerView) findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));

        searchEdit = (EditText) findViewById(R.id.et_search);
        // The adapter gets the same fixed city name that searchPoisInCity searches in.
        resultAdapter = new AddressAdapter(this, "南京市");
        rvSearch.setAdapter(resultAdapter);
    }

    @Override
    protected void initData() {
        latitude = getIntent().getDoubleExtra("LAT", 0);
        longitude = getIntent().getDoubleExtra("LON", 0);

        poiSearch = PoiSearch.newInstance();
        // The listener is registered before the first search, so its result has somewhere to go.
        poiSearch.setOnGetPoiSearchResultListener(this);
        searchNearbyPois();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves text starts a new city search, so typing three
                // characters sends three searches, and each answer replaces the list.
                if (s.length() > 0)
                    searchPoisInCity(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field is empty, the list goes back to nearby compounds instead of
                // keeping the last matches.
                if (TextUtils.isEmpty(s.toString()))
                    searchNearbyPois();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null or not-found result keeps the current list, and any other error except NO_ERROR
        // also leaves it unchanged.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
            return;
        if (result.error == SearchResult.ERRORNO.NO_ERROR)
            resultAdapter.setPoiList(result.getAllPoi());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard(searchEdit);
    }

    public void hideKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the searcher before the activity is torn down; no search may be started after
        // this.
        if (poiSearch != null)
            poiSearch.destroy();
        super.onDestroy();
    }

    public void searchNearbyPois() {
        LatLng latLng = new LatLng(latitude, longitude);  // 搜索地点
        // Asks for the first page of matches for a fixed keyword within 5000 m, sorted nearest
        // first.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().keyword("小区")
                .sortType(PoiSortType.distance_from_near_to_far).location(latLng).radius(5000).pageNum(0);
        poiSearch.searchNearby(nearbySearchOption);
    }

    public void searchPoisInCity(String keyword) {
        PoiCitySearchOption cityPoiSearchOption = new PoiCitySearchOption()
                .city("南京市").keyword(keyword).pageNum(0);
        poiSearch.searchInCity(cityPoiSearchOption);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_search;
    }
}
