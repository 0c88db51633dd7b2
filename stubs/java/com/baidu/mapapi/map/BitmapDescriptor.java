// Stand-in for Baidu map SDK's BitmapDescriptor: a marker icon (a drawable resource id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
