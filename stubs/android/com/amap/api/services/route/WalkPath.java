// Stand-in for the AMap search SDK: a planned walk path made of steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath {
    private final List<WalkStep> steps = new ArrayList<WalkStep>();

    WalkPath(WalkStep step) {
        steps.add(step);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
