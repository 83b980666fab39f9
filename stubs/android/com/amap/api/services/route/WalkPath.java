// Stand-in for the AMap search SDK: a planned walk path made of steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {
    private final List<WalkStep> steps = new ArrayList<WalkStep>();

    WalkPath(float distance, long duration, WalkStep step) {
        super(distance, duration);
        steps.add(step);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
