// Stand-in for Baidu search SDK's PoiDetailResult (detail search is not used by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
