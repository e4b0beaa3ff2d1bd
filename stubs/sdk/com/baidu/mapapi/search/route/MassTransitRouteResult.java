// Stand-in for the Baidu map SDK's MassTransitRouteResult: a result type of the route listener; this
// stand-in makes no mass transit searches.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
