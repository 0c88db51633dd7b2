// Stand-in for Baidu map SDK's OverlayOptions: builds the overlay a BaiduMap keeps.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
