// Stand-in for AMap search's DriveStep: the polyline of one step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the polyline is kept, as [lat, lng] pairs, whereas AMap's DriveStep also carries the
 * instruction, road and distance of the step.
 */
public class DriveStep {
    private final List<LatLonPoint> mPolyline = new ArrayList<>();

    DriveStep(JSONArray path) throws JSONException {
        for (int i = 0; i < path.length(); i++) {
            JSONArray p = path.getJSONArray(i);
            mPolyline.add(new LatLonPoint(p.getDouble(0), p.getDouble(1)));
        }
    }

    public List<LatLonPoint> getPolyline() { return mPolyline; }
}
