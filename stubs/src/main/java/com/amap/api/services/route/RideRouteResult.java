// Stand-in for AMap search's RideRouteResult (only named by OnRouteSearchListener; never searched here).
package com.amap.api.services.route;

public class RideRouteResult {
}
