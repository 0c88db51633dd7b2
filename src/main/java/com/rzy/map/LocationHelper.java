package com.rzy.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the app's one Baidu LocationClient: keeps its option and forwards listeners and start/stop.
 */
public class LocationHelper {

    private final LocationClient client;
    private LocationClientOption option = new LocationClientOption();

    public LocationHelper(Context context) {
        client = new LocationClient(context);
        client.setLocOption(option);
    }

    /** The kept option; changes to it apply to the client, which holds the same object. */
    public LocationClientOption getLocationOption() {
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        this.option = option;
        client.setLocOption(option);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
