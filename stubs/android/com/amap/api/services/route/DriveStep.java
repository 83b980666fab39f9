// Stand-in for the AMap search SDK: one drive step with its spoken/written instruction.
package com.amap.api.services.route;

public class DriveStep {
    private final String instruction;

    DriveStep(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }
}
