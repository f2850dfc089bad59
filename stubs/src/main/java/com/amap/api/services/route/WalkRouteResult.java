// Stand-in for AMap search's WalkRouteResult (only named by OnRouteSearchListener; never searched here).
package com.amap.api.services.route;

public class WalkRouteResult {
}
