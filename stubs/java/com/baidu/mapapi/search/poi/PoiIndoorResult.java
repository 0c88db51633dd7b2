// Stand-in for Baidu search SDK's PoiIndoorResult (indoor search is not used by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
