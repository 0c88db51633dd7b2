// Stand-in for Baidu search SDK's PoiSearch: keyword search in a city or around a point against the
// shipped place list, answered through the listener on the main thread, 10 places a page.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_CAPACITY = 10;
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places of the city whose name or address contains the keyword. */
    public boolean searchInCity(PoiCitySearchOption option) {
        answer(Places.find(option.city, option.keyword, null, 0), option.pageNum);
        return true;
    }

    /** Places containing the keyword within the radius, nearest first (the only sort done here). */
    public boolean searchNearby(PoiNearbySearchOption option) {
        LatLng center = option.location;
        answer(center == null ? new ArrayList<>() : Places.find(null, option.keyword, center, option.radius),
                option.pageNum);
        return true;
    }

    private void answer(List<PoiInfo> found, int pageNum) {
        int from = pageNum * PAGE_CAPACITY;
        List<PoiInfo> page = from < found.size() && from >= 0
                ? new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY))) : null;
        PoiResult result = new PoiResult(page);
        if (page == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Places.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    /** After this no more answers are delivered. */
    public void destroy() {
        listener = null;
    }
}
