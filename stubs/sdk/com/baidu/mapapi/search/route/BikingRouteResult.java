// Stand-in for the Baidu map SDK's BikingRouteResult: a result type of the route listener; this
// stand-in makes no biking searches.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
