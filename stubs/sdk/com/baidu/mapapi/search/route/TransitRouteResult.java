// Stand-in for the Baidu map SDK's TransitRouteResult: the answer to a transit search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> routeLines;

    TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
        this.error = error;
        this.routeLines = routeLines;
    }

    /** Empty unless error is NO_ERROR. */
    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }

    /** This stand-in has no taxi fares: always null. */
    public Object getTaxiInfo() {
        return null;
    }

    /** Searches go from coordinates, never ambiguous addresses, so there is nothing to suggest. */
    public Object getSuggestAddrInfo() {
        return null;
    }
}
