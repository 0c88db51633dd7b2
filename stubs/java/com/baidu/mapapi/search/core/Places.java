// Stand-in helper for Baidu search SDK: the place list (places.json on the class path) that PoiSearch
// and GeoCoder search, and the main-thread delivery of their answers.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static List<PoiInfo> all;

    private static synchronized List<PoiInfo> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (InputStreamReader in = new InputStreamReader(
                    Places.class.getResourceAsStream("/places.json"), StandardCharsets.UTF_8)) {
                for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    PoiInfo p = new PoiInfo();
                    p.name = o.get("name").getAsString();
                    p.address = o.get("address").getAsString();
                    p.city = o.get("city").getAsString();
                    p.location = new LatLng(o.get("lat").getAsDouble(), o.get("lon").getAsDouble());
                    all.add(p);
                }
            } catch (Exception ex) {
                throw new IllegalStateException("places.json missing or broken", ex);
            }
        }
        return all;
    }

    /**
     * Places in the city (any city when null) whose name or address contains the keyword (any when
     * null); with a centre, only those within radius metres, nearest first.
     */
    public static List<PoiInfo> find(String city, String keyword, LatLng center, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : all()) {
            if ((city == null || p.city.replace("市", "").equals(city.replace("市", "")))
                    && (keyword == null || p.name.contains(keyword) || p.address.contains(keyword))
                    && (center == null || DistanceUtil.getDistance(center, p.location) <= radius)) {
                found.add(p);
            }
        }
        if (center != null) {
            Collections.sort(found, Comparator.comparingDouble(p -> DistanceUtil.getDistance(center, p.location)));
        }
        return found;
    }

    /** Runs the answer on the main thread, as the real SDK calls its listeners there. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
