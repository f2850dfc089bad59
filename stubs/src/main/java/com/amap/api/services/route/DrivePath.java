// Stand-in for AMap search's DrivePath: the steps of one drive path.
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class DrivePath {
    private final List<DriveStep> mSteps;

    DrivePath(DriveStep step) { mSteps = Collections.singletonList(step); }

    public List<DriveStep> getSteps() { return mSteps; }
}
