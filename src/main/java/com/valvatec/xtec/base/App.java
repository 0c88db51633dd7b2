/*
 * Application subclass that initialises NoHttp once with the application context and creates one
 * LocationHelper, kept in a public field for other code to reach.
 */
package com.valvatec.xtec.base;

import android.app.Application;

import com.rzy.map.LocationHelper;
import com.yanzhenjie.nohttp.NoHttp;

public class App extends Application {

    public LocationHelper mapHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        NoHttp.initialize(this);
        mapHelper = new LocationHelper(this);
    }
}
