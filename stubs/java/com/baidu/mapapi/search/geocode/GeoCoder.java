// Stand-in for Baidu search SDK's GeoCoder: reverse geocoding against the shipped place list; the
// answer lists the places within 1000 m of the point, nearest first (empty when none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int RADIUS = 1000;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> pois = option.location == null ? new ArrayList<>()
                : Places.find(null, null, option.location, RADIUS);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois);
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Places.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** After this no more answers are delivered. */
    public void destroy() {
        listener = null;
    }
}
