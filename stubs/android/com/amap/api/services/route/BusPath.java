// Stand-in for the AMap search SDK: a planned bus path made of steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath {
    private final List<BusStep> steps = new ArrayList<BusStep>();

    BusPath(BusStep step) {
        steps.add(step);
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
