// Stand-in for the AMap search SDK: a planned drive path made of steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps = new ArrayList<DriveStep>();

    DrivePath(DriveStep step) {
        steps.add(step);
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
