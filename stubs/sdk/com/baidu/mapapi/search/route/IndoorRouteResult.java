// Stand-in for the Baidu map SDK's IndoorRouteResult: a result type of the route listener; this
// stand-in makes no indoor searches.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
