// Stand-in for AMap search's DriveRouteResult: the drive paths found (one, or none).
package com.amap.api.services.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    private final List<DrivePath> mPaths = new ArrayList<>();

    DriveRouteResult(JSONObject json) throws JSONException {
        JSONArray path = json == null ? null : json.getJSONArray("path");
        if (path != null && path.length() > 0) mPaths.add(new DrivePath(new DriveStep(path)));
    }

    public List<DrivePath> getPaths() { return mPaths; }
}
