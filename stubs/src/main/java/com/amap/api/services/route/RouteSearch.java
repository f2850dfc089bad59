// Stand-in for AMap search's RouteSearch: drive routes from the replacement server's /amap/driving.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapRest;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Only drive routes are searched here, through the replacement server, and the Context is ignored;
 * AMap's RouteSearch also searches bus, walk and ride routes, so those three callbacks are never
 * called in this stub.
 */
public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom, mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }
    }

    /** Mode and avoid areas/roads do not apply to the stand-in's routes. */
    public static class DriveRouteQuery {
        private final FromAndTo mFromAndTo;
        private final List<LatLonPoint> mPassedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mPassedBy = passedByPoints;
        }
    }

    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) { mListener = listener; }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> pts = new ArrayList<>();
        pts.add(query.mFromAndTo.mFrom);
        if (query.mPassedBy != null) pts.addAll(query.mPassedBy);
        pts.add(query.mFromAndTo.mTo);
        StringBuilder sb = new StringBuilder();
        for (LatLonPoint p : pts) {
            sb.append(sb.length() > 0 ? ";" : "").append(p.getLatitude()).append(',').append(p.getLongitude());
        }
        AMapRest.get("driving?points=" + sb, DriveRouteResult::new, mListener::onDriveRouteSearched);
    }
}
